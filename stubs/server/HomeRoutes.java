package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Home tab endpoints of the API server stand-in: the game tabs, the account search with filters,
 * sorting and paging, the filter panels of a game, an account's images and the search words.
 */
public final class HomeRoutes implements Routes {
    private final ServerState state;
    private final AccountList accounts;

    public HomeRoutes(ServerState state) {
        this.state = state;
        this.accounts = new AccountList(state);
    }

    @Override
    public void register(ApiServer server) {
        server.on("/appv3/lite/getGamesHot", this::gamesHot);
        server.on("/appv3/lite/search", this::search);
        server.on("/GameNew/getSearchFilter", this::searchFilter);
        server.on("/Appv3/Game/newfilter", this::newFilter);
        server.on("/Appv3/Game/filterImagesConfigs", this::imageFilters);
        server.on("/Search/getHaoImgList", this::accountImages);
        server.on("/images/common/associate_word_app.json", this::associateWords);
        server.on("/Appv3/main/orderPromote", this::orderPromote);
    }

    private Reply gamesHot(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject game : state.games()) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", Json.str(game, "id"));
            tab.addProperty("title", Json.str(game, "title"));
            tab.addProperty("isDefault", game.has("isDefault") && game.get("isDefault").getAsBoolean());
            tab.addProperty("imgurl", Json.str(game, "imgurl"));
            tab.addProperty("game_icon", Json.str(game, "game_icon"));
            list.add(tab);
        }
        return list.size() == 0 ? Reply.fail(0, "暂无游戏") : Reply.ok(list);
    }

    /** IndexGameVO: one page of the accounts of gameId (all games when empty) that match the request. */
    private Reply search(Request request) {
        String gameId = request.str("gameId");
        JsonObject game = state.game(gameId);
        if (!gameId.isEmpty() && game == null) {
            return Reply.fail(0, "游戏不存在: " + gameId);
        }
        String keyWords = request.str("keyWords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject account : state.accounts()) {
            if ((game == null || gameId.equals(Json.str(account, "gid")))
                    && accounts.matchesKeywords(account, keyWords)
                    && accounts.matchesFilters(account, request.params())) {
                found.add(account);
            }
        }
        found.sort(accounts.order(request.str("orderType"), request.str("orderWay")));
        int pageSize = Paging.pageSize(request, state.pageSize());
        JsonArray list = new JsonArray();
        for (JsonObject account : Paging.page(found, request.intVal("page", 1), pageSize)) {
            list.add(accounts.listItem(account));
        }
        JsonObject data = new JsonObject();
        data.addProperty("gameId", gameId);
        data.addProperty("total", found.size());
        data.addProperty("pageSize", pageSize);
        data.add("list", list);
        data.add("filters", hotFilters(game, keyWords));
        data.add("hotKeywords", game == null ? new JsonArray() : Json.arr(game, "hotWords"));
        data.add("hit_game_list", hitGames(game, keyWords));
        data.add("order_game", new JsonArray());
        return Reply.ok(data);
    }

    /** The game's hot filter chips; a chip is selected when its name is one of the keywords. */
    private JsonArray hotFilters(JsonObject game, String keyWords) {
        JsonArray filters = new JsonArray();
        if (game == null) {
            return filters;
        }
        List<String> terms = AccountList.terms(keyWords);
        for (JsonObject chip : Json.objects(Json.arr(game, "hotFilters"))) {
            JsonObject f = new JsonObject();
            f.addProperty("item_name", Json.str(chip, "item_name"));
            f.addProperty("item_code", Json.str(chip, "item_code"));
            f.addProperty("item_value", Json.str(chip, "item_value"));
            f.addProperty("item_select", terms.contains(Json.str(chip, "item_name").toLowerCase()));
            filters.add(f);
        }
        return filters;
    }

    /** For a search over all games: the games whose title a keyword names. */
    private JsonArray hitGames(JsonObject game, String keyWords) {
        JsonArray hits = new JsonArray();
        if (game != null) {
            return hits;
        }
        List<String> terms = AccountList.terms(keyWords);
        for (JsonObject g : state.games()) {
            String title = Json.str(g, "title").toLowerCase();
            if (terms.stream().anyMatch(t -> title.contains(t) || t.contains(title))) {
                JsonObject hit = new JsonObject();
                hit.addProperty("id", Json.str(g, "id"));
                hit.addProperty("title", Json.str(g, "title"));
                hit.addProperty("imgurl", Json.str(g, "imgurl"));
                hits.add(hit);
            }
        }
        return hits;
    }

    /** screen_type new_screen: NewFilterVO; screen_bounced: [UserPreferencesVO]; screen_hot_game: [SearchHotKeysVO]. */
    private Reply searchFilter(Request request) {
        String type = request.str("screen_type");
        if ("screen_hot_game".equals(type)) {
            JsonArray all = new JsonArray();
            for (JsonObject game : state.games()) {
                JsonArray words = new JsonArray();
                for (String word : Json.strings(game, "hotWords")) {
                    JsonObject w = new JsonObject();
                    w.addProperty("keyword", word);
                    w.addProperty("jump_link", "");
                    w.addProperty("game_id", Json.str(game, "id"));
                    w.addProperty("game_name", Json.str(game, "title"));
                    words.add(w);
                }
                JsonObject hot = new JsonObject();
                hot.addProperty("count", words.size());
                hot.add("list", words);
                hot.addProperty("game_name", Json.str(game, "title"));
                hot.addProperty("game_id", Json.str(game, "id"));
                all.add(hot);
            }
            return Reply.ok(all);
        }
        JsonObject game = state.game(request.str("game_id"));
        if (!"new_screen".equals(type) && !"screen_bounced".equals(type)) {
            return Reply.fail(0, "unknown screen_type: " + type);
        }
        if (game == null) {
            return Reply.fail(0, "游戏不存在: " + request.str("game_id"));
        }
        if ("screen_bounced".equals(type)) {
            return Reply.ok(Json.arr(game, "preferences"));
        }
        JsonObject screen = Json.obj(game, "newScreen");
        JsonObject data = screen == null ? new JsonObject() : screen.deepCopy();
        for (String list : new String[]{"dtList", "comList"}) {
            if (!data.has(list)) {
                data.add(list, new JsonArray());
            }
        }
        // The range rows get their bounds from the game's accounts.
        for (JsonObject row : Json.objects(Json.arr(data, "dtList"))) {
            String field = Json.str(row, "dt_field");
            int min = Integer.MAX_VALUE;
            int max = 0;
            for (JsonObject account : accountsOf(game)) {
                JsonElement v = AccountList.field(account, field);
                if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    min = Math.min(min, v.getAsInt());
                    max = Math.max(max, v.getAsInt());
                }
            }
            row.addProperty("min", min == Integer.MAX_VALUE ? 0 : min);
            row.addProperty("max", max);
        }
        return Reply.ok(data);
    }

    private List<JsonObject> accountsOf(JsonObject game) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject account : state.accounts()) {
            if (Json.str(account, "gid").equals(Json.str(game, "id"))) {
                list.add(account);
            }
        }
        return list;
    }

    /** FilterArrBean: the game's zones and servers, and the price bounds of its accounts. */
    private Reply newFilter(Request request) {
        JsonObject game = state.game(request.str("game_id"));
        if (game == null) {
            return Reply.fail(0, "游戏不存在: " + request.str("game_id"));
        }
        JsonArray zones = new JsonArray();
        JsonArray servers = new JsonArray();
        for (JsonObject zone : Json.objects(Json.arr(game, "zones"))) {
            JsonObject z = new JsonObject();
            z.addProperty("id", Json.str(zone, "id"));
            z.addProperty("name", Json.str(zone, "name"));
            zones.add(z);
            for (JsonObject server : Json.objects(Json.arr(zone, "servers"))) {
                JsonObject s = new JsonObject();
                s.addProperty("name", Json.str(server, "name"));
                s.addProperty("val", Json.str(server, "id"));
                servers.add(s);
            }
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject account : accountsOf(game)) {
            min = Math.min(min, Json.num(account, "pmoney", 0));
            max = Math.max(max, Json.num(account, "pmoney", 0));
        }
        JsonObject prices = new JsonObject();
        prices.addProperty("pmin", min == Double.MAX_VALUE ? 0 : (int) Math.floor(min));
        prices.addProperty("pmax", (int) Math.ceil(max));
        JsonObject data = new JsonObject();
        data.add("zone", zones);
        data.add("server", servers);
        data.addProperty("offlineSwitch", 0);
        data.add("new_filter", prices);
        return Reply.ok(data);
    }

    /** TopImageFilterVo: the game's picture filters. */
    private Reply imageFilters(Request request) {
        JsonObject game = state.game(request.str("game_id"));
        if (game == null) {
            return Reply.fail(0, "游戏不存在: " + request.str("game_id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("game_id", Json.str(game, "id"));
        data.addProperty("game_name", Json.str(game, "title"));
        data.add("filters", Json.arr(game, "imageFilters"));
        return Reply.ok(data);
    }

    /** IndexImgListVO: the pictures of account hid. */
    private Reply accountImages(Request request) {
        JsonObject account = state.account(request.str("hid"));
        if (account == null) {
            return Reply.fail(0, "账号不存在: " + request.str("hid"));
        }
        JsonObject data = new JsonObject();
        data.add("list", Json.arr(account, "imgs"));
        return Reply.ok(data);
    }

    /** GET, absolute URL: the search words as a bare JSON array (SearchAssociateWordsDaoVO). */
    private Reply associateWords(Request request) {
        return Reply.raw("application/json; charset=utf-8", Json.GSON.toJson(state.associateWords()));
    }

    /**
     * OrderStateVO: the signed-in user's latest order as the home card shows it: type 1 while it
     * runs (remain_time in seconds), else 2 when its account is free again ("再来一单") or 3 when
     * it is rented by now ("找相似"); no card (order_info null) without orders.
     */
    private Reply orderPromote(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject latest = null;
        for (JsonObject o : state.orders().values()) {
            if (Json.str(o, "userid").equals(Json.str(user, "id"))
                    && (latest == null || Json.str(o, "stimer").compareTo(Json.str(latest, "stimer")) >= 0)) {
                latest = o;
            }
        }
        JsonObject data = new JsonObject();
        data.add("order_info", null);
        if (latest != null) {
            String now = LocalDateTime.now().format(OrderRoutes.TIME);
            boolean running = Json.intv(latest, "order_status", 0) == 0 && Json.str(latest, "etimer").compareTo(now) > 0;
            JsonObject account = state.account(Json.str(latest, "act_id"));
            JsonObject info = new JsonObject();
            info.addProperty("id", Json.str(latest, "id"));
            info.addProperty("title", Json.str(latest, "pn"));
            info.addProperty("pmoney", Json.str(latest, "pmoney"));
            info.addProperty("order_status", Json.plain(latest, "order_status"));
            info.addProperty("start_time", Json.str(latest, "stimer"));
            info.addProperty("end_time", Json.str(latest, "etimer"));
            info.addProperty("pm", Json.plain(latest, "pm"));
            info.addProperty("act_id", Json.str(latest, "act_id"));
            info.addProperty("gid", Json.str(latest, "gid"));
            info.addProperty("type", running ? 1 : account != null && Json.intv(account, "zt", 0) == 0 ? 2 : 3);
            info.addProperty("game_name", Json.str(latest, "game_name"));
            info.addProperty("yx", Json.str(latest, "yx"));
            info.addProperty("remain_time", running ? Duration.between(LocalDateTime.now(),
                    LocalDateTime.parse(Json.str(latest, "etimer"), OrderRoutes.TIME)).getSeconds() : 0);
            info.addProperty("shfs", Json.intv(latest, "shfs", 0));
            info.addProperty("youxi", Json.str(latest, "unlock_code"));
            info.addProperty("imgurl", Json.str(latest, "imgurl"));
            data.add("order_info", info);
        }
        return Reply.ok(data);
    }
}
