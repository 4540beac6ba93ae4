package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Account detail endpoints of the API server stand-in: an account's detail and description, its
 * equipment and skins (named by its game's special filters), the game's most owned equipment, its
 * reviews (seed "appraises"), the accounts similar to one, and the recall recommendations.
 */
public final class DetailRoutes implements Routes {
    /** FindSimilarItemVO's non-null certificate flags: the seed has none, so all are "0". */
    private static final String[] CERTS = {"yx_num", "pf_num", "dw", "yxwq", "wzwq", "zj", "tz", "qp", "sji", "aji"};

    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject a) -> Json.str(a, "appraiseTime")).reversed();

    private final ServerState state;
    private final AccountList accounts;
    private final List<JsonObject> appraises;

    public DetailRoutes(ServerState state) {
        this.state = state;
        this.accounts = new AccountList(state);
        this.appraises = Json.objects(state.list("appraises"));
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Appv2/Search/actRentDetailNew", request -> detail(server, request));
        server.on("/appv2/search/actRentDetailDataNew", this::description);
        server.on("/appv2/search/equipDetail", this::equipment);
        server.on("/Index/getHotEqumentByGid", this::hotEquipment);
        server.on("/Appv2/Search/getAppraiseListNew", this::appraiseList);
        server.on("/Appv3/choiceness/similar", this::similar);
        server.on("/Dingdan/recallRecommend", this::recall);
    }

    /** RenterDetailVO of account id; isCollect for the signed-in user; share_url its page on the web host (this server). */
    private Reply detail(ApiServer server, Request request) {
        JsonObject account = state.account(request.str("id"));
        if (account == null) {
            return Reply.fail(0, "该账号不存在或已下架");
        }
        JsonObject game = state.game(Json.str(account, "gid"));
        JsonObject zone = state.zone(game, Json.str(account, "zone"));
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "gid", "pn", "userid"}) {
            d.addProperty(key, Json.str(account, key));
        }
        d.addProperty("pid", Json.intv(account, "zone", 0));
        d.addProperty("gsid", Json.intv(account, "server", 0));
        d.addProperty("pmoney", Json.num(account, "pmoney", 0));
        d.addProperty("bzmoney", Json.num(account, "bzmoney", 0));
        d.addProperty("szq", Json.intv(account, "szq", 1));
        d.addProperty("hzq", Json.intv(account, "hzq", 24));
        d.addProperty("zt", Json.intv(account, "zt", 0));
        d.addProperty("game_xdzt", Json.intv(account, "maintenance_status", 1));
        d.addProperty("rent_baseline", 0);
        d.addProperty("hao_top", Json.intv(account, "hao_top", 0));
        d.addProperty("isCollect", FavoriteRoutes.collected(request.user(), Json.str(account, "id")) ? 1 : 0);
        d.addProperty("yx", Json.str(zone, "yx", "android"));
        d.addProperty("game_name", Json.str(game, "title"));
        d.addProperty("game_zone_name", Json.str(zone, "name"));
        d.addProperty("game_server_name", Json.str(state.server(game, Json.str(account, "server")), "name"));
        List<String> images = Json.strings(account, "imgs");
        d.addProperty("imgurl", images.isEmpty() ? Json.str(game, "imgurl") : images.get(0));
        d.add("accountImgArr", Json.array(images));
        d.addProperty("c_rank", accounts.listItem(account).get("c_rank").getAsInt());
        List<String> tags = Json.strings(account, "tags");
        d.addProperty("account_tag", String.join(",", tags));
        d.addProperty("share_url", server.baseUrl() + "/m/hao/" + Json.str(account, "id") + ".html");
        // AppraiseVO: the two newest reviews, for the detail page's summary.
        List<JsonObject> all = appraisesOf(Json.str(account, "id"));
        all.sort(NEWEST);
        JsonArray marks = new JsonArray();
        for (JsonObject a : all.subList(0, Math.min(2, all.size()))) {
            JsonObject m = new JsonObject();
            m.addProperty("userid", Json.str(a, "userName"));
            m.addProperty("headImg", Json.str(a, "userHead"));
            m.addProperty("t", Json.str(a, "appraiseTime"));
            m.addProperty("n", Json.str(a, "appraiseContent"));
            m.addProperty("f", Json.intv(a, "appraiseLevel", 5));
            marks.add(m);
        }
        d.addProperty("markCount", String.valueOf(all.size()));
        d.add("markInfoNew", marks);
        d.add("haoRentGiveList", new JsonArray());
        d.add("priceMap", new JsonArray());
        d.add("markTag", new JsonArray());
        d.addProperty("free_ticket_hour", 0);
        if (account.has("quick_hao_detail")) {
            d.add("quick_hao_detail", account.get("quick_hao_detail")); // the owner's quick-login shelf (vbox)
        }
        return Reply.ok(d);
    }

    /** AccountDescVO: the account's attributes, pictures and equipment. */
    private Reply description(Request request) {
        JsonObject account = state.account(request.str("id"));
        if (account == null) {
            return Reply.fail(0, "该账号不存在或已下架");
        }
        JsonObject game = state.game(Json.str(account, "gid"));
        JsonArray info = new JsonArray();
        for (JsonObject attr : Json.objects(accounts.attributes(account, game))) {
            JsonObject row = new JsonObject();
            row.addProperty("name", Json.str(attr, "item_name"));
            row.addProperty("value", Json.str(attr, "item_value"));
            info.add(row);
        }
        JsonArray pics = new JsonArray();
        int n = 0;
        for (String url : Json.strings(account, "imgs")) {
            JsonObject pic = new JsonObject();
            pic.addProperty("id", String.valueOf(++n));
            pic.addProperty("jkx_hid", Json.str(account, "id"));
            pic.addProperty("jkx_userid", Json.str(account, "userid"));
            pic.addProperty("jkx_pic", url);
            pics.add(pic);
        }
        JsonArray equip = new JsonArray();
        for (String id : Json.strings(account, "equip")) {
            JsonObject e = new JsonObject();
            e.addProperty("dt_id", id);
            e.addProperty("dt_name", state.equipName(id));
            e.addProperty("dt_value", state.equipName(id));
            e.addProperty("dt_num", 1);
            e.addProperty("dt_click", 0);
            equip.add(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("haoDesc", Json.str(account, "pn"));
        data.add("haoInfo", info);
        data.add("picList", pics);
        data.add("equip", equip);
        data.add("eq_info", equipmentInfo(account));
        return Reply.ok(data);
    }

    /** The leaf entries (equipment) under a special-filter category, each with its category name. */
    private static void leaves(JsonArray entries, String category, List<JsonObject> list) {
        for (JsonObject e : Json.objects(entries)) {
            JsonArray children = Json.arr(e, "dataList");
            if (children.size() == 0 && e.has("id")) {
                JsonObject leaf = e.deepCopy();
                leaf.addProperty("category", category);
                list.add(leaf);
            } else {
                leaves(children, Json.str(e, "data_name", Json.str(e, "dt_name")), list);
            }
        }
    }

    private static List<JsonObject> equipmentOf(JsonObject game) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject screen = Json.obj(game, "newScreen");
        leaves(Json.arr(screen, "spList"), "", list);
        return list;
    }

    private static JsonObject equipmentVO(JsonObject leaf) {
        JsonObject e = new JsonObject();
        e.addProperty("id", Json.intv(leaf, "id", 0));
        e.addProperty("data_id", Json.intv(leaf, "id", 0));
        e.addProperty("data_name", Json.str(leaf, "data_name"));
        e.addProperty("dt_name", Json.str(leaf, "category"));
        e.addProperty("data_img", Json.str(leaf, "data_img"));
        return e;
    }

    /** [NewEqInfoVO]: per category of the game's equipment that the account holds any of, what it holds. */
    private JsonArray equipmentInfo(JsonObject account) {
        List<String> owned = Json.strings(account, "equip");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject leaf : equipmentOf(state.game(Json.str(account, "gid")))) {
            JsonObject group = groups.computeIfAbsent(Json.str(leaf, "category"), c -> {
                JsonObject g = new JsonObject();
                g.addProperty("dt_name", c);
                g.add("list", new JsonArray());
                return g;
            });
            group.addProperty("all_num", Json.intv(group, "all_num", 0) + 1);
            if (owned.contains(Json.str(leaf, "id"))) {
                JsonObject e = new JsonObject();
                e.addProperty("id", Json.intv(leaf, "id", 0));
                e.addProperty("name", Json.str(leaf, "data_name"));
                e.addProperty("img_url", Json.str(leaf, "data_img"));
                e.addProperty("seq", group.getAsJsonArray("list").size());
                group.getAsJsonArray("list").add(e);
            }
        }
        JsonArray info = new JsonArray();
        for (JsonObject g : groups.values()) {
            g.addProperty("use_num", g.getAsJsonArray("list").size());
            if (g.getAsJsonArray("list").size() > 0) {
                info.add(g);
            }
        }
        return info;
    }

    /**
     * AccountEquipmentVO: the account's equipment by category (dt_name, dt_value), and its skins
     * grouped by category with counts.
     */
    private Reply equipment(Request request) {
        JsonObject account = state.account(request.str("id"));
        if (account == null) {
            return Reply.fail(0, "该账号不存在或已下架");
        }
        List<String> owned = Json.strings(account, "equip");
        JsonArray equipList = new JsonArray();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject leaf : equipmentOf(state.game(Json.str(account, "gid")))) {
            String category = Json.str(leaf, "category");
            JsonObject group = groups.computeIfAbsent(category, c -> {
                JsonObject g = new JsonObject();
                g.addProperty("name", c);
                g.addProperty("num", 0);
                g.addProperty("all_num", 0);
                g.add("list", new JsonArray());
                return g;
            });
            group.addProperty("all_num", group.get("all_num").getAsInt() + 1);
            if (owned.contains(Json.str(leaf, "id"))) {
                if (equipList.size() == 0 || !category.equals(Json.str(equipList.get(equipList.size() - 1).getAsJsonObject(), "dt_name"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("dt_name", category);
                    c.add("dt_value", new JsonArray());
                    equipList.add(c);
                }
                equipList.get(equipList.size() - 1).getAsJsonObject().getAsJsonArray("dt_value").add(equipmentVO(leaf));
                group.getAsJsonArray("list").add(equipmentVO(leaf));
                group.addProperty("num", group.get("num").getAsInt() + 1);
            }
        }
        JsonArray skinList = new JsonArray();
        for (JsonObject g : groups.values()) {
            g.addProperty("rate", g.get("num").getAsInt() + "/" + g.get("all_num").getAsInt());
            skinList.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("equipList", equipList);
        data.add("skinList", skinList);
        return Reply.ok(data);
    }

    /** [EquipmentVO]: the game's equipment that account hid owns, most owned across the game first. */
    private Reply hotEquipment(Request request) {
        JsonObject game = state.game(request.str("gid"));
        JsonObject account = state.account(request.str("hid"));
        if (game == null || account == null) {
            return Reply.fail(0, "账号不存在");
        }
        List<String> owned = Json.strings(account, "equip");
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonObject leaf : equipmentOf(game)) {
            if (owned.contains(Json.str(leaf, "id"))) {
                leaves.add(leaf);
            }
        }
        leaves.sort(Comparator.comparingLong((JsonObject l) -> state.accounts().stream()
                .filter(a -> Json.strings(a, "equip").contains(Json.str(l, "id"))).count()).reversed());
        JsonArray list = new JsonArray();
        leaves.forEach(l -> list.add(equipmentVO(l)));
        return Reply.ok(list);
    }

    private List<JsonObject> appraisesOf(String hid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : appraises) {
            if (Json.str(a, "hid").equals(hid)) {
                JsonObject vo = new JsonObject();
                vo.addProperty("userHead", Json.str(a, "userHead"));
                vo.addProperty("userName", Json.str(a, "userName"));
                vo.addProperty("appraiseTime", Json.str(a, "appraiseTime"));
                vo.addProperty("appraiseContent", Json.str(a, "appraiseContent"));
                vo.addProperty("appraiseLevel", Json.intv(a, "appraiseLevel", 5));
                list.add(vo);
            }
        }
        return list;
    }

    /** [AppraiseDetailVO]: one page of account actId's reviews; order_type 0 = newest first, else best first. */
    private Reply appraiseList(Request request) {
        if (state.account(request.str("actId")) == null) {
            return Reply.fail(0, "该账号不存在或已下架");
        }
        List<JsonObject> list = appraisesOf(request.str("actId"));
        list.sort(request.intVal("order_type", 0) == 0 ? NEWEST
                : Comparator.comparingInt((JsonObject a) -> Json.intv(a, "appraiseLevel", 0)).reversed().thenComparing(NEWEST));
        return Reply.ok(Json.array(Paging.page(list, request.intVal("page", 1), Paging.pageSize(request, state.pageSize()))));
    }

    /** FindSimilarVO: the account hid (last_order) and the other free accounts of its game, nearest in price first. */
    private Reply similar(Request request) {
        JsonObject account = state.account(request.str("hid"));
        if (account == null) {
            return Reply.fail(0, "账号不存在");
        }
        JsonObject user = request.user();
        double price = Json.num(account, "pmoney", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : state.accounts()) {
            if (other != account && Json.str(other, "gid").equals(Json.str(account, "gid")) && Json.intv(other, "zt", 0) == 0) {
                found.add(other);
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject a) -> Math.abs(Json.num(a, "pmoney", 0) - price))
                .thenComparing(a -> Json.str(a, "id")));
        JsonArray list = new JsonArray();
        for (JsonObject other : Paging.page(found, request.intVal("page", 1), Paging.pageSize(request, 10))) {
            JsonObject item = accounts.listItem(other);
            JsonObject vo = new JsonObject();
            for (String key : new String[]{"pn", "pmoney", "gid", "game_name", "zt", "szq", "yx", "c_recent_rank", "account_tag_list", "is_big_recommend"}) {
                vo.add(key, item.get(key));
            }
            vo.addProperty("hid", Json.str(other, "id"));
            vo.addProperty("zt", String.valueOf(Json.intv(other, "zt", 0)));
            vo.addProperty("category_id", "1");
            vo.addProperty("zone_name", item.get("game_zone_name").getAsString());
            vo.addProperty("server_name", item.get("game_server_name").getAsString());
            vo.addProperty("bzmoney", Json.num(other, "bzmoney", 0));
            vo.addProperty("is_collect", FavoriteRoutes.collected(user, Json.str(other, "id")) ? 1 : 0);
            vo.add("pics", Json.arr(other, "imgs"));
            vo.addProperty("shop_hb_desc", "");
            for (String cert : CERTS) {
                vo.addProperty(cert, "0");
            }
            list.add(vo);
        }
        JsonObject item = accounts.listItem(account);
        JsonObject last = new JsonObject();
        for (String key : new String[]{"pn", "pmoney", "gid", "game_name", "yx"}) {
            last.add(key, item.get(key));
        }
        last.addProperty("hid", Json.str(account, "id"));
        last.addProperty("zone_name", item.get("game_zone_name").getAsString());
        last.addProperty("server_name", item.get("game_server_name").getAsString());
        last.addProperty("order_status", String.valueOf(Json.intv(account, "zt", 0)));
        JsonObject data = new JsonObject();
        data.add("last_order", last);
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * RecallRecommendVO: one page of the free accounts of the games the user has visited or
     * collected (all games when none), most rented first; no red packet is offered.
     */
    private Reply recall(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        List<String> games = new ArrayList<>();
        for (String key : new String[]{"visits", "collect"}) {
            for (JsonObject e : Json.objects(FavoriteRoutes.entries(user, key))) {
                JsonObject a = state.account(Json.str(e, "hid"));
                if (a != null) {
                    games.add(Json.str(a, "gid"));
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : state.accounts()) {
            if (Json.intv(a, "zt", 0) == 0 && (games.isEmpty() || games.contains(Json.str(a, "gid")))) {
                found.add(a);
            }
        }
        found.sort(accounts.order("s", ""));
        JsonArray list = new JsonArray();
        for (JsonObject a : Paging.page(found, request.intVal("page", 1), Paging.pageSize(request, 10))) {
            JsonObject item = accounts.listItem(a);
            item.addProperty("isRecallRecommend", true);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }
}
