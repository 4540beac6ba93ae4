/*
 * Runs a foreground service that keeps itself going. start sends an intent with icon, title and
 * text extras; onStartCommand stores them, posts the foreground notification by a path chosen per
 * API level, adds an invisible overlay window when overlay permission is granted, and asks to be
 * restarted if killed. onDestroy removes the notification and calls start again with the stored
 * values. canDrawOverlays picks a permission check suited to each API range.
 */
package com.cylara.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DaemonService extends Service
{
	@Override
	public IBinder onBind(final Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.i("DaemonService", "-- onCreate --");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		Log.i("DaemonService", "-- onDestroy --");
		super.onDestroy();

		if (Build.VERSION.SDK_INT >= 18)
		{
			getNotificationManager().cancel(100);
		}

		// Restarts with this instance's fields, which are zero or null if no intent ever carried
		// them.
		start(this, smallIconId, contentTitle, contentText);
	}

	/**
	 * Copied from the start intent; 0 selects the application icon and an empty title or text
	 * falls back in buildNotification.
	 */
	private int smallIconId;
	private String contentTitle;
	private String contentText;

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		Log.i("DaemonService", "-- onStartCommand --");

		// a sticky restart delivers no intent
		if (intent != null)
		{
			smallIconId = intent.getIntExtra("smallIconId", 0);
			contentTitle = intent.getStringExtra("contentTitle");
			contentText = intent.getStringExtra("contentText");
		}

		// Any failure is logged and the service still returns START_STICKY.
		try
		{
			startForegroundCompat();

			if (canDrawOverlays(this))
			{
				DaemonService.addOverlayView(this);
			}
		}
		catch (Throwable e)
		{
			Log.e("DaemonService", e.toString());
			e.printStackTrace();
		}
		// Asks the system to recreate the service after its process is killed.
		return START_STICKY;
	}

	/**
	 * On O and later the channel is created first because a builder there needs one. The title is
	 * left unset when empty, and text defaults to the app name, e.g. "player is running..." for
	 * package com.example.player.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Notification buildNotification(final String channelId)
	{
		Notification.Builder builder = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationChannel channel = new NotificationChannel(channelId, getAppName(),
					NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager notificationManager = getNotificationManager();
			notificationManager.createNotificationChannel(channel);
			builder = new Notification.Builder(this, channelId);
		}
		else
		{
			builder = new Notification.Builder(this);
		}

		if (!TextUtils.isEmpty(contentTitle))
		{
			builder.setContentTitle(contentTitle);
		}

		if (!TextUtils.isEmpty(contentText))
		{
			builder.setContentText(contentText);
		}
		else
		{
			builder.setContentText(getAppName() + " is running...");
		}

		return builder.setSmallIcon(smallIconId != 0 ? smallIconId : getApplicationInfo().icon).build();
	}

	private NotificationManager getNotificationManager()
	{
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Every branch uses notification id 100, the id onDestroy cancels. On Q and later the
	 * foreground service type declared for this component is read from its ServiceInfo and passed
	 * to the three-argument startForeground, both through reflection, and failures are rethrown to
	 * onStartCommand. Below Lollipop a blank Notification is used.
	 */
	private void startForegroundCompat() throws Throwable
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			PackageManager packageManager = getPackageManager();
			ServiceInfo serviceInfo = null;
			try
			{
				serviceInfo = packageManager.getServiceInfo(new ComponentName(this, DaemonService.class), 0);

				String channelId = getPackageName();
				NotificationChannel channel = new NotificationChannel(channelId, getAppName(),
						NotificationManager.IMPORTANCE_DEFAULT);
				NotificationManager notificationManager = getNotificationManager();
				notificationManager.createNotificationChannel(channel);

				int foregroundServiceType = (int) ReflectUtils.invokeVirtual(serviceInfo,
						"getForegroundServiceType");

				ReflectUtils.invokeVirtual(this, "startForeground", 100, buildNotification(channelId),
						foregroundServiceType);

				Log.i("DaemonService", "startForeground(" + foregroundServiceType + ")");
			}
			catch (Throwable e)
			{
				throw e;
			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelId = getPackageName();
			NotificationChannel channel = new NotificationChannel(channelId, getAppName(),
					NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager notificationManager = getNotificationManager();
			notificationManager.createNotificationChannel(channel);
			startForeground(100, buildNotification(channelId));
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			startForeground(100, buildNotification(getPackageName()));
		}
		else
		{
			startForeground(100, new Notification());
		}
	}

	/**
	 * Last segment of the package name: "com.example.player" gives "player".
	 */
	private String getAppName()
	{
		String[] pieces = getPackageName().split("\\.");
		return pieces[pieces.length - 1];
	}

	/**
	 * Extras for an empty title or content are omitted, so the service reads null and uses its
	 * fallbacks. On O and later startForegroundService is used, and the service must then call
	 * startForeground promptly, which onStartCommand does.
	 */
	public static void start(final Context context, final int smallIconId, final String title, final String content)
	{
		Intent intent = new Intent(context, DaemonService.class);
		intent.putExtra("smallIconId", smallIconId);

		if (!TextUtils.isEmpty(title))
		{
			intent.putExtra("contentTitle", title);
		}
		if (!TextUtils.isEmpty(content))
		{
			intent.putExtra("contentText", content);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
			context.startService(intent);
		}
		else
		{
			context.startForegroundService(intent);
		}
	}

	/**
	 * Below KitKat the permission is taken as granted. KitKat to Lollipop MR1 calls
	 * AppOpsManager.checkOp by reflection, M to N MR1 fall through to the final branch's
	 * reflective Settings.canDrawOverlays, and O and later use checkOpNoThrow with the public op
	 * name. Reflection failures return false.
	 */
	public static boolean canDrawOverlays(final Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			return true;
		}
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			try
			{
				AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				// 24 is the hidden op code for drawing over other apps
				return (Integer) ReflectUtils.invokeVirtual(manager, "checkOp", 24,
						Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			return false;
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			return manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(),
					context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
		}
		else
		{
			try
			{
				return (Boolean) ReflectUtils.invokeStatic(Settings.class, "canDrawOverlays", context);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Adds a fully transparent 1×1 window at the bottom-left that takes neither focus nor touches
	 * and keeps the screen on while shown. On O and later apps must use TYPE_APPLICATION_OVERLAY
	 * for such windows.
	 */
	private static void addOverlayView(final Context context)
	{
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = android.R.style.Animation_Translucent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		else
		{
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		}

		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.height = 1;
		layoutParams.width = 1;

		View view = new View(context);
		view.setAlpha(0.0f);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, layoutParams);
	}
}
