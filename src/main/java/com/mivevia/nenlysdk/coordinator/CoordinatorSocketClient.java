/*
 * Wraps a socket.io connection to the coordinator. connectWithOptions records the start time used
 * for first-frame delay, builds the socket with the given path, registers the event handlers,
 * connects, and exposes the socket to streaming code through SortcClient.socketProvider. On
 * connect it sends the registration, asks the connector to create a room, and records the connect
 * time. A "getout" event sends its reason to the connector. disconnect removes the handlers,
 * closes the socket and clears the shared provider.
 */
package com.mivevia.nenlysdk.coordinator;

import com.mivevia.nenlysdk.entity.HelloUserRequest;
import com.mivevia.nenlysdk.util.FirstFrameDelay;
import com.mivevia.nenlysdk.util.JsonUtils;
import com.mivevia.nenlysdk.util.LogUtils2;
import com.mivevia.streaming.Providers.Supplier;
import com.mivevia.streaming.SortcClient;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoordinatorSocketClient {

    private final CoordinatorConnector listener;
    /**
     * Null before connect and after disconnect, which is how disconnect tells whether there is
     * anything to close.
     */
    private Socket socket = null;
    private HelloUserRequest registerRequest;

    /**
     * Stays 0 until the first "connect" event. A reconnect overwrites it.
     */
    private long connectTime = 0;
    private String host;

    public CoordinatorSocketClient(CoordinatorConnector listener) {
        this.listener = listener;

    }

    /**
     * The registration is sent before the room join message, and connectTime is stamped only after
     * both have been sent.
     */
    private void onConnect(Object... args) {
        LogUtils2.logDebug("CoordinatorClient", "Connected to coordinator: " + host);
        socket.emit("client_register", toJson(registerRequest));
        listener.createRoom();
        connectTime = System.currentTimeMillis();
    }

    private void onConnectError(Object... args) {
        LogUtils2.logError("CoordinatorClient", "Connect to coordinator error");
    }

    private void onConnectTimeout(Object... args) {
        LogUtils2.logError("CoordinatorClient", "Connect to coordinator timeout");
    }

    private void onDisconnect(Object... args) {
        LogUtils2.logDebug("CoordinatorClient", "Disconnected from coordinator: " + host);
    }

    private void onSocketError(Object... args) {
        LogUtils2.logError("CoordinatorClient", "Coordinator socket error");
    }

    /**
     * The first "getout" argument is passed on as the response text. With no arguments the reason
     * is empty, which the connector, like any text that is not JSON, only prints.
     */
    private void onKicked(Object... args) {
        String reason = (args.length > 0) ? args[0].toString() : "";

        LogUtils2.logDebug("CoordinatorClient", "Kicked from: " + host + ", reason: " + reason);

        listener.postResponse(reason);
    }

    /**
     * Returns null when the serialized text is not valid JSON, and that null is what gets emitted.
     */
    protected <T> JSONObject toJson(T registerRequest) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonUtils.toJson(registerRequest));
        } catch (JSONException e) {
            LogUtils2.logError("CoordinatorClient", "failed to serialize msg", e);
        }
        return jsonObject;
    }

    /**
     * off removes every listener first, so none of this client's handlers run when the socket
     * closes. Clearing the provider stops streaming code from getting the closed socket.
     */
    public void disconnect() {
        if (socket == null) {
            LogUtils2.logWarn("CoordinatorClient", "socket not connected");
            return;
        }
        socket.off();
        socket.close();
        socket = null;
        SortcClient.socketProvider = null;
    }

    /**
     * Always asks for websocket-only transport.
     */
    public void connect(String host, String path, HelloUserRequest registerRequest) {
        connectWithOptions(host, path, true, registerRequest);
    }

    public void connectWithOptions(String host, String path, boolean websocketOnly,
                                   HelloUserRequest registerRequest) {

        // Marks the start of the attempt as the baseline that FirstFrameDelay measures from.
        FirstFrameDelay.setStartTimestamp(System.currentTimeMillis());
        LogUtils2.logDebug("CoordinatorClient", "Connecting to coordinator: " + host + ", path: " + path, new Exception());
        this.registerRequest = registerRequest;
        this.host = host;
        LogUtils2.logError("CoordinatorClient", "host:" + host);
        try {
            IO.Options options = new IO.Options();
            // Restricting transports to websocket skips socket.io's default of starting with HTTP
            // long-polling.
            if (websocketOnly) {
                options.transports = new String[]{"websocket"};
            }
            options.path = path;
            this.socket = IO.socket(host, options);

        } catch (URISyntaxException e) {
            LogUtils2.logError("CoordinatorClient", "coordinator connect error ", e);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.logError("CoordinatorClient", "connect host error:" + e.getMessage());
        }

        socket.on("connect", this::onConnect)
                .on("disconnect", this::onDisconnect)
                .on("connect_error", this::onConnectError)
                .on("connect_timeout", this::onConnectTimeout)
                .on("error", this::onSocketError)
                .on("getout", this::onKicked);
        socket.connect();
        // The supplier reads the field at each get, so it returns whatever socket this client
        // currently holds.
        SortcClient.socketProvider = new Supplier<Socket>() {
            @Override
            public Socket get() {
                return socket;
            }
        };
    }

    public long getConnectTime() {
        return connectTime;
    }

    /**
     * Adds the unit to the measured delay, for example 120 becomes "120ms".
     */
    public String getLatencyText() {
        return FirstFrameDelay.getFrameDelay()  + "ms";
    }
}
