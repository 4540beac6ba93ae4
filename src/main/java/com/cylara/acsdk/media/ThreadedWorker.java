/*
 * Runs a pipeline stage's work on its own HandlerThread, with the subclass's handleMessage
 * executing on that thread. configure creates and starts the thread once; the looper calls
 * onThreadPrepared before it dispatches any message, and onThreadFinished runs after the loop
 * ends. The send helpers keep at most one queued message per code and quietly drop messages before
 * configure or after the thread has died. stop quits the thread and waits for it, so
 * onThreadFinished has finished when stop returns.
 */
package com.cylara.acsdk.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.Clock;
import com.cylara.utils.LogHelper;

public abstract class ThreadedWorker extends BaseStage implements Handler.Callback {

    private HandlerThread thread;
    private Handler handler;

    public ThreadedWorker(String name, int type, Filter2 nextFilter) {
        super(name, type, nextFilter);
    }

    @Override
    public void configure(Bundle options) {
        super.configure(options);
        // Repeated configure calls keep using the thread that is already running.
        if (thread != null) {
            return;
        }
        thread = new HandlerThread(name) {
            @Override
            protected void onLooperPrepared() {
                onThreadPrepared();
            }

            @Override
            public void run() {
                // Reports thread start as 1 and thread end as 2 to the native thread checker,
                // keyed by name-tag.
                AcsStatistic.nativeThreadCheckerUpdate(name + "-" + tag, 1);
                LogHelper.info(name, tag + "[HandlerThread] run.");
                super.run();
                onThreadFinished();
                AcsStatistic.nativeThreadCheckerUpdate(name + "-" + tag, 2);
            }
        };
        thread.start();
        // getLooper blocks until the new thread has prepared its looper, so handler is ready when
        // configure returns.
        handler = new Handler(thread.getLooper(), this);
    }

    protected abstract void onThreadPrepared();

    protected abstract void onThreadFinished();

    protected final void sendEmptyDelayed(int what, long delayMs) {
        final Message msg = Message.obtain(null, what);
        sendMessageDelayed(msg, delayMs);
    }

    protected final void sendMessage(Message msg) {
        sendMessageDelayed(msg, 0);
    }

    protected final void sendMessageDelayed(Message msg, long delayMs) {
        if (handler == null || !thread.isAlive()) {
            return;
        }
        // Pending messages with the same code are removed first, so a repeated send replaces the
        // queued message rather than adding another.
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, delayMs);
    }

    protected final boolean hasMessage(int what) {
        if (handler == null || !thread.isAlive()) {
            return false;
        }
        return handler.hasMessages(what);
    }

    protected final void sendEmpty(int what) {
        sendEmptyDelayed(what, 0);
    }

    protected final Handler getHandler() {
        return handler;
    }

    @Override
    public void stop() {
        if (thread == null) {
            return;
        }
        try {
            ended = true;
            long t = Clock.getUptimeMillis();
            LogHelper.info(name, tag + "[HandlerThread] quit.");
            // The queue is cleared before quitting so no pending work runs, and again after join
            // for anything posted in the meantime.
            handler.removeCallbacksAndMessages(null);
            thread.quit();
            thread.interrupt();
            thread.join();
            handler.removeCallbacksAndMessages(null);
            t = Clock.getUptimeMillis() - t;
            LogHelper.info(name, tag + "[HandlerThread] exit. t=" + t);
        } catch (Exception e) {
            // do nothing
        } finally {
            // These are nulled even when quitting or joining throws, so a later configure starts a
            // fresh thread.
            thread = null;
            handler = null;
        }
    }
}
