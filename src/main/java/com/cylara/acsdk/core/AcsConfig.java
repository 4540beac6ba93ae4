/*
 * Static facade over a native configuration store. It offers string cache get and set by key, plus
 * typed int and string reads and writes addressed by level and key. The two public getters read
 * level-0 keys.
 */
package com.cylara.acsdk.core;

public class AcsConfig {
    public static native String nativeCacheGet(String key);

    public static native void nativeCacheSet(String key, String val);

    protected static native int nativeReadInt(int level, String key);

    protected static native String nativeReadString(int level, String key);

    protected static native void nativeWriteInt(int level, String key, int val);

    protected static native void nativeWriteString(int level, String key, String val);

    public static String getRootPath() {
        return nativeReadString(0, "rootpath");
    }

    public static String getSdkVersion() {
        return nativeReadString(0, "sdkVersion");
    }
}
