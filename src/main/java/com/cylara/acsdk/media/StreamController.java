/*
 * Runs a video encoding chain on pin 2 of its own FilterManager. onVideoFormatChanged builds the
 * chain when the session allows, then configures and starts it and sets streaming. pushFrame hands
 * buffers to the head while streaming is set, and stop releases, stops and clears the stages.
 */
package com.cylara.acsdk.media;

import android.os.Bundle;
import android.text.TextUtils;

import app.player.AppConfig;
import app.player.PlayerState.SessionInfo;

import java.nio.ByteBuffer;

public final class StreamController {

    private final FilterManager filterManager = new FilterManager();

    private boolean streaming = false;


    public void stop()
    {
        if(streaming)
        {
            streaming = false;

            // Clearing empties the list, so the next onVideoFormatChanged starts from no stages;
            // setupChain never removes any.
            filterManager.releaseFilters(2);
            filterManager.stopFilters(2);
            filterManager.clearFilters(2);
        }
    }

    public void onVideoFormatChanged(int width, int height, int format, int rotation)
    {
        SessionInfo session = AppConfig.getPlayerState().getSession();
        // A chain is built only for a non-zero format with positive state and mode.
        if(format != 0 && session.mode > 0 && session.state > 0)
        {
            streaming = true;

            Bundle bundle = new Bundle();

            bundle.putInt("src_format", format);
            bundle.putInt("src_width", width);
            bundle.putInt("src_height", height);
            bundle.putInt("rotation", rotation);

            // A null or empty token selects label 300; otherwise label 301 is used and the token
            // becomes the push URL.
            if(TextUtils.isEmpty(session.token))
            {
                filterManager.setupChain(300);
            } else {
                filterManager.setupChain(301);
                bundle.putString("rtmp_push_url", session.token);
            }

            // When ready, the smaller of state and mode becomes width, so 1080 and 1920 give
            // 1080x1920; otherwise the larger value comes first.
            if(session.ready) {

                bundle.putInt("width", Math.min(session.state, session.mode));
                bundle.putInt("height", Math.max(session.state, session.mode));
            } else {

                bundle.putInt("width", Math.max(session.state, session.mode));
                bundle.putInt("height", Math.min(session.state, session.mode));
            }

            bundle.putInt("fps", session.level);
            bundle.putInt("bitrate", session.code);
            bundle.putInt("iframeInterval", 2);

            filterManager.dispatchConfig(2, bundle);

            filterManager.startFilters(2);

        }
    }

    public void pushFrame(ByteBuffer buffer)
    {
        if(streaming)
        {
            filterManager.tryProcess(2, buffer);
        }
    }

}
