package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Favourites and browsing history of the API server stand-in: each signed-in user's collected
 * accounts ("collect": [{hid, time}]) and visited accounts ("visits": [{hid, day}]) are kept on the
 * user's record, newest first; lists are filtered, searched and paged as asked.
 */
public final class FavoriteRoutes implements Routes {
    private final ServerState state;
    private final AccountList accounts;

    public FavoriteRoutes(ServerState state) {
        this.state = state;
        this.accounts = new AccountList(state);
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Appv2/Account/addCollect", this::addCollect);
        server.on("/account/delCollect", this::delCollect);
        server.on("/appv3/User/setCollect", this::setCollect);
        server.on("/Appv2/User/getCollectList", this::collectList);
        server.on("/User/actVisit", this::visit);
        server.on("/Appv2/user/visitList", this::visitList);
        server.on("/User/delVisit", this::delVisit);
    }

    /** The user's entries under key (created when missing). */
    static JsonArray entries(JsonObject user, String key) {
        if (!user.has(key) || !user.get(key).isJsonArray()) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    /** Whether the user has collected account hid. */
    static boolean collected(JsonObject user, String hid) {
        return user != null && index(entries(user, "collect"), hid) >= 0;
    }

    private static int index(JsonArray list, String hid) {
        for (int i = 0; i < list.size(); i++) {
            if (Json.str(list.get(i).getAsJsonObject(), "hid").equals(hid)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private Reply addCollect(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String hid = request.str("actId");
        if (state.account(hid) == null) {
            return Reply.fail(0, "账号不存在");
        }
        JsonArray list = entries(user, "collect");
        if (index(list, hid) >= 0) {
            return Reply.fail(0, "已收藏过该账号");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("hid", hid);
        entry.addProperty("time", System.currentTimeMillis());
        JsonArray updated = new JsonArray();
        updated.add(entry);
        updated.addAll(list);
        user.add("collect", updated);
        return Reply.ok("", "收藏成功");
    }

    private Reply delCollect(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        int i = index(entries(user, "collect"), request.str("actId"));
        if (i < 0) {
            return Reply.fail(0, "未收藏该账号");
        }
        entries(user, "collect").remove(i);
        return Reply.ok(null, "取消收藏成功");
    }

    /** type 4 with val 0: uncollects the accounts listed in gid. */
    private Reply setCollect(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (!"4".equals(request.str("type")) || request.intVal("val", -1) != 0) {
            return Reply.fail(0, "不支持的操作");
        }
        List<String> hids = ids(request.str("gid"));
        if (hids.isEmpty()) {
            return Reply.fail(0, "选择个数不能为0");
        }
        JsonArray list = entries(user, "collect");
        for (String hid : hids) {
            int i = index(list, hid);
            if (i >= 0) {
                list.remove(i);
            }
        }
        return Reply.ok(null, "取消收藏成功");
    }

    /**
     * [IndexGameListVO]: the user's collected accounts, newest first. filter_status 1 = free to rent,
     * -1 = off the shelf (zt < 0), 4 = rented by the user (orders are not kept here: none), else all;
     * keyWords narrows them as the account search does.
     */
    private Reply collectList(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        int filter = request.intVal("filter_status", 0);
        String keyWords = request.str("keyWords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : Json.objects(entries(user, "collect"))) {
            JsonObject account = state.account(Json.str(entry, "hid"));
            if (account == null || filter == 4 || !accounts.matchesKeywords(account, keyWords)) {
                continue;
            }
            int zt = Json.intv(account, "zt", 0);
            if ((filter == 1 && zt != 0) || (filter == -1 && zt >= 0)) {
                continue;
            }
            found.add(account);
        }
        JsonArray list = new JsonArray();
        for (JsonObject account : Paging.page(found, request.intVal("page", 1), Paging.pageSize(request, state.pageSize()))) {
            list.add(accounts.listItem(account));
        }
        return Reply.ok(list);
    }

    private Reply visit(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        List<String> hids = ids(request.str("actids"));
        JsonArray list = entries(user, "visits");
        for (String hid : hids) {
            if (state.account(hid) == null) {
                return Reply.fail(0, "账号不存在");
            }
            int i = index(list, hid);
            if (i >= 0) {
                list.remove(i);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("hid", hid);
            entry.addProperty("day", LocalDate.now().toString());
            JsonArray updated = new JsonArray();
            updated.add(entry);
            updated.addAll(list);
            list = updated;
        }
        user.add("visits", list);
        return Reply.ok(null);
    }

    /** PageVO<IndexGameListVO>: the visits of day_type 1 today, 2 yesterday, 3 the last 7 days, 4 earlier. */
    private Reply visitList(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        int dayType = request.intVal("day_type", 1);
        LocalDate today = LocalDate.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : Json.objects(entries(user, "visits"))) {
            long age = ChronoUnit.DAYS.between(LocalDate.parse(Json.str(entry, "day")), today);
            boolean match = dayType == 2 ? age == 1 : dayType == 3 ? age < 7 : dayType == 4 ? age >= 7 : age == 0;
            JsonObject account = state.account(Json.str(entry, "hid"));
            if (match && account != null) {
                JsonObject item = accounts.listItem(account);
                item.addProperty("visit_day", Json.str(entry, "day"));
                found.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Json.array(Paging.page(found, request.intVal("page", 1), Paging.pageSize(request, state.pageSize()))));
        data.addProperty("total", found.size());
        return Reply.ok(data);
    }

    private Reply delVisit(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        List<String> hids = ids(request.str("actids"));
        if (hids.isEmpty()) {
            return Reply.fail(0, "选择个数不能为0");
        }
        JsonArray list = entries(user, "visits");
        for (String hid : hids) {
            int i = index(list, hid);
            if (i >= 0) {
                list.remove(i);
            }
        }
        return Reply.ok(null, "删除成功");
    }
}
