// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// A peer connection that never connects media: offers and answers are SDP sessions without
// media sections, descriptions and candidates are kept, and no track or data channel ever arrives
// from the remote side. Once the remote description is set, ICE and the connection report
// CONNECTED (the session's link is up, carrying nothing).
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerConnection {
  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

  public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

  public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

  public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

  public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

  public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

  public enum TcpCandidatePolicy { ENABLED, DISABLED }

  public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

  public enum KeyType { RSA, ECDSA }

  public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

  public interface Observer {
    void onSignalingChange(SignalingState newState);

    void onIceConnectionChange(IceConnectionState newState);

    void onIceConnectionReceivingChange(boolean receiving);

    void onIceGatheringChange(IceGatheringState newState);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    void onAddStream(MediaStream stream);

    void onRemoveStream(MediaStream stream);

    void onDataChannel(DataChannel dataChannel);

    void onRenegotiationNeeded();

    default void onConnectionChange(PeerConnectionState newState) {
    }

    default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
    }

    default void onTrack(RtpTransceiver transceiver) {
    }
  }

  public static class IceServer {
    public final String uri;
    public final String username;
    public final String password;

    public IceServer(String uri, String username, String password) {
      this.uri = uri;
      this.username = username;
      this.password = password;
    }

    @Override
    public String toString() {
      return uri + " [" + username + ":" + password + "]";
    }
  }

  public static class RTCConfiguration {
    public List<IceServer> iceServers;
    public IceTransportsType iceTransportsType = IceTransportsType.ALL;
    public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
    public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
    public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
    public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
    public KeyType keyType = KeyType.ECDSA;
    public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
    public int audioJitterBufferMaxPackets = 50;
    public boolean audioJitterBufferFastAccelerate;
    public int iceConnectionReceivingTimeout = -1;
    public Boolean enableDtlsSrtp;
    /** Added by the cloud SDK's build of WebRTC: the local ICE port. */
    public int iceTransportPort;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
    }
  }

  private static final String EMPTY_SESSION = "v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n";

  private final RTCConfiguration configuration;
  private final Observer observer;
  private final List<RtpSender> senders = new ArrayList<>();
  private final List<IceCandidate> remoteCandidates = new ArrayList<>();
  private SessionDescription localDescription;
  private SessionDescription remoteDescription;

  PeerConnection(RTCConfiguration configuration, Observer observer) {
    this.configuration = configuration;
    this.observer = observer;
  }

  public SessionDescription getLocalDescription() {
    return localDescription;
  }

  public SessionDescription getRemoteDescription() {
    return remoteDescription;
  }

  public DataChannel createDataChannel(String label, DataChannel.Init init) {
    return new DataChannel(label);
  }

  /**
   * The observer is called at once on the caller's thread; WebRTC calls it later on its signaling
   * thread.
   */
  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, EMPTY_SESSION));
  }

  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
      sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
      return;
    }
    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, EMPTY_SESSION));
  }

  /**
   * Any description is accepted and no local candidate is ever gathered, while WebRTC checks it
   * and may call onSetFailure.
   */
  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    localDescription = sdp;
    sdpObserver.onSetSuccess();
  }

  /**
   * ICE and connection jump straight to CONNECTED here, with no onSignalingChange; WebRTC passes
   * through CHECKING first.
   */
  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    boolean first = remoteDescription == null;
    remoteDescription = sdp;
    sdpObserver.onSetSuccess();
    if (first) {
      observer.onIceConnectionChange(IceConnectionState.CONNECTED);
      observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }
  }

  /**
   * Kept even before a remote description is set, where WebRTC refuses the candidate and returns
   * false.
   */
  public boolean addIceCandidate(IceCandidate candidate) {
    return remoteCandidates.add(candidate);
  }

  public boolean removeIceCandidates(IceCandidate[] candidates) {
    for (IceCandidate candidate : candidates) {
      remoteCandidates.removeIf(c -> c.sdp.equals(candidate.sdp));
    }
    return true;
  }

  public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
    RtpSender sender = new RtpSender(track);
    senders.add(sender);
    return sender;
  }

  public boolean removeTrack(RtpSender sender) {
    return senders.remove(sender);
  }

  public List<RtpSender> getSenders() {
    return Collections.unmodifiableList(senders);
  }

  /** No media flows, so there is nothing to report: the observer gets an empty report list. */
  public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
    statsObserver.onComplete(new StatsReport[0]);
    return true;
  }

  public void getStats(RTCStatsCollectorCallback callback) {
    callback.onStatsDelivered(
        new RTCStatsReport(System.currentTimeMillis() * 1000, Collections.emptyMap()));
  }

  public void dispose() {
    senders.clear();
    remoteCandidates.clear();
  }
}
