package com.bz.zh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 环形进度条：value 为 0~maxValue 的进度（maxValue 默认 100），中间显示百分比。
 */
public class CircleProgress extends View {

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float value;
    private float maxValue = 100f;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp; onDraw insets the arc by half of it so the ring and its round caps
        // stay inside the view.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setFakeBoldText(true);
    }

    public float getValue() {
        return value;
    }

    /** Progress; values outside 0..maxValue are clamped. */
    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(maxValue, value));
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /** The value that fills the ring; a non-positive max keeps the old one. */
    public void setMaxValue(float maxValue) {
        if (maxValue <= 0f) return;
        this.maxValue = maxValue;
        // Re-clamps the current value to the new max, e.g. value 80 with max 50 becomes 50.
        setValue(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets an 80dp circle.
        int size = (int) (80 * density);
        // resolveSize lets an exact or at-most spec override the 80dp default.
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits a square of the smaller content side, centred within the padding.
        float size = Math.min(contentWidth, contentHeight);
        if (size <= 0) return;
        // The arc runs along the middle of the stroke, so the rect shrinks by half the stroke on
        // each side.
        float inset = ringPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + (contentWidth - size) / 2 + inset;
        float top = getPaddingTop() + (contentHeight - size) / 2 + inset;
        arcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        ringPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(arcRect, 0f, 360f, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#FF949F"));
        // The sweep starts at the top (-90°) and runs clockwise; value 25 of 100 sweeps 90°.
        canvas.drawArc(arcRect, -90f, 360f * value / maxValue, false, ringPaint);
        textPaint.setTextSize(size / 5);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The percentage is truncated, e.g. 33.9 of 100 shows 33%. Subtracting half of ascent plus
        // descent centres the glyphs vertically.
        canvas.drawText((int) (100f * value / maxValue) + "%", arcRect.centerX(), arcRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
