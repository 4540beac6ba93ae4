package com.cylara.utils;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * File utilities of the SDK.
 */
public final class FileHelper
{
	private FileHelper()
	{
	}

	/**
	 * Closes without throwing; null is ignored.
	 */
	public static void closeQuietly(final Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException ignore)
			{
			}
		}
	}

	/**
	 * Writes the JSON text as UTF-8, replacing the file; missing parent folders are created.
	 */
	public static void writeJsonToFile(final File file, final JSONObject json) throws IOException
	{
		final File parent = file.getParentFile();
		// A file with no parent folder is written as given.
		if (parent != null && !parent.exists())
		{
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try
		{
			// An existing file is truncated, not appended to.
			out = new FileOutputStream(file);
			out.write(json.toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
		finally
		{
			// Write errors still propagate; only close errors are swallowed.
			closeQuietly(out);
		}
	}
}
