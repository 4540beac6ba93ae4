/*
 * Loading overlay with a GIF animation, a progress bar, a thumb that follows the progress, and
 * percentage text, which fades out and notifies a handler when loading ends.
 * startLoadingAnimation, or showWithDelay which calls it, shows the view and runs the progress
 * animator. In fast-launch mode progress pauses at 30% until startLoading resumes it and schedules
 * the hide. In other modes showWithDelay schedules the hide itself. hideWithFade fades over
 * stopDuration, restores alpha, sends CLOUD_APP_MSG_SHOW_FLOAT_MENU to the handler and clears the
 * player service's loading flag.
 */
package com.zallevan.client.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.player.AcsPlayerService;
import com.quamedex.dfhwcloud.R;
import com.cylara.utils.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class CloudAppLoadingView extends FrameLayout {
    private GifView animationView;
    private ProgressBar progressBar;
    private GifView thumbView;
    private TextView progressText;
    private ValueAnimator progressAnimator;
    private Handler handler;
    /**
     * Used both as the top of the progress value range and as the hide delay. It must be at least
     * 200, because the animator duration is 200 less and ValueAnimator rejects a negative
     * duration.
     */
    private int startDuration = 1000;
    private int stopDuration = 300;
    private boolean fastLaunch = true;
    /**
     * Once resumeProgress sets this, the 30% pause never triggers again; no code shown resets it.
     */
    private volatile AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Keeps the 30% pause from firing on every frame after the threshold. It is cleared by
     * resumeProgress and hide.
     */
    private volatile AtomicBoolean progressPaused = new AtomicBoolean(false);

    public CloudAppLoadingView(Context context) {
        this(context, null);
    }

    public CloudAppLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudAppLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 延时后播放隐藏动画
     */
    private void scheduleHide() {
        // 开始隐藏
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // startDuration is read when the hide is scheduled, so later setStartDuration
                // calls don't move an already scheduled hide.
                hideWithFade();
            }
        }, startDuration);
    }

    /**
     * Without a handler, loading ends with no message sent.
     */
    private void notifyFinished() {
        if (handler != null) {
            Message message = handler.obtainMessage(CloudAppConst.CLOUD_APP_MSG_SHOW_FLOAT_MENU);
            message.sendToTarget();
        }
    }

    /**
     * 执行进度动画
     */
    private void startProgressAnimation() {
        progressAnimator = ValueAnimator.ofInt(0, startDuration);
        // Example: with startDuration 1000, values run from 0 to 1000 over 800 ms, so the bar
        // reaches 100% 200 ms before a hide scheduled at the same time.
        progressAnimator.setDuration(startDuration-200);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @TargetApi(19)
            public void onAnimationUpdate(ValueAnimator value) {
                try{
                    int progressValue = (int) value.getAnimatedValue();
                    // Example: value 300 of 1000 gives 30%.
                    int progress = (int) (((float) progressValue / startDuration) * 100);
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    // Centers the thumb on the progress end. With a 600 px bar, a 40 px thumb and
                    // value 500, x = 300 - 20 = 280. Negative positions return early, which also
                    // skips the pause check for those frames.
                    int x = (int) (((float) progressValue / startDuration) * progressBar.getWidth()) - (thumbView.getWidth() / 2);
                    if(x < 0) return;
                    LogHelper.info("AcsLoadingView", "===xOffset====" + x);
                    thumbView.setX(x);
                    if (isFastLaunch()) {
                        progress = (int) (((float) progressValue / startDuration) * 100);
                        LogHelper.info("AcsLoadingView", "===progressValue====" + x);
                        // Fast launch only: at 30% or more, before startLoading has been called,
                        // the animator pauses once and waits for resumeProgress.
                        if (progress >= 30 && !started.get() && !progressPaused.get()) {
                            progressAnimator.pause();
                            progressPaused.set(true);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * 播放隐藏动画
     */
    private void hideWithFade() {
        if (animationView != null) {
            animationView.pause();
        }
        // 播放隐藏动画
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(stopDuration);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
                // Restores alpha after hiding so the next showing is not invisible.
                setAlpha(1.0f);
                notifyFinished();
                AcsPlayerService.getInstance().setLoading(false);
                // The outer reference is needed because inside the listener an unqualified
                // onAnimationEnd names the listener's own method, not View.onAnimationEnd.
                CloudAppLoadingView.this.onAnimationEnd();
            }
        });
        fade.start();
    }

    /**
     * 恢复进度并延时隐藏
     */
    public void startLoading(){
        // Resumes first so a progress paused at 30% runs on during the hide delay.
        resumeProgress();
        scheduleHide();
    }

    /**
     * View 初始化的入口
     */
    protected void initView(Context context) {
        setBackgroundResource(R.drawable.loading_background);
        View view = View.inflate(context, R.layout.view_loading, this);
        animationView = view.findViewById(R.id.loading_animation);
        LinearLayout containerLayout = view.findViewById(R.id.loading_progress_text_container);
        progressBar = view.findViewById(R.id.loading_progress);
        thumbView = view.findViewById(R.id.loading_thumb);
        progressText = view.findViewById(R.id.loading_progress_text);
    }

    /**
     * 隐藏加载视图
     */
    public void hide(String reason) {
        // Hides at once, with no fade, no handler message and no change to the loading flag; the
        // progress animator keeps whatever state it had.
        setVisibility(GONE);
        progressPaused.set(false);
    }

    public boolean isFastLaunch() {
        return fastLaunch;
    }

    public void cancelProgress(){
        if (progressAnimator!=null){
            progressAnimator.cancel();
        }
    }

    /**
     * Animator pause and resume exist only from API 19.
     */
    @TargetApi(19)
    public void resumeProgress(){
        started.set(true);
        progressPaused.set(false);
        // Outside fast launch the animator never pauses, so there is nothing to resume.
        if (isFastLaunch()){
            if (progressAnimator!=null){
                progressAnimator.resume();
            }
        }
    }

    /**
     * 开始加载动画
     */
    public void startLoadingAnimation() {
        setVisibility(VISIBLE);
        // 播放加载动画
        if (animationView != null) {
            animationView.resume();
        }
        // 执行进度动画
        startProgressAnimation();
    }

    /**
     * 开始加载动画和延时
     */
    public void showWithDelay(){
        startLoadingAnimation();
        // In fast launch the hide waits for startLoading.
        if (!isFastLaunch()) {
            scheduleHide();
        }
    }


    public void setFastLaunch(boolean fastLaunch) {
        this.fastLaunch = fastLaunch;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setStartDuration(int duration) {
        this.startDuration = duration;
    }

    public void setStopDuration(int duration) {
        this.stopDuration = duration;
    }

}
