/*
 * Passes each video sample unchanged to the Amlogic native decoder after recording it in
 * FrameStatistics. configure resets the statistics and calls Amlogic.init, and stop calls
 * Amlogic.release.
 */
package com.cylara.acsdk.media.player;

import android.os.Bundle;

import com.cylara.acsdk.codec.Amlogic;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.BaseStage;
import com.cylara.acsdk.media.FrameStatistics;

public final class AmlogicVideoPlayer extends BaseStage {
    /**
     * Field initializers run after the superclass constructor, so name and type here hold whatever
     * BaseStage assigned.
     */
    private final FrameStatistics videoSink = new FrameStatistics(name, type);

    public AmlogicVideoPlayer() {
        super("AmlogicVideoPlayer", 2, null);
    }

    @Override
    public void configure(final Bundle params) {
        super.configure(params);
        videoSink.reset();
        Amlogic.init();
    }

    @Override
    public void stop() {
        Amlogic.release();
    }

    @Override
    public boolean process(Object arg) {
        final StreamSample frame = (StreamSample) arg;
        videoSink.onSample(frame);
        return Amlogic.inject(frame);
    }
}
