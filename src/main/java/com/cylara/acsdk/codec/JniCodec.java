/*
 * Base class that ties a Java object to a native encoder or decoder handle, allocated in the
 * constructor from a mime type. The isEncoder argument decides whether nativeEncAlloc or
 * nativeDecAlloc supplies the handle. onFrame and onStream are empty hooks for subclasses to
 * override. The open, encode, decode and close native methods are grouped by role.
 */
package com.cylara.acsdk.codec;

import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;

public abstract class JniCodec {
    private final long mNativeHandle;

    protected void onFrame(FrameSample frame) { }
    protected void onStream(StreamSample stream) { }

    public native boolean nativeEncOpen(MediaInfo iparams, MediaInfo oparams, int config);
    public native boolean nativeEncChangeProfile(MediaInfo oparams);
    public native void nativeEncClose();
    public native boolean nativeEncReqIframe();
    public native boolean nativeEncSetInput(MediaInfo iparams);
    public native boolean nativeEncEncode(FrameSample frame);

    public native boolean nativeDecOpen(MediaInfo iparams, MediaInfo oparams, int config);
    public native void nativeDecClose();
    public native boolean nativeDecDecode(StreamSample sample);

    public static native void nativePreferVideoParams(MediaInfo info);
    public static native void nativeClassInit();
    private static native long nativeEncAlloc(int mimeType);
    private static native long nativeDecAlloc(int mimeType);

    public JniCodec(int mimeType, boolean isEncoder) {
        // The handle is final and set only here, so an object is fixed as either an encoder or a
        // decoder for its whole life.
        mNativeHandle = isEncoder ? nativeEncAlloc(mimeType) : nativeDecAlloc(mimeType);
    }
}
