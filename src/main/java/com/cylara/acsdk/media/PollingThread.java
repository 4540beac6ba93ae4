/*
 * Base for pipeline stages that do their work on a dedicated thread. The first configure call
 * starts the thread, which runs onThreadStart, then processOnce repeatedly until ended is set or
 * the thread is interrupted, then onThreadStop. stop sets ended, interrupts the thread, waits for
 * it and clears the reference.
 */
package com.cylara.acsdk.media;

import android.os.Bundle;

import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.Clock;
import com.cylara.utils.LogHelper;

public abstract class PollingThread extends BaseStage implements Runnable {
    private Thread workerThread;

    public PollingThread(String name, int index, Filter2 receiver) {
        super(name,  index, receiver);
    }

    @Override
    public void configure(Bundle params) {
        super.configure(params);
        if (workerThread == null) {
            workerThread = new Thread(this, name);
            workerThread.start();
        }
    }

    @Override
    public void run() {
        // The native checker gets name-tag with 1 here and with 2 after onThreadStop.
        AcsStatistic.nativeThreadCheckerUpdate(name + "-" + tag, 1);
        onThreadStart();
        while (!ended && !Thread.currentThread().isInterrupted()) {
            try {
                // Exceptions from processOnce are swallowed, so a failing iteration does not end
                // the loop.
                processOnce();
            } catch (Exception ignored) {
            }
        }
        onThreadStop();
        AcsStatistic.nativeThreadCheckerUpdate(name + "-" + tag, 2);
    }

    protected abstract void onThreadStart();

    protected abstract void processOnce();

    protected abstract void onThreadStop();

    @Override
    public void stop() {
        if (workerThread != null) {
            try {
                ended = true;
                long tm = Clock.getUptimeMillis();
                LogHelper.info(name, tag + "[Thread] quit.");
                workerThread.interrupt();
                // join blocks the caller until the current processOnce returns and onThreadStop
                // has run.
                workerThread.join();
                LogHelper.info(name, tag + "[Thread] exit. t=" + (Clock.getUptimeMillis() - tm));
            } catch (Exception ignored) {
            } finally {
                workerThread = null;
            }
        }
    }
}
