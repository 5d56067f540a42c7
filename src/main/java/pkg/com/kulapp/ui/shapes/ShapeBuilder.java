/*
 * Collects hint settings in a fluent builder; build() wraps that builder in a Shape, which adds
 * delay, animation and its own enabled flag. show and showOnce go through showAfterDelay, which
 * posts a runnable on the activity's content frame; after the delay it records the once-id and
 * calls display. display reads the builder's target, layout, cancelable and listener fields at
 * that moment, positions the inflated hint, and wires both taps to remove the overlay and call the
 * listener.
 */
package pkg.com.kulapp.ui.shapes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds a hint overlay: the given layout is inflated over the activity's content, placed over
 * the target view (or over the whole content without one) on a dimmed background. A tap on the
 * hint completes it; when cancelable, a tap on the dimmed area dismisses it.
 */
public class ShapeBuilder {

    /**
     * Both callbacks are empty by default, so a caller overrides only the one it needs.
     */
    public static abstract class ShapeListener {
        public void onComplete() {
        }

        public void onDismiss() {
        }
    }

    private final Activity activity;
    /**
     * The default listener lets display call onComplete and onDismiss without checking whether a
     * listener was set.
     */
    private ShapeListener listener = new ShapeListener() {
    };
    private int layoutId;
    private boolean enabled = true;
    /**
     * Zero means no id; display looks the view up only when this is nonzero.
     */
    private int targetViewId;
    private boolean cancelable;
    /**
     * A view set here wins over targetViewId.
     */
    private View target;

    private ShapeBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShapeBuilder with(Activity activity) {
        return new ShapeBuilder(activity);
    }

    public ShapeBuilder setListener(ShapeListener listener) {
        this.listener = listener;
        return this;
    }

    public ShapeBuilder setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public ShapeBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ShapeBuilder setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
        return this;
    }

    public ShapeBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ShapeBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public Shape build() {
        return new Shape(this);
    }

    public static class Shape {
        private static final String PREFS = "shape_hints";

        /**
         * Shape reads the builder's fields only at display time, so builder setters called after
         * build still apply, apart from enabled.
         */
        private final ShapeBuilder b;
        /**
         * Defaults to 0, which still posts the runnable and so displays on a later pass of the
         * main looper, not during the call.
         */
        private int delay;
        private boolean enabled;
        private boolean animated;

        private Shape(ShapeBuilder builder) {
            b = builder;
            // enabled is copied once here; Shape.setEnabled then overrides it without changing the
            // builder.
            enabled = builder.enabled;
        }

        public Shape setDelay(int delayMillis) {
            delay = delayMillis;
            return this;
        }

        public Shape setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Shape setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Shows the hint after the delay, every time.
         */
        public void show(String id) {
            showAfterDelay(null);
        }

        /**
         * Shows the hint only if the hint with this id has never been shown before.
         */
        public void showOnce(String id) {
            // A missing key reads as false, so an id seen for the first time is shown.
            if (!b.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(id, false)) {
                showAfterDelay(id);
            }
        }

        private void showAfterDelay(final String onceId) {
            if (!enabled) {
                return;
            }
            final FrameLayout content = (FrameLayout) b.activity.findViewById(android.R.id.content);
            content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may start finishing during the delay; then nothing is shown or
                    // recorded.
                    if (b.activity.isFinishing()) {
                        return;
                    }
                    if (onceId != null) {
                        // The id is marked as shown only here, just before display, so a hint
                        // skipped because the activity was finishing stays eligible next time.
                        b.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(onceId, true).apply();
                    }
                    display(content);
                }
            }, delay);
        }

        private void display(final FrameLayout content) {
            // For example, with target null and targetViewId 0 there is no target and the hint
            // fills the content.
            View target = b.target != null ? b.target : b.targetViewId != 0 ? b.activity.findViewById(b.targetViewId) : null;
            final FrameLayout overlay = new FrameLayout(b.activity);
            overlay.setBackgroundColor(0x66000000);
            View hint = LayoutInflater.from(b.activity).inflate(b.layoutId, overlay, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A width of 0 means the target has not been laid out yet, so the hint keeps the
            // full-size params.
            if (target != null && target.getWidth() > 0) {
                int[] targetAt = new int[2];
                int[] contentAt = new int[2];
                target.getLocationInWindow(targetAt);
                content.getLocationInWindow(contentAt);
                params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
                // Margins are the target's offset inside content: a target at window (40, 300)
                // with content at (0, 80) gives margins 40 and 220.
                params.leftMargin = targetAt[0] - contentAt[0];
                params.topMargin = targetAt[1] - contentAt[1];
            }
            overlay.addView(hint, params);
            hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the overlay also removes the hint, since the hint is its child.
                    content.removeView(overlay);
                    b.listener.onComplete();
                }
            });
            // The dimmed area is clickable even when not cancelable, so taps never reach the screen below.
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b.cancelable) {
                        content.removeView(overlay);
                        b.listener.onDismiss();
                    }
                }
            });
            content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Starting at alpha 0 before the fade keeps the overlay from showing at full opacity
            // for one frame.
            if (animated) {
                overlay.setAlpha(0f);
                overlay.animate().alpha(1f).setDuration(300);
            }
        }
    }
}
