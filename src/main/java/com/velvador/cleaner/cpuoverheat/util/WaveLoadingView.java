/*
 * Draws water inside a circle. Its surface height comes from progressValue, and its sine phase
 * comes from shift, a 0-to-1 value driven by a linear, repeating 1.5-second animator.
 * resumeAnimation starts the animator and pauseAnimation cancels it, which freezes the surface at
 * its last phase. setProgressValue and setBorderColor only store a value and post a redraw. onDraw
 * rebuilds both paths on every frame, so a change in view size needs no extra handling.
 */
package com.velvador.cleaner.cpuoverheat.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round gauge filled with water up to a percentage; the water's surface is a sine wave that
 * moves sideways while the animation runs.
 */
public class WaveLoadingView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int progressValue = 0;
    private float shift = 0f;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half-transparent white, so the background shows through the water.
        wavePaint.setColor(0x80FFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp border, converted to pixels once here.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFFFFFFF);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shift = (Float) animation.getAnimatedValue();
                // invalidate must run on the UI thread; ValueAnimator calls its listeners back on
                // the thread that started it. The setters use postInvalidate instead.
                invalidate();
            }
        });
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        postInvalidate();
    }

    /** Water level in percent, 0 to 100. */
    public void setProgressValue(int percent) {
        // Pinned to the 0 to 100 range: 150 becomes 100 and -3 becomes 0.
        progressValue = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    public void pauseAnimation() {
        animator.cancel();
    }

    public void resumeAnimation() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The radius comes from the shorter side. In a 200 by 300 view the circle has radius 100
        // and is centred at (100, 150).
        float r = Math.min(w, h) / 2f;
        circle.reset();
        circle.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        canvas.save();
        // Clipping to the circle hides the parts of the wave path that fall outside the gauge.
        canvas.clipPath(circle);
        // The surface height is measured over the whole view height. For h 300 at 40 percent, the
        // level sits at 300 - 120 = 180.
        float level = h - h * progressValue / 100f;
        // For h 300 the surface swings 10 px above and below the level.
        float amplitude = h / 30f;
        wave.reset();
        // The path starts at the bottom-left, follows the surface, and ends at the bottom-right.
        // close then seals it into a filled region under the wave.
        wave.moveTo(0, h);
        // The surface is sampled every 4 px, with exactly one sine period across the width. Adding
        // shift moves the wave one full width over each 1.5-second cycle.
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / (double) w + shift);
            wave.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        // restore comes before the border so the border is not clipped. The border is inset by
        // half its stroke so it stays inside the circle.
        canvas.restore();
        canvas.drawCircle(w / 2f, h / 2f, r - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
