/*
 * Turns signaling events into a WebRTC peer connection that sends local camera and audio. On a
 * room join it builds the media sources, creates the connection through the client, and then
 * either starts an offer or answers an offer that came with the join config. Later remote SDP and
 * ICE candidates are passed straight to the client, while bye and signaling errors release the
 * session on the shared executor. The config saved by onRoomJoined is read again in
 * onRemoteDescription, so a join has to come before any remote description. Media sources are kept
 * in fields and reused on later joins.
 */
package com.mivevia.nenlysdk.coordinator;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mivevia.nenlysdk.util.LogUtils2;
import com.mivevia.streaming.IceConfig;
import com.mivevia.streaming.PeerConnectionClient;
import com.mivevia.streaming.SignalingEvents;

import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

public class CameraPeerListener implements SignalingEvents {

    private static final String TAG = "e";

    /**
     * Released on the shared executor after either a bye or a signaling error.
     */
    private final StreamManager sessionCallback;

    private Context context;
    @Nullable
    private VideoCapturer videoCapturer;
    /**
     * Stays null until setRemoteSinks is called, and it is read only inside onRoomJoined, so sinks
     * set after a join do not reach that connection.
     */
    private List<VideoSink> remoteSinks;
    @Nullable
    private VideoSource videoSource;
    private AudioSource audioSource;
    @Nullable
    private EglBase eglBase;
    @Nullable private SurfaceTextureHelper surfaceHelper;
    /**
     * Holds the IceConfig from the latest room join. Its initiator flag decides whether a remote
     * description gets an answer.
     */
    private IceConfig peerListener;
    private MediaConstraints mediaConstraints;

    public CameraPeerListener(Context context, StreamManager sessionCallback) {
        this.sessionCallback = sessionCallback;
        this.context = context;
    }

    /**
     * Uses the Camera2 enumerator when the device supports it and Camera1 otherwise. Returns null
     * when no camera gives a capturer.
     */
    @Nullable
    private VideoCapturer createCapturer() {
        final CameraEnumerator enumerator;
        if (isCamera2Supported()) {
            LogUtils2.logDebug(TAG, "Creating capturer using camera2 API.");
            enumerator = new Camera2Enumerator(context);
        } else {
            LogUtils2.logDebug(TAG, "Creating capturer using camera1 API.");
            enumerator = new Camera1Enumerator(true);
        }
        final VideoCapturer videoCapturer = createCapturerFor(enumerator);

        if (videoCapturer == null) {
            LogUtils2.logError(TAG, "Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    /**
     * Makes two passes over the device names: front-facing cameras first, then all others,
     * returning the first capturer that is not null. For example, with names [back, front] the
     * front camera wins even though it is listed second. An empty list gives null, and no camera
     * event handler is passed.
     */
    @Nullable
    private VideoCapturer createCapturerFor(CameraEnumerator cameraEnumerator) {
        final String[] deviceNames = cameraEnumerator.getDeviceNames();

        LogUtils2.logDebug(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (cameraEnumerator.isFrontFacing(deviceName)) {
                LogUtils2.logDebug(TAG, "Creating front facing camera capturer.");
                CameraVideoCapturer cameraVideoCapturer = cameraEnumerator.createCapturer(deviceName, null);

                if (cameraVideoCapturer != null) {
                    return cameraVideoCapturer;
                }
            }
        }

        LogUtils2.logDebug(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!cameraEnumerator.isFrontFacing(deviceName)) {
                LogUtils2.logDebug(TAG, "Creating other camera capturer.");
                CameraVideoCapturer cameraVideoCapturer = cameraEnumerator.createCapturer(deviceName, null);

                if (cameraVideoCapturer != null) {
                    return cameraVideoCapturer;
                }
            }
        }
        return null;
    }

    private boolean isCamera2Supported() {
        return Camera2Enumerator.isSupported(context);
    }

    @Override
    public void onHwCtrlRequest(int request, PeerConnectionClient client) {
        LogUtils2.logWarn(TAG, "Received remote hardward control request: " + request);
    }


    @Override
    public void onRoomJoined(IceConfig config, PeerConnectionClient client) {
        this.peerListener = config;

        // The audio source and its constraints are built once only, so noAudioProcessing is read
        // only on the first join. Later joins reuse that source unchanged.
        if (this.audioSource == null) {
            mediaConstraints = new MediaConstraints();
            // Turns off echo cancellation, auto gain, the high-pass filter and noise suppression
            // together.
            if (client.parameters.noAudioProcessing) {

                LogUtils2.logDebug(TAG, "Disabling audio processing");
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));

            }
            audioSource = client.createAudioSource(mediaConstraints);
        }

        // Video is set up only when the client parameters ask to send it. The capturer and the EGL
        // context are each created once and kept for later joins.
        if (client.parameters.sendVideo) {
            if (videoCapturer == null) {
                videoCapturer = createCapturer();
            }
            if (eglBase == null) {
                eglBase = EglBase.create();
            }
            // Without a camera the video source stays null and the connection carries no local
            // video. initialize ties the capturer to the texture helper's thread and to the
            // source's observer, which happens once because videoSource is then non-null.
            if (videoSource == null && videoCapturer != null) {
                videoSource = client.createVideoSource(videoCapturer.isScreencast());
                String threadName = "CaptureThread";
                surfaceHelper = SurfaceTextureHelper.create(threadName, eglBase.getEglBaseContext());
                videoCapturer.initialize(surfaceHelper, context, videoSource.getCapturerObserver());
            }
        }
        // The capturer and video source may be null here, either when sendVideo is off or when no
        // camera was found.
        client.createPeerConnection(null,
                remoteSinks,
                videoCapturer,
                videoSource, //local video source,
                audioSource, //local audio source
                config);

        // The initiator sends an offer. Otherwise an answer is made only when the join config
        // already holds the offer SDP.
        if (config.initiator) {
            client.createOffer();
        } else {
            LogUtils2.logDebug(TAG, "onConnectedToRoom");
            if (config.offerSdp != null) {
                LogUtils2.logDebug(TAG, "try createAnswer");
                client.setRemoteSdp(config.offerSdp);
                client.createAnswer();
            }

            // These candidates are added after the remote SDP has been set, so they follow the
            // offer they belong to.
            if (config.iceCandidates != null) {
                for (IceCandidate candidate : config.iceCandidates) {
                    client.addIceCandidate(candidate);
                }
            }
        }
    }

    @Override
    public void onBye(PeerConnectionClient client) {
        // Runs release on the single shared worker thread rather than on the thread that delivered
        // the event.
        ThreadExecutors.getExecutor().execute(sessionCallback::release);
    }

    @Override
    public void onSignalingError(String error, PeerConnectionClient client) {
        ThreadExecutors.getExecutor().execute(sessionCallback::release);
    }

    public void setRemoteSinks(List<VideoSink> remoteSinks) {
        this.remoteSinks = remoteSinks;
    }

    /**
     * A null client means no connection exists yet, so the candidate is logged and dropped.
     */
    @Override
    public void onRemoteCandidate(IceCandidate candidate, PeerConnectionClient client) {
        if (client == null) {
            LogUtils2.logError(TAG, "Received ICE candidate for a non-initialized peer connection.");
            return;
        }
        client.addIceCandidate(candidate);
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp, PeerConnectionClient client) {

        if (client == null) {
            LogUtils2.logError(TAG, "Received remote SDP for non-initilized peer connection.");
            return;
        }

        client.setRemoteSdp(sdp);
        // For the initiator, the incoming SDP is the answer to its own offer, so nothing more is
        // sent.
        if (!peerListener.initiator) {
            LogUtils2.logDebug(TAG, "Creating ANSWER...");
            client.createAnswer();
        }
    }

    /**
     * The opposite of onRemoteCandidate: withdraws candidates the remote side no longer offers.
     */
    @Override
    public void onRemoteCandidates(IceCandidate[] candidates, PeerConnectionClient client) {
        if (client == null) {
            LogUtils2.logError(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
            return;
        }
        client.removeIceCandidates(candidates);
    }
}
