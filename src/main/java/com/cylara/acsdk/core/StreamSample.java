/*
 * Carries one media sample: its ids, subtype, end-of-stream flag, payload buffer and a timing
 * record. reset clears everything except id and trackId so the object can be reused.
 */
package com.cylara.acsdk.core;

import java.nio.ByteBuffer;

public final class StreamSample {

    public static final int HDRLEN = 53;

    public int id = 0;
    public int trackId = 0;
    public int subtype = 0;
    public boolean eos = false;
    public ByteBuffer data = null;
    public AcsStatistic.AcsPerf perf = new AcsStatistic.AcsPerf();

    /**
     * mark and reset put data's position back after the bulk put, so the sample can be copied
     * again; dst ends flipped, ready to read.
     */
    public ByteBuffer copyDataTo(ByteBuffer dst) {
        dst.clear();
        data.mark();
        dst.put(data).flip();
        data.reset();
        return dst;
    }

    public boolean isSubtypeThree() {
        return (subtype == 3);
    }

    public boolean isSubtypeOne() { return (subtype == 1); }

    public void reset() {
        subtype = 0;
        eos = false;
        data = null;
        perf.reset();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prefix is a, v or ? by trackId; data must be non-null here.
        builder.append(trackId == 1 ? "a" : trackId == 2 ? "v" : "?")
                .append(id).append(",")
                .append(perf.index).append(",")
                .append(subtype).append(",")
                .append(perf.ticks[0]).append(",")
                .append(data.remaining());
        return builder.toString();
    }

    public static native void nativeClassInit();
}
