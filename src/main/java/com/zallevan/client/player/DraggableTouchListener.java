/*
 * Drags a view with the finger: either the touched view or a separately supplied view. The view is
 * kept inside the screen bounds and, if enabled, snapped to the nearer side edge on release. A
 * short touch without movement counts as a click. ACTION_DOWN records the offset between the view
 * and the raw touch point, which each ACTION_MOVE reapplies.
 */
package com.zallevan.client.player;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.util.AppUtils;

public class DraggableTouchListener implements View.OnTouchListener {

    /**
     * Offset and start time from the last ACTION_DOWN.
     */
    float touchOffsetY;
    long downTime;
    float touchOffsetX;

    protected boolean moved = false;
    private boolean snapToEdge;
    private View draggedView;
    /**
     * -1 means not read yet; onTouch fills these on the first event from the view's context.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    private int touchSlop = -1;

    public DraggableTouchListener(boolean snapToEdge) {
        this(snapToEdge, null);
    }

    public DraggableTouchListener(boolean snapToEdge, View draggedView) {
        this(snapToEdge, true, draggedView);
    }

    public DraggableTouchListener(boolean snapToEdge, boolean moveHorizontally, View draggedView) {
        this.snapToEdge = snapToEdge;
        this.draggedView = draggedView;
    }

    protected void animateToEdge(View view) {
        float centerX = view.getX() + view.getWidth() / 2;
        // Snaps only horizontally. For example, with a screen width of 1080 and a view 200 wide at
        // x 500, the center is 600, which is more than 540, so the view animates to x 880.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "x", (centerX > screenWidth / 2 ? screenWidth - view.getWidth() : 0));
        animX.setDuration(300);
        animX.start();
    }

    protected void moveTo(View view, float x, float y) {
        view.setX(x);
        view.setY(y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (-1 == screenWidth || -1 == screenHeight) {
            screenWidth = AppUtils.getScreenWidth(view.getContext());
            screenHeight = AppUtils.getScreenHeight(view.getContext());
        }
        if (-1 == touchSlop) {
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledEdgeSlop();
        }
        // When a dragged view was given, it is the one that moves, while the click still goes to
        // the touched view.
        View v = draggedView == null ? view : draggedView;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = v.getX() - event.getRawX();
                touchOffsetY = v.getY() - event.getRawY();
                downTime = System.currentTimeMillis();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX() + touchOffsetX;
                float newY = event.getRawY() + touchOffsetY;
                // Clamping keeps the whole view on screen. For example, with a screen width of
                // 1080 and a view 200 wide, x is limited to the range 0 to 880.
                if (newX <= 0) {
                    newX = 0;
                }
                if (newY <= 0) {
                    newY = 0;
                }
                if (newX > screenWidth - v.getWidth()) {
                    newX = screenWidth - v.getWidth();
                }
                if (newY > screenHeight - v.getHeight()) {
                    newY = screenHeight - v.getHeight();
                }
                // Once any move step reaches the slop, moved stays true until the next
                // ACTION_DOWN, which blocks the click.
                if (Math.abs(newX - v.getX()) >= touchSlop || Math.abs(newY - v.getY()) >= touchSlop) {
                    moved = true;
                }
                moveTo(v, newX, newY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (snapToEdge) animateToEdge(v);
                // a short touch without movement counts as a click
                if (System.currentTimeMillis() - downTime <= 200 && !moved) {
                    view.performClick();
                }
                break;
        }
        // Every event is consumed, so the view's other touch handling never sees them.
        return true;
    }
}
