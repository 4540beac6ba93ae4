/*
 * Mutable holder for one audio or video frame: format fields, a byte buffer or surface texture,
 * and its own AcsPerf record. reset2 clears it for reuse. copyFrom copies the values and the perf
 * ticks, but the data buffer and texture are shared by reference. toString labels the frame by
 * trackId.
 */
package com.cylara.acsdk.core;

import android.graphics.SurfaceTexture;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FrameSample {
    public static final int HDRLEN = 72;

    public static native void nativeClassInit();

    public int type = 0;
    public int trackId = 0;
    public int channels = 0;
    public int samples = 0;
    public int sampleRate = 0;
    public int width = 0;
    public int height = 0;
    public int planeWidth = 0;
    public int planeHeight = 0;
    public int planeSize = 0;
    public ByteBuffer data = null;
    public SurfaceTexture surfaceTexture = null;
    /**
     * Each frame owns its AcsPerf; copyFrom and reset2 change its contents but never replace it.
     */
    public AcsStatistic.AcsPerf perf = new AcsStatistic.AcsPerf();

    public void reset2() {
        this.trackId = 0;
        this.type = 0;
        this.sampleRate = 0;
        this.samples = 0;
        this.channels = 0;
        this.height = 0;
        this.width = 0;
        this.planeHeight = 0;
        this.planeWidth = 0;
        this.planeSize = 0;
        this.data = null;
        this.surfaceTexture = null;
        this.perf.reset();
    }

    public void copyFrom(FrameSample frame) {
        this.type = frame.type;
        this.trackId = frame.trackId;
        this.channels = frame.channels;
        this.samples = frame.samples;
        this.sampleRate = frame.sampleRate;
        this.width = frame.width;
        this.height = frame.height;
        this.planeWidth = frame.planeWidth;
        this.planeHeight = frame.planeHeight;
        this.planeSize = frame.planeSize;
        this.data = frame.data;
        this.surfaceTexture = frame.surfaceTexture;
        this.perf.copyFrom(frame.perf);
    }

    /**
     * data must be non-null with capacity at least buffer.remaining(), or limit throws. afterwards
     * data is flipped and ready to read, and buffer's position is restored by mark and reset. The
     * Buffer casts bind to methods that exist on every runtime, since ByteBuffer only gained
     * covariant overrides later.
     */
    public void writeData(ByteBuffer buffer) {
        ((Buffer) data).clear().limit(buffer.remaining());
        ((Buffer) buffer).mark();
        ((Buffer) data.put(buffer)).flip();
        ((Buffer) buffer).reset();
    }

    @Override
    public String toString() {
        // trackId 1 prints as audio with its sample count, 2 as video with its size, and any other
        // value as "?". Every branch needs a non-null data buffer.
        if (trackId == 1) {
            return "a," + perf.index + "," + perf.ticks[0] + "," + samples + "," + data.remaining();
        }
        if (trackId == 2) {
            return "v," + perf.index + "," + perf.ticks[0] + "," + width + "," + height + "," + data.remaining();
        }
        return "?," + perf.index + "," + perf.ticks[0] + "," + data.remaining();
    }
}
