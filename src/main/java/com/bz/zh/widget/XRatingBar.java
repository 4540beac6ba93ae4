package com.bz.zh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Five-star rating. countSelected stars are drawn filled; when the view is clickable a tap or drag
 * on a star selects up to that star.
 */
public class XRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final int selectedColor = Color.parseColor("#FFB400");
    private final int normalColor = Color.parseColor("#E0E0E0");
    private final int defaultStarSize;
    private final int starSpacing;
    private int countSelected;

    public XRatingBar(Context context) {
        this(context, null);
    }

    public XRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel.
        defaultStarSize = (int) (16 * density + 0.5f);
        starSpacing = (int) (4 * density + 0.5f);
    }

    public int getCountSelected() {
        return countSelected;
    }

    /** Values outside 0..5 are clamped. */
    public void setCountSelected(int count) {
        countSelected = Math.max(0, Math.min(STAR_COUNT, count));
        invalidate();
    }

    private int starSize() {
        int byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stars are square: the smaller of the content height and a fifth of the width left after
        // the spacing; never negative.
        int byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - starSpacing * (STAR_COUNT - 1)) / STAR_COUNT;
        return Math.max(0, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = defaultStarSize * STAR_COUNT + starSpacing * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        if (size <= 0) return;
        // The row of stars is centred vertically within the padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left + size / 2f, top + size / 2f, size / 2f);
            paint.setColor(i < countSelected ? selectedColor : normalColor);
            canvas.drawPath(starPath, paint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        starPath.reset();
        // Ten points alternate between outer tips and inner corners 36° apart, starting at the top
        // (-90°); the inner radius is 0.4 of the outer one.
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, the view behaves as a plain display.
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int size = starSize();
            if (size > 0) {
                // The star is 1-based from x; e.g. size 44 and spacing 11: x 60 past the padding
                // gives 60 / 55 + 1 = 2. Truncation toward zero lets a touch just left of the
                // first star select 1; setCountSelected clamps the rest.
                int star = (int) ((event.getX() - getPaddingLeft()) / (size + starSpacing)) + 1;
                setCountSelected(star);
            }
            if (action == MotionEvent.ACTION_UP) {
                // Raising the click on up keeps click listeners and accessibility working.
                performClick();
            }
        }
        return true;
    }
}
