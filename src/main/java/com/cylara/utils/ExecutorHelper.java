package com.cylara.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executor of the SDK: a small pool of daemon threads that end when idle.
 */
public final class ExecutorHelper
{
	private ExecutorHelper()
	{
	}

	private static final class Holder
	{
		/**
		 * Built on the first getInstance call; class loading makes that creation thread-safe.
		 */
		static final ExecutorService INSTANCE = create();
	}

	public static ExecutorService getInstance()
	{
		return Holder.INSTANCE;
	}

	private static ExecutorService create()
	{
		final AtomicInteger count = new AtomicInteger();
		// With an unbounded queue the pool never grows past its 4 core threads; extra tasks wait.
		final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
				{
					@Override
					public Thread newThread(final Runnable r)
					{
						Thread thread = new Thread(r, "acs-worker-" + count.incrementAndGet());
						// Daemon threads do not keep the process alive.
						thread.setDaemon(true);
						return thread;
					}
				});
		// Lets even core threads end after 30 s idle.
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}
}
