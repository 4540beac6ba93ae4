/*
 * Supplies the player controller's UI from its own layout and drives a Lottie loading view from
 * play-state changes. It shows the view in states 1 and 6 and hides it in the other listed states.
 * Lock and visibility callbacks are left empty, other behaviour comes from GestureVideoController,
 * and clicks are only reported to the ThinkingData helper.
 */
package com.bz.zh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.bz.zh.R;

import xyz.doikki.videoplayer.controller.GestureVideoController;

/**
 * 视频播放器(准备 播放等)状态默认UI
 */
public class    FLVideoController extends GestureVideoController implements View.OnClickListener {

    protected LottieAnimationView loadingView;


    public FLVideoController(@NonNull Context context) {
        this(context, null);
    }

    public FLVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, passing a null attribute set and
     * style 0 when those are omitted.
     */
    public FLVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fl_video_dkplayer_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up after the base initView. The layout from getLayoutId must contain a
        // LottieAnimationView with id loading; otherwise the cast fails, or onPlayStateChanged
        // fails on a null view.
        loadingView = (LottieAnimationView) findViewById(R.id.loading);
    }

    /**
     * Left empty, as is onVisibilityChanged, so locking and showing or hiding the controller cause
     * no change in this UI.
     */
    @Override
    protected void onLockStateChanged(boolean isLocked) {
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // A state not listed in either group leaves the loading view as it already is.
        switch (playState) {
            case -1:
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                loadingView.setVisibility(View.GONE);
                break;
            // 加载中状态显示loading
            case 1:
            case 6:
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Only reports the click to the tracking helper with an empty string; nothing else reacts
        // to the click here.
        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
    }
}
