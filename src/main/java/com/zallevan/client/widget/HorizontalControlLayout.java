/*
 * Floating control bar that tucks partly off the left edge after 3 seconds idle. A tap expands or
 * collapses a menu strip by animating its width, and the bar also shows a round-trip time reading
 * coloured by speed class and a profile drop-down. Dragging works only while the bar is fully
 * shown, and a tap while it is tucked just brings it back. hideHandler's message 0 slides in,
 * enables dragging and queues message 1, which slides out and disables dragging. Expanding clears
 * pending messages and scheduleAutoHide queues nothing while expanded, so the bar stays put while
 * the menu is open. setProfile parses a JSON string to update the RTT text and colour.
 */
package com.zallevan.client.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.zallevan.client.player.DraggableTouchListener;
import com.quamedex.dfhwcloud.R;

import app.util.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class HorizontalControlLayout extends FrameLayout {
    private View contentView;
    /**
     * True only while the bar is fully shown; while false the drag listener returns false, so the
     * touch still reaches the click listener.
     */
    private AtomicBoolean touchEnabled = new AtomicBoolean(false);
    private TextView rttText;
    private ViewGroup menuContainer;
    private AtomicBoolean expanded = new AtomicBoolean(false);
    /**
     * -1 until the first expand reads the container's laid-out width. It is cached because after a
     * collapse the container's width parameter is left at 0.
     */
    private int menuWidth = -1;
    private ImageView menuIcon;
    private Drawable menuDrawable;
    /**
     * Last speed class applied to the RTT text. It starts null, so the first setProfile always
     * sets the colour.
     */
    private RTT rttLevel;
    private TextView profileText;

    public HorizontalControlLayout(Context context) {
        this(context, null);
    }

    public HorizontalControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private int rttColor(RTT rtt) {
        int color;
        // NICE and SLOW get their own colours; BAD and any other value share the last colour.
        if (RTT.NICE == rtt) {
            color = Color.parseColor("#2691FF");
        } else if (RTT.SLOW == rtt) {
            color = Color.parseColor("#F09536");
        } else {
            color = Color.parseColor("#F50000");
        }
        return color;
    }

    private RTT classifyRtt(long rtt) {
        // Below 100 is NICE, 100 to 200 inclusive is SLOW, and above 200 is BAD. For example, 150
        // and 200 give SLOW, 201 gives BAD, and 0 or a negative value gives NICE.
        if (rtt < 100) {
            return RTT.NICE;
        }
        if (rtt >= 100 && rtt <= 200) {
            return RTT.SLOW;
        }
        return RTT.BAD;
    }

    private enum RTT {
        NICE, SLOW, BAD
    }

    private void initViews(Context context) {
        // Because a parent is passed, contentView is this layout itself. Animating its x therefore
        // moves the whole bar, and its click listener serves as the bar's click.
        contentView = inflate(context, R.layout.view_horizontain_control, this);
        menuContainer = contentView.findViewById(R.id.float_menu_container);
        menuIcon = contentView.findViewById(R.id.float_menu);
        menuDrawable = menuIcon.getDrawable();
        TextView quitView = contentView.findViewById(R.id.float_quit);
        rttText = contentView.findViewById(R.id.float_rtt);
        profileText = contentView.findViewById(R.id.float_profile);
        TextView shareView = contentView.findViewById(R.id.float_share);
        profileText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfileMenu();
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        contentView.setOnTouchListener(new DraggableTouchListener(true) {
            @Override
            protected void animateToEdge(View view) {
                showMenu();
            }

            @Override
            protected void moveTo(View view, float x, float y) {
                super.moveTo(view, x, y);
                // Drops the pending slide-out so it can't fire mid-drag; releasing the drag
                // restarts the cycle through showMenu.
                hideHandler.removeMessages(1);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!touchEnabled.get()) return false;
                return super.onTouch(v, event);
            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                float left = contentView.getX();
                Log.d("HorizontalControlLayout", "LEFT === " + left);
                // A negative x means the bar is tucked away, since message 1 moves it to -20dp;
                // that tap only slides it back in.
                if (left < 0) {
                    hideHandler.sendEmptyMessage(0);
                    ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                if (!expanded.get()) expandMenu();
                else collapseMenu();
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

    }

    private void showMenu() {
        // Clears all pending messages, slides in now, and queues the slide-out unless the menu is
        // expanded.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessage(0);
        scheduleAutoHide();
    }


    private void collapseMenu() {
        if (!expanded.get()) return;
        // Posted so that the animation runs on a later pass of the UI thread, while the flag
        // change and showMenu below take effect at once. The 3-second tuck is therefore queued
        // while the 500ms collapse is still playing.
        menuContainer.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(menuContainer, "alpha", new float[]{1f, 0.2f});
                // Each update writes the animated int into the container's width parameter and
                // reapplies it, which triggers a new layout at that width.
                ValueAnimator widthAnim = ValueAnimator.ofInt(menuWidth, 0);
                widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
                        layoutParams.width = (Integer) animation.getAnimatedValue();
                        menuContainer.setLayoutParams(layoutParams);
                    }
                });
                animatorSet.play(alpha).with(widthAnim);
                animatorSet.setDuration(500L);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        menuContainer.setVisibility(INVISIBLE);
                        // Puts back the icon drawable captured at inflation, undoing the close
                        // icon set by expandMenu.
                        menuIcon.setImageDrawable(menuDrawable);
                    }
                });
            }
        });
        expanded.set(false);
        showMenu();
    }


    private void scheduleAutoHide() {
        // While the menu is open no slide-out is queued, so the bar can't tuck away under an open
        // menu.
        if (expanded.get()) return;
        hideHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ObjectAnimator.ofFloat(contentView, "x", new float[]{0}).setDuration(300L).start();
                    touchEnabled.set(true);
                    scheduleAutoHide();
                    break;
                case 1:
                    ObjectAnimator.ofFloat(contentView, "x", new float[]{-AppUtils.dpToPx(getContext(), 20)}).setDuration(300L).start();
                    touchEnabled.set(false);
                    break;
            }
        }
    };

    /**
     * Reflects the flag, which flips as soon as the expand or collapse starts, not when its
     * animation ends.
     */
    public boolean isExpanded() {
        return expanded.get();
    }


    private void expandMenu() {
        if (expanded.get()) return;
        // INVISIBLE rather than GONE keeps the container measured and laid out, so the posted
        // runnable can read a real width on the first expand.
        menuContainer.setVisibility(INVISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuIcon, "alpha", new float[]{1f, 0f});
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuIcon.setImageResource(R.drawable.ic_float_close);
            }
        });
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(menuIcon, "alpha", new float[]{0f, 1f});
        // AnimatorSet.setDuration applies to each child, so the icon fades out over 300ms,
        // switches to the close icon, then fades in over another 300ms.
        set.play(animator).before(animator1);
        set.setDuration(300L);
        set.start();
        menuContainer.post(new Runnable() {
            @Override
            public void run() {
                // Only the first expand reads the width; later expands reuse it because the
                // collapse leaves the width parameter at 0.
                if (menuWidth <= 0) menuWidth = menuContainer.getWidth();
                Log.i("HorizontalControlLayout", "width  is " + menuWidth);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(menuContainer, "alpha", new float[]{0.2f, 1});
                ValueAnimator widthAnim = ValueAnimator.ofInt(0, menuWidth);

                widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
                        layoutParams.width = (Integer) animation.getAnimatedValue();
                        menuContainer.setLayoutParams(layoutParams);
                    }
                });
                animatorSet.play(alpha).with(widthAnim);
                animatorSet.setDuration(500L);
                animatorSet.start();
                // Made visible after the animation starts, so the strip first appears at width 0
                // and alpha 0.2 and then grows.
                menuContainer.setVisibility(VISIBLE);
            }
        });
        expanded.set(true);
        // Removes any queued slide-out or slide-in so the bar holds still while the menu is open.
        hideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Built on first use and reused afterwards, so its views and selection state persist between
     * openings.
     */
    private PopupWindow profilePopup;

    private void showProfileMenu() {
        if (profilePopup == null) {
            View contentView = inflate(getContext(), R.layout.layout_profile_list, null);
            TextView auto = contentView.findViewById(R.id.profile_auto);
            TextView speed = contentView.findViewById(R.id.profile_speed);
            TextView normal = contentView.findViewById(R.id.profile_normal);
            TextView high = contentView.findViewById(R.id.profile_high);
            profilePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            profilePopup.setBackgroundDrawable(new ColorDrawable(0));
            profilePopup.setOutsideTouchable(true);
            profilePopup.setTouchable(true);
            profilePopup.setFocusable(true);

            auto.setOnClickListener(profileClickListener);
            speed.setOnClickListener(profileClickListener);
            normal.setOnClickListener(profileClickListener);
            high.setOnClickListener(profileClickListener);

            // Marked only when the popup is first built; later openings keep whatever selection
            // state the views hold.
            auto.setSelected(true);
        }
        // centre the 80dp-wide popup under the profile view
        profilePopup.showAsDropDown(profileText,-(AppUtils.dpToPx(getContext(),80)-profileText.getWidth())/2,0);

    }


    private OnClickListener profileClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    public void clickMenu() {
        // Runs the same click listener as a real tap: it slides the bar in if tucked, otherwise it
        // toggles the menu.
        contentView.callOnClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hideHandler != null) {
            // Drops queued slide messages so that no animation is started on a detached view.
            hideHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setProfile(String profile) {
        try {
            JSONObject jsonObject = new JSONObject(profile);
            String rtt = jsonObject.optString("rtt");
            long rttMS = 0;
            // "ms" is checked before "s" because "ms" also contains "s". For example, "85ms"
            // becomes 85 and "1s" becomes 1000. Text with neither suffix, including the empty
            // string returned for a missing key, leaves rttMS at 0, which classifies as NICE.
            // "1.5s" makes Long.valueOf throw, and the catch below leaves every view unchanged.
            if (rtt.contains("ms")) {
                rttMS = Long.valueOf(rtt.replace("ms", ""));
            } else if (rtt.contains("s")) {
                rttMS = Long.valueOf(rtt.replace("s", "")) * 1000;

            }
            Log.i("HorizontalControlLayout", "=====rttMS=====" + rttMS);
            rttText.setText(rtt);
            RTT rttLevel = classifyRtt(rttMS);
            // When the speed class hasn't changed, only the text is updated and the existing
            // colour stays.
            if (rttLevel == this.rttLevel) return;
            this.rttLevel = rttLevel;
            int color = rttColor(rttLevel);
            rttText.setTextColor(color);
            // On API 23 and later all compound drawables are tinted; earlier versions tint only
            // index 1, the top drawable, through DrawableCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rttText.setCompoundDrawableTintList(ColorStateList.valueOf(color));
            } else {
                DrawableCompat.setTintList(rttText.getCompoundDrawables()[1], ColorStateList.valueOf(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
