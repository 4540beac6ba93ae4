package com.cylara.utils;

/**
 * Log sink behind LogHelper and BSLog: one method per priority, each taking a tag and the text.
 */
public interface ILog
{
	/**
	 * Each method receives the final text, already formatted.
	 */
	void debug(String tag, String message);

	void error(String tag, String message);

	void info(String tag, String message);

	void warn(String tag, String message);
}
