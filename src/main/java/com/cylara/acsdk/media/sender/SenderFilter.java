/*
 * Sends each stream sample to FeatureAdapter under its track id, then hands the same sample to the
 * next stage when one is set.
 */
package com.cylara.acsdk.media.sender;

import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.BaseStage;

public final class SenderFilter extends BaseStage {

    public SenderFilter() {
        super("SenderFilter", 0, null);
    }

    @Override
    public boolean process(Object arg) {
        final StreamSample frame = (StreamSample) arg;
        final int sent = FeatureAdapter.getInstance().injectSample(frame.trackId, frame);
        if (listener != null) {
            listener.process(arg);
        }
        // Success means injectSample returned a positive value; the next stage's result does not
        // count.
        return sent > 0;
    }
}
