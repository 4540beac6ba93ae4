/*
 * Holds one process-wide Context for other helpers to read through getContext, which returns null
 * until setContext has run; setContext stores it under the class lock and swallows any exception
 * from the package lookup that follows.
 */
package com.cylara.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppContextHolder
{
	private static Context context;

	public static Context getContext()
	{
		return context;
	}

	public static synchronized void setContext(final Context context)
	{
		try
		{
			AppContextHolder.context = context;
			final PackageManager packageManager = context.getPackageManager();
			final ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
			final int uid = info.uid;
		}
		catch (final Exception ex)
		{
		}
	}
}
