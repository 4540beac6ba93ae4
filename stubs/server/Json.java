package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** JSON helpers of the API server stand-in (its state is kept as Gson trees). */
public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    private static JsonElement get(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    public static String str(JsonObject o, String key) {
        return str(o, key, "");
    }

    public static String str(JsonObject o, String key, String def) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }

    public static int intv(JsonObject o, String key, int def) {
        JsonElement e = get(o, key);
        try {
            return e != null && e.isJsonPrimitive() ? (int) Math.round(e.getAsDouble()) : def;
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static double num(JsonObject o, String key, double def) {
        JsonElement e = get(o, key);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : def;
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key, or a new empty array. */
    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : arr(o, key)) {
            if (e.isJsonPrimitive()) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    public static JsonArray array(List<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(tree(v));
        }
        return a;
    }

    /** Two decimals, as the app shows prices ("2.50"). */
    public static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A number as the app's String fields carry it: "3" for 3.0, "2.5" for 2.5. */
    public static String plain(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || !e.isJsonPrimitive()) {
            return "";
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return e.getAsString();
    }
}
