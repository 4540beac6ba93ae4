// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/w/b.java) call; only that member, named as that file calls it.
package com.alipay.sdk.m.w;

public class f_2 {

    /** The system property of that name, or "" when it is not set. */
    public static String a(String key) throws Exception {
        Class<?> properties = Class.forName("android.os.SystemProperties");
        return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, "");
    }
}
