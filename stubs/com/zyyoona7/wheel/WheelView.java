// Stand-in for WheelView 2.x (zyyoona7, not served): a vertical wheel of text items. It is dragged and flung,
// comes to rest with one item centred between two lines, and tells its listener of the item it rests on.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;
import com.zyyoona7.wheel.listener.OnItemSelectedListener;

import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECTED_COLOR = 0xFF333333;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int itemHeight;
    private ArrayWheelAdapter<?> adapter = new ArrayWheelAdapter<>(java.util.Collections.emptyList());
    private OnItemSelectedListener listener;
    private VelocityTracker velocityTracker;
    /** Pixels scrolled: item i is centred at scrollY == i * itemHeight. */
    private int scrollY;
    private float lastY;
    private int selectedPosition;
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Attributes reach only View here, so the text size, colours and five visible items are fixed,
     * whereas the WheelView library reads its own attributes for them.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        itemHeight = Math.round(textPaint.getTextSize() * 2.5f);
    }

    public <T> void setData(List<T> data) {
        adapter = new ArrayWheelAdapter<>(data);
        scroller.forceFinished(true);
        selectedPosition = 0;
        scrollY = 0;
        invalidate();
    }

    public Object getSelectedItem() {
        return adapter.getItem(selectedPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        int first = Math.max(0, scrollY / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(adapter.getItemCount() - 1, scrollY / itemHeight + VISIBLE_ITEMS / 2 + 1);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * itemHeight - scrollY;
            float distance = Math.abs(itemCenter - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? SELECTED_COLOR : NORMAL_COLOR);
            textPaint.setAlpha(Math.max(60, (int) (255 * (1 - distance / (VISIBLE_ITEMS / 2f + 1)))));
            canvas.drawText(String.valueOf(adapter.getItem(i)), centerX,
                    itemCenter - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter.getItemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollY = clamp(scrollY + Math.round(lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, maxScroll());
                int target = clamp(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                scroller.forceFinished(true);
                scroller.startScroll(0, scrollY, 0, target - scrollY, 300);
                settling = true;
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            settle();
        }
    }

    private void settle() {
        int position = Math.round(scrollY / (float) itemHeight);
        if (position != selectedPosition && position >= 0 && position < adapter.getItemCount()) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(this, adapter, position);
            }
        }
    }

    private int maxScroll() {
        return Math.max(0, (adapter.getItemCount() - 1) * itemHeight);
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(maxScroll(), y));
    }
}
