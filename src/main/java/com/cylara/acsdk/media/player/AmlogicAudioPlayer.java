/*
 * Feeds audio samples to the Amlogic native decoder, putting a seven-byte header from
 * MediaHelper.writeAdtsHeader in front of each one. configure must run before process, because it
 * reads the sample rate and channel count from params into the header fields and calls
 * Amlogic.init; stop calls Amlogic.release.
 */
package com.cylara.acsdk.media.player;

import android.os.Bundle;

import com.cylara.acsdk.codec.Amlogic;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.BaseStage;
import com.cylara.acsdk.media.MediaHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AmlogicAudioPlayer extends BaseStage {
    private final byte[] adtsHeader = new byte[7];
    private int sampleRateIndex;
    private int channelCount;
    private ByteBuffer outputBuffer;

    public AmlogicAudioPlayer() {
        super("AmlogicAudioPlayer", 1, null);
    }

    @Override
    public void configure(final Bundle params) {
        super.configure(params);
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.readFromBundle(type, this.params);

        sampleRateIndex = MediaHelper.getSampleRateIndex(mediaInfo.sampleRate);
        channelCount = mediaInfo.channels;
        Amlogic.init();
    }

    @Override
    public void stop() {
        Amlogic.release();
    }

    @Override
    public boolean process(Object arg) {
        final StreamSample frame = (StreamSample) arg;
        // Samples of this kind are dropped but still reported as handled.
        if (frame.isSubtypeThree()) {
            return true;
        }

        final int dataSize = frame.data.remaining();
        // The length given to the header counts the header itself, so a 300-byte frame gives 307.
        final int adtsSize = adtsHeader.length + dataSize;
        MediaHelper.writeAdtsHeader(adtsHeader, 1, sampleRateIndex, channelCount, adtsSize);
        // The buffer is replaced only when it is too small and is never smaller than 1024 bytes.
        // In the 307-byte case a 1024-byte buffer is allocated and reused until a frame has more
        // than 1017 data bytes.
        if (outputBuffer == null || outputBuffer.capacity() < adtsSize) {
            outputBuffer = ByteBuffer.allocateDirect(Math.max(1024, adtsSize));
        }

        final ByteBuffer rawData = frame.data;
        ((Buffer) outputBuffer).clear();
        ((Buffer) outputBuffer.put(adtsHeader).put(rawData.duplicate())).flip();
        // The sample's buffer is swapped only for the inject call and put back in finally, so the
        // caller keeps its own data even if inject throws.
        try {
            frame.data = outputBuffer;
            return Amlogic.inject(frame);
        } finally {
            frame.data = rawData;
        }
    }
}
