/*
 * Finishes the activity when the user flings to the right across the screen, unless slide back has
 * been switched off. Touches go to a GestureDetector whose listener returns true only for a
 * qualifying fling. Such a fling consumes the event; any other event continues to normal dispatch.
 */
package net.galnovo.tifa.app;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import net.galnovo.tifa.util.DisplayUtil;
import net.galnovo.tifa.util.LOG;

public class TIFASlidingBackActivity extends TIFAActionBarActivity {
    
    private GestureDetector gestureDetector;
    private boolean slideBackEnabled = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new SwipeBackListener());
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideBackEnabled && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // gestureDetector is created in onCreate, so the null check lets events that arrive
        // earlier pass straight through. This runs before child views see the event.
        if (slideBackEnabled && gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
        
        /**
         * The starting value is replaced in the constructor by the system's scaled minimum fling
         * velocity.
         */
        private int minFlingVelocity = 1000;
        /**
         * The finger must travel more than 90 dp to the right, converted to pixels for this
         * screen.
         */
        private int minFlingDistance = DisplayUtil.dpToPx(TIFASlidingBackActivity.this, 90);
        
        SwipeBackListener() {
            ViewConfiguration configuration = ViewConfiguration.get(TIFASlidingBackActivity.this);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }
        
        @Override
        public boolean onFling(android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // A positive offset means movement to the right. For example, where 90 dp is 180 px, a
            // fling from x=100 to x=320 gives an offset of 220 and finishes the activity if its
            // speed is above the minimum. A leftward fling never finishes it.
            float offset = e2.getX() - e1.getX();
            LOG.d(TAG, "onFling:" + offset + ", " + velocityX + ", " + minFlingDistance + ", " + minFlingVelocity);
            // Only the speed's magnitude is compared, while direction comes from the offset's
            // sign.
            if (offset > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
                LOG.d(TAG, "finish......");
                finish();
                return true;
            } else {
                return false;
            }
        };
    }
    
    /**
     * Turns slide back back on. It starts enabled, and unableSlideBack turns it off.
     */
    public void enableSlideBack() {
        slideBackEnabled = true;
    }
    
    public void unableSlideBack() {
        slideBackEnabled = false;
    }
    
}
