/*
 * Runs the trial-play countdown and a once-a-minute flush cycle for AcsPlayerService. start arms a
 * Handler that posts message 5010 every 60 seconds to call flushHandler, then reads "maxTrialTime"
 * in seconds. A negative value clears the countdown, zero reports expiry at once, and a positive
 * value starts or extends a CountDownTimer that reports the remaining time each second and calls
 * notifyExpired at the end. stop tears down both. Elapsed time survives an extension, so a longer
 * limit only adds the difference.
 */
package com.zallevan.client.player;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cylara.utils.LogHelper;

/**
 * 处理试玩超时的逻辑
 */
public final class ExpiredTimer {
    /**
     * Current limit in seconds; -1 means none is active.
     */
    private int expiredTime = -1;
    /**
     * Milliseconds already counted, updated on each tick and subtracted when a longer limit
     * replaces the timer.
     */
    private long elapsedTime = 0L;
    private CountDownTimer countDownTimer;
    private Handler handler;

    static private volatile ExpiredTimer instance;

    private ExpiredTimer() {
    }

    public static ExpiredTimer getInstance() {
        if (instance == null) {
            synchronized (ExpiredTimer.class) {
                if (instance == null) {
                    instance = new ExpiredTimer();
                }
            }
        }
        return instance;
    }
    
    private void scheduleExpiry(Bundle data) {
        LogHelper.info("AcsExpiredTimer", "initExpiredTimer");
        if (data == null) {
            return;
        }
        int expiredTime = data.getInt("maxTrialTime", -1);
        LogHelper.info("AcsExpiredTimer", "expiredTime == " + expiredTime);
        if (expiredTime < 0) {
            reset();
            return;
        }
        if (expiredTime == 0) {
            stop();
            //直接回调
            AcsPlayerService.getInstance().notifyExpired();
            return;
        }

        // A new limit is accepted only if it is longer than the active one; an equal or shorter
        // limit leaves the running timer untouched.
        if (this.expiredTime > 0 && this.expiredTime >= expiredTime) {
            return;
        }
        this.expiredTime = expiredTime;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Example: with a 300 s limit and 120,000 ms elapsed, a new 600 s limit leaves 600,000 −
        // 120,000 = 480,000 ms.
        long remainSecond = expiredTime * 1000 - elapsedTime;
        LogHelper.info("AcsExpiredTimer", "receive expired time is " + remainSecond + " start timer");
        countDownTimer = new CountDownTimer(remainSecond, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with a 300 s limit and 60,000 ms left, elapsed becomes 240,000 ms.
                elapsedTime = ExpiredTimer.this.expiredTime * 1000 - millisUntilFinished;
                AcsPlayerService.getInstance().reportLatency(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogHelper.info("AcsExpiredTimer", "ExpiredTimer: onFinish  ");
                cancel();
                AcsPlayerService.getInstance().notifyExpired();
            }
        }.start();
    }

    private void initHandler() {
        if (handler != null) {
            return;
        }
        // A Handler built without an explicit Looper binds to the calling thread's looper, so
        // start must run on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 5010) {
                    AcsPlayerService.getInstance().flushHandler();
                    // Reposts itself, so the cycle continues until stop removes all messages.
                    handler.sendEmptyMessageDelayed(5010, 60000L);
                }
            }
        };
    }

    private void reset() {
        expiredTime = -1;
        elapsedTime = 0L;
        // Reset also asks the service to send its stop request, including on the negative-limit
        // path.
        AcsPlayerService.getInstance().sendStopRequest();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    void stop() {
        reset();
        if (handler != null) {
            // Passing null removes every pending callback and message, which ends the 5010 cycle.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    void start(Bundle data) {
        initHandler();
        if (handler != null) {
            // Removing any pending 5010 first stops a repeated start from running two cycles.
            handler.removeMessages(5010);
        }
        scheduleExpiry(data);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(5010, 60000L);
        }
    }
}
