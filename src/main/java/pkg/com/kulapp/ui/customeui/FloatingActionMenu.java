package pkg.com.kulapp.ui.customeui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A column of {@link FloatingActionButton}s under a menu button. A tap on the menu button shows
 * or hides the other buttons; they start hidden.
 */
public class FloatingActionMenu extends LinearLayout {

    /**
     * Built in code in onFinishInflate, not taken from the layout.
     */
    private FloatingActionButton menuButton;
    /**
     * Non-null only between an open that inserted a catcher and the next close.
     */
    private View outsideCatcher;
    private boolean open;
    private boolean closedOnTouchOutside;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Hides the children declared in XML. The menu button is added after this loop, so it
            // stays visible.
            getChildAt(i).setVisibility(GONE);
        }
        menuButton = new FloatingActionButton(getContext());
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setContentDescription("Menu");
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    close(true);
                } else {
                    open(true);
                }
            }
        });
        // Appended last, so it sits at the bottom of the end-aligned column.
        addView(menuButton);
    }

    /**
     * When set, a touch anywhere outside the menu while it is open closes it.
     */
    public void setClosedOnTouchOutside(boolean close) {
        closedOnTouchOutside = close;
    }

    /**
     * Builds a vertical, end-aligned menu whose XML children start hidden, with a generated menu
     * button that toggles open and close. Both go through setButtonsVisible, which keeps the open
     * flag. When setClosedOnTouchOutside was set, open also puts a full-size touch catcher into
     * the parent and close removes it.
     */
    public void open(boolean animate) {
        setButtonsVisible(true, animate);
        // A catcher can only be added when the parent is a ViewGroup; otherwise the menu opens
        // without outside-touch closing.
        if (closedOnTouchOutside && getParent() instanceof ViewGroup) {
            // A clear view over the rest of the screen, just below the menu, takes the outside touch.
            ViewGroup parent = (ViewGroup) getParent();
            outsideCatcher = new View(getContext());
            outsideCatcher.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    close(true);
                    return true;
                }
            });
            // Inserting at the menu's current index pushes the menu up one place, so the menu is
            // drawn above the catcher and still gets its own touches.
            parent.addView(outsideCatcher, parent.indexOfChild(this),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void close(boolean animate) {
        setButtonsVisible(false, animate);
        if (outsideCatcher != null) {
            ((ViewGroup) outsideCatcher.getParent()).removeView(outsideCatcher);
            outsideCatcher = null;
        }
    }

    private void setButtonsVisible(boolean visible, boolean animate) {
        // The open flag changes here, so the menu button's toggle matches whatever open or close
        // was last called.
        open = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == menuButton) {
                continue;
            }
            child.setVisibility(visible ? VISIBLE : GONE);
            // Only showing is animated; hiding is immediate.
            if (animate && visible) {
                child.setAlpha(0f);
                // Each shown button fades from transparent to opaque over 150 ms.
                child.animate().alpha(1f).setDuration(150);
            }
        }
    }
}
