package com.mivevia.streaming;

import android.os.Build;
import android.util.Log;

import com.mivevia.streaming.Supplier;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Signaling over a Socket.IO socket taken from socketProvider. State moves from NEW to CONNECTED,
 * then to CLOSED or ERROR.
 */
public class SortcClient {
  private enum ConnectionState { NEW, CONNECTED, CLOSED, ERROR }

  /**
   * Must be set before connect(). If it is null or returns null, connectToRoom returns with state
   * still NEW, and every send then reports an error.
   */
  public static Supplier<Socket> socketProvider;

  private PeerConnectionClient connectionContext;
  private Socket socket;

  private boolean initiator;
  private SignalingEvents events;
  private ConnectionState state;
  private boolean dtlsEnabled = true;
  private String clientId = "2222222";
  private RoomParams roomParams;

  public SortcClient(SignalingEvents events) {
    this.events = events;
    this.state = ConnectionState.NEW;
  }

  public void setConnectionContext(PeerConnectionClient connectionContext) {
    this.connectionContext = connectionContext;
  }

  public void connect(RoomParams params) {
    this.roomParams = params;
    connectToRoom();
  }

  public void sendOffer(final SessionDescription sdp) {
    // Sends need CONNECTED state. Otherwise reportError switches to ERROR, which also blocks all
    // later sends.
    if (state != ConnectionState.CONNECTED) {
      reportError("Sending offer SDP in non connected state.");
      return;
    }
    JSONObject json = new JSONObject();
    putJson(json, "sdp", sdp.description);
    putJson(json, "type", "offer");
    socket.emit("msg", json);
  }

  public void sendAnswer(final SessionDescription sdp) {
    if (state != ConnectionState.CONNECTED) {
      reportError("Sending answer SDP in non connected state.");
      return;
    }
    JSONObject json = new JSONObject();
    putJson(json, "sdp", sdp.description);
    putJson(json, "type", "answer");
    socket.emit("msg", json);
  }


  public void sendLocalCandidate(final IceCandidate candidate) {
    if (state != ConnectionState.CONNECTED) {
      reportError("Sending local candidate in non connected state.");
      return;
    }
    JSONObject json = new JSONObject();
    putJson(json, "type", "candidate");
    // These keys match what jsonToCandidate reads on the receiving side.
    putJson(json, "label", candidate.sdpMLineIndex);
    putJson(json, "id", candidate.sdpMid);
    putJson(json, "candidate", candidate.sdp);

    socket.emit("msg", json);
  }

  /**
   * Send removed ICE candidates to the other participant.
   */
  public void sendCandidateRemovals(final IceCandidate[] candidates) {
    // Needs only a socket. The CONNECTED check below applies only when this side is the initiator.
    if (socket == null) {
      return;
    }
    JSONObject json = new JSONObject();
    putJson(json, "type", "remove-candidates");
    JSONArray jsonArray = new JSONArray();
    for (final IceCandidate candidate : candidates) {
      jsonArray.put(candidateToJson(candidate));
    }
    putJson(json, "candidates", jsonArray);
    if (initiator) {
      if (state != ConnectionState.CONNECTED) {
        reportError("Sending ICE candidate removals in non connected state.");
        return;
      }
      socket.emit("msg", json);
    } else {
      socket.emit("msg", json);
    }
  }

  public void setDtlsEnabled(boolean enable) {
    dtlsEnabled = enable;
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String id) {
    clientId = id;
  }

  public boolean getDtlsEnabled() {
    return dtlsEnabled;
  }

  public void disconnect() {
    if (socket == null) {
      return;
    }
    Log.d("SORTCClient", "Disconnect. Room state: " + state);
    // "leave" is sent only from CONNECTED, so a client in ERROR leaves without telling the room.
    if (state == ConnectionState.CONNECTED) {
      Log.d("SORTCClient", "Leaving room.");
      JSONObject json = new JSONObject();
      putJson(json, "roomid", roomParams.roomId);
      putJson(json, "clientid", getClientId());
      socket.emit("leave", json);
    }
    state = ConnectionState.CLOSED;
    // Removing the listeners keeps late messages from reaching events after close.
    socket.off("msg", onMessageListener);
    socket.off("disconnect", onDisconnectListener);
    socket.off("connect_error", onConnectErrorListener);
    socket.off("connect_timeout", onConnectTimeoutListener);
    socket.off("error", onErrorListener);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      socket.disconnect();
    }
    // A null socket turns a second disconnect() into a no-op.
    socket = null;
  }
  private void connectToRoom() {
    Log.d("SORTCClient", "Connect to room: " + roomParams.roomId);
    // Resetting to NEW clears an earlier ERROR, so reportError can deliver again.
    this.state = ConnectionState.NEW;

    if (socketProvider != null) {
      socket = socketProvider.get();
    }
    if (socket == null) {
      return;
    }
    socket.on("msg", onMessageListener);
    socket.on("disconnect", onDisconnectListener);
    socket.on("connect_error", onConnectErrorListener);
    socket.on("connect_timeout", onConnectTimeoutListener);
    socket.on("error", onErrorListener);

    LinkedList<PeerConnection.IceServer> iceServers;
    String turnServers = roomParams.turnServers;
    try {
      iceServers = parseTurnServers(turnServers);
    } catch (JSONException e) {
      Log.d("SORTCClient", "turn info parsing error: " + e.toString());
      // Bad TURN JSON yields an empty ICE server list instead of failing the connection.
      iceServers = new LinkedList<>();
    }

    // The room counts as joined as soon as the listeners are attached. No server reply is awaited.
    onRoomConnected(new IceConfig(iceServers, getDtlsEnabled(), getClientId(), null, null));
  }

  /**
   * Each URL becomes its own IceServer that shares the entry's credentials. For example,
   * [{"urls":["turn:a","turn:b"],"username":"u"}] gives two servers with username "u" and
   * credential "". A missing "urls" throws.
   */
  private LinkedList<PeerConnection.IceServer> parseTurnServers(String turnServerOverride)
          throws JSONException {
    LinkedList<PeerConnection.IceServer> servers = new LinkedList<>();
    Log.d("SORTCClient", "turnServerOverride: " + turnServerOverride);
    JSONArray turnServers = new JSONArray(turnServerOverride);
    for (int i = 0; i < turnServers.length(); ++i) {
      JSONObject turnServer = turnServers.getJSONObject(i);
      JSONArray turnUrls = turnServer.getJSONArray("urls");
      String username = turnServer.has("username") ? turnServer.getString("username") : "";
      String credential = turnServer.has("credential") ? turnServer.getString("credential") : "";
      for (int j = 0; j < turnUrls.length(); j++) {
        String turnUrl = turnUrls.getString(j);
        servers.add(new PeerConnection.IceServer(turnUrl, username, credential));
      }
    }
    return servers;
  }

  /**
   * Only the first error reaches events. Later ones are only logged until connectToRoom resets the
   * state.
   */
  private void reportError(final String errorMessage) {
    Log.e("SORTCClient", errorMessage);
    if (state != ConnectionState.ERROR) {
      state = ConnectionState.ERROR;
      events.onSignalingError(errorMessage, connectionContext);
    }
  }

  private JSONObject candidateToJson(IceCandidate candidate) {
    JSONObject json = new JSONObject();
    putJson(json, "label", candidate.sdpMLineIndex);
    putJson(json, "id", candidate.sdpMid);
    putJson(json, "candidate", candidate.sdp);
    return json;
  }

  /**
   * Throws JSONException if "id", "label" or "candidate" is missing, or if "label" is not an int.
   */
  IceCandidate jsonToCandidate(JSONObject json) throws JSONException {
    String id = json.getString("id");
    int label = json.getInt("label");
    String candidate = json.getString("candidate");
    return new IceCandidate(id, label, candidate);
  }

  /**
   * Turns JSONException, such as from a null key or a non-finite number, into an unchecked
   * exception.
   */
  private static void putJson(JSONObject json, String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Expects args[0] to be a JSONObject. A missing "type" becomes "" and ends up in the error
   * branch. Offers are accepted only by the non-initiator, and answers only by the initiator.
   */
  private Emitter.Listener onMessageListener = (args) -> {
    try {
      JSONObject json = (JSONObject)args[0];
      String type = json.optString("type");

      switch (type) {
        case "candidate":
          events.onRemoteCandidate(jsonToCandidate(json), connectionContext);
          break;
        case "remove-candidates":
          JSONArray candidateArray = json.getJSONArray("candidates");
          IceCandidate[] candidates = new IceCandidate[candidateArray.length()];
          for (int i = 0; i < candidateArray.length(); ++i) {
            candidates[i] = jsonToCandidate(candidateArray.getJSONObject(i));
          }
          events.onRemoteCandidates(candidates, connectionContext);
          break;
        case "answer":
          if (initiator) {
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type),
                    json.getString("sdp"));
            events.onRemoteDescription(sdp, connectionContext);
          } else {
            reportError("Received answer for call initiator: " + json.toString());
          }
          break;
        case "offer":
          if (!initiator) {
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type),
                    json.getString("sdp"));
            events.onRemoteDescription(sdp, connectionContext);
          } else {
            reportError("Received offer for call receiver: " + json.toString());
          }
          break;
        case "bye":
          events.onBye(connectionContext);
          break;
        case "remote-hw-ctrl":
          int reqCode = json.getInt("request");
          events.onHwCtrlRequest(reqCode, connectionContext);
          break;
        default:
          reportError("Unexpected message: " + json.toString());
          break;
      }
    } catch (JSONException e) {
      reportError("message JSON parsing error: " + e.toString());
    }
  };

  private void onRoomConnected(IceConfig params) {
    Log.d("SORTCClient", "Room connection completed.");
    if (!params.initiator && params.offerSdp == null) {
      Log.w("SORTCClient", "No offer SDP in room response.");
    }
    initiator = params.initiator;

    // CONNECTED is set before onRoomJoined so handlers can send SDP straight away.
    this.state = ConnectionState.CONNECTED;

    // Fire connection and signaling parameters events.
    events.onRoomJoined(params, connectionContext);

    JSONObject jsonData = new JSONObject();
    putJson(jsonData, "roomid", roomParams.roomId);
    putJson(jsonData, "clientid", params.clientId);

    // Registration goes out after onRoomJoined has run.
    socket.emit("register", jsonData);
  }

  private Emitter.Listener onDisconnectListener = SortcClient::onDisconnect;
  private static void onDisconnect(Object[] objects) {
  }

  private Emitter.Listener onConnectErrorListener = SortcClient::onConnectError;
  private static void onConnectError(Object[] objects) {
  }

  /**
   * Of the socket failures, only a timeout moves the client to ERROR. The others are logged or
   * ignored.
   */
  private Emitter.Listener onConnectTimeoutListener = (objects) -> {
    reportError("connect timeout: " + objects[0]);
  };

  private Emitter.Listener onErrorListener = SortcClient::onSocketError;

  private static void onSocketError(Object[] objects) {
    Log.d("SORTCClient", "socket error: " + objects[0]);
  }
}
