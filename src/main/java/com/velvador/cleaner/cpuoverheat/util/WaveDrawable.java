/*
 * Animates one expanding, fading ring centred in the drawable's bounds. A repeating two-second
 * ValueAnimator produces a 0-to-1 fraction, and draw turns that fraction into both the ring's
 * radius and its alpha. Nothing moves until startAnimation is called. The update listener stores
 * the fraction and calls invalidateSelf, so the host redraws on each frame.
 */
package com.velvador.cleaner.cpuoverheat.util;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * A background that sends rings out from its centre: each ring grows from half the radius to the
 * full radius and fades as it grows.
 */
public class WaveDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private final int radius;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction = 0f;

    public WaveDrawable(int color, int radius) {
        this.color = color;
        this.radius = radius;
        paint.setStyle(Paint.Style.STROKE);
        // Integer division of the radius by 20, with a floor of 1. A radius of 60 gives 3, and a
        // radius of 10 gives 0, which is raised to 1.
        paint.setStrokeWidth(Math.max(1, radius / 20));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setWaveInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void startAnimation() {
        // The isStarted guard stops a second call from restarting the cycle partway through.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        // Cancelling does not reset fraction, so the ring stays frozen at its last size and alpha.
        animator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        paint.setColor(color);
        // Opacity falls as the ring grows. At fraction 0 the alpha is 255 and the radius is half;
        // at 0.5 the int cast gives alpha 127 and a radius of 0.75 of the full radius.
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(cx, cy, radius * (0.5f + 0.5f * fraction), paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
