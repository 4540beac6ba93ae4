/*
 * Native startup for the SDK. loadLibraries loads the shared libraries through System.loadLibrary.
 * initAll then runs the native class setup of each SDK class, ending with this class's own. Java
 * can only bind a native method after its library is loaded, so loadLibraries has to run before
 * initAll.
 */
package com.cylara.acsdk.adapter;

import android.os.Build;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.utils.LogHelper;

import java.security.KeyStore;

public final class JniNative {
    /**
     * Private constructor, because only the static members are used.
     */
    private JniNative() {}
    public static void initAll() {
        AcsStatistic.nativeClassInit();
        MediaInfo.nativeClassInit();
        AcsInput.nativeClassInit();
        MediaHelper.nativeClassInit();
        Slot.nativeClassInit();
        StreamSample.nativeClassInit();
        AcsConfigEx.initNatives();
        AcsPlayer.initClasses();
        JniNative.nativeClassInit();
    }

    public static void loadLibraries() {
        LogHelper.info("JniNative", "CPU_ABI=" + Build.CPU_ABI);
        System.loadLibrary("yuv");
        System.loadLibrary("acsdk-framework");
        System.loadLibrary("acsdk-consumer");
        System.loadLibrary("acsdk-shared");
        System.loadLibrary("acsplayer");
    }

    private native static void nativeClassInit();
    public native static void nativeInit(String config, String system);
    public native static void nativeRelease();
    public native static void nativeDeinit();
    public native static void nativeDebug(String key);
    public native static KeyStore wssKeyStore(String path);
}
