/*
 * Sends raw MotionEvents straight to dispatchTouchEvent, with no real input pipeline: DOWN, then
 * one MOVE per further cell, then UP where the last cell lay.
 */
package support;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Draws on a 3x3 gesture grid as a finger does: down on the first cell's centre, through the others, up. */
public final class Finger {

    private Finger() {
    }

    /** Cells are numbered row * 3 + column. */
    public static void draw(View grid, int... cells) {
        long down = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // For example, cell 5 is column 2, row 1, so x is 2.5/3 of the width and y is 1.5/3 of
            // the height.
            x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3;
            y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3;
            // Event times step 1 ms per event from one down time.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + cells.length, MotionEvent.ACTION_UP, x, y, 0));
    }
}
