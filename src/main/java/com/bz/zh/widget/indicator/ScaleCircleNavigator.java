package com.bz.zh.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Dots navigator: one dot per page, centred; the selected dot is larger and in the selected colour,
 * and while paging the two dots involved blend size and colour. A tap on a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minRadius;
    private final float maxRadius;
    private final float circleSpacing;
    private final int touchSlop;
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private int currentIndex;
    private int scrollPosition;
    private float scrollOffset;
    private float downX;
    private float downY;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = 3 * density;
        maxRadius = 4 * density;
        circleSpacing = 8 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCircleCount() {
        return circleCount;
    }

    /**
     * Width depends on the count; notifyDataSetChanged re-measures and redraws.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public int getNormalCircleColor() {
        return normalCircleColor;
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public int getSelectedCircleColor() {
        return selectedCircleColor;
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every dot is budgeted at maxRadius with spacing between neighbours: 3 dots at density 2
        // take 3 * 16 + 2 * 16 = 80px plus padding; 0 dots take only the padding.
        int width = (int) (circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (maxRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerXOf(int index) {
        // Same total as onMeasure, centred in the actual width, so extra width from an exact spec
        // is split evenly on both sides.
        float total = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        float start = (getWidth() - total) / 2f;
        return start + maxRadius + index * (maxRadius * 2 + circleSpacing);
    }

    /** How selected dot index is, from 0 (not at all) to 1 (fully). */
    private float selectionOf(int index) {
        // Scrolling from page p by offset f gives dot p 1 - f and dot p + 1 f, all others 0: at f
        // 0.25 that is 0.75 and 0.25, summing to 1.
        if (index == scrollPosition) {
            return 1f - scrollOffset;
        }
        if (index == scrollPosition + 1) {
            return scrollOffset;
        }
        return 0f;
    }

    /**
     * Linear per channel, alpha included: fraction 0 returns from, 1 returns to.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float selection = selectionOf(i);
            paint.setColor(blend(normalCircleColor, selectedCircleColor, selection));
            // Radius runs from minRadius at selection 0 to maxRadius at 1.
            canvas.drawCircle(centerXOf(i), cy, minRadius + (maxRadius - minRadius) * selection, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Without a listener DOWN is refused, so the rest of the gesture is not delivered
                // here.
                return circleClickListener != null;
            case MotionEvent.ACTION_UP:
                // A tap means the finger moved at most touchSlop on each axis; the dot is chosen
                // by horizontal distance alone, so a tap anywhere picks one, ties going to the
                // lower index.
                if (circleClickListener != null && circleCount > 0
                        && Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    int nearest = 0;
                    float best = Float.MAX_VALUE;
                    for (int i = 0; i < circleCount; i++) {
                        float distance = Math.abs(centerXOf(i) - event.getX());
                        if (distance < best) {
                            best = distance;
                            nearest = i;
                        }
                    }
                    circleClickListener.onClick(nearest);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Drawing follows the scroll state, not currentIndex.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // A selection outside a scroll (offset 0) moves the dots at once; mid-scroll the scroll
        // values keep control.
        if (scrollOffset == 0f) {
            scrollPosition = position;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // If the count shrank below the current index, clamp to the last dot (0 when empty) and
        // drop any partial scroll.
        if (currentIndex >= circleCount) {
            currentIndex = Math.max(0, circleCount - 1);
            scrollPosition = currentIndex;
            scrollOffset = 0f;
        }
        requestLayout();
        invalidate();
    }
}
