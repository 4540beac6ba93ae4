/*
 * Stand-in for the cloud-app access server of the zallevan SDK (com.zallevan.client, PlayerNetClient):
 * a game's server, which can't be had. It answers on the CloudSockets port (cloud.server), at
 * <cloud.server>/<app>/api/<name>, form POSTs in the SDK's {"code","message","data"} envelope.
 * Clients are told apart by their phone_id header. The stand-in has a fixed number of cloud
 * phones: a client joins the queue (join_queue, queue_get: its place, 0 once a phone is free for
 * it), takes its turn with the queue token (queue_token_check, start: a phone and a room are
 * assigned, with maxTrialTime when a trial limit is set), opens the stream (open_streaming) and
 * leaves (queue_quit of its package, which also frees its phone). The room's stream profile (get_profile) is fixed; no
 * video is streamed.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AcsRoutes {
    private final int phones;
    private final List<String> queue = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private volatile int trialSeconds = -1;
    /** The stream profile of the cloud phones (profile.json of the player engine): MediaInfo's fields per track. */
    private static final String PROFILE = "{\"audio\":{\"codec\":61,\"sampleRate\":48000,\"channels\":2,\"bitsPerSample\":16},"
            + "\"video\":{\"codec\":31,\"width\":1280,\"height\":720,\"fps\":30,\"orientation\":2}}";

    public AcsRoutes(int phones) {
        this.phones = phones;
    }

    /** The trial limit the server gives each start, in seconds (-1: none). */
    public void setTrialSeconds(int seconds) {
        trialSeconds = seconds;
    }

    /** The session of the client (phone_id), or null. */
    public synchronized JsonObject session(String phoneId) {
        return sessions.get(phoneId);
    }

    public synchronized List<JsonObject> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** Answers one request: path below the app, form fields, the client's phone_id. */
    synchronized String answer(String path, Map<String, String> form, String phoneId) {
        String api = path.substring(path.lastIndexOf('/') + 1);
        ApiServer.log("acs " + api + " from " + phoneId);
        if (phoneId == null || phoneId.isEmpty()) {
            return reply(0, "missing phone_id", null);
        }
        JsonObject s = sessions.get(phoneId);
        String pkg = form.getOrDefault("pkg", "");
        switch (api) {
            case "join_queue":
            case "queue_get":
                if (pkg.isEmpty()) {
                    return reply(0, "missing pkg", null);
                }
                if (s == null || !s.has("queueToken")) {
                    s = new JsonObject();
                    s.addProperty("pkg", pkg);
                    s.addProperty("queueToken", UUID.randomUUID().toString());
                    s.addProperty("state", "queued");
                    sessions.put(phoneId, s);
                    queue.add(phoneId);
                }
                JsonObject place = new JsonObject();
                place.addProperty("queueIndex", place(phoneId));
                place.addProperty("queueToken", Json.str(s, "queueToken"));
                place.addProperty("optimalType", "0");
                return reply(1, "ok", place);
            case "queue_token_check":
                return reply(1, "ok", s != null && Json.str(s, "queueToken").equals(form.get("queueToken"))
                        && place(phoneId) == 0);
            case "queue_quit":
            case "queue_refuse":
                if (s != null && api.equals("queue_quit") && Json.str(s, "pkg").equals(pkg)) {
                    queue.remove(phoneId);
                    s.remove("queueToken");
                    s.addProperty("state", "stopped");
                }
                return reply(1, "ok", true);
            case "start":
                if (s == null || !Json.str(s, "queueToken").equals(form.getOrDefault("queueToken", ""))) {
                    return reply(10001, "queue token invalid", null);
                }
                if (place(phoneId) != 0) {
                    return reply(10002, "no free cloud phone", null);
                }
                if (!pkg.equals(Json.str(s, "pkg"))) {
                    return reply(10003, "package not queued", null);
                }
                queue.remove(phoneId);
                s.addProperty("state", "started");
                s.addProperty("roomSession", "room-" + UUID.randomUUID());
                s.addProperty("deviceId", "phone-" + (sessions.values().stream().filter(AcsRoutes::holdsPhone).count()));
                JsonObject room = new JsonObject();
                room.addProperty("jobStatus", "0");
                room.addProperty("roomSession", Json.str(s, "roomSession"));
                room.addProperty("roomPlayerSession", UUID.randomUUID().toString());
                room.addProperty("deviceId", Json.str(s, "deviceId"));
                room.addProperty("memberId", phoneId);
                JsonObject external = new JsonObject();
                external.addProperty("address", "127.0.0.1");
                external.addProperty("aport", 1);
                room.add("external", external);
                if (trialSeconds >= 0) {
                    room.addProperty("maxTrialTime", trialSeconds);
                }
                return reply(1, "ok", room);
            case "state_query":
            case "open_streaming":
                if (s == null || !Json.str(s, "roomSession").equals(form.get("roomSession"))) {
                    return reply(10004, "room not found", null);
                }
                if (api.equals("open_streaming")) {
                    s.addProperty("state", "streaming");
                }
                return reply(1, "ok", true);
            case "device_check_support_dec_optimization":
                JsonObject support = new JsonObject();
                support.addProperty("supported", false);
                support.addProperty("mediaType", "");
                return reply(1, "ok", support);
            case "get_profile":
                JsonObject profile = new JsonObject();
                profile.addProperty("content", PROFILE);
                return reply(1, "ok", profile);
            default:
                return null;
        }
    }

    private static boolean holdsPhone(JsonObject s) {
        String state = Json.str(s, "state");
        return state.equals("started") || state.equals("streaming");
    }

    /** 0 when a phone is free for the client, else the number of clients ahead plus one. */
    private int place(String phoneId) {
        long busy = sessions.values().stream().filter(AcsRoutes::holdsPhone).count();
        int ahead = queue.indexOf(phoneId);
        return ahead < 0 ? 0 : (int) Math.max(0, ahead + busy - phones + 1);
    }

    private static String reply(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", Json.tree(data));
        return o.toString();
    }
}
