package app.perf.frame;

import com.cylara.acsdk.core.StreamSample;

/**
 * Events of a running player, delivered to the daemon that owns it. The decoders report the
 * first frame and its loss through onAudioStateChanged.
 */
public interface PlayerCallback {

    /**
     * True at the first frame and false when frames are lost; PlayerDaemon turns the first true of
     * a starting session into onPlayerReady.
     */
    void onAudioStateChanged(boolean isAudioOn);

    void onPlayerReady();

    void onPlaybackTick();

    void onChatMessage(ChatMessage chatMessage);

    void onStreamSample(int streamID, StreamSample sample);

    void onDisplayChanged(int displayId);

    void onTerminated();
}
