/*
 * Shows a small menu handle that tucks partly off the left edge after 3 seconds idle and slides
 * back when tapped. Once it is fully shown, a tap toggles a separate layer view, found by id in
 * the host Activity, which scales and fades open or shut beside the handle. Dragging the handle
 * moves the whole widget and carries the open layer with it. hideHandler runs the tuck cycle:
 * message 0 slides in, enables dragging and queues message 1, which slides out and disables
 * dragging. The expanded flag blocks both messages while the layer is open and guards showLayer
 * and hideLayer against repeat calls.
 */
package com.zallevan.client.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.zallevan.client.player.DraggableTouchListener;
import com.quamedex.dfhwcloud.R;
import com.cylara.utils.LogHelper;

import app.util.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ControlLayout  extends FrameLayout {
    private View contentView;
    private ImageView menuControl;

    /**
     * Set true when showLayer starts and false as soon as hideLayer starts; while true, message 0
     * does nothing and message 1 leaves the handle in place.
     */
    private AtomicBoolean expanded = new AtomicBoolean(false);
    private ViewGroup layerContainer;
    private AnimatorSet layerAnimator;
    /**
     * Fixed pixel size forced onto the layer in showLayer and used to centre it vertically on the
     * handle.
     */
    private int menuWidth;
    private int menuHeight;
    /**
     * True only while the handle is fully shown; while false the drag listener returns false, so
     * the touch falls through to the view's own handling and still produces a click.
     */
    private AtomicBoolean touchEnabled = new AtomicBoolean(false);

    public ControlLayout(Context context) {
        this(context, null);
    }

    public ControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        setClipChildren(false);
        Context context=getContext();
        // Because a parent is passed, the returned view is this layout itself, so later lookups
        // search its inflated children.
        contentView = inflate(context, R.layout.view_control, this);

        menuWidth = AppUtils.dpToPx(context, 132);
        menuHeight = AppUtils.dpToPx(context, 222);
        menuControl = contentView.findViewById(R.id.menu_control);
        menuControl.setOnTouchListener(new DraggableTouchListener(true, this) {
            @Override
            protected void animateToEdge(View view) {
                showMenu();
            }

            @Override
            protected void moveTo(View view, float x, float y) {
                super.moveTo(view, x, y);
                // Looks the layer up lazily in case a move arrives before the view has been
                // attached.
                if (layerContainer==null){
                    resolveLayer();
                }

                // Centres the layer on the handle and places it 20dp right of the handle's left
                // edge. For example, with a 60px handle and a 666px menu (222dp at density 3), the
                // layer's top sits at y + 30 - 333 = y - 303.
                layerContainer.setY(y+getHeight()/2- menuHeight/2);
                layerContainer.setX(x+ AppUtils.dpToPx(getContext(),20));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!touchEnabled.get()) return false;
                return super.onTouch(v, event);


            }
        });

        // Pops the control out when hidden at the edge, otherwise toggles the layer
        menuControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative x means the handle is tucked away, since message 1 moves it to -40dp;
                // that tap only brings it back and does not toggle the layer.
                float left = getX();
                LogHelper.info("mMenuControl", "LEFT === " + left);
                if (left < 0) {
                    hideHandler.sendEmptyMessage(0);
                     ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                toggle();
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");

            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layer lives in the Activity's own hierarchy, so the context must be an Activity or
        // the cast in findLayerContainer throws.
        resolveLayer();
    }

    private void resolveLayer() {
        findLayerContainer();
    }



    /**
     * Message 0 slides the whole widget to x = 0 over 300ms and re-arms the 3-second tuck. Message
     * 1 slides it to -40dp, leaving part of it on screen.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!expanded.get()) {
                        ObjectAnimator.ofFloat(ControlLayout.this, "x", new float[]{0}).setDuration(300).start();
                        touchEnabled.set(true);
                        scheduleAutoHide();
                    }
                    break;
                case 1:
                    if (expanded.get()) return;
                    ObjectAnimator.ofFloat(ControlLayout.this, "x", new float[]{-AppUtils.dpToPx(getContext(), 40)}).setDuration(300).start();
                    touchEnabled.set(false);
                    break;
            }
        }
    };


    /**
     * Queues the slide-out 3 seconds ahead; showMenu clears older queued messages before calling
     * this.
     */
    private void scheduleAutoHide() {
        hideHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        // Also forwarded to the handle, because the handle's own listeners take its touches.
        menuControl.setOnLongClickListener(l);
    }

    private void hideLayer() {
        if (!expanded.get()) return;
        // Cancelling an animator fires its end listener. A hide cancelled by showLayer therefore
        // still sets the layer GONE before showLayer makes it visible again.
        if (this.layerAnimator != null && this.layerAnimator.isRunning()) {
            this.layerAnimator.cancel();//先停止动画
        }
        layerAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layerContainer, "scaleX", new float[]{1, 0});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layerContainer, "scaleY", new float[]{1, 0});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(layerContainer, "alpha", new float[]{1, 0});
        // Pivoting on the left edge at mid-height makes the layer shrink back toward the handle.
        layerContainer.setPivotX(0);
        layerContainer.setPivotY(layerContainer.getHeight() / 2);
        layerAnimator.setInterpolator(new OvershootInterpolator());
        layerAnimator.play(scaleX).with(alpha).with(scaleY);
        layerAnimator.setDuration(300L);
        layerAnimator.start();
        layerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (layerContainer != null) layerContainer.setVisibility(GONE);
                showMenu();
            }
        });
        // Cleared at once rather than when the animation ends, so a quick second tap goes straight
        // to showLayer.
        expanded.set(false);
    }


    private void showMenu() {
        // Drops every pending message so that only one fresh slide-in and one 3-second slide-out
        // are in the queue.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessage(0);
        scheduleAutoHide();
    }

    private int getLayerId() {
        return R.id.anchor_container;
    }

    private void showLayer() {
        if (expanded.get()) return;
        if (this.layerAnimator != null && this.layerAnimator.isRunning()) {
            this.layerAnimator.cancel();//先停止动画
        }
        layerAnimator = new AnimatorSet();
        // The cast requires the layer's parent to be a FrameLayout. The layer is resized to the
        // fixed menu size and then positioned with the same formula that moveTo uses.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layerContainer.getLayoutParams();
        params.width = menuWidth;
        params.height = menuHeight;
        layerContainer.setLayoutParams(params);
        layerContainer.setVisibility(VISIBLE);
        layerContainer.setY(getY()+getHeight()/2- menuHeight/2);
        layerContainer.setX(getX()+ AppUtils.dpToPx(getContext(),20));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layerContainer, "scaleX", new float[]{0, 1});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layerContainer, "scaleY", new float[]{0, 1});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(layerContainer, "alpha", new float[]{0, 1});
        layerContainer.setPivotX(0);
        // Uses menuHeight rather than getHeight() because a layer that was GONE may not have been
        // laid out at its new size yet.
        layerContainer.setPivotY(menuHeight / 2);
        layerAnimator.setInterpolator(new OvershootInterpolator());
        layerAnimator.play(scaleX).with(alpha).with(scaleY);
        layerAnimator.setDuration(300L);
        layerAnimator.start();
        expanded.set(true);
    }

    private void findLayerContainer() {
        // Searches the whole Activity hierarchy; if no view has this id, the result is null.
        layerContainer = ((Activity) getContext()).findViewById(getLayerId());
    }

    public void toggle() {
        if (!expanded.get()) {
            showLayer();
        } else {
            hideLayer();
        }
    }
}
