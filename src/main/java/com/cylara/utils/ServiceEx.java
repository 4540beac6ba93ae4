/*
 * Base for services that do their work on one background thread. onCreate starts a HandlerThread
 * named by tag, which runs handleSetupService before any message, and keeps a Handler for it;
 * onDestroy quits the thread, which then runs handleReleaseService. As a ServiceConnection it
 * turns each bound service into an IInterface through createInterface, keeps it in connections by
 * component name, and reports connects and disconnects on the worker thread.
 */
package com.cylara.utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ServiceEx extends Service implements ServiceConnection, Handler.Callback
{

	private HandlerThread handlerThread = null;
	/**
	 * Subclasses must set this before super.onCreate for the thread name to use it.
	 */
	protected String tag = "ServiceEx";
	protected Handler handler = null;
	protected IBinder binder = null;
	protected final Map<String, IInterface> connections = new ConcurrentHashMap<>();

	protected abstract IBinder createBinder();

	protected abstract IInterface createInterface(final ComponentName name, final IBinder binder);

	protected void handleReleaseService()
	{
		LogHelper.info(tag, "--> handleReleaseService");
	}

	protected void handleSetupService()
	{
		LogHelper.info(tag, "--> handleSetupService");
	}

	protected void onConnected(final ComponentName name, final IInterface proxy)
	{
	}

	protected void onDisconnected(final ComponentName name, final IInterface proxy)
	{
	}

	/**
	 * Creates the binder on the first bind and returns the same one afterwards until onDestroy
	 * clears it.
	 */
	@Override
	public IBinder onBind(final Intent intent)
	{
		if (binder == null)
		{
			synchronized (this)
			{
				if (binder == null)
				{
					binder = createBinder();
				}
			}
		}
		return binder;
	}

	@Override
	public void onCreate()
	{
		LogHelper.info("ServiceEx", tag + " enter.");

		super.onCreate();

		if (handlerThread == null)
		{
			handlerThread = new HandlerThread(tag)
			{
				@Override
				protected void onLooperPrepared()
				{
					handleSetupService();
				}

				@Override
				public void run()
				{
					super.run();
					handleReleaseService();
				}
			};

			handlerThread.start();

			// getLooper waits until the thread's looper exists; handleSetupService runs on that
			// thread before it handles any message.
			handler = new Handler(handlerThread.getLooper(), this);
		}

		LogHelper.info("ServiceEx", tag + " leave.");
	}

	@Override
	public void onDestroy()
	{
		LogHelper.info("ServiceEx", tag + " enter.");

		if (handlerThread != null)
		{
			try
			{
				handlerThread.quit();
				// Waits at most 6 seconds for handleReleaseService; the cleanup below runs whether
				// or not it has finished.
				handlerThread.join(6000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				LogHelper.error(tag, e.toString());
			}
			finally
			{
				handler.removeCallbacksAndMessages(null);
				connections.clear();
				binder = null;
				handlerThread = null;
				handler = null;
			}
		}

		super.onDestroy();

		LogHelper.info("ServiceEx", tag + " leave.");
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service)
	{
		final String key = name.toShortString();
		LogHelper.info(tag, "onServiceConnected" + key);
		final IInterface iface = createInterface(name, service);
		if (iface != null)
		{
			if (handler != null)
			{
				// Stored only while the handler exists, so connections arriving after onDestroy
				// are neither kept nor reported.
				connections.put(key, iface);
				// A message carrying a Runnable runs that Runnable on the worker thread in place
				// of handleMessage.
				handler.sendMessage(Message.obtain(null, new Runnable()
				{
					@Override
					public void run()
					{
						onConnected(name, iface);
					}
				}));
			}
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name)
	{
		String key = name.toShortString();
		LogHelper.info(tag, "onServiceDisconnected" + key);

		// Only components recorded by onServiceConnected are reported, and each at most once per
		// connection.
		final IInterface iface = connections.remove(key);
		if (iface != null)
		{
			if (handler != null)
			{
				handler.sendMessage(Message.obtain(null, new Runnable()
				{
					@Override
					public void run()
					{
						onDisconnected(name, iface);
					}
				}));
			}
		}
	}
}
