/*
 * Decides per frame whether to keep it, comparing its decode cost with thresholds from the
 * performance config and choosing rules by trackId. Track 1 drops every frame above the direct
 * threshold and, above the periodic threshold, at most one frame per interval. Track 2 drops by
 * stream type or its own direct threshold; other tracks are kept.
 */
package app.perf.frame;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;

public final class FrameDropper {
    private static class FrameTiming {
        /** 每帧间隔(毫秒)，即 1000 / fps */
        private long intervalMs;
    }

    private AcsConfigEx.AcsCfgPerformance perfConfig = null;
    private MediaInfo mediaInfo = null;
    private FrameTiming timing;
    /**
     * Shared by both track-1 rules, so a direct drop also restarts the periodic interval.
     */
    private long lastDropTime = 0;

    public FrameDropper() {
        perfConfig = AcsConfigEx.getPerformance();
        mediaInfo = AcsConfigEx.nativeReadProfile(2);
        timing = new FrameTiming();

        int fps = mediaInfo.fps;
        // Integer division: 30 fps gives 33 ms.
        timing.intervalMs = 1000 / fps;
    }

    private boolean shouldKeepPrimaryFrame(FrameSample frame, int decodeCost) {
        boolean drop = false;

        if (decodeCost > perfConfig.aDirectDropThreshold) {
            drop = true;
            lastDropTime = System.currentTimeMillis();
        } else if(decodeCost > perfConfig.aPeriodicDropThreshold) {
            long now = System.currentTimeMillis();
            // With a 1000 ms interval and the last drop at 5000, a costly frame at 5800 is kept
            // and one at 6001 is dropped.
            if (now - lastDropTime > perfConfig.aPeriodicDropInterval) {
                drop = true;
                lastDropTime = now;
            }
        }

        return !drop;
    }

    private boolean shouldKeepSecondaryFrame(FrameSample frame, int decodeCost) {
        boolean drop = false;

        // frames of stream type 2 are always dropped
        if (frame.perf.streamType == 2) {
            return false;
        }

        if (decodeCost > perfConfig.vDirectDropThreshold) {
            drop = true;
        }

        return !drop;
    }

    public boolean shouldKeepFrame(FrameSample frame, int decodeCost) {
        int streamType = frame.trackId;

        // track 1 uses the audio thresholds, track 2 the video ones
        if (streamType == 1) {
            return shouldKeepPrimaryFrame(frame, decodeCost);

        } else if (streamType == 2) {
            return shouldKeepSecondaryFrame(frame, decodeCost);

        }

        return true;
    }
}
