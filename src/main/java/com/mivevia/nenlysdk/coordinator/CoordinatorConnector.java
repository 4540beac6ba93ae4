/*
 * Manages the socket connection to the coordinator. setSessionCallback creates the socket client,
 * so it must come before connect, getConnectTime and getLatencyText. When the socket connects,
 * that client calls createRoom, which builds room parameters and sends them through the
 * StreamManager. Server responses come in through postResponse and are handled on the main thread,
 * where success begins the session and failure closes the socket.
 */
package com.mivevia.nenlysdk.coordinator;

import com.mivevia.nenlysdk.entity.HelloUserRequest;
import com.mivevia.nenlysdk.listener.ConnectResultListener;
import com.mivevia.streaming.RoomParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CoordinatorConnector {

    private StreamManager sessionCallback;
    private CoordinatorSocketClient socketClient;
    /**
     * Built by createRoom and sent on each join.
     */
    private RoomParams roomSession;
    private ConnectResultListener connectListener;
    /**
     * Saved by connect so createRoom can send the same URL and socket path in the room parameters.
     */
    private String serverUrl;

    /**
     * errorCode 10 is the only success value; a missing key reads as 0 and counts as failure. A
     * failure closes the socket; on success it stays open for the session (its signaling, its
     * "leave"), until disconnect. With no listener set, the session is not begun either.
     */
    private void handleConnectResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.optString("msg");
            int errCode = jsonObject.optInt("errorCode");

            if (errCode == 10) {

                if (connectListener != null) {
                    connectListener.onConnectSuccess();
                    sessionCallback.beginSession();
                }

            } else {
                socketClient.disconnect();
                if (connectListener != null) {
                    connectListener.onConnectFailed();
                }

            }
        } catch (JSONException e) {
            // A response that is not JSON is only printed, so neither listener is told and the
            // socket stays open.
            e.printStackTrace();
        }
    }

    private void joinRoom() {
        sessionCallback.sendMessage(roomSession);
    }

    /**
     * Returns 0 until the first connect event has been handled.
     */
    public long getConnectTime() {
        return socketClient.getConnectTime();
    }

    /**
     * Each call replaces the socket client with a new one bound to this connector.
     */
    public void setSessionCallback(StreamManager manager) {
        sessionCallback = manager;
        socketClient = new CoordinatorSocketClient(this);
    }

    public void setConnectListener(ConnectResultListener connectListener) {
        this.connectListener = connectListener;
    }

    public void connect(String serverUrl, HelloUserRequest registerRequest) {
        this.serverUrl = serverUrl;
        socketClient.connect(serverUrl, "/client/socket.io", registerRequest);
    }

    public String getLatencyText() {
        return socketClient.getLatencyText();
    }

    /**
     * Posts to the main looper so the response is handled on the main thread, whichever thread the
     * socket event came on.
     */
    public void postResponse(String response) {
        ThreadExecutors.getMainHandler().post(() -> handleConnectResponse(response));
    }

    /**
     * Does nothing before setSessionCallback has created a client.
     */
    public void disconnect() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    /**
     * Called by the socket client on connect. It uses a fixed room id and passes the ICE server
     * list as JSON text, with one STUN entry.
     */
    public void createRoom() {
        roomSession =
                new RoomParams(
                        "some_unused_room_id",
                        serverUrl, "/client/socket.io",
                        "[{\"urls\":[\"stun:stun.streaming.example:53006\"],\"credential\":\"<STUN_CREDENTIAL>\",\"username\":\"<STUN_USERNAME>\"}]");
        joinRoom();

    }
}
