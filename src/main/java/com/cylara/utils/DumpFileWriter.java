/*
 * Copies the bytes of ByteBuffers into one file for a limited time. open replaces the file and
 * sets a deadline; write appends each buffer's remaining bytes without moving its position and
 * closes the file once the deadline has passed; close logs the final size and elapsed time. Any
 * error also closes the writer, and isOpen reports whether writing is still active.
 */
package com.cylara.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class DumpFileWriter
{
	private OutputStream stream;
	private File file;
	private long startTime;
	private long deadline;

	private static void writeBuffer(final OutputStream stream, final ByteBuffer buffer) throws IOException
	{
		byte[] bytes = new byte[buffer.remaining()];
		final int position = buffer.position();
		final int limit = buffer.limit();
		// copy the bytes out, then restore the buffer's position and limit
		((Buffer) buffer.get(bytes)).position(position).limit(limit);
		stream.write(bytes);
	}

	public void close()
	{
		if (file != null)
		{
			LogHelper.info("DumpFile", "dumpFile_end: " + file.getAbsoluteFile() + " " + file.length() + ", t="
					+ (SystemClock.uptimeMillis() - startTime));
			file = null;
		}
		FileHelper.closeQuietly(stream);
		stream = null;
	}

	public void open(final File base, final String name, final long dt)
	{
		try
		{
			// An empty or null name opens nothing and leaves the fields as they were.
			if (!TextUtils.isEmpty(name))
			{
				file = new File(base, name);
				file.delete();
				stream = new FileOutputStream(file);

				startTime = SystemClock.uptimeMillis();

				// dt 5000 with startTime 1000 gives deadline 6000 in uptime milliseconds, a clock
				// that pauses in deep sleep; a negative dt never expires.
				if (dt < 0)
				{
					deadline = Long.MAX_VALUE;
				}
				else
				{
					deadline = startTime + dt;

				}
				LogHelper.info("DumpFile", "dumpFile_begin: " + file.getAbsolutePath());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			close();
		}
	}

	public void openInDownloads(final String name, final long dt)
	{
		File folder = new File("/sdcard/Download");
		open(folder, name, dt);
	}

	public void write(final ByteBuffer buffer)
	{
		try
		{
			if (stream != null)
			{
				writeBuffer(stream, buffer);
				// Checked after writing, so the buffer that crosses the deadline is still stored.
				if (SystemClock.uptimeMillis() > deadline)
				{
					close();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			close();
		}
	}

	public boolean isOpen()
	{
		return stream != null;
	}
}
