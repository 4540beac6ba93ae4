/*
 * Tracks frame rate, bitrate and stalls for one stream and logs them periodically. updateStats
 * counts frames and bytes both as totals and within a window. A gap of at least freezeThresholdMs
 * between consecutive calls counts as a freeze: counter A measures it on the uptime clock, counter
 * B on sample timestamps. When the window exceeds reportIntervalMs it logs and restarts. Decoded
 * and rendered counts are kept separately through onDecoded, onRendered and logFrame, and their
 * difference is the pending count.
 */
package com.cylara.acsdk.media;

import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.LogHelper;

public final class FrameStatistics {
    private final String tag;
    private final int freezeThresholdMs;
    public long renderedFrames;//已渲染帧数
    public long decodedFrames;//数据帧数
    private long lastSampleTime;
    private long lastClockTime;

    private long frameCount;
    private long byteCount;
    private long freezeCountA;
    private long freezeCountB;

    private long windowStartTime;
    private long windowFrameCount;
    private long windowByteCount;
    private long windowFreezeCountA;
    private long windowFreezeCountB;

    public boolean logEnabled = true;
    public int reportIntervalMs = 30 * 1000;

    public FrameStatistics(String tag, int trackId) {
        this.tag = tag;
        // Track 1 uses a 200 ms freeze threshold, and every other track 500 ms.
        this.freezeThresholdMs = (trackId == 1) ? 200 : 500;
    }

    public long getPendingCount() {
        return decodedFrames - renderedFrames;
    }

    public void updateStats(long sampleTime, long frameSize) {
        long now = Clock.getUptimeMillis();
        // Zero means unset: the first call after construction or reset seeds both baselines and
        // the window start, so its own gaps are zero and it never counts as a freeze.
        if (this.lastClockTime <= 0) {
            this.lastClockTime = now;
        }
        if (this.lastSampleTime <= 0) {
            this.lastSampleTime = sampleTime;
        }
        if (this.windowStartTime <= 0) {
            this.windowStartTime = now;
        }
        this.frameCount++;
        this.byteCount += frameSize;

        this.windowFrameCount++;
        this.windowByteCount += frameSize;

        // With a 500 ms threshold, for example, calls at 0, 40 and 600 ms count one freeze, at the
        // third call.
        if (now - this.lastClockTime >= this.freezeThresholdMs) {
            this.freezeCountA++;
            this.windowFreezeCountA++;
        }
        if (sampleTime - this.lastSampleTime >= this.freezeThresholdMs) {
            this.freezeCountB++;
            this.windowFreezeCountB++;
        }

        this.lastClockTime = now;
        this.lastSampleTime = sampleTime;

        // Rates use the window length. For example, 775 frames and 3875000 bytes over 31000 ms
        // give 1000*775/31000=25 fps and 8*3875000/31000=1000 kbps, because bits per millisecond
        // equal kbit/s.
        long dt = now - this.windowStartTime;
        if (dt > this.reportIntervalMs) {
            long fps = 1000 * this.windowFrameCount / dt;
            long kbps = (8 * this.windowByteCount) / dt;
            if (this.logEnabled) {
                // Decode and render counts are appended only once both are non-zero.
                if (this.decodedFrames > 0 && this.renderedFrames > 0) {
                    LogHelper.logFormat(this.tag, "frmRate=%d,brKbps=%d,freeze=(%d,%d),(%d,%d),frmCount=(%d,%d,%d)",
                            fps, kbps,
                            this.freezeCountA, this.windowFreezeCountA,
                            this.freezeCountB, this.windowFreezeCountB,
                            this.decodedFrames, this.renderedFrames, getPendingCount());
                } else {
                    LogHelper.logFormat(this.tag, "frmRate=%d,brKbps=%d,freeze=(%d,%d),(%d,%d)",
                            fps, kbps,
                            this.freezeCountA, this.windowFreezeCountA,
                            this.freezeCountB, this.windowFreezeCountB);
                }
            }

            // Only the window counters restart here; the totals keep growing until reset.
            this.windowStartTime = now;
            this.windowFrameCount = 0;
            this.windowByteCount = 0;
            this.windowFreezeCountA = 0;
            this.windowFreezeCountB = 0;
        }
    }

    public void onSample(StreamSample sample) {
        // Uses ticks[2] of the sample's perf record as the sample time and the remaining bytes of
        // its data as the frame size.
        updateStats(sample.perf.ticks[2], sample.data.remaining());
    }

    public void logFrame(String tag) {
        // Counts a rendered frame just as onRendered does, and also logs the counters whenever the
        // total reaches a multiple of 1024.
        this.renderedFrames++;
        if (this.logEnabled && (this.renderedFrames & 1023) == 0) {
            LogHelper.logFormat(this.tag, "frmCount=(%d,%d,%d) %s", this.decodedFrames, this.renderedFrames, getPendingCount(), tag);
        }
    }

    public void onDecoded() {
        this.decodedFrames++;
    }

    public void onRendered() {
        this.renderedFrames++;
    }

    /**
     * Zeroes every counter and baseline so the next updateStats reseeds them as on first use;
     * logEnabled and reportIntervalMs are kept.
     */
    public void reset() {
        this.lastClockTime = 0;
        this.lastSampleTime = 0;
        this.frameCount = 0;
        this.byteCount = 0;
        this.freezeCountA = 0;
        this.freezeCountB = 0;
        this.windowStartTime = 0;
        this.windowFrameCount = 0;
        this.windowByteCount = 0;
        this.windowFreezeCountA = 0;
        this.windowFreezeCountB = 0;
        this.decodedFrames = 0;
        this.renderedFrames = 0;
    }
}
