/*
 * Static configuration facade over the native SDK. Most setters write one keyed value through
 * nativeWriteInt or nativeWriteString, under a fixed leading number, and the getters read values
 * back the same way. loadPlatformConfig fetches platform settings over HTTP and caches them
 * natively. getNetwork and getPerformance create a fresh holder object and have native code fill
 * it. initNatives runs the native class setup that those holder reads depend on.
 */
package com.cylara.acsdk.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.cylara.acsdk.core.AcsConfig;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.utils.HttpHelper;
import com.cylara.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AcsConfigEx extends AcsConfig {
    public native static void nativeSetDecodeType(int type, String name);
    public native static void nativeSetEncodeType(int type, String name);
    public native static void nativeSetRenderType(int type, String name);
    public native static void nativeSetFixedProfile(int type, int width, int height, int frameRate);
    private native static void nativeReadPerformance(AcsCfgPerformance out);
    private native static void nativeClassInit();
    public native static String nativeMakeConsumer();
    public native static boolean nativeSetProfileGroup(int type);
    public native static MediaInfo nativeReadProfile(int media);
    public native static String nativeGetPushProducer();
    public native static void nativeSetRecordType(int type, String value);
    private native static String nativeIsockType(int type);
    private native static void nativeReadNetwork(AcsCfgNetwork out);
    public native static void nativeWriteNetwork(AcsCfgNetwork in);
    public native static void nativeSetProxyGroup(short[] pt, short[] pa);
    public native static void nativeRunAsGuest(boolean enabled);

    public static void setUserAgent(JSONObject jb) {
        // The JSON object is written as one serialized string rather than field by field.
        nativeWriteString(0, "userAgent", jb.toString());
    }

    public static void setAutoPlay(boolean enabled) {
        // The flag is stored as an int, with true written as 1 and false as 0.
        nativeWriteInt(11, "autoPlay", enabled ? 1 : 0);
    }

    public static void setDevType(String v) {
        nativeWriteString(0, "devType", v);
    }

    public static void setAddresses(String[] address) {
        // The array must hold at least two entries: index 0 becomes the internal address and index
        // 1 the external one. A one-element array throws ArrayIndexOutOfBoundsException after the
        // first write, so only the internal address is stored.
        nativeWriteString(3, "internalAddr", address[0]);
        nativeWriteString(3, "externalAddr", address[1]);
    }

    // media: 1 = audio, 2 = video; anything else is ignored
    public static void setSockType(int media, int value) {
        // The key is chosen before the range check, so every media value other than 1 picks the
        // video key. The check below makes values other than 1 and 2 return without writing.
        final String what = media == 1 ? "audioSockType" : "videoSockType";
        if(media != 1 && media != 2) {
            return;
        }

        nativeWriteInt(3, what, value);
    }

    public static void setEnableVideoPerformance(int value) {
        nativeWriteInt(5, "enableVideoPerformance", value);
    }

    /**
     * Returns true only when the GET answers 200 with a body whose data object holds string fields
     * platform and env. Every failure, including an empty entry URL, is logged and yields false.
     * The device serial goes out as the serial query parameter, and seconds is handed to
     * HttpHelper unchanged.
     */
    public static boolean loadPlatformConfig(String entries, int seconds) {
        boolean result = false;
        try {
            if(TextUtils.isEmpty(entries)) {
                throw new RuntimeException("@entryUrl not found");
            }

            Map<String, String> queries = new HashMap<>();
            queries.put("serial", Build.SERIAL);

            HttpHelper.HttpResponse response = HttpHelper.getWithParams(entries, seconds, queries);
            if(response.statusCode == 200 && response.body != null) {
                LogHelper.info("AcsConfigEx", "[" + response.url + "]" + response.body);
                JSONObject jb = new JSONObject(response.body);
                jb = jb.getJSONObject("data");

                // platform is cached before env is read, so a response without env leaves platform
                // cached while the method still returns false.
                nativeCacheSet("platform", jb.getString("platform"));
                nativeCacheSet("env", jb.getString("env"));
                // resUrl is optional: optString returns an empty string when it is absent, and
                // only a non-empty value is cached.
                String tmp = jb.optString("resUrl");
                if(!TextUtils.isEmpty(tmp)) {
                    nativeCacheSet("resUrl", tmp);
                }

                result = true;
            }
        } catch (Exception ex) {
            LogHelper.info("AcsConfigEx", ex.toString());
        }
        return result;
    }

    public static void setVdecOptimize(int optimize) {
        nativeWriteInt(11, "vdecOptimize", optimize);
    }

    public static String getPushVersion() {
        try {
            String jstr = nativeGetPushProducer();
            JSONObject jb = new JSONObject(jstr);
            jb = jb.getJSONObject("producer");
            jb = jb.getJSONObject("general");
            // The result is the producer version followed by ", " and getSdkVersion(). Any parse
            // failure returns null instead of throwing.
            return jb.getString("version") + ", " + getSdkVersion();
        } catch (Exception ex) {
            return null;
        }
    }

    public static void setVideoCodec(boolean h265) {
        nativeWriteInt(1, "vcodec", h265 ? 0x20 : 0x1f);
    }

    public static void setFrameAspect(int n) {
        nativeWriteInt(4, "frameAspect", n);
    }

    public static void setDefaultProfileGroup(int wanted) {
        nativeWriteInt(5, "defaultProfileGroup", wanted);
    }
    
    public static void initNatives() {
        // Runs the native class setup of this class and of both nested holder classes, in that
        // order.
        AcsConfigEx.nativeClassInit();
        AcsCfgNetwork.nativeClassInit();
        AcsCfgPerformance.nativeClassInit();
    }

    /**
     * Plain holder that nativeReadNetwork fills and nativeWriteNetwork takes. Fields keep their
     * empty or zero defaults until native code sets them.
     */
    public static class AcsCfgNetwork {
        public String address = "";
        public String aSockType = "";
        public int audioSockType = 0;
        public int audioPort = 0;
        public int audioExternalPort = 0;
        public String vSockType = "";
        public int videoSockType = 0;
        public int videoPort = 0;
        public int videoExternalPort = 0;
        public int mtu = 0;

        static native void nativeClassInit();
    }

    public static AcsCfgNetwork getNetwork() {
        AcsCfgNetwork o = new AcsCfgNetwork();
        // The numeric fields must be filled first, because aSockType and vSockType are then
        // derived from audioSockType and videoSockType by nativeIsockType.
        nativeReadNetwork(o);
        o.aSockType = nativeIsockType(o.audioSockType);
        o.vSockType = nativeIsockType(o.videoSockType);
        return o;
    }

    public static String getBoxId() {
        return nativeReadString(0, "boxid");
    }

    public static String getAddress() {
        return nativeReadString(3, "address");
    }

    /**
     * Holder filled by nativeReadPerformance; every field is -1 before the native read.
     */
    public static class AcsCfgPerformance {
        public int maxCacheFrameCount = -1;
        public int maxCacheCtrlCount = -1;
        public int aDirectDropThreshold = -1;
        public int aPeriodicDropInterval = -1;
        public int aPeriodicDropThreshold = -1;
        public int vDirectDropThreshold = -1;

        static native void nativeClassInit();
    }

    public static AcsCfgPerformance getPerformance() {
        AcsCfgPerformance o = new AcsCfgPerformance();
        nativeReadPerformance(o);
        return o;
    }

    public static void setNetworkType(int type) {
        nativeWriteInt(6, "networkType", type);
    }
}
