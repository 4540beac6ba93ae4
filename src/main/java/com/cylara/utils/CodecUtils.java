package com.cylara.utils;

import java.security.SecureRandom;

/**
 * Encoding helpers of the SDK.
 */
public final class CodecUtils
{
	private static final char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	private CodecUtils()
	{
	}

	/**
	 * Random string of digits and lower-case letters.
	 */
	public static String randomString(final int length)
	{
		// A negative length gives an empty string rather than an exception.
		final char[] out = new char[Math.max(0, length)];
		for (int i = 0; i < out.length; i++)
		{
			// Each character is one of 36 chosen uniformly.
			out[i] = ALPHABET[RANDOM.nextInt(ALPHABET.length)];
		}
		return new String(out);
	}
}
