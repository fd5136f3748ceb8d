/*
 * Draws a round gauge in onDraw: a full rim circle first, then a bar arc over it, both stroked at
 * barWidth and inset by half that width so the stroke stays inside the padded view. Every setter
 * stores its value and calls postInvalidate, so the next onDraw reads the new progress, colours
 * and paddings. The step methods and resetCount all go through setProgress and so share its 0 to
 * 360 clamp.
 */
package com.velvador.cleaner.cpuoverheat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge: a rim circle with a bar arc drawn over it from the top, clockwise. Progress is
 * counted in degrees, 0 to 360. The step methods may be called from a background task; they
 * redraw through postInvalidate.
 */
public class ProgressWheel extends View {

    private int progress = 0;
    private int barColor = 0xFFFFFFFF;
    private int rimColor = 0x40FFFFFF;
    private final int barWidth;
    /**
     * Kept apart from the View's own padding: only setPaddings changes these, and they start at 0.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels. On a density 2 screen this is 12 px, and the int cast
        // drops any fraction.
        barWidth = (int) (6 * context.getResources().getDisplayMetrics().density);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barWidth / 2f;
        // Insetting by half the stroke keeps the stroke's outer edge on the padded bounds. For
        // example, a 100 px view with no padding and a 12 px bar gets an oval from 6 to 94.
        bounds.set(paddingLeft + half, paddingTop + half,
                getWidth() - paddingRight - half, getHeight() - paddingBottom - half);
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(barWidth);
        // The rim is drawn first and the bar after it, so the bar paints over the rim.
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(barWidth);
        // The sweep starts at -90, which is 12 o'clock. A progress of 90 sweeps a quarter turn to
        // 3 o'clock.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int degrees) {
        // Out-of-range values are pinned rather than rejected: 400 becomes 360 and -5 becomes 0.
        progress = Math.max(0, Math.min(360, degrees));
        postInvalidate();
    }

    public void incrementProgress() {
        // At 360 this stays at 360 because of the clamp, but it still posts a redraw.
        setProgress(progress + 1);
    }

    public void decrementProgress() {
        setProgress(progress - 1);
    }

    /** Empties the wheel. */
    public void resetCount() {
        setProgress(0);
    }

    /** Space between the view's edges and the wheel, in pixels. */
    public void setPaddings(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        postInvalidate();
    }

    public void setBarColor(int color) {
        barColor = color;
        postInvalidate();
    }

    public void setRimColor(int color) {
        rimColor = color;
        postInvalidate();
    }
}
