package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Red-packet endpoints of the API server stand-in: a user's red packets by state (usable, used,
 * expired, worked out from "status" and "outtime"), the new ones since the last SMS link, claiming
 * a pushed red packet once, the new user's limited-time red packet (the seed's app.newcomerHb,
 * once), and the day's random limited-time red packets (the seed's "randHb", once a day). Red
 * packets are the seed's "redPackets" list, one object per packet with its "user_id", so the order
 * area can read and use them too.
 */
public final class RedPacketRoutes implements Routes {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final ServerState state;

    public RedPacketRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Hongbao/hongbaoList2", this::list);
        server.on("/Hongbao/newHongbaoList2", this::smsLinkNew);
        server.on("/Jiguang/getHb", this::claimPushed);
        server.on("/NewcomerPrivilegeHb/receiveHb", this::receiveNewcomer);
        server.on("/Appv2/Hongbao/sendRandHb", this::sendRandom);
    }

    private static String time(long millis) {
        return new SimpleDateFormat(TIME, Locale.ROOT).format(new Date(millis));
    }

    /** Epoch seconds of a time of the state, as SMSRPItemVO reads its outtime. */
    private static long seconds(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.ROOT).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 0 usable, 1 used, 2 expired. */
    static int stateOf(JsonObject packet) {
        if (Json.intv(packet, "status", 0) == 1) {
            return 1;
        }
        String out = Json.str(packet, "outtime");
        return !out.isEmpty() && out.compareTo(time(System.currentTimeMillis())) < 0 ? 2 : 0;
    }

    private List<JsonObject> packets(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : Json.objects(state.list("redPackets"))) {
            if (Json.str(p, "user_id").equals(Json.str(user, "id"))) {
                mine.add(p);
            }
        }
        mine.sort((a, b) -> Json.str(b, "addtime").compareTo(Json.str(a, "addtime")));
        return mine;
    }

    /** The count of the user's usable packets (the profile's numCount.hbNum). */
    int usable(JsonObject user) {
        return (int) packets(user).stream().filter(p -> stateOf(p) == 0).count();
    }

    /** Gives the user a new red packet; validSeconds from now. */
    private JsonObject give(JsonObject user, double money, double rentFee, long validSeconds, String typeStr, String memo) {
        JsonArray all = state.list("redPackets");
        int id = 500;
        for (JsonObject p : Json.objects(all)) {
            id = Math.max(id, Json.intv(p, "id", 0));
        }
        long now = System.currentTimeMillis();
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(id + 1));
        p.addProperty("user_id", Json.str(user, "id"));
        p.addProperty("money", money);
        p.addProperty("balance", money);
        p.addProperty("rent_fee", rentFee);
        p.addProperty("type", 1);
        p.addProperty("type_str", typeStr);
        p.addProperty("memo", memo);
        p.addProperty("addtime", time(now));
        p.addProperty("outtime", time(now + validSeconds * 1000));
        p.addProperty("status", 0);
        all.add(p);
        return p;
    }

    private static JsonObject view(JsonObject packet) {
        JsonObject v = packet.deepCopy();
        v.addProperty("status", stateOf(packet));
        v.addProperty("is_expire", stateOf(packet) == 2 ? 1 : 0);
        return v;
    }

    private Reply list(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        int wanted = request.intVal("status", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : packets(user)) {
            if (stateOf(p) == wanted) {
                rows.add(view(p));
            }
        }
        return Reply.ok(Paging.page(rows, request.intVal("page", 1), Paging.pageSize(request, 10)));
    }

    /** SmsLinkRPVO: the usable packets newer than max_hb_id, their sum, the older usable sum and the newest id. */
    private Reply smsLinkNew(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        int since = request.intVal("max_hb_id", 0);
        JsonArray pop = new JsonArray();
        double fresh = 0;
        double old = 0;
        int max = since;
        for (JsonObject p : packets(user)) {
            if (stateOf(p) != 0) {
                continue;
            }
            int id = Json.intv(p, "id", 0);
            if (id > since) {
                JsonObject item = new JsonObject();
                item.addProperty("memo", Json.str(p, "memo"));
                item.addProperty("money", Json.plain(p, "balance"));
                item.addProperty("outtime", seconds(Json.str(p, "outtime")));
                pop.add(item);
                fresh += Json.num(p, "balance", 0);
                max = Math.max(max, id);
            } else {
                old += Json.num(p, "balance", 0);
            }
        }
        JsonObject data = new JsonObject();
        data.add("pop_hb_list", pop);
        data.addProperty("new_hb_balance", fresh > 0 ? Json.money(fresh) : "");
        data.addProperty("old_hb_balance", old > 0 ? Json.money(old) : "0");
        data.addProperty("max_hb_id", String.valueOf(max));
        return Reply.ok(data);
    }

    /** PushRedPacketVO: the pushed packet (seed "pushRedPackets" by sendno) given once per user. */
    private Reply claimPushed(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String sendno = request.str("sendno");
        JsonObject push = WalletRoutes.find(state.list("pushRedPackets"), "sendno", sendno);
        if (push == null) {
            return Reply.fail(0, "红包不存在");
        }
        JsonArray given = new JsonArray();
        for (JsonObject p : packets(user)) {
            if (Json.str(p, "sendno").equals(sendno)) {
                JsonObject data = new JsonObject();
                data.add("hb_list", given);
                return Reply.ok(data, "红包已领取");
            }
        }
        JsonObject p = give(user, Json.num(push, "money", 0), Json.num(push, "rent_fee", 0),
                Json.intv(push, "days", 7) * 86_400L, "推送红包", Json.str(push, "memo"));
        p.addProperty("sendno", sendno);
        given.add(view(p));
        JsonObject data = new JsonObject();
        data.add("hb_list", given);
        return Reply.ok(data, "领取成功");
    }

    /** LimitTimeHbReceiveVO: the new user's red packet of app.newcomerHb, once (the popup's flag newcomerHb). */
    private Reply receiveNewcomer(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.intv(user, "is_new", 0) != 1) {
            return Reply.fail(0, "新人红包仅限新用户领取");
        }
        if (Json.intv(user, "newcomerHb", 0) != 0) {
            return Reply.fail(0, "您已领取过新人红包");
        }
        JsonElement hb = state.app("newcomerHb");
        JsonObject red = Json.obj(hb != null && hb.isJsonObject() ? hb.getAsJsonObject() : null, "red_packet");
        double money = Json.num(red, "money", 0);
        give(user, money, Json.num(red, "use_limit", 0), 86_400L, Json.str(red, "packet_name", "新人红包"),
                "满" + Json.plain(red, "use_limit") + "元可用");
        user.addProperty("newcomerHb", 1);
        JsonObject data = new JsonObject();
        data.addProperty("allow_receive_hb", true);
        data.addProperty("receive_success", true);
        data.addProperty("outtime", "");
        return Reply.ok(data, "领取成功，" + Json.plain(red, "money") + "元红包已放入账户");
    }

    /** RedPackageVO: the day's random limited-time packets (seed randHb.packets; use_threshold their rent_fee), given once a day, and the trial's free-play time. */
    private Reply sendRandom(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String today = time(System.currentTimeMillis()).substring(0, 10);
        JsonArray sent = new JsonArray();
        JsonObject data = new JsonObject();
        data.add("free_play_send_res", null);
        if (FreePlayRoutes.refusal(user) == null) {
            // While the new user's trial is open: its free-play time (RPTimeLimitVO without money), seed freePlay.countdown seconds.
            JsonObject free = new JsonObject();
            free.addProperty("count_down", Json.intv(state.settings("freePlay"), "countdown", 0));
            data.add("free_play_send_res", free);
        }
        if (today.equals(Json.str(user, "randHbDay"))) {
            data.addProperty("hb_send_status", 0);
            data.add("hb_send_res", sent);
            return Reply.ok(data, "今日红包已发放");
        }
        for (JsonObject tpl : Json.objects(Json.arr(state.settings("randHb"), "packets"))) {
            int seconds = Json.intv(tpl, "count_down", 3600);
            JsonObject p = give(user, Json.num(tpl, "money", 0), Json.num(tpl, "rent_fee", 0), seconds, "限时红包", Json.str(tpl, "memo"));
            JsonObject rp = new JsonObject();
            rp.addProperty("id", Json.intv(p, "id", 0));
            rp.addProperty("default", Json.intv(tpl, "default", 0));
            rp.addProperty("money", Json.str(tpl, "money"));
            rp.addProperty("use_threshold", Json.plain(tpl, "rent_fee"));
            rp.addProperty("count_down", seconds);
            sent.add(rp);
        }
        user.addProperty("randHbDay", today);
        data.addProperty("hb_send_status", 1);
        data.add("hb_send_res", sent);
        return Reply.ok(data);
    }
}
