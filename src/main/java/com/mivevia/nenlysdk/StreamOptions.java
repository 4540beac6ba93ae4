/*
 * Holds a display label, empty by default, and an optional current video quality listener.
 */
package com.mivevia.nenlysdk;

import com.mivevia.nenlysdk.listener.ICurrentVideoQualityListener;
import com.mivevia.streaming.PeerConnectionClient;

public class StreamOptions {
    public String label = "";
    public ICurrentVideoQualityListener videoQualityListener;

    public void configure(PeerConnectionClient client, String appId) {
    }
}
