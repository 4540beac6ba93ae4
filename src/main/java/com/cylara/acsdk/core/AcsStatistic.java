/*
 * Stamps stages of a sample's AcsPerf tick array with NTP time and passes the record to native
 * reporting. stampTick sets a single slot. reportTicks fills every slot from a given index with
 * one timestamp and reports. reportPerf does the same, using streamSize as both the drop field and
 * the start index, then clears the record for reuse.
 */
package com.cylara.acsdk.core;

public final class AcsStatistic {
    public static void stampTick(AcsPerf perf, int index) {
        // index must lie in 0..8; anything else throws ArrayIndexOutOfBoundsException.
        perf.ticks[index] = Clock.getNtpTime();
    }

    public static void reportTicks(int streamId, AcsPerf perf, int tosIndex) {
        fillTicks(perf, tosIndex);
        nativeReport(streamId, perf);
    }

    public static void reportPerf(int streamId, AcsPerf perf, int streamSize) {
        perf.dropTab = streamSize;
        // Example: streamSize 4 fills ticks[4..8] with the same time. 9 or more fills nothing, and
        // a negative value throws.
        fillTicks(perf, streamSize);
        nativeReport(streamId, perf);
        perf.reset();
    }

    public static native void nativeReport(int streamId, AcsPerf perf);

    public static native String nativeThreadCheckerPrint(int waits);

    public static native void nativeThreadCheckerUpdate(String id, int nanos);

    public static native void nativeClassInit();

    private static void fillTicks(AcsPerf perf, int fromIndex) {
        // Read once so that all filled slots carry an identical timestamp.
        long tick = Clock.getNtpTime();
        for (int i = fromIndex; i < AcsPerf.TICK_INDEX_MAX; i++) {
            perf.ticks[i] = tick;
        }
    }

    // 构造后会有默认的 index 0
    public static final class AcsPerf {

        static final int TICK_INDEX_MAX = 9;
        public int index = 0;
        public int streamType = 0;
        public int dropTab = 0;
        public int datalen = 0;
        public long[] ticks = new long[TICK_INDEX_MAX];

        public void reset() {
            index = 0;
            streamType = 0;
            dropTab = 0;
            datalen = 0;
            for (int i = 0; i < ticks.length; i++) {
                ticks[i] = 0;
            }
        }

        public void copyFrom(AcsPerf other) {
            this.index = other.index;
            this.streamType = other.streamType;
            this.dropTab = other.dropTab;
            this.datalen = other.datalen;
            for (int i = 0; i < ticks.length; i++) {
                this.ticks[i] = other.ticks[i];
            }
        }

        @Override
        public String toString() {
            return String.format("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d", index, streamType, datalen, ticks[0], ticks[1], ticks[2], ticks[3], ticks[4], ticks[5], ticks[6], ticks[7], ticks[8], dropTab);
        }
    }
}
