/*
 * Wraps HttpURLConnection for a caller that drives one exchange at a time through these protected
 * methods. open stores host, port and scheme and allocates a 1024-byte response buffer. request
 * builds the URL and a new connection, and writeHeader sets request headers. flush sends the
 * optional body and reads the whole response into the buffer, and the read methods then report
 * status text, headers and body. Errors are printed rather than thrown, and close drops the
 * buffer, so open must run again before the next exchange.
 */
package com.cylara.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class BSHttp
{
	/**
	 * Indexed by request's method argument: 0 is GET, 1 is PUT, 2 is POST; any other index throws
	 * ArrayIndexOutOfBoundsException, which request's catch blocks do not handle.
	 */
	private static final String METHODS[] = { "GET", "PUT", "POST" };

	/**
	 * Defers to the platform default verifier and is installed on each HTTPS connection that
	 * request opens.
	 */
	public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier()
	{
		@Override
		public boolean verify(final String hostname, final SSLSession session)
		{
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	private long mNativeHandle = 0;
	private HttpURLConnection connection = null;
	private String host = null;
	private int port = 80;
	private boolean secure = false;
	/**
	 * Count of valid bytes at the front of responseBody; the array is usually longer than the body
	 * it holds.
	 */
	private int responseLength = 0;
	private byte[] responseBody = null;

	protected void close()
	{
		if (connection != null)
		{
			connection.disconnect();
		}
		connection = null;
		host = null;
		responseBody = null;
	}

	/**
	 * Returns the HTTP status, or -1 when the exchange fails before a status is read. The body, if
	 * present, is sent with a fixed length, so it is not chunked. For error statuses
	 * getInputStream throws, so the status is still returned but responseLength stays 0.
	 */
	protected int flush(final byte[] requestBody, final int timeout)
	{
		int ret = -1;
		try
		{
			// Bounds only connecting; reads use the connection's read timeout, which this class
			// leaves unset.
			connection.setConnectTimeout(timeout);

			if (requestBody != null)
			{
				connection.setFixedLengthStreamingMode(requestBody.length);
				OutputStream os = connection.getOutputStream();
				os.write(requestBody);
				os.close();
			}

			ret = connection.getResponseCode();

			if (ret > 0)
			{
				responseLength = 0;
				byte[] body = responseBody;

				InputStream inputStream = connection.getInputStream();

				int recv = 0;

				// A full array grows by 1024 bytes, so a 2500-byte body grows it from 1024 to 2048
				// to 3072 and ends with responseLength 2500. Free space is never zero when read is
				// called, so the loop ends on -1 at end of stream.
				do
				{
					recv = inputStream.read(body, responseLength, body.length - responseLength);
					if (recv > 0)
					{
						responseLength += recv;

						if (responseLength == body.length)
						{
							byte[] extbody = new byte[body.length + 1024];

							System.arraycopy(responseBody, 0, extbody, 0, responseLength);

							responseBody = extbody;
							body = extbody;
						}
					}
				}
				while (recv > 0);

				inputStream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	protected void open(final String host, final int port, final int secure)
	{
		mNativeHandle = 0;
		connection = null;
		responseBody = new byte[1024];
		this.host = new String(host);
		this.port = port;
		this.secure = secure == 1;
	}

	/**
	 * Returns the whole array, including unused bytes past the body, so callers need
	 * readContentLength to know how much is valid; an empty body gives null.
	 */
	protected byte[] readContent()
	{
		if (connection != null && responseLength > 0)
		{
			return responseBody;
		}
		return null;
	}

	protected int readContentLength()
	{
		if (connection != null)
		{
			return responseLength;
		}
		return -1;
	}

	protected String readDescription()
	{
		String ret = null;
		if(connection != null)
		{
			try
			{
				ret = connection.getResponseMessage();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected String readHeader(final String key)
	{
		String ret = null;
		if (connection != null)
		{
			try
			{
				ret = connection.getHeaderField(key);
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected void request(final int method, final String uri)
	{
		try
		{
			String urlLink;
			urlLink = String.format("%s://%s:%d%s", secure ? "https" : "http", host, port, uri);

			URL url = new URL(urlLink);

			if (connection != null)
			{
				connection.disconnect();
			}

			LogHelper.info("BSHttp", url.toString());

			// Reset before the new connection exists, so a failed request never reports the
			// previous response's length.
			responseLength = 0;

			connection = (HttpURLConnection) url.openConnection();

			if (connection instanceof HttpsURLConnection)
			{
				((HttpsURLConnection) connection).setHostnameVerifier(HOSTNAME_VERIFIER);
			}

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod(METHODS[method]);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Works only between request and flush; once the connection is made, setRequestProperty throws
	 * IllegalStateException, which is printed and the header is dropped.
	 */
	protected void writeHeader(final String key, final String value)
	{
		if (connection != null)
		{
			try
			{
				connection.setRequestProperty(key, value);
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
		}
	}
}
