/*
 * An image button that follows the finger and, when released, snaps half past the top, right or
 * left edge of the screen. Moves are applied with layout() using offsets from the press point in
 * the view's own coordinates. The snap uses raw screen coordinates and the display width read on
 * each measure. Every event still goes to the ImageButton handling, so a release can count as a
 * click even after the button was moved.
 */
package com.quamedex.dfhmsaas.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

public class MovedImageButton extends AppCompatImageButton {

    private int downX;//按下时x坐标
    private int downY;//按下时y坐标
    private float screenWidth;
    private boolean moved;

    public MovedImageButton(Context context) {
        super(context);
    }

    public MovedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public float dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is the usual rounding term before an int cast, but the result stays a float
        // here: 100 dp at density 3 gives 300.5.
        return dp * scale + 0.5f;
    }

    private void snapToEdge(float currentX, float currentY) {
        //当松开时若垂直坐标不大于100dp，移到顶部
        //当松开时若超过屏幕宽度的一半右移，反之左移
        if (currentY <= dpToPx(getContext(), 100)) {
            animate()
                    .setDuration(400)
                    .setInterpolator(new OvershootInterpolator())
                    .yBy(-getY() - getHeight() / 2f)
                    .start();
        } else {
            if (currentX >= (this.screenWidth / 2f)) {
                // Target x is screenWidth - width/2, so half the button sticks out past the right
                // edge; the left branch mirrors this with x = -width/2.
                animate()
                        .setDuration(400)
                        .setInterpolator(new OvershootInterpolator())
                        .xBy(this.screenWidth - getX() - getWidth() / 2f)
                        .start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), -getWidth() / 2f);
                animator.setInterpolator(new OvershootInterpolator());
                animator.setDuration(400);
                animator.start();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // This is the full display width, not the parent's, so left or right is decided against
        // the whole screen.
        this.screenWidth = dm.widthPixels;
    }

    private boolean isMoved() {
        return moved;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These coordinates are local to the view; since layout() moves the view with the finger,
        // the finger stays near the press point and each MOVE yields only the change since the
        // last one.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: //获取按下时的坐标
                setPressed(true);
                moved = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:   //动态计算偏移量
                int moveX = x - downX;
                int moveY = y - downY;
                // Only a move of more than 10 px on either axis marks the gesture as moved;
                // smaller moves still shift the view.
                if (moveX > 10 || moveY > 10 || moveX < -10 || moveY < -10) {
                    moved = true;
                }
                //在移动后的位置重新绘制图片
                layout(getLeft() + moveX, getTop() + moveY, getRight() + moveX, getBottom() + moveY);
                break;
            case MotionEvent.ACTION_UP:
                if (isMoved()) {
                    // The pressed state is cleared only after a real move; a tap keeps it for the
                    // click handling in super.
                    setPressed(false);
                }
                snapToEdge(event.getRawX(), event.getRawY());
                break;
        }
        return super.onTouchEvent(event);
    }


}
