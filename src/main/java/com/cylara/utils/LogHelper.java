package com.cylara.utils;

import android.util.Log;

import java.util.Locale;

/**
 * Static logging front of the SDK. Messages go to the installed ILog (BSLog.setup installs a BSLog
 * here) or to logcat while none is set. A message with arguments is a format string.
 */
public final class LogHelper
{
	private static volatile ILog logger;
	/**
	 * Messages of lower priority than this are dropped; DEBUG by default.
	 */
	private static volatile int level = Log.DEBUG;

	private LogHelper()
	{
	}

	public static ILog getLogger()
	{
		return logger;
	}

	public static void setLogger(final ILog logger)
	{
		LogHelper.logger = logger;
	}

	public static void setLevel(final int level)
	{
		LogHelper.level = level;
	}

	public static void debug(final String tag, final String format, final Object... args)
	{
		log(Log.DEBUG, tag, format, args);
	}

	public static void info(final String tag, final String format, final Object... args)
	{
		log(Log.INFO, tag, format, args);
	}

	public static void warn(final String tag, final String format, final Object... args)
	{
		log(Log.WARN, tag, format, args);
	}

	public static void error(final String tag, final String format, final Object... args)
	{
		log(Log.ERROR, tag, format, args);
	}

	/**
	 * Formatted message at INFO priority.
	 */
	public static void logf(final String tag, final String format, final Object... args)
	{
		log(Log.INFO, tag, format, args);
	}

	public static void logFormat(final String tag, final String format, final Object... args)
	{
		log(Log.INFO, tag, format, args);
	}

	public static void printf(final String tag, final String format, final Object... args)
	{
		log(Log.INFO, tag, format, args);
	}

	/**
	 * Every public method calls this directly, so BSLog finds the caller's frame at a fixed depth.
	 */
	private static void log(final int priority, final String tag, final String format, final Object[] args)
	{
		// Android priorities rise from VERBOSE to ASSERT, so this keeps level and above.
		if (priority < level)
		{
			return;
		}
		String message = format;
		// Without arguments the text is used as is, so a literal "%" needs no escaping.
		if (args != null && args.length > 0 && format != null)
		{
			try
			{
				// Locale.US keeps numbers such as 1.5 from being written with a local decimal
				// comma.
				message = String.format(Locale.US, format, args);
			}
			catch (RuntimeException e)
			{
				// A bad format string logs the raw text instead of throwing from a log call.
				message = format;
			}
		}
		final ILog out = logger;
		if (out == null)
		{
			// With no logger set, a null message is logged as "null".
			Log.println(priority, tag, String.valueOf(message));
			return;
		}
		switch (priority)
		{
		case Log.DEBUG:
			out.debug(tag, message);
			break;
		case Log.WARN:
			out.warn(tag, message);
			break;
		case Log.ERROR:
			out.error(tag, message);
			break;
		// INFO and every other priority, VERBOSE included, go to info.
		default:
			out.info(tag, message);
			break;
		}
	}
}
