/*
 * A floating action button that can be dragged inside its parent and slides to the nearer side
 * edge when released. ACTION_DOWN caches the parent's size and the start point. ACTION_MOVE shifts
 * the button by the change in raw screen coordinates once the change passes the paging touch slop,
 * then clamps it inside the parent. ACTION_UP animates it to the left or right edge. Once a
 * gesture has dragged, events are consumed here instead of reaching the button's own handling, so
 * a drag does not end in a click.
 */
package com.quamedex.dfhmsaas.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewConfigurationCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DragFloatActionButton extends FloatingActionButton {
    /**
     * 父容器的高度
     */
    private int parentHeight;
    /**
     * 父容器的宽度
     */
    private int parentWidth;
    /**
     * 认为是拖动的阈值
     */
    private int touchSlop;
    /**
     * 上次拖动时的X值
     */
    private int lastRawX;
    /**
     * 上次拖动时的Y值
     */
    private int lastRawY;
    /**
     * 判断是否正在拖动的标志
     */
    private boolean dragging;


    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paging variant of the slop is used, which is larger than the plain touch slop, so
        // finger jitter is not treated as a drag.
        ViewConfiguration config = ViewConfiguration.get(context);
        //检测拖动的阈值（在这个阈值内移动会被认为不是拖动）
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(config);
    }


    /**
     * @return true if this button locates at left edge
     */
    private boolean isAtLeftEdge() {
        // Exact float comparison, true only when x is exactly 0.
        return getX() == 0;
    }

    private boolean isAtRightEdge() {
        return getX() == (parentWidth - getWidth());
    }

    private void animateToEdge(int x) {
        // Both checks hold only when the button is exactly as wide as the cached parent width,
        // leaving no room to slide.
        if (isAtLeftEdge() && isAtRightEdge())
            return;
        // x is the raw screen X of the release; for example, with a parent 1080 wide, a release at
        // 600 is at least 540 and goes right.
        if (x >= (this.parentWidth / 2)) {
            // Moves by the distance left to the right edge; with parent 1080, width 150 and x 400
            // that is 1080 - 150 - 400 = 530.
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy
                    (parentWidth - getWidth() - getX()).start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.start();
        }
    }

    private boolean isDragging() {
        return dragging;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                //禁止父容器拦截 TouchEvent
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;

                ViewGroup parentView = (ViewGroup) getParent();
                if (parentView != null) {
                    // Re-read on every press so the clamping below uses the current parent size;
                    // the values stay 0 while the parent is not laid out.
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //非法布局直接停止
                if (parentHeight <= 0 || parentWidth <= 0) {
                    dragging = false;
                    break;
                }
                //移动点与上次的坐标的间距
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                //计算两点间距
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                // lastRawX/Y change only after an accepted step, so small moves add up against the
                // last accepted point until they pass the slop, and the first drag step jumps by
                // more than touchSlop.
                if (distance == 0 || distance <= touchSlop) {
                    break;
                }
                //计算偏移之后得到的X坐标
                float x = getX() + dx;
                //计算偏移之后得到的Y坐标
                float y = getY() + dy;
                //检测是否到达边缘，来规定x,y的值
                if (x < 0) {
                    x = 0;
                } else if (x > parentWidth - getWidth()) {
                    x = parentWidth - getWidth();
                }
                if (y < 0) {
                    y = 0;
                } else if (y + getHeight() > parentHeight) {
                    y = parentHeight - getHeight();
                }
                setX(x);
                setY(y);
                //记录上次拖动的点
                lastRawX = rawX;
                lastRawY = rawY;
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                // dragging tells whether a MOVE of this gesture dragged the button, which also
                // decides the return value below.
                if (isDragging())
                    setPressed(false);
                // Runs even when no drag happened, so a plain tap on a button away from the edge
                // also slides it there.
                animateToEdge(rawX);
                break;
        }

        // While dragging, the event is consumed here; otherwise the normal button handling runs,
        // which includes the click on UP.
        return isDragging() || super.onTouchEvent(event);
    }

}
