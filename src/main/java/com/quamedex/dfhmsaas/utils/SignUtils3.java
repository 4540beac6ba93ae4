/*
 * Builds request signatures. buildSignature sorts the parameters by name, skips File values,
 * URL-encodes each value and joins the pairs as key=value with &. It signs that string with
 * HmacSHA1 under a key rebuilt from a string-array resource through CodeDecoder.decodeArray, and
 * returns the Base64 of the hex digest. The other helpers give random lowercase-alphanumeric
 * strings and the current Unix time in seconds. Any failure while signing is printed and yields an
 * empty string.
 */
package com.quamedex.dfhmsaas.utils;

import android.content.Context;
import android.util.Base64;

import com.quamedex.dfhmsaas.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils3 {
    private static String toHex(byte data) {
        char[] hex = {'0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        // The byte is sign-extended to int before the shift, and the 0x0f mask keeps only the high
        // nibble; for example, byte -1 (0xff) gives "ff".
        char[] array = {hex[data >>> 4 & 0x0f], hex[data & 0x0f]};
        return new String(array);
    }

    /**
     * 生成随机字符串 小写字母和数字
     *
     * @param length 字符串长度
     * @return 随机字符串
     */
    public static String randomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // A length of zero or less gives an empty string.
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Unix Timestamp 转换方法
     */
    public static int toUnixSeconds(Date date) {
        if (date == null) {
            return 0;
        }
        // Dropping the last three digits of the millisecond time is integer division by 1000, so
        // 123456 ms gives 123; a time below 1000 ms gives 0.
        final String timeAsString = String.valueOf(date.getTime());
        final int len = timeAsString.length();
        if (len > 3) {
            return Integer.valueOf(timeAsString.substring(0, len - 3));
        } else {
            return 0;
        }
    }

    /**
     * 获取签名
     *
     * @param params Map<String,Object>
     * @return String
     */
    public static String buildSignature(Context context, Map<String, Object> params) {
        //先将参数以其参数名的字典序升序进行排序
        Map<String, Object> sortedParams = new TreeMap<String, Object>(new KeyComparator());
        // Null values are kept and later become the text "null". The TreeMap orders keys with
        // String.compareTo, so uppercase names sort before lowercase ones ("B" before "a").
        for (String key : params.keySet()) {
            if (params.get(key) != null && params.get(key) instanceof File) {
                continue;
            }
            sortedParams.put(key, params.get(key));
        }
        //encode and concat value
        String stringToSign = "";
        String encodedValue = "";
        for (String key : sortedParams.keySet()) {
            encodedValue = sortedParams.get(key) + "";
            try {
                // URLEncoder turns a space into "+" and a literal "+" into "%2B", so the "+"
                // replacement below only affects spaces.
                encodedValue = URLEncoder.encode(encodedValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            stringToSign += key + "=" + encodedValue + "&";
        }
        // Removes only the trailing separator; an empty map leaves an empty string to sign.
        if (stringToSign.endsWith("&"))
            stringToSign = stringToSign.substring(0, stringToSign.length() - 1);
        // Brings URLEncoder output in line with RFC 3986 percent-encoding, since URLEncoder leaves
        // "*" as is and uses "+" for spaces.
        stringToSign = stringToSign.replace("*", "%2A");
        stringToSign = stringToSign.replace("+", "%20");
        String signStr = "";
        try {
            String[] signKeys = context.getResources().getStringArray(R.array.sign_key);
            // The key is rebuilt from the resource on every call.
            String signKey = CodeDecoder.decodeArray(signKeys);
            String hmac = hmacSha1(stringToSign, signKey);
            // Flag 2 is Base64.NO_WRAP, so the result has no line breaks; the hex text of the
            // digest is encoded, not the raw digest bytes.
            byte[] ba = Base64.encode(hmac.getBytes(), 2);
            signStr = new String(ba);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signStr;
    }


    /**
     * Unix Timestamp 字符串 方法
     *
     * @return Unix Timestamp 字符串
     */
    public static String currentUnixSeconds() {
        return String.valueOf(toUnixSeconds(new Date()));
    }

    /**
     * 计算 HmacSHA1 并以十六进制字符串返回
     */
    public static String hmacSha1(String data, String key) throws Exception {
        // Key and data use the platform default charset; the signed text is ASCII apart from
        // whatever parameter names contain.
        byte[] keyBytes = key.getBytes();
        SecretKey secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKey);
        byte[] text = data.getBytes();
        byte[] text1 = mac.doFinal(text);

        StringBuilder builder = new StringBuilder();
        for (byte item : text1) {
            builder.append(toHex(item));
        }
        return builder.toString();
    }

    /**
     * Plain lexicographic order by UTF-16 code units, the same as the TreeMap's natural ordering.
     */
    static class KeyComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }
}
