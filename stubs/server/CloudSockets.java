/*
 * Stand-in for the cloud-play streaming servers (a game's servers, which can't be had): a minimal
 * WebSocket server (RFC 6455 text frames) on 127.0.0.1 beside the API server stand-in, sharing its
 * state. The system property cloud.server (its base URL, from start) points the SDKs' hosts here.
 * /hmcp/input?cid=&token= is the cloud instance of the privilin (Haima) player: it opens only for
 * the cloud device and access key that /quick/getServerOrderToken issued for a running order, says
 * "open", then logs the game in, with the account's game_auth or its kept login state (order_login
 * 1), and reports the result as a "login" message; players() holds the devices whose input socket is
 * open. /hmcp/screen carries the video, which no stand-in sends.
 */
package server;

import static server.WebSockets.listen;
import static server.WebSockets.readLine;
import static server.WebSockets.readText;
import static server.WebSockets.send;
import static server.WebSockets.upgrade;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudSockets {
    private final ServerState state;
    private final AcsRoutes acs = new AcsRoutes(1);
    private final Set<String> players = ConcurrentHashMap.newKeySet();
    private ServerSocket socket;

    public CloudSockets(ServerState state) {
        this.state = state;
    }

    public AcsRoutes acs() {
        return acs;
    }

    /** The cloud devices whose player's input socket is open now. */
    public Set<String> players() {
        return players;
    }

    /** Starts on 127.0.0.1 at port (0 = any free port) and returns the base URL http://127.0.0.1:<port>. */
    public synchronized String start(int port) throws IOException {
        socket = listen(port, "cloud-sockets", "cloud-socket", this::serve);
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String target = null;
            String key = null;
            String phoneId = null;
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                String value = line.substring(line.indexOf(':') + 1).trim();
                if (target == null) {
                    target = line.split(" ")[1];
                } else if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = value;
                } else if (line.toLowerCase().startsWith("phone_id:")) {
                    phoneId = value;
                } else if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(value);
                }
            }
            URI uri = URI.create(target);
            if (key == null) {
                byte[] body = new byte[length];
                in.readFully(body);
                String answer = acs.answer(uri.getPath(), Request.parseForm(new String(body, StandardCharsets.UTF_8)), phoneId);
                byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                out.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/json"
                        + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(bytes);
                out.flush();
                return;
            }
            JsonObject order = session(uri);
            if (key == null || order == null) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                ApiServer.log("cloud socket " + uri.getPath() + " refused");
                return;
            }
            upgrade(out, key);
            ApiServer.log("cloud socket " + uri.getPath() + " open for order " + Json.str(order, "id"));
            if (uri.getPath().equals("/hmcp/input")) {
                players.add(Json.str(Json.obj(order, "quick"), "cloud_device"));
                send(out, "{\"type\":\"open\",\"msg\":\"cloud " + Json.str(Json.obj(order, "quick"), "cloud_device") + "\"}");
                String login;
                synchronized (state) {
                    JsonObject quick = Json.obj(order, "quick");
                    login = CloudRoutes.running(order) && (!Json.str(quick, "game_auth").isEmpty()
                            || Json.str(quick, "order_login").equals("1")) ? "login success" : "check paytoken failed";
                }
                send(out, "{\"type\":\"login\",\"remark\":\"" + login + "\"}");
            }
            try {
                while (readText(in, out) != null) {
                    // frames are read until the client closes
                }
            } finally {
                if (uri.getPath().equals("/hmcp/input")) players.remove(Json.str(Json.obj(order, "quick"), "cloud_device"));
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The running order whose cloud device and access key the query names, or null. */
    private JsonObject session(URI uri) {
        Map<String, String> query = Request.parseForm(uri.getRawQuery() == null ? "" : uri.getRawQuery());
        synchronized (state) {
            for (JsonObject order : state.orders().values()) {
                JsonObject quick = Json.obj(order, "quick");
                if (quick != null && CloudRoutes.running(order) && !Json.str(order, "cloud_access_key").isEmpty()
                        && Json.str(quick, "cloud_device").equals(query.getOrDefault("cid", ""))
                        && Json.str(order, "cloud_access_key").equals(query.getOrDefault("token", ""))) {
                    return order;
                }
            }
        }
        return null;
    }
}
