package com.mivevia.streaming;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * What a joined room hands to SignalingEvents.onRoomJoined: the ICE servers, whether this side
 * makes the offer, its client id, and an offer and candidates the room may already carry.
 */
public class IceConfig {
  public final List<PeerConnection.IceServer> iceServers;
  public final boolean initiator;
  public final String clientId;
  public final SessionDescription offerSdp;
  public final List<IceCandidate> iceCandidates;

  public IceConfig(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId,
                   SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
    this.iceServers = iceServers;
    this.initiator = initiator;
    this.clientId = clientId;
    this.offerSdp = offerSdp;
    this.iceCandidates = iceCandidates;
  }
}
