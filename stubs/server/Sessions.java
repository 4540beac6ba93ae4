package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** The signed-in sessions of the API server stand-in: token to user, in memory. */
public final class Sessions {
    private final Map<String, JsonObject> users = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Signs the user in and returns a new token. */
    public String issue(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("tk");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        users.put(token.toString(), user);
        return token.toString();
    }

    public JsonObject user(String token) {
        return token == null || token.isEmpty() ? null : users.get(token);
    }

    public void revoke(String token) {
        users.remove(token);
    }
}
