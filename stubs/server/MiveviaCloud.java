/*
 * Stand-in for the servers of the cloud-gaming SDK com.mivevia.nenlysdk (a game's servers, which can't
 * be had): one small HTTP and WebSocket server on 127.0.0.1 holding the cloud's apps, instances and queue.
 * The system property cloud.server (its base URL, from start) points the SDK's hosts here.
 * - POST /auth/get_url {app_id, timestamp, env, sign}: the sign must be sha256(secret + timestamp + env)
 *   of an app added with addApp; answers {code:0, data:{appServiceUrl, metricsUrl}}, else code 401.
 * - POST /app/config: the device config. POST /app/start {save_id, game_name, screen_res, ...}: the save
 *   that already holds an instance, or the first of the queue while an instance is free, gets it
 *   (type 1, android_instance_id, coordinator_host); any other save waits in the queue (type 2,
 *   position, queue_length, waiting_time).
 * - /client/socket.io/ (Engine.IO 3 over WebSocket) is the coordinator: client_register must name the
 *   instance its save holds (else "getout" errorCode 4); the room's "register" gets the instance's SDP
 *   offer as "msg"; the answer starts the stream ("getout" errorCode 10). The socket stays open while the
 *   session plays; its "leave" (the SDK's stop) or its close ends the session: the instance is free again.
 * - POST /metrics/v1/<report> and PUT /es/common/index are kept as reports.
 * No video is sent: media is the WebRTC stand-in's part. release(instance) is another player leaving it.
 */
package server;

import static server.WebSockets.listen;
import static server.WebSockets.readLine;
import static server.WebSockets.readText;
import static server.WebSockets.send;
import static server.WebSockets.upgrade;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MiveviaCloud {
    /** A cloud phone running games: held by one save (user@game) at a time. */
    public static final class Instance {
        public final String id;
        public String save;
        public boolean streaming;
        public String answer;

        Instance(String id) {
            this.id = id;
        }
    }

    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, Instance> instances = new LinkedHashMap<>();
    private final List<String> queue = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int refused;
    private ServerSocket socket;
    private String base;

    public synchronized void addApp(String appId, String secret) {
        apps.put(appId, secret);
    }

    public synchronized Instance addInstance(String id) {
        Instance instance = new Instance(id);
        instances.put(id, instance);
        return instance;
    }

    public synchronized Instance instance(String id) {
        return instances.get(id);
    }

    /** The player of the instance leaves it: it is free again. */
    public synchronized void release(String id) {
        Instance instance = instances.get(id);
        instance.save = null;
        instance.streaming = false;
        instance.answer = null;
    }

    public synchronized List<String> queue() {
        return new ArrayList<>(queue);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized int refused() {
        return refused;
    }

    /** Starts on 127.0.0.1 at port (0 = any free port) and returns the base URL http://127.0.0.1:<port>. */
    public synchronized String start(int port) throws IOException {
        socket = listen(port, "mivevia-cloud-accept", "mivevia-cloud", this::serve);
        base = "http://127.0.0.1:" + socket.getLocalPort();
        return base;
    }

    public synchronized void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String[] first = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
            }
            URI uri = URI.create(first[1]);
            if (headers.containsKey("sec-websocket-key") && uri.getPath().startsWith("/client/socket.io")) {
                coordinator(in, out, headers.get("sec-websocket-key"));
                return;
            }
            // Only a Content-Length body is read. A chunked body, which an HTTP/1.1 server
            // accepts, comes through here as an empty request object.
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            in.readFully(body);
            String text = new String(body, StandardCharsets.UTF_8);
            JsonObject request = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonObject reply = answer(first[0], uri.getPath(), request);
            ApiServer.log("mivevia " + first[0] + " " + uri.getPath() + " -> " + (reply == null ? "404" : "code " + Json.str(reply, "code")));
            byte[] bytes = (reply == null ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8);
            out.write(((reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/json"
                    + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    private synchronized JsonObject answer(String method, String path, JsonObject request) throws Exception {
        JsonObject data = new JsonObject();
        if (path.equals("/auth/get_url")) {
            String secret = apps.get(Json.str(request, "app_id"));
            String env = Json.str(request, "env");
            if (secret == null || !(env.equals("DEBUG") || env.equals("RELEASE"))
                    || !sha256(secret + Json.str(request, "timestamp") + env).equals(Json.str(request, "sign"))) {
                refused++;
                return envelope(401, null);
            }
            data.addProperty("appServiceUrl", base + "/app");
            data.addProperty("metricsUrl", base + "/metrics");
            return envelope(0, data);
        } else if (path.equals("/app/config")) {
            data.addProperty("is_send_metrics", true);
            data.addProperty("is_enable_latency", true);
            return envelope(0, data);
        } else if (path.equals("/app/start")) {
            String save = Json.str(request, "save_id");
            Instance held = instances.values().stream().filter(i -> save.equals(i.save)).findFirst().orElse(null);
            if (held == null) {
                if (!queue.contains(save)) {
                    queue.add(save);
                }
                Instance free = instances.values().stream().filter(i -> i.save == null).findFirst().orElse(null);
                if (free == null || !queue.get(0).equals(save)) {
                    int position = queue.indexOf(save) + 1;
                    data.addProperty("type", 2);
                    data.addProperty("position", position);
                    data.addProperty("queue_length", queue.size());
                    data.addProperty("waiting_time", position * 60);
                    return envelope(0, data);
                }
                queue.remove(save);
                free.save = save;
                held = free;
            }
            data.addProperty("type", 1);
            data.addProperty("android_instance_id", held.id);
            data.addProperty("coordinator_host", base);
            return envelope(0, data);
        } else if (path.startsWith("/metrics/v1/") || method.equals("PUT") && path.equals("/es/common/index")) {
            request.addProperty("report", path);
            reports.add(request);
            return envelope(0, null);
        }
        return null;
    }

    private static JsonObject envelope(int code, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data);
        return o;
    }

    /** One coordinator connection: Engine.IO 3 packets ("0" open, "2"/"3" ping, "4" message) carrying Socket.IO 2 ones ("0" connect, "2" event). */
    private void coordinator(DataInputStream in, OutputStream out, String key) throws Exception {
        upgrade(out, key);
        send(out, "0{\"sid\":\"" + UUID.randomUUID() + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
        send(out, "40");
        Instance instance = null;
        try {
            for (String packet = readText(in, out); packet != null && !packet.equals("1") && !packet.equals("41"); packet = readText(in, out)) {
                if (packet.startsWith("2")) {
                    send(out, "3" + packet.substring(1));
                    continue;
                }
                if (!packet.startsWith("42")) {
                    continue;
                }
                JsonArray event = JsonParser.parseString(packet.substring(2)).getAsJsonArray();
                String name = event.get(0).getAsString();
                JsonObject arg = event.size() > 1 && event.get(1).isJsonObject() ? event.get(1).getAsJsonObject() : new JsonObject();
                ApiServer.log("mivevia coordinator " + name + " " + arg);
                synchronized (this) {
                    if (name.equals("client_register")) {
                        Instance named = instances.get(Json.str(arg, "instanceId"));
                        if (named == null || named.save == null || !named.save.equals(Json.str(arg, "slotId"))) {
                            emit(out, "getout", "{\"errorCode\":4,\"msg\":\"instance not assigned to " + Json.str(arg, "slotId") + "\"}");
                        } else {
                            instance = named;
                        }
                    } else if (name.equals("register") && instance != null) {
                        JsonObject offer = new JsonObject();
                        offer.addProperty("type", "offer");
                        offer.addProperty("sdp", "v=0\r\no=" + instance.id + " 0 2 IN IP4 127.0.0.1\r\ns=" + instance.save + "\r\nt=0 0\r\n");
                        emit(out, "msg", offer.toString());
                    } else if (name.equals("msg") && instance != null && Json.str(arg, "type").equals("answer")) {
                        instance.answer = Json.str(arg, "sdp");
                        instance.streaming = true;
                        emit(out, "getout", "{\"errorCode\":10,\"msg\":\"streaming on " + instance.id + "\"}");
                    } else if (name.equals("leave") && instance != null) {
                        release(instance.id);
                        instance = null;
                    }
                }
            }
        } finally {
            if (instance != null) { // its socket closed without a "leave": the session has ended all the same
                release(instance.id);
            }
        }
    }

    private static void emit(OutputStream out, String event, String json) throws IOException {
        send(out, "42[\"" + event + "\"," + json + "]");
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
