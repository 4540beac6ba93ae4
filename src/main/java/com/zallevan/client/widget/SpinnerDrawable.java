package com.zallevan.client.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: an arc of a quarter circle that turns once a second while started.
 */
public final class SpinnerDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * 0 to 360 degrees over 1000 ms, linear and repeating: one even turn per second.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float rotation;

    public SpinnerDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        // 2 dp, for example 4 px at density 2.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                // invalidateSelf redraws only while a callback is set, as it is when a view hosts
                // the drawable.
                invalidateSelf();
            }
        });
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setStrokeCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is centred on the arc's path, so an inset of half its width keeps it inside
        // the bounds.
        float inset = paint.getStrokeWidth() / 2;
        arcBounds.set(getBounds());
        arcBounds.inset(inset, inset);
        // rotation is the start angle in degrees, from 3 o'clock clockwise; the sweep is always
        // 90.
        canvas.drawArc(arcBounds, rotation, 90f, false, paint);
    }

    @Override
    public void start() {
        // Without this check a second start would restart the turn from 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // rotation keeps its last value, so the arc stays where it stopped.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the arc is painted; the rest stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
