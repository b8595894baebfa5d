/*
 * Draws, after the children, a bar of four colour segments, each a quarter of the width. The bar
 * slides right by one full width every two seconds and wraps around. It keeps redrawing on each
 * animation frame only while refreshing is on.
 */
package net.galnovo.tifa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.widget.FrameLayout;

/**
 * Page-load indicator: while refreshing, a thin bar of four colours runs across the top edge, over
 * the child.
 */
public class RainbowLoadingLayout extends FrameLayout {

    private static final long CYCLE_MS = 2000;

    private final Paint paint = new Paint();
    private int[] colors = {0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444};
    private int barHeight = 3;
    private boolean refreshing;
    private long startTime;

    public RainbowLoadingLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setProgressBarHeight(int px) {
        barHeight = px;
        invalidate();
    }

    public void setRainbowColors(int color1, int color2, int color3, int color4) {
        colors = new int[]{color1, color2, color3, color4};
        invalidate();
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            // Resetting the clock on every change makes the bar start again from offset zero each
            // time refreshing turns on.
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing || barHeight <= 0) {
            return;
        }
        int width = getWidth();
        // Four equal segments, shifted to the right as time passes, so the colours appear to run.
        float segment = width / 4f;
        // Elapsed time modulo the cycle maps to 0..width; for example, width 400 at 500 ms gives
        // 500 * 400 / 2000 = 100 px.
        float offset = (SystemClock.uptimeMillis() - startTime) % CYCLE_MS * width / (float) CYCLE_MS;
        // Eight segments starting at i = -4 run from one width left of the offset to one width
        // right of it, so the bar is filled whatever the offset. Colours repeat every four
        // segments.
        for (int i = -4; i < 4; i++) {
            float left = offset + i * segment;
            if (left + segment < 0 || left > width) {
                continue;
            }
            paint.setColor(colors[(i + 4) % 4]);
            // Segments that cross an edge are clipped to 0..width.
            canvas.drawRect(Math.max(0, left), 0, Math.min(width, left + segment), barHeight, paint);
        }
        postInvalidateOnAnimation();
    }
}
