package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Account lists of the API server stand-in: which accounts match a request's keywords, zone,
 * server, chosen items and filter keys, their order, and each account as a list item in the shape
 * of the app's IndexGameListVO. Shared by every endpoint that lists accounts.
 */
public final class AccountList {
    /** IndexGameListVO's non-null String fields that the seed does not give: always sent, as "". */
    private static final String[] EMPTY_STRINGS = {"ft", "sc", "dwk", "pf", "yxqu", "login_mode", "list_big_images",
            "charge_mode", "ts_deal_seller", "oms1", "oms2", "p168"};

    private final ServerState state;

    public AccountList(ServerState state) {
        this.state = state;
    }

    /** An account field: a top-level one, else one of its attributes ("attrs"). */
    static JsonElement field(JsonObject account, String name) {
        JsonElement e = account.get(name);
        if (e == null) {
            JsonObject attrs = Json.obj(account, "attrs");
            e = attrs == null ? null : attrs.get(name);
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    private static Double number(JsonElement e) {
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static Double number(String s) {
        try {
            return s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Terms of a keyWords field: split at commas and spaces. */
    static List<String> terms(String keyWords) {
        List<String> terms = new ArrayList<>();
        for (String t : keyWords.split("[,，\\s]+")) {
            if (!t.isEmpty()) {
                terms.add(t.toLowerCase(Locale.ROOT));
            }
        }
        return terms;
    }

    /** All the text a keyword may match: title, game, zone, server, tags, attributes and items. */
    String text(JsonObject account) {
        JsonObject game = state.game(Json.str(account, "gid"));
        StringBuilder sb = new StringBuilder(Json.str(account, "pn")).append(' ').append(Json.str(game, "title"));
        JsonObject zone = state.zone(game, Json.str(account, "zone"));
        JsonObject server = state.server(game, Json.str(account, "server"));
        sb.append(' ').append(Json.str(zone, "name")).append(' ').append(Json.str(server, "name"));
        Json.strings(account, "tags").forEach(t -> sb.append(' ').append(t));
        JsonObject attrs = Json.obj(account, "attrs");
        if (attrs != null) {
            attrs.entrySet().forEach(a -> sb.append(' ').append(a.getValue().isJsonPrimitive() ? a.getValue().getAsString() : ""));
        }
        Json.strings(account, "equip").forEach(id -> sb.append(' ').append(state.equipName(id)));
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /** Every term of keyWords must appear in the account's text. */
    public boolean matchesKeywords(JsonObject account, String keyWords) {
        String text = text(account);
        for (String term : terms(keyWords)) {
            if (!text.contains(term)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The list filters of a request: zoneId, serverId, serverName, gameDataChoose (ids of chosen
     * items, all of which the account must hold) and the filter keys its game defines in the seed
     * ("filterKeys": key -> {field, op}, op one of range "min,max", min, max, eq, has).
     */
    public boolean matchesFilters(JsonObject account, Map<String, String> params) {
        String zoneId = params.getOrDefault("zoneId", "").trim();
        if (!zoneId.isEmpty() && !zoneId.equals(Json.str(account, "zone"))) {
            return false;
        }
        String serverId = params.getOrDefault("serverId", "").trim();
        if (!serverId.isEmpty() && !serverId.equals(Json.str(account, "server"))) {
            return false;
        }
        JsonObject game = state.game(Json.str(account, "gid"));
        String serverName = params.getOrDefault("serverName", "").trim();
        if (!serverName.isEmpty() && !Json.str(state.server(game, Json.str(account, "server")), "name").contains(serverName)) {
            return false;
        }
        List<String> owned = Json.strings(account, "equip");
        for (String id : params.getOrDefault("gameDataChoose", "").split(",")) {
            if (!id.trim().isEmpty() && !owned.contains(id.trim())) {
                return false;
            }
        }
        JsonObject keys = Json.obj(game, "filterKeys");
        if (keys == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> key : keys.entrySet()) {
            String value = params.getOrDefault(key.getKey(), "").trim();
            if (!value.isEmpty() && key.getValue().isJsonObject() && !matchesKey(account, key.getValue().getAsJsonObject(), value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesKey(JsonObject account, JsonObject rule, String value) {
        JsonElement field = field(account, Json.str(rule, "field"));
        Double n = number(field);
        switch (Json.str(rule, "op")) {
            case "range": {
                String[] bounds = value.split(",", -1);
                Double min = number(bounds[0].trim());
                Double max = bounds.length > 1 ? number(bounds[1].trim()) : null;
                return n != null && (min == null || n >= min) && (max == null || n <= max);
            }
            case "min": {
                Double min = number(value);
                return min == null || (n != null && n >= min);
            }
            case "max": {
                Double max = number(value);
                return max == null || (n != null && n <= max);
            }
            case "eq":
                return field != null && field.isJsonPrimitive() && field.getAsString().equals(value);
            case "has":
                if (field != null && field.isJsonArray()) {
                    for (JsonElement e : field.getAsJsonArray()) {
                        if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                            return true;
                        }
                    }
                }
                return false;
            default:
                ApiServer.log("seed filter key with unknown op: " + rule);
                return true;
        }
    }

    /**
     * The order of a list: orderType "p" by price (orderWay ASC or DESC), "s" by times rented
     * (most first); otherwise ("" = 综合) pinned accounts first, then free ones, then seed order.
     */
    public Comparator<JsonObject> order(String orderType, String orderWay) {
        Comparator<JsonObject> byId = Comparator.comparing(a -> Json.str(a, "id"));
        switch (orderType) {
            case "p": {
                Comparator<JsonObject> price = Comparator.comparingDouble(a -> Json.num(a, "pmoney", 0));
                return ("DESC".equalsIgnoreCase(orderWay) ? price.reversed() : price).thenComparing(byId);
            }
            case "s":
                return Comparator.<JsonObject>comparingInt(a -> Json.intv(a, "rent_count", 0)).reversed().thenComparing(byId);
            default:
                if (!orderType.isEmpty()) {
                    ApiServer.log("unknown orderType '" + orderType + "', using the default order");
                }
                return Comparator.<JsonObject>comparingInt(a -> Json.intv(a, "hao_top", 0)).reversed()
                        .thenComparingInt(a -> Json.intv(a, "zt", 0) == 0 ? 0 : 1)
                        .thenComparing(byId);
        }
    }

    /** 1 for the game's most rented account, 2 for the next, ... */
    private int rentRank(JsonObject account) {
        int count = Json.intv(account, "rent_count", 0);
        int rank = 1;
        for (JsonObject other : state.accounts()) {
            if (other.get("gid").equals(account.get("gid")) && Json.intv(other, "rent_count", 0) > count) {
                rank++;
            }
        }
        return rank;
    }

    /** The account as a list item (IndexGameListVO). */
    public JsonObject listItem(JsonObject account) {
        JsonObject game = state.game(Json.str(account, "gid"));
        JsonObject zone = state.zone(game, Json.str(account, "zone"));
        JsonObject server = state.server(game, Json.str(account, "server"));
        JsonObject item = new JsonObject();
        for (String key : EMPTY_STRINGS) {
            item.addProperty(key, "");
        }
        item.addProperty("id", Json.str(account, "id"));
        item.addProperty("gid", Json.str(account, "gid"));
        item.addProperty("pid", Json.str(account, "zone"));
        item.addProperty("gsid", Json.str(account, "server"));
        item.addProperty("jsm", "");
        item.addProperty("pn", Json.str(account, "pn"));
        item.addProperty("pmoney", Json.money(Json.num(account, "pmoney", 0)));
        item.addProperty("bzmoney", Json.plain(account, "bzmoney"));
        item.addProperty("szq", Json.plain(account, "szq"));
        item.addProperty("hzq", Json.plain(account, "hzq"));
        item.addProperty("zt", Json.intv(account, "zt", 0));
        item.addProperty("maintenance_status", Json.intv(account, "maintenance_status", 1));
        item.addProperty("rent_allow", "1");
        item.addProperty("sale_allow", "0");
        item.addProperty("c", String.valueOf(Json.intv(account, "rent_count", 0)));
        int rank = rentRank(account);
        item.addProperty("c_rank", rank);
        item.addProperty("c_recent_rank", rank);
        String yx = Json.str(zone, "yx", "android");
        item.addProperty("yx", yx);
        item.addProperty("p8", "android".equals(yx) ? "1" : "0");
        item.addProperty("p5", "0");
        item.addProperty("em", "0");
        item.addProperty("insure_id", "0");
        item.addProperty("ts_deal_type", "0");
        item.addProperty("userid", Json.str(account, "userid"));
        item.addProperty("offline", "0");
        item.addProperty("hao_top", Json.plain(account, "hao_top"));
        item.addProperty("rent_baseline", "0");
        item.addProperty("hzzx_status", "0");
        item.addProperty("free_exp", "0");
        item.addProperty("bespeak_allow", 0);
        item.addProperty("platformBespeakAllow", 0);
        item.addProperty("is_quick_login", 0);
        item.addProperty("game_name", Json.str(game, "title"));
        List<String> images = Json.strings(account, "imgs");
        item.addProperty("imgurl", images.isEmpty() ? Json.str(game, "imgurl") : images.get(0));
        item.addProperty("game_img", Json.str(game, "imgurl"));
        item.addProperty("pics_num", images.size());
        item.addProperty("game_zone_name", Json.str(zone, "name"));
        item.addProperty("game_server_name", Json.str(server, "name"));
        List<String> tags = Json.strings(account, "tags");
        item.addProperty("label", tags.isEmpty() ? "" : tags.get(0));
        item.add("account_tag_list", Json.array(tags));
        JsonArray attrs = attributes(account, game);
        item.add("attrInfo", attrs);
        item.add("mainattrinfo", attrs.deepCopy());
        JsonObject label = new JsonObject();
        label.addProperty("behavior", "");
        label.add("act_tag", attrs.deepCopy());
        label.addProperty("u_level", "");
        item.add("multi_dimensions_label", label);
        item.addProperty("is_big_recommend", Json.intv(account, "hao_top", 0));
        return item;
    }

    /** The account's attributes as {item_name, item_value} pairs, named by the game's "attrNames". */
    JsonArray attributes(JsonObject account, JsonObject game) {
        JsonArray list = new JsonArray();
        JsonObject attrs = Json.obj(account, "attrs");
        JsonObject names = Json.obj(game, "attrNames");
        if (attrs == null) {
            return list;
        }
        for (Map.Entry<String, JsonElement> a : attrs.entrySet()) {
            JsonObject attr = new JsonObject();
            attr.addProperty("item_name", Json.str(names, a.getKey(), a.getKey()));
            attr.addProperty("item_value", a.getValue().isJsonPrimitive() ? a.getValue().getAsString() : "");
            list.add(attr);
        }
        return list;
    }
}
