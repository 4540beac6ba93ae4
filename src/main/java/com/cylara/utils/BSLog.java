/*
 * Routes log output from two paths to one pluggable ILog sink that defaults to Logcat and can be
 * replaced by setup. Java messages come through the instance methods of a BSLog that setup
 * registers with LogHelper, and they gain the caller's file, line and method. Byte-buffer messages
 * come through jnilog as UTF-8. Both paths drop messages below a shared level threshold and prefix
 * the tag with "[bs-java]" or "[bs-jni]".
 */
package com.cylara.utils;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.concurrent.atomic.AtomicInteger;

public final class BSLog implements ILog
{
	private BSLog()
	{

	}

	/**
	 * Lowest android.util.Log priority that is still logged; atomic so a level set on one thread
	 * is seen by logging on any other.
	 */
	private static AtomicInteger level = new AtomicInteger(Log.DEBUG);
	/**
	 * Shared by all callers; a CharsetDecoder keeps state between calls, which is why jnilog
	 * decodes under its lock.
	 */
	private static CharsetDecoder utf8Decoder = Charset.forName("UTF-8").newDecoder();

	public static void useDefaultLogger()
	{
		setup(logcatLogger);
	}

	public static void setLevel(final int level)
	{
		setLevelAndNative(level, level);
	}

	/**
	 * A nativeLevel of zero or less leaves the native level unchanged, while the Java level is
	 * still set both here and in LogHelper.
	 */
	public static void setLevelAndNative(final int javaLevel, final int nativeLevel)
	{
		level.set(javaLevel);
		if (nativeLevel > 0)
		{
			nativeSetLevel(nativeLevel);
		}
		LogHelper.setLevel(javaLevel);
	}

	private static void logInternal(final int level, final String tag, final String text)
	{
		// With the level at Log.WARN (5), info (4) fails this test and is dropped while error (6)
		// passes; a priority such as VERBOSE that passes but has no case below is dropped by the
		// default branch.
		if (BSLog.level.get() <= level)
		{
			// frame of the code that called the public logging method
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			StackTraceElement stackTraceElement = stackTraceElements[5];

			String javaTag = "[bs-java][" + tag + "]";
			// Gives text such as "[Player.java:42:play()] started".
			String message = String.format("[%s:%d:%s()] %s", stackTraceElement.getFileName(),
					stackTraceElement.getLineNumber(), stackTraceElement.getMethodName(), text);

			switch (level)
			{
			case Log.DEBUG:
				logger.debug(javaTag, message);
				break;
			case Log.INFO:
				logger.info(javaTag, message);
				break;
			case Log.WARN:
				logger.warn(javaTag, message);
				break;
			case Log.ERROR:
				logger.error(javaTag, message);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Decodes each buffer from its position to its limit, consuming it; malformed UTF-8 prints the
	 * exception and drops the whole message.
	 */
	private static void jnilog(final int level, final ByteBuffer tagBuffer, final ByteBuffer logBuffer)
	{
		if (BSLog.level.get() <= level)
		{
			try
			{
				String tag;
				String message;
				synchronized (utf8Decoder)
				{
					CharBuffer charBuffer = utf8Decoder.decode(tagBuffer);
					tag = charBuffer.toString();

					charBuffer = utf8Decoder.decode(logBuffer);
					message = charBuffer.toString();
				}
				String javaTag = "[bs-jni][" + tag + "]";

				switch (level)
				{
				case Log.DEBUG:
					logger.debug(javaTag, message);
					break;
				case Log.INFO:
					logger.info(javaTag, message);
					break;
				case Log.WARN:
					logger.warn(javaTag, message);
					break;
				case Log.ERROR:
					logger.error(javaTag, message);
					break;
				default:
					break;
				}
			}
			catch (CharacterCodingException e)
			{
				e.printStackTrace();
			}
		}
	}

	private static native void nativeSetLevel(int level);

	/**
	 * Later calls only swap the sink; the BSLog first registered stays with LogHelper, and a
	 * LogHelper logger set elsewhere is left in place.
	 */
	public static void setup(final ILog logger)
	{
		BSLog.logger = logger;
		if (LogHelper.getLogger() == null)
		{
			LogHelper.setLogger(new BSLog());
		}
	}

	private static final ILog logcatLogger = new ILog()
	{

		@Override
		public void debug(final String tag, final String message)
		{
			Log.d(tag, message);
		}

		@Override
		public void error(final String tag, final String message)
		{
			Log.e(tag, message);
		}

		@Override
		public void info(final String tag, final String message)
		{
			Log.i(tag, message);
		}

		@Override
		public void warn(final String tag, final String message)
		{
			Log.w(tag, message);
		}

	};

	/**
	 * Must stay below logcatLogger, because static fields initialise in textual order and an
	 * earlier position would copy null.
	 */
	private static ILog logger = logcatLogger;

	@Override
	public void debug(final String tag, final String message)
	{
		logInternal(Log.DEBUG, tag, message);
	}

	@Override
	public void error(final String tag, final String message)
	{
		logInternal(Log.ERROR, tag, message);
	}

	@Override
	public void info(final String tag, final String message)
	{
		logInternal(Log.INFO, tag, message);
	}

	@Override
	public void warn(final String tag, final String message)
	{
		logInternal(Log.WARN, tag, message);
	}
}
