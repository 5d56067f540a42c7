/*
 * Turns raw touches into swipe callbacks: onTouch hands every event to a GestureDetector, whose
 * fling handler compares the fling's start and end points and calls onSwipeRight or onSwipeLeft.
 * Both callbacks are empty here.
 */
package pkg.com.kulapp.ui.customeui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that reports horizontal flings as left or right swipes. Subclasses override
 * onSwipeLeft and onSwipeRight.
 */
public class SwipeGestureListener implements View.OnTouchListener {

    /**
     * The distance threshold is in pixels and the velocity threshold is in pixels per second, as
     * GestureDetector reports them.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: a fling 150 px right and 40 px down at 300 px/s passes, because 150 >
                // 40, 150 > 100 and 300 > 100, and diffX > 0 calls onSwipeRight. A 90 px fling is
                // ignored.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned. Because onDown returns true, each down event is
        // consumed by this listener.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
