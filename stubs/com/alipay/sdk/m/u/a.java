// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/w/b.java, m/y/c.java) call; only those members, named as
// those files call them.
package com.alipay.sdk.m.u;

public class a {

    /** True when the text holds nothing. */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }

    /** The text a log report sends; the stand-in hands it on unchanged. */
    public static String f(String s) {
        return s;
    }
}
