package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory state of the API server stand-in, seeded from a plain JSON file (stubs/server/seed.json):
 * app settings ("app"), games with their zones, servers and filters, accounts for rent, search words
 * and users. Handlers read and change it under ApiServer's lock.
 */
public final class ServerState {
    public static final String SEED_PROPERTY = "server.seed";
    static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final JsonObject seed;
    private final JsonObject app;
    private final int pageSize;
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final List<JsonObject> users;
    private final JsonArray associateWords;
    private final Map<String, String> equipNames = new HashMap<>();
    private final Sessions sessions = new Sessions();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsSent = new HashMap<>();
    private final JsonObject antiIndulge;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public ServerState(JsonObject seed) {
        this.seed = seed;
        app = seed.has("app") ? seed.getAsJsonObject("app") : new JsonObject();
        pageSize = Json.intv(seed, "pageSize", 20);
        for (JsonObject game : Json.objects(Json.arr(seed, "games"))) {
            games.put(Json.str(game, "id"), game);
            JsonObject screen = Json.obj(game, "newScreen");
            if (screen != null) {
                collectEquipNames(Json.arr(screen, "spList"));
            }
        }
        for (JsonObject account : Json.objects(Json.arr(seed, "accounts"))) {
            accounts.put(Json.str(account, "id"), account);
        }
        users = Json.objects(Json.arr(seed, "users"));
        associateWords = Json.arr(seed, "associateWords");
        antiIndulge = seed.has("antiIndulge") ? seed.getAsJsonObject("antiIndulge") : new JsonObject();
    }

    /**
     * Loads the seed from the given file, else from the file named by the system property
     * server.seed, else from stubs/server/seed.json under the working directory, else from the
     * classpath resource /server/seed.json.
     */
    public static ServerState load(Path seedFile) {
        try {
            Path file = seedFile;
            if (file == null && System.getProperty(SEED_PROPERTY) != null) {
                file = Paths.get(System.getProperty(SEED_PROPERTY));
            }
            if (file == null && Files.isRegularFile(Paths.get(DEFAULT_SEED))) {
                file = Paths.get(DEFAULT_SEED);
            }
            String text;
            if (file != null) {
                text = Files.readString(file, StandardCharsets.UTF_8);
            } else {
                try (InputStream in = ServerState.class.getResourceAsStream("/server/seed.json")) {
                    if (in == null) {
                        throw new IllegalStateException("no seed: pass a file, set -D" + SEED_PROPERTY + " or run from the project root");
                    }
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new ServerState(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed: " + e, e);
        }
    }

    private void collectEquipNames(JsonArray entries) {
        for (JsonObject entry : Json.objects(entries)) {
            JsonArray children = Json.arr(entry, "dataList");
            if (children.size() == 0 && entry.has("id")) {
                equipNames.put(Json.str(entry, "id"), Json.str(entry, "data_name"));
            }
            collectEquipNames(children);
        }
    }

    public Sessions sessions() {
        return sessions;
    }

    /** Default page size of the app's lists. */
    public int pageSize() {
        return pageSize;
    }

    /** A section of the seed's "app" settings (config, ads, versions, ...), or null. */
    public JsonElement app(String section) {
        JsonElement e = app.get(section);
        return e == null || e.isJsonNull() ? null : e;
    }

    public List<JsonObject> games() {
        return new ArrayList<>(games.values());
    }

    public JsonObject game(String id) {
        return games.get(id);
    }

    public List<JsonObject> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public JsonObject account(String id) {
        return accounts.get(id);
    }

    public JsonObject zone(JsonObject game, String zoneId) {
        for (JsonObject zone : Json.objects(Json.arr(game, "zones"))) {
            if (Json.str(zone, "id").equals(zoneId)) {
                return zone;
            }
        }
        return null;
    }

    public JsonObject server(JsonObject game, String serverId) {
        for (JsonObject zone : Json.objects(Json.arr(game, "zones"))) {
            for (JsonObject server : Json.objects(Json.arr(zone, "servers"))) {
                if (Json.str(server, "id").equals(serverId)) {
                    return server;
                }
            }
        }
        return null;
    }

    /** Name of an equipment/skin id of the games' special filters, or "". */
    public String equipName(String id) {
        return equipNames.getOrDefault(id, "");
    }

    public List<JsonObject> users() {
        return users;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users) {
            if (Json.str(user, "phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The SMS login codes sent and not yet used, by phone (or by device where the phone can't be read). */
    public Map<String, String> smsCodes() {
        return smsCodes;
    }

    /** How many SMS login codes were sent, by the same keys as smsCodes. */
    public Map<String, Integer> smsSent() {
        return smsSent;
    }

    /** The anti-addiction rules (seed "antiIndulge"): order hours a day, night hours, recharge caps. */
    public JsonObject antiIndulge() {
        return antiIndulge;
    }

    public JsonArray associateWords() {
        return associateWords;
    }

    /** The rented orders by id, with the fields the app's OrderVO names (id, userid, unlock_code, ...). */
    public Map<String, JsonObject> orders() {
        return orders;
    }

    /** The files uploaded to the server, by the path that serves them (/uploads/...). */
    public Map<String, byte[]> files() {
        return files;
    }

    /** A top-level list of the seed that an area keeps its records in ("redPackets", "funds", ...), changed in place; created empty when absent. */
    public JsonArray list(String key) {
        if (!seed.has(key) || !seed.get(key).isJsonArray()) {
            seed.add(key, new JsonArray());
        }
        return seed.getAsJsonArray(key);
    }

    /** A top-level object of the seed holding an area's settings (e.g. "wallet"), or an empty one. */
    public JsonObject settings(String key) {
        JsonObject o = Json.obj(seed, key);
        return o == null ? new JsonObject() : o;
    }
}
