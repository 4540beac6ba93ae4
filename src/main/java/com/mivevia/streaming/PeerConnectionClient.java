/*
 * Wraps one WebRTC peer connection for a streaming session. It builds a factory and audio device
 * module that every client shares, creates a connection with local video and audio tracks, runs
 * the offer/answer and ICE candidate exchange through PeerConnectionEvents, and carries a text
 * control protocol over data channels. Public methods mostly queue work on one static
 * single-thread executor, and WebRTC callbacks are reposted to it, so most connection state is
 * touched on that thread. Callers construct the client, which queues WebRTC initialization, then
 * call createFactory, create sources, call createPeerConnection, then createOffer or createAnswer,
 * and finally feed in remote SDP and candidates. Incoming data-channel messages are 'tag>payload'
 * strings, dispatched by tag in one of two ways depending on whether this side made the offer.
 */
package com.mivevia.streaming;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.mivevia.streaming.SignalingSupport.DeviceUtils;

import java.io.File;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Peer connection client.
 * <p>
 * <p>Most of the work is routed to a shared single-thread executor.
 */

public class PeerConnectionClient implements StreamingConnection {
    private static final String TAG = "PCRTCClient";
    private static final String AUDIO_CODEC_OPUS = "opus";
    /**
     * Track ids for the local audio and video tracks; createPeerConnection adds both tracks under
     * the stream id ARDAMS.
     */
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String VIDEO_TRACK_TYPE = "video";
    /**
     * Multiplier from kbps to bps used by applyMaxBitrate, e.g. 2500 kbps becomes 2,500,000 bps.
     */
    private static final int BPS_IN_KBPS = 1000;
    /**
     * Static, so one worker thread serves every PeerConnectionClient; tasks run in submission
     * order, which is why the constructor's initialize task runs before a later createFactory
     * task.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final AtomicBoolean factoryStaticInitializationComplete = new AtomicBoolean(false);
    /**
     * Shared by all clients and created once by createFactoryIfNeeded; disposeFactory nulls it,
     * after which the next createFactory builds a new one.
     */
    private static PeerConnectionFactory peerConnectionFactory;
    private final EglBase eglBase;
    public final PeerConnectionParameters parameters;
    /**
     * Receives every callback; most are invoked on the executor thread, but onLogMessage for
     * signaling changes and onStatsReport come straight from WebRTC threads.
     */
    private final PeerConnectionEvents events;
    private final PeerConnectionHandler peerConnectionHandler = new PeerConnectionHandler();
    private final SdpHandler sdpHandler = new SdpHandler();
    @Nullable
    private VideoSource videoSource;
    @Nullable
    private AudioSource audioSource;
    @Nullable
    private AudioTrack localAudioTrack;
    @Nullable
    private AudioTrack remoteAudioTrack;
    /**
     * One Timer per client; once setStatsEnabled(false) cancels it, it cannot schedule again.
     */
    private final Timer statsTimer = new Timer();
    /**
     * Set only by closeWithError and cleared when this client builds the factory; most executor
     * tasks return early once it is true.
     */
    private boolean closed;
    /**
     * Static like the factory, so the microphone mute set by setMediaSendEnabled or
     * createAnswerInternal affects every client sharing it.
     */
    private static AudioDeviceModule audioDeviceModule;
    /**
     * Non-null from createPeerConnection until the first drain; remote candidates that arrive
     * before the descriptions are applied are held here and later added by drainQueuedCandidates.
     */
    private List<IceCandidate> queuedCandidates;
    @Nullable
    private VideoTrack localVideoTrack;
    @Nullable
    private VideoTrack remoteVideoTrack;
    /**
     * The config channel currently open: DataChannelHandler sets it on OPEN and clears it on
     * CLOSING or CLOSED, and sendDataChannelMessage sends nothing while it is null.
     */
    @Nullable
    private DataChannel dataChannel;
    public IceConfig iceConfig;
    public int iceTransportPort;
    private ProxyDataChannelObserver proxyDataChannelObserver;
    private QueueingDataChannelObserver proxyChannelHandler;
    /**
     * Synchronized because channels are added on the executor (the proxy channel) and also from
     * WebRTC's onDataChannel callback; closePeerConnection disposes everything in it.
     */
    private Set<DataChannel> dataChannels = Collections.synchronizedSet(new HashSet<>());
    private final Context context;

    /**
     * Starts false; restartVideoCapture starts capture only when it is true and
     * stopVideoCaptureInternal stops only when it is false, so repeated calls do nothing.
     */
    private boolean captureStopped;
    /**
     * Applied to the local and remote video tracks and, through the toggleVideo command, to the
     * local audio track as well.
     */
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    /**
     * Added to touch ids as clientIndex * 10, e.g. with index 2, point id 1 becomes 21.
     */
    private int clientIndex;
    /**
     * Starts muted; createAnswerInternal applies this value to the shared audio module, so the
     * answering side's microphone stays muted until setMediaSendEnabled(0, true).
     */
    boolean microphoneMuted = true;

    /**
     * The first created SDP. It is kept after the create callback, and a second create on this
     * client is reported as an error, so each client produces a single offer or answer.
     */
    @Nullable
    private SessionDescription localSessionDescription;
    /**
     * Sent to the peer as 'rotation>value' when a config channel opens in initiator mode.
     */
    private int rotation;
    @Nullable
    private PeerConnection peerConnection;
    /**
     * Set true by createOfferInternal and false by createPeerConnection or createAnswerInternal.
     * It selects the SDP flow in SdpHandler and, as captured when a config channel arrives, which
     * dispatcher handles that channel's messages.
     */
    private boolean initiator;
    @Nullable
    private List<VideoSink> remoteSinks;
    @Nullable
    private VideoCapturer videoCapturer;
    private MediaConstraints sdpConstraints;
    /**
     * Capture format; createMediaConstraintsInternal fills in defaults and clamps it, and
     * restartVideoCapture reuses it.
     */
    private int videoWidth;
    private int videoHeight;
    private int frameRate;
    /**
     * Found by findVideoSender after the video track is added; applyMaxBitrate does nothing while
     * it is null.
     */
    @Nullable
    private RtpSender videoSender;
    @Nullable
    private RtpSender audioSender;

    /**
     * Builds the JavaAudioDeviceModule for the shared factory. Hardware echo cancelling and noise
     * suppression follow the inverted disable flags, and the recording source is
     * parameters.audioSource. Every record or playback error is logged and passed to reportError,
     * which reports the first error to the events once.
     */
    @SuppressWarnings("AndroidJdkLibsChecker")
    private AudioDeviceModule createAudioDeviceModule2() {
        if (!parameters.externalAdm) {
            Log.w(TAG, "External OpenSLES ADM not implemented yet.");
        }
        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback =
                new JavaAudioDeviceModule.AudioRecordErrorCallback() {
                    @Override
                    public void onWebRtcAudioRecordInitError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
                        reportError(errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioRecordStartError(
                            JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
                        reportError(errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioRecordError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
                        reportError(errorMessage);
                    }
                };

        // Set audio track error callbacks.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback =
                new JavaAudioDeviceModule.AudioTrackErrorCallback() {
                    @Override
                    public void onWebRtcAudioTrackInitError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                        reportError(errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioTrackStartError(
                            JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                        reportError(errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioTrackError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
                        reportError(errorMessage);
                    }
                };

        return JavaAudioDeviceModule.builder(context)
                .setUseHardwareAcousticEchoCanceler(!parameters.disableAec)
                .setUseHardwareNoiseSuppressor(!parameters.disableNs)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .setAudioSource(parameters.audioSource)
                .createAudioDeviceModule();

    }

    /**
     * Peer connection parameters.
     */
    public static class PeerConnectionParameters {
        public boolean sendAudio;
        public boolean receiveAudio;
        public boolean receiveVideo;
        public int videoWidth;
        public int videoHeight;
        /**
         * Scales the capture size in restartVideoCapture and incoming touch coordinates in
         * handleTouch; e.g. 0.5 turns a 1920x1080 format into a 960x540 capture.
         */
        public float captureScale;
        public int frameRate;
        public int videoQuality;
        /**
         * Must be non-null, because the constructor calls preferredVideoCodec, which switches on
         * this string.
         */
        public String videoCodec;
        public boolean useHwCodec;
        public boolean flexFec;
        public boolean closeAllFec;
        public boolean frameDrop;
        public boolean maxBitrateFromFps;
        /**
         * In kbps; when above zero, setRemoteDescription writes a remote opus maxaveragebitrate of
         * this value times 1000.
         */
        public int audioStartBitrate;
        public boolean verboseLogging;
        public boolean sendVideo;
        /**
         * Passed to JavaAudioDeviceModule.setAudioSource as the recording source.
         */
        public int audioSource;
        public boolean useCustomAudio;
        public boolean externalAdm;
        public boolean disableAec;
        public boolean disableNs;
        public boolean minimizeResampling;
        public boolean noAudioProcessing;
        private ExtraConfig extraConfig;
        public boolean noHostIce;
        public boolean tcpIce;
        public boolean proxyEnabled;
        public boolean proxyAllowed;
        public boolean traceEnabled;
        public boolean lowLatency;
        public boolean sharedContext;

        public PeerConnectionParameters() {
        }

        /**
         * Fluent builder. Fields left unset keep Java defaults (false, 0, null), and a null
         * videoCodec then fails in the PeerConnectionClient constructor.
         */
        public static class Builder {

            private boolean sendVideo;
            private boolean receiveVideo;
            private boolean traceEnabled;
            private int videoWidth;
            private int videoHeight;
            private float captureScale;
            private int frameRate;
            private int videoQuality;
            private String videoCodec;
            private boolean useHwCodec;
            private boolean flexFec;
            private boolean sendAudio;
            private boolean receiveAudio;
            private int audioStartBitrate;
            private boolean verboseLogging;
            private ExtraConfig extraConfig;
            private int audioSource;
            private boolean useCustomAudio;
            private boolean externalAdm;
            private boolean disableAec;
            private boolean disableNs;
            private boolean minimizeResampling;
            private boolean noHostIce;
            private boolean tcpIce;
            private boolean proxyEnabled;
            private boolean proxyAllowed;
            private boolean closeAllFec;
            private boolean frameDrop;
            private boolean maxBitrateFromFps;
            // Set by their setters but not copied into the parameters.
            private boolean reservedQ;
            private boolean reservedQ2;
            private boolean reservedT;
            private boolean reservedX;
            private boolean lowLatency;
            private boolean sharedContext;

            public Builder setSendVideo(boolean sendVideo) {
                this.sendVideo = sendVideo;
                return this;
            }

            public Builder setReceiveVideo(boolean receiveVideo) {
                this.receiveVideo = receiveVideo;
                return this;
            }

            public Builder setTraceEnabled(boolean traceEnabled) {
                this.traceEnabled = traceEnabled;
                return this;
            }

            public Builder setVideoWidth(int videoWidth) {
                this.videoWidth = videoWidth;
                return this;
            }

            public Builder setVideoHeight(int videoHeight) {
                this.videoHeight = videoHeight;
                return this;
            }

            public Builder setCaptureScale(float captureScale) {
                this.captureScale = captureScale;
                return this;
            }

            public Builder setFrameRate(int frameRate) {
                this.frameRate = frameRate;
                return this;
            }

            public Builder setVideoQuality(int videoQuality) {
                this.videoQuality = videoQuality;
                return this;
            }

            public Builder setVideoCodec(String videoCodec) {
                this.videoCodec = videoCodec;
                return this;
            }

            public Builder setUseHwCodec(boolean useHwCodec) {
                this.useHwCodec = useHwCodec;
                return this;
            }

            public Builder setFlexFec(boolean flexFec) {
                this.flexFec = flexFec;
                return this;
            }

            public Builder setSendAudio(boolean sendAudio) {
                this.sendAudio = sendAudio;
                return this;
            }

            public Builder setReceiveAudio(boolean receiveAudio) {
                this.receiveAudio = receiveAudio;
                return this;
            }

            public Builder setAudioStartBitrate(int audioStartBitrate) {
                this.audioStartBitrate = audioStartBitrate;
                return this;
            }

            public Builder setVerboseLogging(boolean verboseLogging) {
                this.verboseLogging = verboseLogging;
                return this;
            }

            // The extra configuration is ignored.
            public Builder setExtraConfig(ExtraConfig extraConfig) {
                return this;
            }

            /**
             * Sets the recording source that createAudioDeviceModule2 hands to the audio device
             * module.
             */
            public Builder setAudioSource2(int audioSource) {
                this.audioSource = audioSource;
                return this;
            }

            public Builder setUseCustomAudio(boolean useCustomAudio) {
                this.useCustomAudio = useCustomAudio;
                return this;
            }

            public Builder setReservedQ(boolean reservedQ) {
                this.reservedQ = reservedQ;
                return this;
            }

            public Builder setReservedQ2(boolean reservedQ2) {
                this.reservedQ2 = reservedQ2;
                return this;
            }

            public Builder setExternalAdm(boolean externalAdm) {
                this.externalAdm = externalAdm;
                return this;
            }

            public Builder setDisableAec(boolean disableAec) {
                this.disableAec = disableAec;
                return this;
            }

            public Builder setReservedT(boolean reservedT) {
                this.reservedT = reservedT;
                return this;
            }

            public Builder setDisableNs(boolean disableNs) {
                this.disableNs = disableNs;
                return this;
            }

            public Builder setMinimizeResampling(boolean minimizeResampling) {
                this.minimizeResampling = minimizeResampling;
                return this;
            }

            public Builder setNoHostIce(boolean noHostIce) {
                this.noHostIce = noHostIce;
                return this;
            }

            public Builder setTcpIce(boolean tcpIce) {
                this.tcpIce = tcpIce;
                return this;
            }

            public Builder setReservedX(boolean reservedX) {
                this.reservedX = reservedX;
                return this;
            }

            public Builder setProxyAllowed(boolean proxyAllowed) {
                this.proxyAllowed = proxyAllowed;
                return this;
            }

            public Builder setCloseAllFec(boolean closeAllFec) {
                this.closeAllFec = closeAllFec;
                return this;
            }

            public Builder setFrameDrop(boolean frameDrop) {
                this.frameDrop = frameDrop;
                return this;
            }

            public Builder setMaxBitrateFromFps(boolean miveviaMaxBitrateFromFps) {
                this.maxBitrateFromFps = miveviaMaxBitrateFromFps;
                return this;
            }

            /**
             * Writes the same proxyEnabled field as setProxyEnabled, so whichever of the two is
             * called later decides.
             */
            public Builder setReservedX2(boolean proxyEnabled) {
                this.proxyEnabled = proxyEnabled;
                return this;
            }

            public Builder setProxyEnabled(boolean proxyEnabled) {
                this.proxyEnabled = proxyEnabled;
                return this;
            }

            public Builder setLowLatency(boolean lowLatency) {
                this.lowLatency = lowLatency;
                return this;
            }

            public Builder setSharedContext(boolean sharedContext) {
                this.sharedContext = sharedContext;
                return this;
            }

            /**
             * Each call returns a fresh object, so later setter calls do not change parameters
             * already built.
             */
            public PeerConnectionParameters build() {
                PeerConnectionParameters p = new PeerConnectionParameters();
                p.sendVideo = this.sendVideo;
                p.receiveVideo = this.receiveVideo;
                p.traceEnabled = this.traceEnabled;
                p.videoWidth = this.videoWidth;
                p.videoHeight = this.videoHeight;
                p.captureScale = this.captureScale;
                p.frameRate = this.frameRate;
                p.videoQuality = this.videoQuality;
                p.videoCodec = this.videoCodec;
                p.useHwCodec = this.useHwCodec;
                p.flexFec = this.flexFec;
                p.sendAudio = this.sendAudio;
                p.receiveAudio = this.receiveAudio;
                p.audioStartBitrate = this.audioStartBitrate;
                p.audioSource = this.audioSource;
                p.useCustomAudio = this.useCustomAudio;
                p.externalAdm = this.externalAdm;
                p.disableAec = this.disableAec;
                p.disableNs = this.disableNs;
                p.minimizeResampling = this.minimizeResampling;
                p.extraConfig = this.extraConfig;
                p.noHostIce = this.noHostIce;
                p.tcpIce = this.tcpIce;
                p.proxyEnabled = this.proxyEnabled;
                p.proxyAllowed = this.proxyAllowed;
                p.verboseLogging = this.verboseLogging;
                p.frameDrop = this.frameDrop;
                p.closeAllFec = this.closeAllFec;
                p.maxBitrateFromFps = this.maxBitrateFromFps;
                p.lowLatency = this.lowLatency;
                p.sharedContext = this.sharedContext;
                return p;

            }
        }
    }

    ;

    /**
     * Peer connection events.
     */
    public interface PeerConnectionEvents {
        /**
         * Callback fired once local SDP is created and set.
         */
        void onLocalDescription(final SessionDescription sdp, PeerConnectionClient client);

        /**
         * Callback fired once local Ice candidate is generated.
         */
        void onIceCandidate2(final IceCandidate candidate, PeerConnectionClient client);

        /**
         * Callback fired once local ICE candidates are removed.
         */
        void onIceCandidatesRemoved2(final IceCandidate[] candidates, PeerConnectionClient client);

        /**
         * Callback fired once connection is established (IceConnectionState is
         * CONNECTED).
         */
        void onIceConnected(PeerConnectionClient client);

        /**
         * Callback fired once connection is closed (IceConnectionState is
         * DISCONNECTED).
         */
        void onIceDisconnected(PeerConnectionClient client);
        /**
         * Fired on the executor when the aggregate PeerConnectionState becomes DISCONNECTED;
         * FAILED goes to onPeerConnectionError instead.
         */
        void onDtlsDisconnected(PeerConnectionClient client);
        /**
         * Fired on the executor when PeerConnectionState becomes CONNECTED.
         */
        void onDtlsConnected(PeerConnectionClient client);

        /**
         * Callback fired once peer connection is closed.
         */
        void onPeerConnectionClosed(PeerConnectionClient client);

        /**
         * Callback fired once peer connection is closing.
         */
        void onPeerConnectionClosing(PeerConnectionClient client);
        /**
         * Callback fired once statistics is reported.
         */
        void onStatsReport(StatsReport[] reports, PeerConnectionClient client);

        /**
         * Callback fired when a stats message arrives over the data channel.
         */
        void onStatsMessage(PeerConnectionClient client,String statsMsg);
        /**
         * Callback fired once peer connection error happened.
         */
        void onPeerConnectionError(String description, PeerConnectionClient client);

        /**
         * Fired only in initiator mode, after the config channel opens and the rotation message
         * has been sent.
         */
        void onDataChannelOpen(PeerConnectionClient client);

        /**
         * Receives the payload of a 'game>' message in initiator mode.
         */
        void onGameEvent(PeerConnectionClient client, String game);

        /**
         * Receives 'clientData>' payloads in initiator mode and 'cloudData>' payloads otherwise.
         * In either mode it also receives JSON such as {"url":"..."} built from 'js>' or 'url>'
         * messages.
         */
        void onClientData(PeerConnectionClient client, String msg);

        /**
         * Receives a GPS-provider Location that handleGps builds from a 'gps>' message in
         * initiator mode.
         */
        void onLocationUpdate(PeerConnectionClient client, Location l);

        /**
         * Fired only when receiveAudio is set, and before remoteAudioTrack is assigned.
         */
        void onRemoteAudioTrackAdded();

        /**
         * Fired in initiator mode for accepted touch, mouse, gamepad, text and keycode messages;
         * the event object carries no fields.
         */
        void onInputEvent(PeerConnectionClient client, InputEvent data);

        /**
         * Receives the raw payload of a 'touchState>' message in non-initiator mode.
         */
        void onTouchStateChanged(PeerConnectionClient client, String data);

        /**
         * Receives the raw payload of a 'rotation>' message in non-initiator mode.
         */
        void onRotationChanged(PeerConnectionClient client, String data);

        /**
         * Receives signaling, ICE and candidate log lines prefixed with a millisecond timestamp;
         * it can be called from WebRTC threads as well as from the executor.
         */
        void onLogMessage(String data);

        /**
         * Receives the full token array, tag first, of any message whose tag is not recognized in
         * non-initiator mode, including js and url messages.
         */
        void onCustomCommand(PeerConnectionClient client, String[] commands);

        /**
         * Receives the payload of a 'clipboard>' message in initiator mode.
         */
        void onClipboardText(PeerConnectionClient client, String text);
    }

    /**
     * Has no fields; handleTouch and handleKeycode pass a new instance for each accepted message.
     */
    public static class InputEvent {

    }

    /**
     * A touch point as handleTouch computes it: the id is already offset by the client index, and
     * x and y are multiplied by captureScale and rounded.
     */
    public static class TouchPoint {
        public int id;
        public int x;
        public int y;

        public TouchPoint(int id, int x, int y) {
            this.id = id;
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "TouchPoint " + id + "," + x + "," + y;
        }
    }

    public static class ExtraConfig {
    }

    ;
    /**
     * One SdpObserver serves every create and set call on this connection. Create callbacks arrive
     * on a WebRTC thread and queue the matching set call on the executor. There, checks of
     * initiator and of which descriptions exist decide when the local SDP is sent and when queued
     * remote candidates are drained.
     */
    private class SdpHandler implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            // localSessionDescription is never cleared, so only the first created description is
            // accepted.
            if (localSessionDescription != null) {
                reportError("Multiple SDP create.");
                return;
            }

            String sdp = origSdp.description;
            Log.d(TAG, "Orign sdpDescription !!!!!" + sdp);
            // Codec reordering happens only when the parameters carry an extra configuration;
            // otherwise the created SDP is used unchanged.
            if (parameters.extraConfig != null) {
                sdp = preferCodec(sdp, preferredVideoCodec(parameters), false, true);
            }
            final SessionDescription desc = new SessionDescription(origSdp.type, sdp);
            localSessionDescription = desc;

            // setLocalDescription reports back to onSetSuccess on this same handler.
            executor.execute(() -> {
                if (peerConnection != null && !closed) {
                    if (parameters.verboseLogging) {
                        Log.d(TAG, "Set local SDP from " + desc.type + " debug ::" + desc.description);
                    } else {
                        Log.d(TAG, "Set local SDP from " + desc.type);
                    }
                    peerConnection.setLocalDescription(sdpHandler, desc);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                if (peerConnection == null || closed) {
                    return;
                }
                if (initiator) {

                    // For offering peer connection we first create offer and set
                    // local SDP, then after receiving answer set remote SDP.
                    if (peerConnection.getRemoteDescription() == null) {
                        // We've just set our local SDP so time to send it.
                        Log.d(TAG, "Initiator Local SDP set successfully");
                        events.onLocalDescription(localSessionDescription, PeerConnectionClient.this);
                        return;
                    } else {
                        // We've just set remote description, so drain remote
                        // ICE candidates.
                        Log.d(TAG, "Initiator Remote SDP set successfully");
                    }
                } else {

                    // For answering peer connection we set remote SDP and then
                    // create answer and set local SDP.
                    if (peerConnection.getLocalDescription() == null) {
                        // We've just set remote SDP - do nothing for now -
                        // answer will be created soon.
                        Log.d(TAG, "Answer Remote SDP set successfully");
                        return;
                    } else {
                        // We've just set our local SDP so time to send it and
                        // drain remote ICE candidates.
                        Log.d(TAG, "Answer Local SDP set successfully");
                        events.onLocalDescription(localSessionDescription, PeerConnectionClient.this);
                    }
                }
                // Reached after the remote SDP is set in the offer flow, or after the local SDP is
                // set in the answer flow. In both cases both descriptions are then in place, so
                // the queued remote candidates can be added.
                drainQueuedCandidates();
            });
        }

        @Override
        public void onCreateFailure(final String error) {
            // Create and set failures both go through reportError, so onPeerConnectionError fires
            // at most once per client.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            reportError("setSDP error: " + error);
        }
    }

    /**
     * Observer for a 'config' channel. It splits each message into 'tag>payload' and routes it to
     * handleCommand if the channel arrived in initiator mode, or to dispatchMessage otherwise.
     * Most tags end up forwarding their payload to PeerConnectionEvents.
     */
    private final class DataChannelHandler implements DataChannel.Observer {
        private DataChannel channel;
        private boolean initiator;

        @Override
        public void onStateChange() {
            Log.d(
                    TAG, "Data channel state changed: " + channel.label() + ": " + channel.state());

            // Only OPEN and CLOSING/CLOSED are acted on; other state changes are just logged.
            if (channel.state() == DataChannel.State.OPEN) {
                dataChannel = channel;
                if (this.initiator) {
                    Log.d(TAG, "initial rotation: " + rotation);
                    sendDataChannelMessage("rotation>" + rotation);

                    // The property is read but its value is not acted on.
                    "1".equals(DeviceUtils.getSystemProperty("persist.mivevia.use_uinput", "0"));
                    events.onDataChannelOpen(PeerConnectionClient.this);
                }
            } else if (channel.state() == DataChannel.State.CLOSING
                    || channel.state() == DataChannel.State.CLOSED) {
                // Because dataChannel is cleared below, a CLOSING change followed by CLOSED fires
                // onPeerConnectionClosing only once.
                if (dataChannel != null) {
                    events.onPeerConnectionClosing(PeerConnectionClient.this);
                }
                dataChannel = null;
            }
        }

        DataChannelHandler(DataChannel c, boolean initiatorMode) {
            channel = c;
            initiator = initiatorMode;
        }

        /**
         * Returns the text of a one-key JSON object, e.g. makeJson("url", "a") gives {"url":"a"};
         * returns an empty string if put throws.
         */
        private String makeJson(String key, String value) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return jsonObject.toString();
        }

        private void handleClipboard(String text) {
            events.onClipboardText(PeerConnectionClient.this, text);
        }

        private void forwardCustomCommand(String[] strs) {
            events.onCustomCommand(PeerConnectionClient.this, strs);
        }


        private void handleClientData(String act) {
            events.onClientData(PeerConnectionClient.this, act);
        }


        /**
         * Non-initiator dispatcher. A known tag forwards its payload only when one is present,
         * while any other tag goes to onCustomCommand, even without a payload.
         */
        private void dispatchMessage(String[] tokens) {
            switch (tokens[0]) {
                case "stats":
                    if (tokens.length > 1) {
                        handleStatsMessage(tokens[1]);
                    }
                    break;
                case "rotation":
                    if (tokens.length > 1) {
                        handleRotation(tokens[1]);
                    }
                    break;
                case "touchState":
                    if (tokens.length > 1) {
                        handleTouchState(tokens[1]);
                    }
                    break;
                case "cloudData":
                    if (tokens.length > 1) {
                        handleClientData(tokens[1]);
                    }
                    break;
                default:
                    forwardCustomCommand(tokens);
            }
        }

        /**
         * Parses 'lat,lon,alt[,bearing,speed]'; e.g. '52.1,4.3,10,90,1.5' gives altitude 10 m,
         * bearing 90 and speed 1.5. With three or four fields, bearing and speed stay unset. Fewer
         * than three fields drop the message, and a number that fails to parse drops it silently.
         */
        private void handleGps(String data) {
            String[] args = data.split(",");
            if (args.length < 3) {
                return;
            }
            try {
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setTime(System.currentTimeMillis());
                l.setLatitude(Double.parseDouble(args[0]));
                l.setLongitude(Double.parseDouble(args[1]));
                l.setAltitude(Double.parseDouble(args[2]));
                // Accuracy is fixed at 10 m and a satellite count of 6 goes into the extras, since
                // the message carries neither value.
                l.setAccuracy(10);
                Bundle extras = new Bundle();
                extras.putInt("satellites", 6); // fake it
                l.setExtras(extras);
                if (args.length >= 5) {
                    l.setBearing(Float.parseFloat(args[3]));
                    l.setSpeed(Float.parseFloat(args[4]));
                }
                events.onLocationUpdate(PeerConnectionClient.this, l);
            } catch (Exception e) {
            }
        }

        /**
         * Initiator-side dispatcher. Most tags need a payload and are skipped without one, 'stats'
         * needs none, and unknown tags are only logged.
         */
        private void handleCommand(String[] tokens) {
            switch (tokens[0]) {
                case "gps":
                    if (tokens.length > 1) {
                        handleGps(tokens[1]);
                    }
                    break;
                case "stats":
                    sendStats();
                    break;
                case "sensor":
                    if (tokens.length > 1) {
                        handleSensor(tokens[1]);
                    }
                    break;
                case "touch":
                    if (tokens.length > 1) {
                        handleTouch(tokens[1]);
                    }
                    break;
                case "keycode":
                    if (tokens.length > 1) {
                        handleKeycode(tokens[1]);
                    }
                    break;
                case "game":
                    if (tokens.length > 1) {
                        handleGame(tokens[1]);
                    }
                    break;
                case "clientData":
                    if (tokens.length > 1) {
                        handleClientData(tokens[1]);
                    }
                    break;
                // Applies one flag to both the local video track and the local audio track; a
                // payload other than on or off re-applies the current state.
                case "toggleVideo":
                    if (tokens.length > 1 && localVideoTrack != null) {
                        if (tokens[1].equals("on")) {
                            Log.d(TAG, "video on");
                            videoEnabled = true;
                        } else if (tokens[1].equals("off")) {
                            Log.d(TAG, "video off");
                            videoEnabled = false;
                        }
                        localVideoTrack.setEnabled(videoEnabled);
                        if (localAudioTrack != null) {
                            localAudioTrack.setEnabled(videoEnabled);
                        }
                    }
                    break;
                // 'resDone>' is sent back whether or not the payload holds a valid size.
                case "res":
                    if (tokens.length > 1) {
                        handleResChange(tokens[1]);
                        sendDataChannelMessage("resDone>");
                    }
                    break;
                case "clipboard":
                    if (tokens.length > 1) {
                        handleClipboard(tokens[1]);
                    }
                    break;
                default:
                    Log.e(TAG, "Unknown msg tag [" + tokens[0] + "]");
            }
        }

        private void handleGame(String tokens) {
            events.onGameEvent(PeerConnectionClient.this, tokens);
        }

        // Each point after the tag is "id,x,y"; ids are offset by the client index.
        private void handleTouch(String msg) {
            // The message kind is chosen by prefix; 'Touch end' is matched without its colon.
            boolean pressed = msg.startsWith("Mouse down:") || msg.startsWith("Mouse move:");
            boolean released = msg.startsWith("Mouse up:");
            boolean touched = msg.startsWith("Touch start:") || msg.startsWith("Touch move:");
            boolean touchEnd = msg.startsWith("Touch end");
            boolean isKeyPressed = msg.startsWith("Key pressed:");
            boolean gamepadMove = msg.startsWith("Gamepad move:");
            boolean textInput = msg.startsWith("Text:");
            boolean isCmd = msg.startsWith("TextCmd:");

            try {
                // Limit -1 keeps trailing empty fields, so 'Touch start:1,100,200:2,300,400'
                // yields the tag plus two point fields.
                String[] tokens = msg.split(":", -1);
                TouchPoint[] pts = new TouchPoint[tokens.length - 1];
                if (gamepadMove) {
                    tokens[1].split(",", -1);

                } else if ((touched || touchEnd) || (pressed || released)) {
                    for (int i = 1; i < tokens.length; i++) {
                        String[] coord = tokens[i].split(",", -1);
                        // Example with captureScale 0.5 and clientIndex 2: '1,100,200' becomes id
                        // 21 at (50, 100). A point with fewer than three fields or a non-number
                        // throws and lands in the catch below.
                        int id = Math.abs(Integer.parseInt(coord[0]));

                        int x = Math.round(Integer.parseInt(coord[1]) * parameters.captureScale);
                        int y = Math.round(Integer.parseInt(coord[2]) * parameters.captureScale);
                        id += clientIndex * 10;
                        pts[i - 1] = new TouchPoint(id, x, y);
                    }
                } else if (textInput || isCmd) {
                } else {
                    Log.w(TAG, "unknown input msg: " + msg);
                    return;
                }
                // Reached for pointer, gamepad, text and command messages; an unknown prefix has
                // already returned above.
                InputEvent inputEvent = new InputEvent();
                events.onInputEvent(PeerConnectionClient.this, inputEvent);
            } catch (Exception e) {
                Log.e(TAG, "Event processing error: ", e);
            }
        }

        private void handleKeycode(String msg) {
            InputEvent inputEvent = new InputEvent();
            events.onInputEvent(PeerConnectionClient.this, inputEvent);
        }

        private void handleStatsMessage(String msg) {
            events.onStatsMessage(PeerConnectionClient.this,msg);
        }

        private void handleRotation(String msg) {
            events.onRotationChanged(PeerConnectionClient.this, msg);
        }

        private void handleSensor(String msg) {

        }

        private void handleTouchState(String msg) {
            events.onTouchStateChanged(PeerConnectionClient.this, msg);
        }

        /**
         * Splits 'WxH' on x and only logs the request; no size is changed.
         */
        private void handleResChange(String msg) {
            String[] dim = msg.split("x");
            if (dim.length >= 2) {
                try {
                    Log.w(TAG, "ignoring resChange request: (" + msg + ")");
                } catch (NumberFormatException e) {
                    Log.d(TAG, "Bad resolution: " + msg);
                }
            }
        }

        @Override
        public void onMessage(final DataChannel.Buffer buffer) {
            ByteBuffer data = buffer.data;
            final byte[] bytes = new byte[data.capacity()];
            data.get(bytes);
            // Decoded with the platform default charset, UTF-8 on Android, which matches how
            // sendDataChannelMessage encodes.
            final String strData = new String(bytes);
            if (PeerConnectionClient.this.parameters.verboseLogging) {
                Log.d(TAG, "Recv msg [" + strData + "]");
            }
            // Limit 2 splits only at the first '>', so 'clipboard>a>b' gives tag 'clipboard' and
            // payload 'a>b'; a message without '>' gives just the tag.
            final String[] tokens = strData.split(">", 2);

            if (tokens.length < 1) {
                return;
            }
            // js and url messages are acknowledged and forwarded as JSON. They still pass to the
            // dispatcher below, which logs them as unknown in initiator mode or forwards them as
            // custom commands otherwise.
            if ((tokens[0].equals("js") || tokens[0].equals("url")) && tokens.length > 1) {
                sendDataChannelMessage("I received your msg:" + tokens[1]);
                handleClientData(makeJson(tokens[0], tokens[1]));
            }
            // This is the mode captured when the channel arrived, not the client's current
            // initiator field.
            if (initiator) {
                handleCommand(tokens);
            } else {
                dispatchMessage(tokens);
            }
        }

        @Override
        public void onBufferedAmountChange(long l) {

        }
    }

    /**
     * Sends msg as a text frame on the current config channel, encoded with the platform default
     * charset, and returns false without sending when no channel is open. It is called both on the
     * executor and on WebRTC callback threads.
     */
    private boolean sendDataChannelMessage(String msg) {

        if (dataChannel != null) {
            ByteBuffer data = ByteBuffer.wrap(msg.getBytes());
            dataChannel.send(new DataChannel.Buffer(data, false));
            return true;
        }
        return false;

    }

    /**
     * Requests legacy stats for all tracks (null track) and hands them unchanged to onStatsReport;
     * the stats timer drives it.
     */
    private void requestStats() {
        if (peerConnection == null || closed) {
            return;
        }
        final boolean success = peerConnection.getStats(new StatsObserver() {
            @Override
            public void onComplete(final StatsReport[] reports) {
                events.onStatsReport(reports, PeerConnectionClient.this);
            }
        }, null);
        if (!success) {
            Log.e(TAG, "getStats() returns false!");
        }
    }

    /**
     * Runs for a 'stats>' command. It condenses the legacy reports into one message such as
     * 'stats>googTransmitBitrate:1200000,googAvailableSendBandwidth:1500000,googAvgEncodeMs:4,googFrameRateInput:30,googFrameRateSent:30,googRtt:12'.
     * The other side's dispatchMessage hands that message to onStatsMessage.
     */
    private void sendStats() {
        if (peerConnection == null || closed) {
            return;
        }
        final boolean success = peerConnection.getStats(new StatsObserver() {
            @Override
            public void onComplete(final StatsReport[] reports) {

                StringBuilder sb = new StringBuilder();

                sb.append("stats>");
                for (int index = 0; index < reports.length; ++index) {
                    // VideoBwe reports contribute the transmit bitrate and the available send
                    // bandwidth.
                    if (reports[index].type.equals("VideoBwe")) {
                        for (int vindex = 0; vindex < reports[index].values.length; ++vindex) {
                            if (reports[index].values[vindex].name.equals("googTransmitBitrate")) {
                                sb.append(reports[index].values[vindex].name).append(":").append(reports[index].values[vindex].value).append(",");
                            } else if (reports[index].values[vindex].name.equals("googAvailableSendBandwidth")) {
                                sb.append(reports[index].values[vindex].name).append(":").append(reports[index].values[vindex].value).append(",");
                            }
                        }
                    } else if (reports[index].type.equals("ssrc")) {
                        for (int vindex = 0; vindex < reports[index].values.length; ++vindex) {
                            // In an ssrc report, a mediaType value other than video ends the scan
                            // of that report; entries seen before it have already been appended.
                            if (reports[index].values[vindex].name.equals("mediaType")) {
                                if (reports[index].values[vindex].value.equals("video")) {
                                    continue;
                                } else {
                                    break;
                                }
                            } else if (reports[index].values[vindex].name.equals("googAvgEncodeMs")) {
                                sb.append(reports[index].values[vindex].name).append(":").append(reports[index].values[vindex].value).append(",");
                            } else if (reports[index].values[vindex].name.equals("googFrameRateInput")) {
                                sb.append(reports[index].values[vindex].name).append(":").append(reports[index].values[vindex].value).append(",");
                            } else if (reports[index].values[vindex].name.equals("googFrameRateSent")) {
                                sb.append(reports[index].values[vindex].name).append(":").append(reports[index].values[vindex].value).append(",");
                            } else if (reports[index].values[vindex].name.equals("googRtt")) {
                                // googRtt is appended without a trailing comma.
                                sb.append(reports[index].values[vindex].name).append(":").append(reports[index].values[vindex].value);
                            }
                        }
                    }
                }
                sendDataChannelMessage(sb.toString());
                // Forward the reports to the events listener as well.
                events.onStatsReport(reports, PeerConnectionClient.this);
            }
        }, null);
        if (!success) {
            Log.e(TAG, "getStats() returns false!");
        }
    }

    /**
     * Does nothing in initiator mode. Type 0 sets the mute on the shared audio module, so the
     * factory must already exist. Type 1 queues a capture start or stop, and other types do
     * nothing.
     */
    public void setMediaSendEnabled(int type, boolean enabled) {
        if (initiator) {
            //do nothing
            return;
        }
        switch (type) {
            case 0:
                if (enabled) {
                    Log.w(TAG, "enable send audio");
                    microphoneMuted = false;
                } else {
                    Log.w(TAG, "disable send audio");
                    microphoneMuted = true;
                }
                audioDeviceModule.setMicrophoneMute(microphoneMuted);
                break;
            case 1:
                if (enabled) {
                    Log.w(TAG, "enable send video");
                    startVideoCapture();
                } else {
                    Log.w(TAG, "disable send video");
                    stopVideoCapture();
                }
                break;
        }
    }

    /**
     * Runs on the executor through setAudioEnabled; createAudioTrack also reads the flag, so it
     * covers a local track created later.
     */
    private void setAudioTrackEnabled(boolean enable) {
        audioEnabled = enable;
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(audioEnabled);
        }
        if (remoteAudioTrack != null) {
            remoteAudioTrack.setEnabled(audioEnabled);
        }
    }

    /**
     * Copies the requested capture size, then builds the field-trial string and queues WebRTC
     * initialization with the internal tracer enabled. It creates no factory or connection.
     */
    public PeerConnectionClient(
            Context c, EglBase eglBase, final PeerConnectionParameters params, PeerConnectionEvents events, int iceTransportPort, int clientIndex) {
        this.eglBase = eglBase;
        this.context = c;
        this.events = events;
        this.parameters = params;
        this.iceTransportPort = iceTransportPort;
        this.clientIndex = clientIndex;
        videoWidth = parameters.videoWidth;
        videoHeight = parameters.videoHeight;
        Log.d(TAG, "Get video " + videoWidth + "x" + videoHeight);
        Log.d(TAG, "Preferred video codec: " + preferredVideoCodec(parameters));

        final String fieldTrials = buildFieldTrials(parameters);
        initialize(c, true, fieldTrials);


    }


    /**
     * Stores sinks, capturer, sources and ICE config on the calling thread, then queues the real
     * work. That task only logs an error if the shared factory does not exist yet. Video is sent
     * only when sendVideo is set and a capturer is given; audio only when sendAudio is set and a
     * source is given.
     */
    public void createPeerConnection(final VideoSink localRender, final List<VideoSink> remoteSinks,
                                     final VideoCapturer videoCapturer, final VideoSource videoSource, final AudioSource audioSource, IceConfig iceConfig) {
        if (parameters == null) {
            Log.e(TAG, "Creating peer connection without initializing factory.");
            return;
        }
        this.remoteSinks = remoteSinks;
        this.videoCapturer = videoCapturer;
        this.videoSource = videoSource;
        this.audioSource = audioSource;
        this.iceConfig = iceConfig;
        executor.execute(() -> createPeerConnectionInternal());
    }

    /**
     * Queued, so it runs after any earlier tasks. It disposes the data channels and the connection
     * but leaves the shared factory, which disposeFactoryAsync releases.
     */
    public void close() {
        executor.execute(() -> closeInternal());
    }

    /**
     * Null removes the limit.
     */
    public void setVideoMaxBitrate(@Nullable final Integer maxBitrateKbps) {
        executor.execute(() -> applyMaxBitrate(maxBitrateKbps));
    }

    /**
     * Queued, so candidates keep their arrival order relative to setRemoteSdp and the other queued
     * calls.
     */
    public void addIceCandidate(final IceCandidate candidate) {
        executor.execute(() -> {
            addRemoteIceCandidate(candidate);
        });
    }

    public void removeIceCandidates(final IceCandidate[] candidates) {
        executor.execute(() -> removeRemoteCandidates(candidates));
    }

    public void setRemoteSdp(final SessionDescription sdp) {
        executor.execute(() -> setRemoteDescription(sdp));
    }

    /**
     * The offer flow makes this client the initiator; call it after createPeerConnection so the
     * connection exists when the task runs.
     */
    public void createOffer() {
        executor.execute(() -> createOfferInternal());
    }

    /**
     * On the answering side, call this after setRemoteSdp has been given the offer; both tasks run
     * in submission order on the executor.
     */
    public void createAnswer() {
        executor.execute(() -> createAnswerInternal());
    }

    /**
     * Builds the shared factory only if none exists, so the first client's options, codec choice
     * and audio settings stay in effect until disposeFactoryAsync.
     */
    public void createFactory(PeerConnectionFactory.Options options) {
        executor.execute(() -> createFactoryIfNeeded(options));
    }

    public void startVideoCapture() {
        executor.execute(() -> restartVideoCapture());
    }

    public void stopVideoCapture() {
        executor.execute(() -> stopVideoCaptureInternal());
    }

    /**
     * Read directly on whatever thread calls it; null before creation and after close.
     */
    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    public void setAudioEnabled(final boolean enable) {
        executor.execute(() -> {
            setAudioTrackEnabled(enable);
        });
    }

    public void sendData(final String msg) {
        executor.execute(() -> sendDataInternal(msg));
    }

    /**
     * Static and queued: WebRTC's global initialization runs on the executor with the given field
     * trials, falling back to defaultFieldTrials when they are null. buildFieldTrials always
     * returns a non-empty string, so the constructor never triggers the fallback.
     */
    public static void initialize(Context c, boolean enableInternalTracer, String fieldTrials) {
        if (fieldTrials == null) {
            fieldTrials = defaultFieldTrials();
        }
        final String trialStr = fieldTrials;
        executor.execute(() -> {
            initializeWebRtc(c, trialStr, enableInternalTracer);
        });
    }


    /**
     * The timer fires at once and then every statsInterval ms on its own thread, queuing
     * requestStats on the executor. Scheduling after a cancel, or with a non-positive interval,
     * throws and is only logged.
     */
    public void setStatsEnabled(boolean statsEnabled, int statsInterval) {
        if (statsEnabled) {
            try {
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        executor.execute(() -> requestStats());
                    }
                }, 0, statsInterval);
            } catch (Exception e) {
                Log.e(TAG, "Can not schedule statistics timer", e);
            }
        } else {
            statsTimer.cancel();
        }
    }

    /**
     * Concatenates 'Name/Group/' entries. Example: with closeAllFec and flexFec true, useHwCodec
     * and minimizeResampling false, and frameDrop and maxBitrateFromFps true, the result holds the
     * close-all-FEC entry, both FlexFEC entries, the VP8 entry and the pacing entry. The FlexFEC
     * entries are added only when closeAllFec is also set.
     */
    private static String buildFieldTrials(PeerConnectionParameters parameters) {
        String fieldTrials = "";
        if (parameters.closeAllFec) {
            fieldTrials += "Mivevia-Close-All-FEC/Disabled/";
            if (parameters.flexFec) {
                fieldTrials += "WebRTC-FlexFEC-03-Advertised/Enabled/";
                fieldTrials += "WebRTC-FlexFEC-03/Enabled/";
                Log.d(TAG, "Enable FlexFEC field trial.");
            }
        }
        fieldTrials += "WebRTC-IntelVP8/Enabled/";
        if (parameters.useHwCodec) {
            fieldTrials += "Mivevia-SpoonEncoder/Enabled/";
            Log.d(TAG, "Enable Spoon encoder.");
        }
        if (parameters.minimizeResampling) {
            fieldTrials += "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
            Log.d(TAG, "Disable WebRTC AGC field trial.");
        }
        // frameDrop and maxBitrateFromFps add an entry only when false, setting the matching trial
        // to Disabled.
        if (parameters.frameDrop) {
            Log.d(TAG, "Enable WebRTC Frame Drop field trial.");
        } else {
            fieldTrials += "Mivevia-FrameDrop/Disabled/";
            Log.d(TAG, " Disable WebRTC Frame Drop field trial.");
        }
        if (parameters.maxBitrateFromFps) {
            Log.d(TAG, "Enable GetCodecMaxBitrate from FPS field trial.");
        } else {
            fieldTrials += "Mivevia-GetCodecMaxBitrateWithFPS/Disabled/";
            Log.d(TAG, " Disable GetCodecMaxBitrate from FPS field trial.");
        }
        fieldTrials += "WebRTC-Video-Pacing/factor:4,max_delay:30/";
        return fieldTrials;
    }

    /**
     * Releases the audio module and the factory that all clients share, then stops tracing; does
     * nothing when no factory exists.
     */
    private static void disposeFactory() {
        if (peerConnectionFactory != null) {
            audioDeviceModule.release();
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();
            Log.d(TAG, "PeerConnection Factory disposed");
        }
    }

    private static void initializeWebRtc(Context context, String fieldTrials, boolean enableInternalTracer) {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setFieldTrials(fieldTrials)
                .setEnableInternalTracer(enableInternalTracer)
                .createInitializationOptions());
    }

    /**
     * Queued behind earlier tasks, such as close calls already submitted.
     */
    public static void disposeFactoryAsync() {
        executor.execute(() -> disposeFactory());

    }

    /**
     * Returns the index of the first 'm=audio ' or 'm=video ' line, or -1 when the SDP has none.
     */
    private static int findMediaLine(boolean isAudio, String[] osLines) {
        final String prefixLogFlag;
        if (isAudio) {
            prefixLogFlag = "m=audio ";
        } else {
            prefixLogFlag = "m=video ";
        }
        for (int i = 0; i < osLines.length; ++i) {
            if (osLines[i].startsWith(prefixLogFlag)) {
                return i;
            }
        }
        return -1;
    }

    private static String defaultFieldTrials() {
        String fieldTrials = "WebRTC-FlexFEC-03-Advertised/Enabled/" + "WebRTC-FlexFEC-03/Enabled/" + "Mivevia-SpoonEncoder/Enabled/";
        return  fieldTrials;
    }

    /**
     * Moves the payload types whose rtpmap names codec to the front of the first matching m-line.
     * Example with simulcast: rtpmap entries 96 and 98 for VP8 turn 'm=video 9 UDP/TLS/RTP/SAVPF
     * 96 97 98 99' into 'm=video 9 UDP/TLS/RTP/SAVPF 96 98 97 99'. The input is returned unchanged
     * when there is no m-line, no match or a malformed m-line; otherwise the lines are rejoined
     * with CRLF plus a trailing CRLF.
     */
    private static String preferCodec(String sdpDescription, String codec, boolean isAudio, boolean isSimulcast) {
        final String[] lines = sdpDescription.split("\r\n");

        final int mLineIndex = findMediaLine(isAudio, lines);
        if (mLineIndex == -1) {
            Log.w(TAG, "No mediaDescription line, so can't prefer " + codec);
            return sdpDescription;
        }

        final List<String> enablePayloadTypes = new ArrayList<>();
        // codec is placed into the pattern as is, so regex metacharacters in it change the match;
        // the line must have the form 'a=rtpmap:PT NAME/clock[/channels]'.
        final String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        final Pattern pattern = Pattern.compile(regex);
        int reservedCodecCount = 1;
        // With simulcast the counter starts at 10, so the skip branch below never runs and every
        // match is kept.
        if (isSimulcast) {
            reservedCodecCount = 10;
        }
        for (String line : lines) {
            final Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                // Without simulcast the first matching payload type is skipped.
                if (reservedCodecCount == 1) {
                    reservedCodecCount++;
                } else {
                    enablePayloadTypes.add(matcher.group(1));
                }
            }
        }

        if (enablePayloadTypes.isEmpty()) {
            Log.w(TAG, "No payload types with name " + codec);
            return sdpDescription;
        }

        final String newMLine = reorderPayloadTypes(enablePayloadTypes, lines[mLineIndex]);

        if (newMLine == null) {
            return sdpDescription;
        }
        Log.d(TAG, "Change media description from: " + lines[mLineIndex] + " to " + newMLine);
        lines[mLineIndex] = newMLine;

        return TextUtils.join("\r\n", lines) + "\r\n";
    }

    /**
     * Sets a bitrate for the first payload type named codec. It appends to that type's fmtp line
     * when the line starts with key=digits; otherwise it inserts a new fmtp line right after the
     * rtpmap. Video gets x-google-start-bitrate=bps and audio gets maxaveragebitrate=bps*1000;
     * e.g. opus type 111 with bps 32 yields 'a=fmtp:111 minptime=10;useinbandfec=1;
     * maxaveragebitrate=32000'.
     */
    private static String setCodecBitrate(String codec, boolean isVideo,
                                          String sdpDescription, int bps) {
        final String[] lines = sdpDescription.split("\r\n");
        int rtpmapIndex = -1;
        String codecPayloadType = null;
        final String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        final Pattern codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher matcher = codecPattern.matcher(lines[i]);
            if (matcher.matches()) {
                codecPayloadType = matcher.group(1);
                rtpmapIndex = i;
                break;
            }
        }
        if (codecPayloadType == null) {
            Log.w(TAG, "No rtpmap for " + codec + " codec");
            return sdpDescription;
        }
        Log.d(TAG, "Found " + codec + " rtpmap " + codecPayloadType + " at " + lines[rtpmapIndex]);

        // Check if a=fmtp string already exist in remote SDP for this codec and
        // update it with new bitrate parameter.
        final String regexFMTP = "^a=fmtp:" + codecPayloadType + " \\w+=\\d+.*[\r]?$";
        final Pattern codecFmtpPattern = Pattern.compile(regexFMTP);
        boolean fmtpLineUpdated = false;
        // Only the first fmtp line for this payload type is changed.
        for (int i = 0; i < lines.length; i++) {
            Matcher m = codecFmtpPattern.matcher(lines[i]);
            if (m.matches()) {
                Log.d(TAG, "Found " + codec + " " + lines[i]);
                if (isVideo) {
                    lines[i] += "; x-google-start-bitrate=" + bps;
                } else {
                    lines[i] += "; maxaveragebitrate=" + bps * 1000;
                }
                Log.d(TAG, "Update remote SDP line: " + lines[i]);
                fmtpLineUpdated = true;
                break;
            }
        }
        // Every rebuilt line, including the last, ends with CRLF.
        final StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exist for a codec.
            if (!fmtpLineUpdated && i == rtpmapIndex) {
                String bitrateSet;
                if (isVideo) {
                    bitrateSet = "a=fmtp:" + codecPayloadType + " "
                            + "x-google-start-bitrate" + "=" + bps;
                } else {
                    bitrateSet = "a=fmtp:" + codecPayloadType + " "
                            + "maxaveragebitrate" + "=" + bps * 1000;
                }
                Log.d(TAG, "Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }
        }
        return newSdpDescription.toString();
    }

    /**
     * Keeps the first three m-line fields (media, port, protocol), places the preferred types next
     * in their given order, then the remaining original types in their original order. Returns
     * null when the line has no payload types.
     */
    @Nullable
    private static String reorderPayloadTypes(
            List<String> preferredPayloadTypes, String mLineOrigStr) {
        final List<String> orgMLineStrArray = Arrays.asList(mLineOrigStr.split(" "));
        if (orgMLineStrArray.size() <= 3) {
            Log.e(TAG, "Wrong SDP media description format: " + mLineOrigStr);
            return null;
        }

        final List<String> sdpPayloadTypes = orgMLineStrArray.subList(3, orgMLineStrArray.size());

        // Reorder the list of payload types
        final List<String> pHeader = orgMLineStrArray.subList(0, 3);

        // Removing the preferred types from the rest keeps any of them from appearing twice.
        final List<String> listOnlyPayloadList = new ArrayList<>(sdpPayloadTypes);
        listOnlyPayloadList.removeAll(preferredPayloadTypes);

        final List<String> newMList = new ArrayList<>();
        newMList.addAll(pHeader);
        newMList.addAll(preferredPayloadTypes);
        newMList.addAll(listOnlyPayloadList);

        return TextUtils.join(" ", newMList);
    }

    /**
     * True only with sendVideo set and a capturer passed to createPeerConnection.
     */
    private boolean canSendVideo() {
        return parameters.sendVideo && videoCapturer != null;
    }


    private boolean canSendAudio() {
        return parameters.sendAudio && audioSource != null;
    }

    /**
     * Maps the three H264 variants to 'H264' and returns any other configured name unchanged,
     * listed in the switch or not.
     */
    private static String preferredVideoCodec(final PeerConnectionParameters parameters) {
        String codec;
        switch (parameters.videoCodec) {
            case "VP9":
                codec = "VP9";
                break;
            case "VP8":
                codec = "VP8";
                break;
            case "H265":
                codec = "H265";
                break;
            case "H264":
            case "H264 High":
            case "H264 Baseline":
                codec = "H264";
                break;
            default:
                codec = parameters.videoCodec;
        }

        return codec;
    }

    /**
     * Writes the limit into every encoding of the video sender, e.g. 2500 kbps becomes 2,500,000
     * bps. It returns early when the connection or sender is missing, or when the parameters have
     * no encodings yet; a rejected setParameters is only logged.
     */
    private void applyMaxBitrate(@Nullable Integer maxBitrateKbps) {
        if (peerConnection == null || videoSender == null || closed) {
            return;
        }

        Log.d(TAG, "Requested max video bitrate: " + maxBitrateKbps);
        if (videoSender == null) {
            Log.w(TAG, "Sender is not ready.");
            return;
        }

        RtpParameters parameters = videoSender.getParameters();
        if (parameters.encodings.size() == 0) {
            Log.w(TAG, "RtpParameters are not ready.");
            return;
        }

        for (RtpParameters.Encoding encoding : parameters.encodings) {
            // Null value means no limit.
            encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * BPS_IN_KBPS;
        }
        if (!videoSender.setParameters(parameters)) {
            Log.e(TAG, "RtpSender.setParameters failed.");
        }
        Log.d(TAG, "Configured max video bitrate to: " + maxBitrateKbps);
    }

    private void closeInternal() {
        closePeerConnection();
    }

    private void reportError(final String errorMessage) {
        reportPeerError(errorMessage, /* exception= */ null);
    }

    /**
     * Callable from any thread: it logs at once and queues closeWithError, so the error callback
     * runs on the executor.
     */
    private void reportPeerError(final String errorMessage, final Exception errorException) {
        Log.e(TAG, "Peerconnection error: " + errorMessage, errorException);
        executor.execute(() -> closeWithError(errorMessage));
    }

    /**
     * closed makes this one-shot: the first error is reported and later ones are dropped. Nothing
     * is disposed here.
     */
    private void closeWithError(String errorMessage) {
        if (!closed) {
            events.onPeerConnectionError(errorMessage, PeerConnectionClient.this);
            closed = true;
        }
    }

    /**
     * Queued candidates are added first, so a removal never runs before the addition it refers to.
     */
    private void removeRemoteCandidates(final IceCandidate[] candidates) {
        if (peerConnection != null && !closed) {
            drainQueuedCandidates();
            peerConnection.removeIceCandidates(candidates);
        }
    }

    /**
     * Applies the remote SDP, with the opus bitrate rewrite when configured; success arrives in
     * SdpHandler.onSetSuccess, which in the offer flow then drains the queued candidates.
     */
    private void setRemoteDescription(final SessionDescription sdp) {
        if (peerConnection == null || closed) {
            return;
        }

        String sdpDescription = sdp.description;
        if (parameters.audioStartBitrate > 0) {
            sdpDescription = setCodecBitrate(AUDIO_CODEC_OPUS, false, sdpDescription, parameters.audioStartBitrate);
        }
        if (parameters.verboseLogging) {
            Log.d(TAG, "Set remote SDP from " + sdp.type + " debug : " + sdpDescription);
        } else {
            Log.d(TAG, "Set remote SDP from " + sdp.type);
        }

        final SessionDescription newSdp = new SessionDescription(sdp.type, sdpDescription);
        peerConnection.setRemoteDescription(sdpHandler, newSdp);
    }

    /**
     * Runs on the executor once both descriptions are set; nulling the list switches
     * addRemoteIceCandidate to direct adds for the rest of the session.
     */
    private void drainQueuedCandidates() {
        if (queuedCandidates != null) {
            for (IceCandidate candidate : queuedCandidates) {
                Log.d(TAG, "Add remote candidate: " + candidate);
                peerConnection.addIceCandidate(candidate);
            }

            queuedCandidates = null;
        }
    }

    /**
     * While the queue exists, each candidate is held without filtering; afterwards it is added
     * directly unless its sdp is empty.
     */
    private void addRemoteIceCandidate(final IceCandidate c) {
        if (peerConnection == null || closed) {
            return;
        }
        if (queuedCandidates != null) {
            queuedCandidates.add(c);
        } else {
            if (!TextUtils.isEmpty(c.sdp)) {
                Log.d(TAG, "Add remote candidate: " + c);
                peerConnection.addIceCandidate(c);
            }
        }
    }

    /**
     * Any exception is reported, which queues closeWithError, and is then rethrown out of the
     * executor task.
     */
    private void createPeerConnectionInternal() {
        try {
            createMediaConstraintsInternal();
            createPeerConnection();
        } catch (Exception e) {
            reportPeerError("Failed to create peer connection: ", e);
            throw e;
        }
    }

    /**
     * Example: 3840x2160 with frame rate 0 becomes 2560x2160 at 30 fps, and 0x1080 becomes
     * 1920x1920. The offer constraints ask to receive audio and video as the parameters say.
     */
    private void createMediaConstraintsInternal() {
        if (canSendVideo()) {
            frameRate = parameters.frameRate;
            // Fall back to defaults when no capture format is configured.
            if (videoWidth == 0 || videoHeight == 0) {
                videoWidth = 1920;
                videoHeight = 1920;
            }
            if (frameRate == 0) {
                frameRate = 30;
            }
            videoWidth = Math.min(videoWidth, 2560);
            videoHeight = Math.min(videoHeight, 2560);
            frameRate = Math.min(frameRate, 144);
            Log.i(TAG, "Capturing format: " + videoWidth + "x" + videoHeight + "@" + frameRate);
            Logging.d(TAG, "Capturing format: " + videoWidth + "x" + videoHeight + "@" + frameRate);
        }
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", Boolean.toString(parameters.receiveAudio)));
        sdpConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", Boolean.toString(parameters.receiveVideo)));
    }

    /**
     * Builds the RTCConfiguration, the connection, the optional proxy channel and the local tracks
     * on the executor. It needs the static factory and only logs when the factory is absent.
     */
    private void createPeerConnection() {
        if (peerConnectionFactory == null || closed) {
            Log.e(TAG, "PeerConnectionFactory is not created");
            return;
        }
        Log.d(TAG, "Create peer connection.");

        // Created before the connection, so remote candidates arriving from now on are queued
        // until the descriptions are set.
        queuedCandidates = new ArrayList<>();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceConfig.iceServers);
        rtcConfig.audioJitterBufferFastAccelerate = true;
        // A one-packet audio jitter buffer with fast accelerate is configured, plus a 5000 ms
        // receiving timeout below.
        rtcConfig.audioJitterBufferMaxPackets = 1;
        rtcConfig.tcpCandidatePolicy = parameters.tcpIce ? PeerConnection.TcpCandidatePolicy.ENABLED : PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.enableDtlsSrtp = true;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // The port given to the constructor.
        rtcConfig.iceTransportPort = iceTransportPort;
        rtcConfig.iceConnectionReceivingTimeout = 5000;
        if (parameters.noHostIce) {
            rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.NOHOST;
        }
        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, peerConnectionHandler);
        if (parameters.extraConfig != null) {
            DataChannel.Init init = new DataChannel.Init();
            ExtraConfig extra = parameters.extraConfig;
            // Extra data channels from the configuration are not handled.
            throw new NullPointerException();
        }

        // The proxy channel is unordered with at most one retransmission. The value -1 leaves the
        // retransmit time unset and lets WebRTC pick the stream id. The channel is tracked in
        // dataChannels so that closing disposes it.
        if (parameters.proxyEnabled) {
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = false;
            init.negotiated = false;
            init.maxRetransmits = 1;
            init.maxRetransmitTimeMs = -1;
            init.id = -1;
            init.protocol = "";
            DataChannel proxyDataChannel = peerConnection.createDataChannel("proxy", init);
            // Its observer is given the shared executor.
            proxyChannelHandler = new QueueingDataChannelObserver(proxyDataChannel, executor);
            proxyDataChannel.registerObserver(proxyChannelHandler);
            dataChannels.add(proxyDataChannel);
        }
        // Reset here; createOfferInternal sets it for the offering side.
        initiator = false;


        // Native logging goes to debug output at error level, or verbose with verboseLogging; the
        // setting is static, so it applies process-wide.
        Logging.Severity severity = Logging.Severity.LS_ERROR;
        if (parameters.verboseLogging) {
            severity = Logging.Severity.LS_VERBOSE;
        }
        Logging.enableLogToDebugOutput(severity);

        // Both tracks join stream 'ARDAMS'; the audio sender is kept from addTrack, while the
        // video sender is found afterwards by track kind.
        List<String> streamIds = Collections.singletonList("ARDAMS");
        if (canSendVideo()) {
            peerConnection.addTrack(createLocalVideoTrack(videoCapturer), streamIds);
            findVideoSender();
        }

        if (canSendAudio()) {
            audioSender = peerConnection.addTrack(createAudioTrack(), streamIds);
        }
        Log.d(TAG, "Peer connection created.");
    }

    /**
     * Starts with the current audioEnabled flag, so a setAudioEnabled(false) issued before
     * creation still applies.
     */
    private AudioTrack createAudioTrack() {
        localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        localAudioTrack.setEnabled(audioEnabled);
        return localAudioTrack;
    }

    /**
     * Keeps the last sender whose track kind is video.
     */
    private void findVideoSender() {
        for (RtpSender sender : peerConnection.getSenders()) {
            if (sender.track() != null) {
                String trackType = sender.track().kind();
                if (trackType.equals(VIDEO_TRACK_TYPE)) {
                    Log.d(TAG, "Found video sender.");
                    videoSender = sender;
                }
            }
        }
    }

    /**
     * The stop and start calls only queue tasks, which run after the current createPeerConnection
     * task. A screencast capturer is thus stopped and then restarted at the configured format.
     * Other capturers stay stopped until startVideoCapture or setMediaSendEnabled(1, true).
     */
    private VideoTrack createLocalVideoTrack(VideoCapturer videoCapturer) {

        stopVideoCapture();
        if (videoCapturer.isScreencast()) {
            startVideoCapture();
        }
        localVideoTrack =
                peerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        localVideoTrack.setEnabled(videoEnabled);
        return localVideoTrack;
    }

    /**
     * Example: 1920x1080 at 30 fps with captureScale 0.5 adapts the source output to 1920x1080@30
     * and starts the capturer at 960x540@30.
     */
    private void restartVideoCapture() {
        if (videoCapturer == null) {
            return;
        }
        if (captureStopped) {
            Log.d(TAG, "Restart video source as " + videoWidth + "x" + videoHeight + "@" + frameRate);
            videoSource.adaptOutputFormat(videoWidth, videoHeight, frameRate);
            videoCapturer.startCapture((int) Math.round(videoWidth * parameters.captureScale), (int) Math.round(videoHeight * parameters.captureScale), frameRate);
            captureStopped = false;
        }
    }


    private void stopVideoCaptureInternal() {
        if (videoCapturer == null) {
            return;
        }
        // An interruption while stopping is swallowed, and capture still counts as stopped.
        if (!captureStopped) {
            try {
                Log.d(TAG, "Stop video source.");
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
            }
            captureStopped = true;
        }
    }

    private void createAnswerInternal() {
        if (peerConnection == null || closed) {
            return;
        }
        Log.d(TAG, "PC create ANSWER");
        initiator = false;
        // The shared module's mute is set before answering, so an answering client starts muted
        // unless setMediaSendEnabled(0, true) ran first.
        audioDeviceModule.setMicrophoneMute(microphoneMuted);
        peerConnection.createAnswer(sdpHandler, sdpConstraints);
    }

    private void createOfferInternal() {
        if (peerConnection == null || closed) {
            return;
        }
        Log.d(TAG, "PC Create OFFER");
        initiator = true;
        peerConnection.createOffer(sdpHandler, sdpConstraints);
    }

    private void sendDataInternal(String msg) {
        sendDataChannelMessage(msg);
    }

    /**
     * Observer for the connection's callbacks, which arrive on WebRTC threads. Candidate, ICE and
     * connection-state work is reposted to the executor, while log-only callbacks run in place. It
     * also holds passive TCP candidates until a public address and a port from the environment are
     * both known, then republishes them with that address and port.
     */
    private class PeerConnectionHandler implements PeerConnection.Observer {
        /**
         * Touched only inside executor tasks, via handleLocalCandidate.
         */
        private List<IceCandidate> pendingTcpCandidates = new ArrayList<>();
        /**
         * Address of the first server-reflexive candidate; null until one arrives or when that
         * candidate line is too short.
         */
        private String publicAddress;
        private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        /**
         * Returns the fifth space-separated field of the candidate line, the one after foundation,
         * component, transport and priority, which holds the address; lines with fewer fields give
         * null.
         */
        private String extractAddress(IceCandidate candidate) {
            String sdp = candidate.sdp;
            String[] str = sdp.split(" ");
            if (str.length >= 5) {
                return str[4];
            }
            return null;
        }

        // Rewrites passive TCP candidates to the public address and the port from the environment.
        private void flushLocalCandidates() {
            if (publicAddress == null) {
                return;
            }
            if (pendingTcpCandidates.isEmpty()) {
                return;
            }
            // When the environment variable is unset or empty, the candidates stay pending and are
            // checked again on the next call.
            String port = System.getenv("MIVEVIA_ICE_TRANSPORT_TCP_PORT");
            if (TextUtils.isEmpty(port)) {
                return;
            }
            for (IceCandidate candidate : pendingTcpCandidates) {
                String sdp = candidate.sdp;
                String[] str = sdp.split(" ");
                // Lines with fewer than six fields are sent unchanged.
                if (str.length >= 6) {
                    str[4] = publicAddress;
                    str[5] = port;
                }
                sdp = TextUtils.join(" ", str);
                IceCandidate candidate2 = new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, sdp);
                logToEvents("Add local candidate: " + candidate2);
                events.onIceCandidate2(candidate2, PeerConnectionClient.this);
            }
            pendingTcpCandidates.clear();
        }

        private void logToEvents(String msg) {
            events.onLogMessage(timestamp() + " " + msg);
            Log.d(TAG, msg);
        }

        /**
         * Closing an unrecognized channel leaves it out of dataChannels, so closePeerConnection
         * does not dispose it.
         */
        private void rejectDataChannel(DataChannel d) {
            Log.w(TAG, "unknown datachannel type: " + d.label());
            d.close();
        }


        /**
         * FAILED goes through reportError; other states such as CHECKING or CLOSED only appear in
         * the log.
         */
        private void handleIceState(PeerConnection.IceConnectionState newState) {
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected(PeerConnectionClient.this);
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected(PeerConnectionClient.this);
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                reportError("ICE connection failed.");
            }
        }

        private void handleDtlsState(PeerConnection.PeerConnectionState newState) {
            if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                events.onDtlsConnected(PeerConnectionClient.this);
            } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                events.onDtlsDisconnected(PeerConnectionClient.this);
            } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                reportError("DTLS connection failed.");
            }
        }

        private void handleRemovedCandidates(IceCandidate[] removed) {
            events.onIceCandidatesRemoved2(removed, PeerConnectionClient.this);
        }

        private String timestamp() {
            return timeFormat.format(Calendar.getInstance().getTime());
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            logToEvents("New SignalingState: " + newState);
        }


        @Override
        public void onTrack(RtpTransceiver transceiver) {
            PeerConnection.Observer.super.onTrack(transceiver);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            logToEvents("New IceGatheringState: " + newState);
        }

        private boolean isTcpPassive(IceCandidate c) {
            return c.sdp.contains("tcptype passive");
        }

        private boolean isServerReflexive(IceCandidate c) {
            return c.sdp.contains("typ srflx");
        }


        /**
         * The first server-reflexive candidate records the public address, releases any pending
         * passive TCP candidates and is then sent. Passive TCP candidates wait for
         * flushLocalCandidates, and every other candidate is sent at once.
         */
        private void handleLocalCandidate(IceCandidate candidate) {
            if (isServerReflexive(candidate) && publicAddress == null) {
                //save public address
                publicAddress = extractAddress(candidate);
                flushLocalCandidates();
                logToEvents("Add local candidate: " + candidate);
                events.onIceCandidate2(candidate, PeerConnectionClient.this);
            } else if (isTcpPassive(candidate)) {
                pendingTcpCandidates.add(candidate);
                flushLocalCandidates();
            } else {
                logToEvents("Add local candidate: " + candidate);
                events.onIceCandidate2(candidate, PeerConnectionClient.this);
            }

        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            Log.d(TAG, "onIceCandidate");
            // Reposted so pendingTcpCandidates and publicAddress are only touched on the executor.
            executor.execute(() -> {
                handleLocalCandidate(candidate);
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            logToEvents("onIceCandidatesRemoved");
            executor.execute(() -> handleRemovedCandidates(candidates));
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            logToEvents("New IceConnectionState " + newState);
            executor.execute(() -> handleIceState(newState));
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            logToEvents("New PeerConnectionState " + newState);
            executor.execute(() -> {
                handleDtlsState(newState);
            });
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            Log.d(TAG, "onAddStream");
        }

        @Override
        public void onRemoveStream(final MediaStream stream) {
            Log.d(TAG, "onRemoveStream");
        }

        @Override
        public void onRenegotiationNeeded() {
            Log.d(TAG, "onRenegotiationNeeded");
        }

        /**
         * Runs on a WebRTC thread, not the executor. Video goes to every remote sink passed to
         * createPeerConnection, so remoteSinks must be non-null when receiveVideo is set; remote
         * audio is enabled regardless of audioEnabled.
         */
        @Override
        public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
            Log.d(TAG, "onAddTrack");
            if (parameters.receiveVideo && receiver.track() instanceof VideoTrack) {
                remoteVideoTrack = (VideoTrack) receiver.track();
                remoteVideoTrack.setEnabled(videoEnabled);
                for (VideoSink remoteSink : remoteSinks) {
                    Log.d(TAG, "onAddTrack get available remote video track with id: " + remoteVideoTrack.id());
                    remoteVideoTrack.addSink(remoteSink);
                }
            }
            if (parameters.receiveAudio && receiver.track() instanceof AudioTrack) {
                events.onRemoteAudioTrackAdded();
                remoteAudioTrack = (AudioTrack) receiver.track();
                remoteAudioTrack.setEnabled(true);
                Log.d(TAG, "onAddTrack get available remote audio track with id: " + remoteAudioTrack.id());
            }
        }

        /**
         * Accepts one 'proxy' channel when proxyAllowed is set, and any number of 'config'
         * channels. Every other label, and any second proxy channel, is closed. Each config
         * handler captures the initiator flag in effect at that moment.
         */
        @Override
        public void onDataChannel(DataChannel channel) {
            Log.d(TAG, "Data channels got: " + channel.label());
            DataChannel.Observer realObserver;

            switch (channel.label()) {
                case "proxy":
                    if (!parameters.proxyAllowed || proxyDataChannelObserver != null) {
                        rejectDataChannel(channel);
                        return;
                    }
                    InetAddress address = DeviceUtils.getDeviceAddress(context);
                    proxyDataChannelObserver = new ProxyDataChannelObserver(channel, address);
                    realObserver = proxyDataChannelObserver;
                    break;
                case "config":
                    realObserver = new DataChannelHandler(channel, initiator);
                    break;
                default:
                    rejectDataChannel(channel);
                    return;
            }
            channel.registerObserver(realObserver);
            dataChannels.add(channel);
        }


    }

    /**
     * Tears down on the executor in order: proxy observers, every tracked data channel,
     * onPeerConnectionClosing, the audio sender, the connection itself, then
     * onPeerConnectionClosed. It does not set closed; guards elsewhere see peerConnection as null
     * instead.
     */
    private void closePeerConnection() {
        if (proxyChannelHandler != null) {
            proxyChannelHandler.close();
            proxyChannelHandler = null;
        }
        if (proxyDataChannelObserver != null) {
            proxyDataChannelObserver.close();
            proxyDataChannelObserver = null;
        }

        Iterator<DataChannel> it = dataChannels.iterator();
        while (it.hasNext()) {
            DataChannel dc = it.next();
            // Observers are unregistered before dispose, so closing the channels does not call
            // back into the handlers.
            dc.unregisterObserver();
            dc.dispose();
        }
        dataChannels.clear();
        events.onPeerConnectionClosing(this);
        if (audioSender != null) {
            peerConnection.removeTrack(audioSender);
            audioSender = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        remoteSinks = null;
        Log.d(TAG, "Closing peer connection done.");
        events.onPeerConnectionClosed(this);
    }

    /**
     * Skips creation when another client already built the static factory, leaving that client's
     * codec and audio settings in place.
     */
    private void createFactoryIfNeeded(PeerConnectionFactory.Options options) {
        if (peerConnectionFactory == null) {
            createPeerConnectionFactory2(options);
            return;
        }
    }

    /**
     * Builds the shared audio module, the encoder and decoder factories, and then the factory
     * itself. With useHwCodec the EGL context is required and the decoder gets the lowLatency and
     * sharedContext flags; otherwise software codecs are used. Trace capture, when enabled, writes
     * to a file on external storage.
     */
    private void createPeerConnectionFactory2(PeerConnectionFactory.Options options) {
        closed = false;
        if (parameters.traceEnabled) {
            PeerConnectionFactory.startInternalTracingCapture(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + "webrtc-trace.txt");
        }
        audioDeviceModule = createAudioDeviceModule2();
        if (options != null) {
            Log.d(TAG, "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
        }
        final VideoEncoderFactory encoderFactory;
        final VideoDecoderFactory decoderFactory;

        if (parameters.useHwCodec) {
            encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true /* enableIntelVp8Encoder */, true);

            VideoCodecInfo[] supportEncoders = encoderFactory.getSupportedCodecs();
            for (VideoCodecInfo encoder : supportEncoders) {
                Log.d(TAG, "Support encoder video codec: " + encoder.name);
            }
            DefaultVideoDecoderFactory.MiveviaVideoCodecParameters p = new DefaultVideoDecoderFactory.MiveviaVideoCodecParameters();
            p.miveviaEnableLowLatency = parameters.lowLatency;
            p.miveviaEnableSharedContext = parameters.sharedContext;
            decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext()).SetMiveviaVideoCodecParameters(p);


            VideoCodecInfo[] supportDecoders = decoderFactory.getSupportedCodecs();
            for (VideoCodecInfo decoder : supportDecoders) {
                Log.d(TAG, "Support decoder video codec: " + decoder.name);
            }

        } else {
            encoderFactory = new SoftwareVideoEncoderFactory();
            decoderFactory = new SoftwareVideoDecoderFactory();
        }
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
        Log.d(TAG, "PeerConnectionFactory created.");
    }

    /**
     * Runs on the calling thread and needs the static factory, so call it only after the
     * createFactory task has run.
     */
    @Nullable
    public VideoSource createVideoSource(boolean isScreencast) {
        return peerConnectionFactory.createVideoSource(isScreencast);
    }

    /**
     * Runs on the calling thread like createVideoSource, so the createFactory task must already
     * have run.
     */
    @Nullable
    public AudioSource createAudioSource(MediaConstraints mediaConstraints) {
        return peerConnectionFactory.createAudioSource(mediaConstraints);
    }

}
