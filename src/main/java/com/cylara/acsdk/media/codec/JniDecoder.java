/*
 * Decodes stream samples through a native codec. configure opens it from the bundle's media info,
 * with output info copied and its codec set to 101. process hands samples to it, and decoded
 * frames come back through onFrame to the listener.
 */
package com.cylara.acsdk.media.codec;

import android.os.Bundle;

import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.codec.JniCodec;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.BaseStage;
import com.cylara.acsdk.media.Filter2;
import com.cylara.utils.LogHelper;

public final class JniDecoder extends BaseStage {

    /**
     * Perf marks 7 and 8 are placed before and after the listener handles each decoded frame, so
     * they bracket the downstream processing time.
     */
    private final JniCodec codec = new JniCodec(type, false) {
        @Override
        protected void onFrame(FrameSample frame) {
            FeatureAdapter.getInstance().markPerf(frame.perf, 7);
            listener.process(frame);
            FeatureAdapter.getInstance().recordPerfWithTicks(type, frame.perf, 8);
        }
    };

    public JniDecoder(int type, Filter2 listener) {
        super("JniDecoder", type, listener);
    }

    @Override
    public void configure(Bundle options) {
        super.configure(options);
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.readFromBundle(type, params);

        MediaInfo outputInfo = new MediaInfo();
        outputInfo.copyFrom(type, mediaInfo);
        outputInfo.codec = 101;
        // The result is only logged; a failed open still leaves the stage configured.
        boolean result = codec.nativeDecOpen(mediaInfo, outputInfo, 7);
        LogHelper.info(name, "nativeDecOpen=" + result);
    }

    @Override
    public void stop() {
        super.stop();
        codec.nativeDecClose();
    }

    @Override
    public boolean process(Object frame) {
        StreamSample streamSample = (StreamSample) frame;
        // After stop, or for samples whose data is not a direct ByteBuffer, nothing is decoded and
        // false is returned.
        if (!ended && streamSample.data.isDirect()) {
            return codec.nativeDecDecode(streamSample);
        }
        return false;
    }
}
