/*
 * Java side of the native player. Each instance allocates a native handle at construction and
 * holds the control, play and record callbacks. Static native methods launch, pause, stop and feed
 * the session. The protected inmedia, outmedia, status and input methods forward their arguments
 * to whichever callback is registered, and they catch and log exceptions from the play and record
 * callbacks. initClasses runs the native class setup for this class and for AcsArgs.
 */
package com.cylara.acsdk.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.LogHelper;

import org.json.JSONObject;

public final class AcsPlayer {
    public static void initClasses() {
        nativeClassInit();
        AcsArgs.nativeClassInit();
    }

    native static int nativeCameraOpen(int cid, MediaInfo mi);
    native static int nativeCameraClose();
    private native static void nativeClassInit();
    native static int nativeMicrophoneOpen(MediaInfo mi);
    native static int nativeMicrophoneClose();

    native static StreamSample nativeMakeFakeStream();
    native static int nativeSendStream(int tag, StreamSample S);
    native static int nativeSubmitFile(int tag, String state, String path, int audio_video);
    native static boolean nativeLaunch(Bundle bundle);
    native static void nativeSetWndsize(int arg1, int arg2);
    native static void nativeStop(int arg1, String arg2);
    public native static void nativePlayTracks(int arg1);
    public native static void nativeRecordTracks(int arg1);
    public native static String nativeString(int type);
    native static void nativePause(boolean pause);
    native static void nativeQuit();
    native static void nativeSetmtu(int value);
    public native static void nativeReqProfile(int what);
    native static void nativeRequestIframe();
    public native static boolean nativeIs32bit();

    // Room control.
    public native static void nativeRoomAcquireCtrl();
    public native static void nativeRoomGrantCtrl(int[] ids);
    public native static void nativeRoomKickOut(int[] ids);
    public native static void nativeRoomTransferAdmin(boolean enable);
    public native static void nativeRoomChatText(String text);

    native void nativeInit();
    native void nativeDeinit();
    private native long nativeAlloc();
    private native void nativeFree();

    public AcsPlayer() {
        mNativeHandle = nativeAlloc();
    }

    public void setCtrlCallback(CtrlCallback ctrlCallback) {
        this.ctrlCallback = ctrlCallback;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    /**
     * playCallback has no null check; if it was never set, the resulting NullPointerException is
     * caught and logged like any other callback failure.
     */
    protected void inmediaDeinit(int tag) {
        try {
            playCallback.onDeinit(tag);
        } catch (Exception ex) {
            LogHelper.info("AcsPlayer", ex.toString());
            ex.printStackTrace();
        }
    }

    protected void inmediaInit(int tag, MediaInfo mi) {
        try {
            playCallback.onInit(tag, mi);
        } catch (Exception ex) {
            LogHelper.info("AcsPlayer", ex.toString());
            ex.printStackTrace();
        }
    }

    protected void inmediaProcess(int tag, StreamSample S) {
        try {
            playCallback.onProcess(tag, S);
        } catch (Exception ex) {
            LogHelper.info("AcsPlayer", ex.toString());
            ex.printStackTrace();
            // When processing fails, the sample's perf data is still reported through the adapter
            // with stage 5.
            FeatureAdapter plugins = FeatureAdapter.getInstance();
            plugins.recordPerf(tag, S.perf, 5);
        }
    }

    protected void outmediaDeinit(int tag) {
        try {
            // Record callbacks are optional; without one, the outmedia methods do nothing.
            if(recordCallback != null) {
                recordCallback.onRecordDeinit(tag);
            }
        } catch (Exception ex) {
            LogHelper.info("AcsPlayer", ex.toString());
            ex.printStackTrace();
        }
    }

    protected void outmediaInit(int tag, String cfg) {
        try {
            if(recordCallback != null) {
                // cfg is parsed as JSON before the callback runs; malformed text is logged and the
                // callback is skipped.
                JSONObject jb = new JSONObject(cfg);
                recordCallback.onRecordInit(tag, jb);
            }
        } catch (Exception ex) {
            LogHelper.info("AcsPlayer", ex.toString());
            ex.printStackTrace();
        }
    }

    protected void outmediaStart(int tag) {
        try {
            if(recordCallback != null) {
                recordCallback.onRecordStart(tag);
            }
        } catch (Exception ex) {
            LogHelper.info("AcsPlayer", ex.toString());
            ex.printStackTrace();
        }
    }

    protected void statusCallback(int tag, int state, AcsArgs args) {
        // state indexes statusTags and args is dereferenced before the try block. state must
        // therefore be 0, 1 or 2 and args must be non-null, or the exception reaches the caller
        // uncaught.
        LogHelper.logf("AcsPlayer", "[%s], id:%d, args:%s", statusTags[state], tag, args.toString());
        try {
            playCallback.onStatus(tag, state, args);
        } catch (Exception ex) {
            LogHelper.info("AcsPlayer", ex.toString());
            ex.printStackTrace();
        }
    }

    protected void onKeyEvent(AcsInput.KeySample sample) {
        // There is no try block here, so an exception from the control callback propagates to the
        // caller.
        if(ctrlCallback != null) {
            ctrlCallback.onKeySample(sample);
        }
    }

    protected void onTouchEvent(AcsInput.TouchSample sample) {
        if(ctrlCallback != null) {
            ctrlCallback.onTouchSample(sample);
        }
    }

    public static void extend(String code) {
        // Null or empty codes are dropped without a native call.
        if(!TextUtils.isEmpty(code)) {
            nativeExtend2(code);
        }
    }

    static native void nativeExtend2(String code);

    public static void requestProfile() {
        nativeReqProfile(3);
    }

    public static class AcsArgs {
        public int code;
        public int value;
        public String msg;
        public Object data;

        @Override
        public AcsArgs clone() {
            AcsArgs rt = new AcsArgs();
            rt.code = code;
            rt.value = value;
            rt.data = data;
            rt.msg = msg;
            return rt;
        }

        @Override
        public String toString() {
            // Fields are joined by commas as code, value, data, msg; for example, code 1, value 2,
            // no data and msg ok give 1,2,null,ok.
            return code + "," + value + "," + data + "," + msg;
        }

        static native void nativeClassInit();
    }

    public static void setMtu(int mtu) {
        // Values of 28 or less are ignored, so setMtu(28) does nothing while setMtu(1400) reaches
        // nativeSetmtu.
        if(mtu > 28) {
            nativeSetmtu(mtu);
        }
    }

    public interface CtrlCallback {
        void onTouchSample(AcsInput.TouchSample s);
        void onKeySample(AcsInput.KeySample s);
    }

    public interface PlayCallback {
        void onStatus(int tag, int state, AcsArgs args);
        void onInit(int tag, MediaInfo mi);
        void onDeinit(int tag);
        void onProcess(int tag, StreamSample stream);
    }

    public interface RecordCallback {
        void onRecordStart(int tag);
        void onRecordInit(int tag, JSONObject jb);
        void onRecordDeinit(int tag);
    }

    /**
     * Value returned by nativeAlloc, set once in the constructor.
     */
    private final long mNativeHandle;
    private CtrlCallback ctrlCallback;
    private PlayCallback playCallback;
    private RecordCallback recordCallback;

    static native Slot nativeSlotinfo();
    /**
     * Labels printed by statusCallback and indexed by state; only indices 0 to 2 exist.
     */
    private static final String[] statusTags = {"", "a", "v"};
}
