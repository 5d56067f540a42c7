// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): a small local replacement, not the real library.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A full-screen, semi-transparent overlay over the activity's content that shows a title or a
 * custom layout. The focus settings are kept but not drawn.
 */
public class FancyShowCaseView {

    private static final String PREFS_NAME = "FancyShowCaseView";
    private static final int OVERLAY_COLOR = 0xB3000000;

    private final Activity activity;
    private final String title;
    private final int titleStyle;
    private final int titleGravity;
    private final FocusShape focusShape;
    private final int roundRectRadius;
    private final View focusView;
    private final int customViewRes;
    private final OnViewInflateListener inflateListener;
    private final boolean closeOnTouch;
    private final String showOnceId;

    private FrameLayout overlay;
    private Runnable onDismissed;

    private FancyShowCaseView(Builder builder) {
        activity = builder.activity;
        title = builder.title;
        titleStyle = builder.titleStyle;
        titleGravity = builder.titleGravity;
        focusShape = builder.focusShape;
        roundRectRadius = builder.roundRectRadius;
        focusView = builder.focusView;
        customViewRes = builder.customViewRes;
        inflateListener = builder.inflateListener;
        closeOnTouch = builder.closeOnTouch;
        showOnceId = builder.showOnceId;
    }

    /** Adds the overlay to the activity, unless its showOnce id was already shown. */
    public void show() {
        if (overlay != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || wasShownBefore()) {
            dismissed();
            return;
        }
        markShown();

        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(OVERLAY_COLOR);
        overlay.setClickable(true);
        if (closeOnTouch) {
            overlay.setOnClickListener(v -> hide());
        }
        if (customViewRes != 0) {
            View custom = LayoutInflater.from(activity).inflate(customViewRes, overlay, false);
            overlay.addView(custom);
            if (inflateListener != null) {
                inflateListener.onViewInflated(custom);
            }
        } else {
            overlay.addView(titleView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The overlay is added at once with no enter animation, whereas the library animates a
        // showcase in by default.
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay and lets the queue, if any, show the next showcase. */
    public void hide() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            // The overlay is removed at once with no exit animation, whereas the library animates
            // it out by default before removing it.
            parent.removeView(overlay);
        }
        overlay = null;
        dismissed();
    }

    void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    private TextView titleView() {
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        if (titleStyle != 0) {
            text.setTextAppearance(titleStyle);
        }
        text.setGravity(titleGravity);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(title);
        return text;
    }

    private void dismissed() {
        Runnable next = onDismissed;
        onDismissed = null;
        if (next != null) {
            next.run();
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean wasShownBefore() {
        return showOnceId != null && prefs().getBoolean(showOnceId, false);
    }

    private void markShown() {
        if (showOnceId != null) {
            prefs().edit().putBoolean(showOnceId, true).apply();
        }
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER;
        private FocusShape focusShape = FocusShape.CIRCLE;
        private int roundRectRadius;
        private View focusView;
        private int customViewRes;
        private OnViewInflateListener inflateListener;
        private boolean closeOnTouch = true;
        private String showOnceId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleStyle(int styleRes, int gravity) {
            this.titleStyle = styleRes;
            this.titleGravity = gravity;
            return this;
        }

        public Builder focusShape(FocusShape focusShape) {
            this.focusShape = focusShape;
            return this;
        }

        public Builder roundRectRadius(int roundRectRadius) {
            this.roundRectRadius = roundRectRadius;
            return this;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder customView(int layoutRes, OnViewInflateListener listener) {
            this.customViewRes = layoutRes;
            this.inflateListener = listener;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public Builder showOnce(String id) {
            this.showOnceId = id;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
