/*
 * Holds one process-wide pair made of a single-thread scheduled executor and a Handler on the main
 * looper. The holder class creates the instance only on first use, and JVM class initialization
 * ensures it is created once across threads. Tasks on the executor run one at a time, in the order
 * they were submitted.
 */
package com.mivevia.nenlysdk.coordinator;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadExecutors {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Runnables posted here run on the Android main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ScheduledExecutorService getExecutor() {
        return ExecutorsHolder.INSTANCE.executor;
    }

    public static Handler getMainHandler() {
        return ExecutorsHolder.INSTANCE.mainHandler;
    }

    private static class ExecutorsHolder {
        private static final ThreadExecutors INSTANCE = new ThreadExecutors();
    }
}
