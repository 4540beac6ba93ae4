package com.bz.zh.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Tab title whose text changes from textColor to clipColor as a clip sweeps across it: entering
 * fills from the side the pager scrolls from, leaving empties towards the other side.
 */
public class EClipPagerTitleView extends View implements IMeasurablePagerTitleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int horizontalPadding;
    private String text = "";
    private int textColor = Color.GRAY;
    private int clipColor = Color.BLACK;
    private Typeface typeFace;
    private float clipPercent;
    private boolean leftToRight;

    public EClipPagerTitleView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 10dp per side, rounded to the nearest pixel: density 2.75 gives 27.5 + 0.5 = 28.
        horizontalPadding = (int) (10 * density + 0.5f);
        // Default 16sp, so it follows the user's font scale.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null is stored as an empty title, so measuring and drawing never meet null.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    /** Size in pixels. */
    public void setTextSize(float textSize) {
        // Text size changes both width and height, hence the relayout.
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
        paint.setTypeface(typeFace);
        requestLayout();
        invalidate();
    }

    private void measureText() {
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the text's advance plus 10dp each side plus padding; height spans the font's
        // ascent to descent, not the ink of this particular text.
        int width = (int) paint.measureText(text) + horizontalPadding * 2 + getPaddingLeft() + getPaddingRight();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = fm.descent - fm.ascent + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float textLeft() {
        return (getWidth() - paint.measureText(text)) / 2f;
    }

    private float baseline() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the ascent-to-descent box: height 100, ascent -40 and descent 10 give baseline
        // 65, with the box from 25 to 75.
        return (getHeight() - fm.descent - fm.ascent) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = textLeft();
        float y = baseline();
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // At 0 only the textColor pass is needed.
        if (clipPercent <= 0f) {
            return;
        }
        float textWidth = paint.measureText(text);
        canvas.save();
        // leftToRight grows the clip from the text's left edge, otherwise from its right: width
        // 100 at 0.3 covers x..x+30 or x+70..x+100.
        if (leftToRight) {
            canvas.clipRect(x, 0, x + textWidth * clipPercent, getHeight());
        } else {
            canvas.clipRect(x + textWidth * (1 - clipPercent), 0, x + textWidth, getHeight());
        }
        paint.setColor(clipColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving mirrors entering: the direction flips and the percentage inverts, so at
        // leavePercent 0 the title is all clipColor and at 1 all textColor.
        this.leftToRight = !leftToRight;
        clipPercent = 1f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        this.leftToRight = leftToRight;
        clipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        return getLeft() + (int) textLeft();
    }

    @Override
    public int getContentTop() {
        // getTextBounds gives the ink box relative to the baseline, with a negative top, so the
        // content edges follow the drawn glyphs.
        measureText();
        return getTop() + (int) (baseline() + textBounds.top);
    }

    @Override
    public int getContentRight() {
        return getLeft() + (int) (textLeft() + paint.measureText(text));
    }

    @Override
    public int getContentBottom() {
        measureText();
        return getTop() + (int) (baseline() + textBounds.bottom);
    }
}
