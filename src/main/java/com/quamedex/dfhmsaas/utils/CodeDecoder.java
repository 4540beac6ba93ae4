/*
 * Turns comma-separated decimal numbers into text: decodeCharCodes maps each number to the char
 * with that code, while decodeArray first shifts each array entry right by two (divides by four)
 * and then joins the results and passes them to decodeCharCodes.
 */
package com.quamedex.dfhmsaas.utils;

public class CodeDecoder {

    public static String decodeCharCodes(String codes) {
        StringBuffer sb = new StringBuffer();
        String[] chars = codes.split(",");
        for (int i = 0; i < chars.length; i++) {
            int charCode = Integer.parseInt(chars[i]);
            char c = (char) charCode;
            sb.append(c);
        }
        return sb.toString();
    }

    public static String decodeArray(String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            // Overwrites the caller's array in place; for example, "260" becomes "65" since 260 >>
            // 2 = 65. An entry that is not a number throws NumberFormatException.
            arr[i] = "" + toIndex(Integer.parseInt(arr[i]));
        }
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < arr.length; j++) {
            if (j == arr.length - 1) {
                sb.append(arr[j]);
            } else {
                sb.append(arr[j]);
                sb.append(",");
            }
        }
        String mm = sb.toString();
        return decodeCharCodes(mm);
    }

    private static int toIndex(int value) {
        return value >> 2;
    }

}
