/*
 * Wraps a native decode path behind a static flag guarded by the class lock, so native setup runs
 * once per init and release cycle. Repeated init or release calls do nothing until the other one
 * has run. inject skips both the flag and the lock and reports true only when the native call
 * returns 0.
 */
package com.cylara.acsdk.codec;

import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.LogHelper;

public class Amlogic {
    private static boolean sWorking = false;

    public static void init() {
        synchronized (Amlogic.class) {
            if (!sWorking) {
                // The flag is set before the native calls run and their results are only logged,
                // so a failed native init still counts as working.
                sWorking = true;
                LogHelper.info("Amlogic", "nativeInit()=" + nativeInit());
                LogHelper.info("Amlogic", "nativeAudioVideoInit()=" + nativeAudioVideoInit());
            }
        }
    }

    public static boolean inject(StreamSample sample) {
        return nativeInject(sample) == 0;
    }

    public static void release() {
        synchronized (Amlogic.class) {
            if (sWorking) {
                sWorking = false;
                LogHelper.info("Amlogic", "nativeStop()=" + nativeStop());
                LogHelper.info("Amlogic", "nativeUninit()=" + nativeUninit());
            }
        }
    }

    private static native int nativeInit();

    private static native int nativeAudioVideoInit();

    private static native int nativeInject(StreamSample sample);

    private static native int nativeStop();

    private static native int nativeUninit();
}
