package com.cylara.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Display sizes from the window manager service (hidden API, reached by reflection). Where the
 * service does not answer, the default display's real size is used.
 */
public final class WindowManagerUtils
{
	private WindowManagerUtils()
	{
	}

	public static Point getBaseDisplaySize()
	{
		return querySize("getBaseDisplaySize");
	}

	public static Point getInitialDisplaySize()
	{
		return querySize("getInitialDisplaySize");
	}

	private static Point querySize(final String method)
	{
		final Point size = new Point();
		try
		{
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object service = global.getMethod("getWindowManagerService").invoke(null);
			// Runs the hidden service method (display id, Point to fill).
			Method m = service.getClass().getMethod(method, int.class, Point.class);
			m.invoke(service, Display.DEFAULT_DISPLAY, size);
			// A zero size counts as no answer and falls back.
			if (size.x > 0 && size.y > 0)
			{
				return size;
			}
		}
		catch (Throwable ignore)
		{
		}
		final Context context = AppContextHolder.getContext();
		if (context != null)
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null)
			{
				wm.getDefaultDisplay().getRealSize(size);
			}
		}
		// Stays (0, 0) when neither source can be read.
		return size;
	}
}
