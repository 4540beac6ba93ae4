/*
 * Signs request parameters by sorting them by key and URL-encoding them into a query string. That
 * string is HMAC-SHA1'd with a key decoded from a string-array resource, and the lowercase hex
 * digest is Base64-encoded. Helpers also supply Unix-second timestamps and random lowercase
 * alphanumeric strings.
 */
package com.quamedex.dfhwcloud.util;

import android.content.Context;
import android.util.Base64;

import com.quamedex.dfhwcloud.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignHelper {
	static class StringKeyComparator implements java.util.Comparator<String> {
		@Override
		public int compare(String a, String b) {
			return a.compareTo(b);
		}
	}

	/**
	 * The unsigned shift plus mask picks each nibble correctly even for negative bytes, so -1
	 * (0xff) gives "ff".
	 */
	private static String toHex(byte b) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		char[] hexChars = new char[2];
		hexChars[0] = hexDigits[(b >>> 4) & 0xf];
		hexChars[1] = hexDigits[b & 0xf];
		return new String(hexChars);
	}

	public static String randomString(int length) {
		Random r = new Random();
		StringBuffer sb = new StringBuffer();
		String key = "abcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < length; i++) {
			sb.append(key.charAt(r.nextInt(36)));
		}
		return sb.toString();
	}

	/**
	 * Drops the last three digits of the millisecond value to get seconds, so 1519814461123
	 * becomes 1519814461; values under 1000 ms give 0.
	 */
	public static int toUnixSeconds(Date date) {
		if (date == null) {
			return 0;
		} else {
			String ret = String.valueOf(date.getTime());
			int l = ret.length();
			if (l > 3) {
				return Integer.valueOf(ret.substring(0, l - 3));
			} else {
				return 0;
			}
		}
	}

	/**
	 * Returns an empty string when key decoding or HMAC computation throws.
	 */
	public static String sign(Context context, HashMap<String, String> maps) {
		// The sorted TreeMap makes the query string independent of the HashMap's iteration order.
		Map<String, String> paramsMap = new TreeMap<>(new StringKeyComparator());
		for (String key : maps.keySet()) {
			paramsMap.put(key, maps.get(key));
		}
		String s = "";
		for (String k : paramsMap.keySet()) {
			// A null value becomes the text "null" here.
			String v = "" + paramsMap.get(k);
			try {
				v = URLEncoder.encode(v, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			s += k + "=" + v + "&";
		}
		if (s.endsWith("&")) {
			s = s.substring(0, s.length() - 1);
		}
		// URLEncoder encodes a space as '+', so "a b" becomes "a+b" and then "a%20b"; this
		// replacement runs over keys as well as values.
		s = s.replace("*", "%2A");
		s = s.replace("+", "%20");
		String result = "";
		try {
			String key = CharCodeUtil.decodeArray(context.getResources().getStringArray(R.array.sign_key));
			// The 40-character hex text is what gets Base64-encoded, not the raw bytes, giving 56
			// characters with no line breaks.
			result = new String(Base64.encode(hmacSha1Hex(s, key).getBytes(), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String currentTimestamp() {
		return String.valueOf(SignHelper.toUnixSeconds(new Date()));
	}

	public static String hmacSha1Hex(String value, String secretKey)
			throws Exception {
		byte[] keyBytes = secretKey.getBytes();
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(value.getBytes());
		StringBuilder res = new StringBuilder();
		for (byte b : rawHmac) {
			res.append(toHex(b));
		}
		return res.toString();
	}
}
