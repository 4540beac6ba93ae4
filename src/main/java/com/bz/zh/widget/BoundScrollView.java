/*
 * Adds an elastic pull to NestedScrollView. When a drag starts at the top and moves down, or
 * starts at the bottom and moves up, the single child is laid out shifted by a fraction of the
 * drag, and on release it springs back with an overshoot animation. onFinishInflate picks the
 * child, onLayout records its resting rect, dispatchTouchEvent shifts it and resetPosition
 * restores it. A listener can also observe scroll changes.
 */
package com.bz.zh.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class BoundScrollView extends NestedScrollView
{
    private Rect originalRect = new Rect();

    private float touchStartY;
    private boolean atTop = false;
    private boolean atBottom = false;
    private boolean pulled = false;
    private View contentView;

    public BoundScrollView(Context context)
    {
        super(context);
    }

    public BoundScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Returns at once unless a pull moved the child. The animation runs from the pulled top back
     * to the recorded top while layout snaps the child home immediately, so the animation only
     * smooths the jump. The edge flags are cleared so the next gesture checks the edges again.
     */
    private void resetPosition()
    {
        if (!pulled)
            return;
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anim.setDuration(300);
        anim.setInterpolator(new OvershootInterpolator());
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        atTop = false;
        atBottom = false;
        pulled = false;
    }

    private boolean isAtTop()
    {
        // Also true when the child is shorter than the viewport height plus the scroll offset, so
        // short content counts as at both edges and can be pulled in either direction.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom()
    {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    /**
     * 处理触摸滑动事件传递的问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (contentView == null)
        {
            return super.dispatchTouchEvent(ev);
        }
        boolean outOfBound = ev.getY() >= getHeight() || ev.getY() <= 0;//判断是否超出控件范围
        if (outOfBound)
        {
            // A touch at or beyond the view's top or bottom edge ends any pull and is consumed
            // without reaching the normal scroll handling.
            if (pulled)
                resetPosition();
            return true;
        }
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                resetPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                if (atTop || atBottom)
                {
                    int y = (int) (ev.getY() - touchStartY);
                    boolean shouldMove = (atTop && y > 0) || (atBottom && y < 0) || (atBottom && atTop);
                    if (shouldMove)
                    {
                        // Only 30 percent of the finger's travel moves the child: a 100 px drag
                        // down from the top gives an offset of 30 px. The offset is applied to the
                        // recorded rect, not the current one.
                        int offset = (int) (y * 0.3f);
                        contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                        pulled = true;
                    }
                } else
                {
                    // Not at an edge yet, so the start point follows the finger and the edges are
                    // checked again; a pull then measures from where the edge is reached rather
                    // than from the first touch.
                    touchStartY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
        }
        try
        {
            return super.dispatchTouchEvent(ev);
        }catch (Exception e) {
            // Exceptions from normal dispatch are printed, and the event is reported as not
            // handled.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Only the first child is tracked. With no child, contentView stays null and every touch
        // passes straight through.
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null)
            return;
        // 布局后记录子视图的原始位置
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    private ScrollChangeListener scrollChangeListener;

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener)
    {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Optional; every scroll change is forwarded to it after the base handling.
        if (scrollChangeListener != null)
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface ScrollChangeListener
    {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
