package com.mivevia.streaming;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Callbacks from SortcClient. Each one carries the context passed to setConnectionContext, which
 * is null if that was never called.
 */
public interface SignalingEvents {
  /**
   * Callback fired once the room's signaling parameters
   * SignalingParameters are extracted.
   */
  void onRoomJoined(IceConfig params, PeerConnectionClient context);

  /**
   * Callback fired once remote SDP is received.
   */
  void onRemoteDescription(SessionDescription sdp, PeerConnectionClient context);

  /**
   * Callback fired once remote Ice candidate is received.
   */
  void onRemoteCandidate(IceCandidate candidate, PeerConnectionClient context);

  /**
   * Callback fired once remote Ice candidate removals are received.
   */
  void onRemoteCandidates(IceCandidate[] candidates, PeerConnectionClient context);

  /**
   * Callback fired once channel is closed.
   */
  void onBye(PeerConnectionClient context);

  /**
   * Callback fired once channel error happened.
   */
  void onSignalingError(String description, PeerConnectionClient context);

  /**
   * reqCode is the integer "request" field of a "remote-hw-ctrl" message.
   */
  void onHwCtrlRequest(int reqCode, PeerConnectionClient context);

}
