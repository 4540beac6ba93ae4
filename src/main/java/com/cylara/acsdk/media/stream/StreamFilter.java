package com.cylara.acsdk.media.stream;

import android.os.Bundle;
import android.os.Handler;

import com.cylara.acsdk.rtmp.RTMP;
import com.cylara.acsdk.rtmp.RtmpPublishThread;
import com.cylara.utils.LogHelper;

/**
 * End of a capture chain that publishes the encoded samples to the RTMP url(s) of the config
 * ("rtmp_push_url", ';'-separated). Only the given track(s) are published unless the config names
 * "trackIds". Connection states go to the handler, if any (what = state, obj = url).
 */
public final class StreamFilter extends RtmpPublishThread {
    private final int trackIds;
    private final Handler stateHandler;

    /**
     * stateHandler may be null, in which case connection states are not posted.
     */
    public StreamFilter(int trackIds, Handler stateHandler) {
        this.trackIds = trackIds;
        this.stateHandler = stateHandler;
    }

    @Override
    public void configure(Bundle params) {
        // The config is copied so the caller's bundle is not changed.
        Bundle config = new Bundle(params);
        // A "trackIds" already in the config wins over the constructor value.
        if (!config.containsKey("trackIds")) {
            config.putInt("trackIds", trackIds);
        }
        super.configure(config);
    }

    @Override
    protected void onConnectionOpened(RTMP cn) {
        LogHelper.info(name, "connected " + cn);
    }

    @Override
    protected void onStateChanged(String url, int state, String msg) {
        super.onStateChanged(url, state, msg);
        if (stateHandler != null) {
            // The state is the message's what and the url its obj.
            stateHandler.obtainMessage(state, url).sendToTarget();
        }
    }
}
