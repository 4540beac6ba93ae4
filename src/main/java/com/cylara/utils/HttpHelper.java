package com.cylara.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blocking HTTP calls of the SDK. A request with params is a form POST whose fields are signed
 * with the key set through setSignKey; one without params is a GET. Failures give status -1.
 */
public final class HttpHelper
{
	/**
	 * volatile so a key set on one thread is used by requests on others.
	 */
	private static volatile String signKey;

	private HttpHelper()
	{
	}

	public static final class HttpRequest
	{
		public String url;
		public int timeout;
		public Map<String, String> params;
		public Map<String, String> headers;

		public HttpRequest(final String url, final int timeout)
		{
			this.url = url;
			this.timeout = timeout;
		}
	}

	public static final class HttpResponse
	{
		public String url;
		/**
		 * Stays -1 when the request fails before a status is read.
		 */
		public int statusCode = -1;
		public String body;
	}

	public static void setSignKey(final String key)
	{
		signKey = key;
	}

	public static HttpResponse execute(final HttpRequest request)
	{
		// Without a sign key the form is sent unsigned.
		String body = request.params == null ? null : buildSignedQuery(request.params, signKey);
		return send(request.url, request.timeout, body, request.headers, null);
	}

	public static HttpResponse get(final String url, final int timeout)
	{
		return send(url, timeout, null, null, null);
	}

	/**
	 * GET with the entries added as an URL-encoded query string.
	 */
	public static HttpResponse getWithParams(final String url, final int timeout, final Map<String, String> queries)
	{
		// queries must not be null; the TreeMap sorts keys so the query order is stable.
		String query = encode(new TreeMap<>(queries));
		// With no entries the url is used unchanged; an url that already has a query gets "&".
		String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
		return send(target, timeout, null, null, null);
	}

	/**
	 * GET whose body is written to the file; the response body stays null.
	 */
	public static HttpResponse download(final String url, final int timeout, final File file, final Map<String, String> headers)
	{
		return send(url, timeout, null, headers, file);
	}

	/**
	 * The entries sorted by key and URL-encoded; with a key, "sign" (HMAC-SHA1 of that text, hex)
	 * is appended.
	 */
	public static String buildSignedQuery(final Map<String, String> params, final String key)
	{
		// Sorting makes the signed text independent of map order, e.g. {b=2, a=1} gives "a=1&b=2".
		String query = encode(new TreeMap<>(params));
		if (key == null || key.isEmpty())
		{
			return query;
		}
		// SHA-1 gives 20 bytes, so the sign is 40 hex characters, e.g. "a=1&b=2&sign=" plus 40
		// characters.
		return query + (query.isEmpty() ? "" : "&") + "sign=" + hmacSha1Hex(query, key);
	}

	private static String encode(final Map<String, String> params)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> e : params.entrySet())
			{
				if (sb.length() > 0)
				{
					sb.append('&');
				}
				// Null values are encoded as empty, e.g. "k=".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String hmacSha1Hex(final String text, final String key)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
			{
				// %02x keeps two digits per byte, negative bytes included.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static HttpResponse send(final String url, final int timeout, final String form,
									 final Map<String, String> headers, final File target)
	{
		final HttpResponse response = new HttpResponse();
		response.url = url;
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are in milliseconds; 0 means no timeout.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			if (headers != null)
			{
				for (Map.Entry<String, String> e : headers.entrySet())
				{
					connection.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (form != null)
			{
				byte[] data = form.getBytes(StandardCharsets.UTF_8);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Fixed length streams the body instead of buffering it and sends Content-Length.
				connection.setFixedLengthStreamingMode(data.length);
				OutputStream os = connection.getOutputStream();
				os.write(data);
				os.close();
			}
			response.statusCode = connection.getResponseCode();
			// Error statuses read the error stream, so the error body is still returned.
			InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null)
			{
				// A status without a body returns the status with a null body.
				return response;
			}
			// Error bodies go to memory even for downloads, so the target file is not overwritten
			// with an error page.
			OutputStream out = target != null && response.statusCode < 400 ? new FileOutputStream(target) : new ByteArrayOutputStream();
			try
			{
				byte[] buf = new byte[8192];
				int n;
				// Stops at the -1 end-of-stream result.
				while ((n = in.read(buf)) > 0)
				{
					out.write(buf, 0, n);
				}
			}
			finally
			{
				FileHelper.closeQuietly(in);
				FileHelper.closeQuietly(out);
			}
			if (out instanceof ByteArrayOutputStream)
			{
				response.body = new String(((ByteArrayOutputStream) out).toByteArray(), StandardCharsets.UTF_8);
			}
		}
		catch (Exception e)
		{
			// The status read before a failure is kept in the response.
			LogHelper.error("HttpHelper", url + " " + e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return response;
	}
}
