package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply of the API server stand-in: the app's envelope {"status":1,"message":"…","data":…}
 * (status 1 is success), or a bare body for the few absolute-URL GETs. Always sent with HTTP 200.
 */
public final class Reply {
    public final int status;
    public final String message;
    public final JsonElement data;
    private final byte[] rawBody;
    private final String contentType;

    private Reply(int status, String message, JsonElement data, byte[] rawBody, String contentType) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.rawBody = rawBody;
        this.contentType = contentType;
    }

    public static Reply ok(Object data) {
        return ok(data, "");
    }

    public static Reply ok(Object data, String message) {
        return new Reply(1, message, Json.tree(data), null, null);
    }

    public static Reply fail(int status, String message) {
        return fail(status, message, null);
    }

    public static Reply fail(int status, String message, Object data) {
        return new Reply(status, message, Json.tree(data), null, null);
    }

    /** Status -1: the app treats it as an expired session (logs out when it thinks it is logged in). */
    public static Reply needLogin() {
        return fail(-1, "请先登录");
    }

    /** A body without the envelope, e.g. a bare JSON array or plain text. */
    public static Reply raw(String contentType, String body) {
        return raw(contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** A body of bytes without the envelope, e.g. an image. */
    public static Reply raw(String contentType, byte[] body) {
        return new Reply(1, "", JsonNull.INSTANCE, body, contentType);
    }

    public boolean isRaw() {
        return rawBody != null;
    }

    String contentType() {
        return isRaw() ? contentType : "application/json; charset=utf-8";
    }

    byte[] body() {
        if (isRaw()) {
            return rawBody;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return Json.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    String describe() {
        return isRaw() ? "raw " + rawBody.length + " bytes" : "status " + status + (status == 1 ? "" : " (" + message + ")");
    }
}
