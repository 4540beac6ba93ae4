/*
 * Counts down on a Handler. start records an end time on the elapsed-realtime clock and posts a
 * first message. Each message either calls onFinish, waits out a remainder shorter than one
 * interval, or calls onTick and schedules the next interval. cancel sets a flag and drops pending
 * messages. start, cancel and the handler body all lock the timer, so a cancel waits for a running
 * tick. The handler binds to the constructing thread's Looper.
 */
package com.quamedex.dfhmsaas.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer2 {
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeMillis;
    private boolean cancelled = false;

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public final synchronized CountDownTimer2 start() {
        cancelled = false;
        // A zero or negative duration finishes at once on the calling thread, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public abstract void onTick(long millisUntilFinish);

    public abstract void onFinish();

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer2.this) {
                if (cancelled) {
                    return;
                }

                // elapsedRealtime is unaffected by wall-clock changes, so setting the clock does
                // not move the end time.
                long millisLeft = stopTimeMillis
                        - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval
                            - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    // Example: interval 1000 ms and onTick took 2300 ms, so delay starts at -1300
                    // and the loop adds 1000 twice to reach 700.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

}
