/*
 * Turns comma-separated decimal character codes into a string; decodeArray first shifts each code
 * right by two bits, then joins the codes and decodes them.
 */
package com.quamedex.dfhwcloud.util;

public class CharCodeUtil {

    /**
     * Every token must parse as an int, or NumberFormatException is thrown; for example "72,105"
     * gives "Hi".
     */
    public static String decode(String str) {
        StringBuffer sb = new StringBuffer();
        String[] strArr = str.split(",");
        for (int i = 0; i < strArr.length; i++) {
            sb.append((char)Integer.parseInt(strArr[i]));
        }
        return sb.toString();
    }

    /**
     * Overwrites the caller's array in place with the shifted values before joining them.
     */
    public static String decodeArray(String[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = "" + toShiftedCode(Integer.parseInt(strArr[i]));
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strArr.length; i++) {
            if (i != strArr.length - 1) {
                sb.append(strArr[i]);
                sb.append(",");
            } else {
                sb.append(strArr[i]);
            }
        }
        return decode(sb.toString());
    }

    /**
     * For non-negative codes this divides by four, for example 260 becomes 65, 'A'.
     */
    private static int toShiftedCode(int charCode) {
        return charCode >> 2;
    }
}
