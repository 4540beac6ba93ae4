package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Game-start endpoints of the API server stand-in on the user's running quick-login orders
 * (shfs 3, as OrderRoutes keeps them): the accelerator line of an order with vpn_switch
 * (/quick/openVpnOrder) and the reports of its connection (reportVpnLog checks the reported IP,
 * reportVpnExtLog keeps the log), kept on the order under "vpn"; the repair of the order's quick
 * login (isReplaceByOrder, setResetQueue, getQueueStatus: queued, then repaired with a new login
 * token), kept under "repair"; and WeChat quick login (Quick/conf, setWxQueue, getWxToken): the
 * order joins the WeChat queue and gets its login data once it is its turn, kept under "wx".
 */
public final class GameStartRoutes implements Routes {
    private final ServerState state;
    private final OrderRoutes orders;
    private final SecureRandom random = new SecureRandom();

    public GameStartRoutes(ServerState state) {
        this.state = state;
        this.orders = new OrderRoutes(state);
    }

    @Override
    public void register(ApiServer server) {
        server.on("/quick/openVpnOrder", this::openVpn);
        server.on("/quick/reportVpnLog", this::reportVpn);
        server.on("/quick/reportVpnExtLog", this::vpnLog);
        server.on("/Appv3/Quick/isReplaceByOrder", this::canRepair);
        server.on("/Quick/setResetQueue", this::repair);
        server.on("/Quick/getQueueStatus", this::repairStatus);
        server.on("/Quick/conf", this::wxConfig);
        server.on("/Quick/setWxQueue", this::wxQueue);
        server.on("/appv3/quick/getWxToken", this::wxToken);
    }

    private String token(String prefix) {
        return prefix + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    /** The caller's running quick-login order (order_id), or null. */
    private JsonObject running(Request request) {
        JsonObject o = orders.ownOrder(request, request.str("order_id"));
        return o != null && Json.intv(o, "order_status", 0) == 0 && Json.intv(o, "order_start", 1) == 1
                && Json.intv(o, "shfs", 0) == 3 ? o : null;
    }

    private static Reply noOrder(Request request) {
        return request.user() == null ? Reply.needLogin() : Reply.fail(0, "订单不存在或已结束");
    }

    // ---- accelerator ----

    /** VpnDataVO: a line of the accelerator for an order that needs one (vpn_switch not 0). */
    private Reply openVpn(Request request) {
        JsonObject o = running(request);
        if (o == null) {
            return noOrder(request);
        }
        if (Json.intv(o, "vpn_switch", 0) == 0) {
            return Reply.fail(0, "该订单无需开启加速器");
        }
        JsonObject vpn = new JsonObject();
        vpn.addProperty("url", "ss://line1.speed.network.example");
        vpn.addProperty("port", 8388 + random.nextInt(100));
        vpn.addProperty("pwd", token("pw"));
        vpn.addProperty("acl_url", "http://speed.network.example/acl/" + Json.str(o, "gid") + ".acl");
        vpn.addProperty("alluse", "0");
        vpn.addProperty("status", "open");
        o.add("vpn", vpn);
        return Reply.ok(vpn);
    }

    /** The app's report of its accelerator IP: 1 when the line is open and the IP valid, 2 (open it again) else. */
    private Reply reportVpn(Request request) {
        JsonObject o = running(request);
        if (o == null) {
            return noOrder(request);
        }
        JsonObject vpn = Json.obj(o, "vpn");
        if (vpn == null) {
            return Reply.fail(3, "请先开启加速器");
        }
        if (request.intVal("status", 0) != 1 || !request.str("ip").matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            vpn.addProperty("status", "retry");
            return Reply.fail(2, "加速器连接失败，正在重试");
        }
        vpn.addProperty("ip", request.str("ip"));
        vpn.addProperty("status", "connected");
        return Reply.ok(null, "加速器已连接");
    }

    private Reply vpnLog(Request request) {
        JsonObject o = orders.ownOrder(request, request.str("order_id"));
        if (o == null) {
            return noOrder(request);
        }
        JsonObject line = new JsonObject();
        line.addProperty("type", request.str("type"));
        line.addProperty("remark", request.str("remark"));
        line.addProperty("ip", request.str("ip"));
        line.addProperty("time", OrderRoutes.now());
        if (!o.has("vpn_logs")) {
            o.add("vpn_logs", new JsonArray());
        }
        o.getAsJsonArray("vpn_logs").add(line);
        return Reply.ok(null);
    }

    // ---- repair ----

    /** Whether the order's quick login can be repaired (repair_switch 1, not WeChat server login). */
    private Reply canRepair(Request request) {
        JsonObject o = running(request);
        if (o == null) {
            return noOrder(request);
        }
        if (Json.intv(o, "repair_switch", 0) != 1 || Json.intv(o, "is_wx_server", 0) == 1) {
            return Reply.fail(0, "该订单不支持修复");
        }
        return Reply.ok("1");
    }

    /** Queues the order's repair; it takes the order's repair_seconds (0 when unset). */
    private Reply repair(Request request) {
        JsonObject o = running(request);
        if (o == null) {
            return noOrder(request);
        }
        if (Json.intv(o, "repair_switch", 0) != 1) {
            return Reply.fail(0, "该订单不支持修复");
        }
        JsonObject repair = new JsonObject();
        repair.addProperty("source", request.intVal("source", 0));
        repair.addProperty("ready_at", System.currentTimeMillis() + 1000L * Json.intv(o, "repair_seconds", 0));
        repair.addProperty("status", 3);
        o.add("repair", repair);
        return Reply.ok("", "已提交修复");
    }

    /** Status 3 while the repair runs, 1 once done (the order's login token is issued anew), 0 with none queued. */
    private Reply repairStatus(Request request) {
        JsonObject o = orders.ownOrder(request, request.str("order_id"));
        JsonObject repair = o == null ? null : Json.obj(o, "repair");
        if (repair == null) {
            return o == null ? noOrder(request) : Reply.fail(0, "没有进行中的修复");
        }
        if (Json.intv(repair, "status", 0) == 3 && System.currentTimeMillis() >= repair.get("ready_at").getAsLong()) {
            repair.addProperty("status", 1);
            o.addProperty("login_token", token("lt"));
        }
        int status = Json.intv(repair, "status", 0);
        return Reply.fail(status, status == 1 ? "修复成功" : "修复中");
    }

    // ---- WeChat quick login ----

    /** QuickConfigVO: the loading tips and the game's app (com.example.game<gid>, as autoLoginGamesNew names it). */
    private Reply wxConfig(Request request) {
        JsonObject game = state.game(request.str("gid"));
        if (game == null) {
            return Reply.fail(0, "游戏不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("gid", Json.str(game, "id"));
        info.addProperty("gname", Json.str(game, "title"));
        info.addProperty("appid_android_wx", "wx" + Json.str(game, "id"));
        info.addProperty("package_android", "com.example.game" + Json.str(game, "id"));
        info.addProperty("sign_android", "");
        JsonArray loading = new JsonArray();
        loading.add("微信快速上号中，请勿退出本页面");
        loading.add("登录成功后请勿注销游戏或切换设备");
        JsonObject data = new JsonObject();
        data.add("loading", loading);
        data.add("game_info", info);
        return Reply.ok(data);
    }

    /** Puts a WeChat-zone quick-login order into the WeChat queue. */
    private Reply wxQueue(Request request) {
        JsonObject o = running(request);
        if (o == null) {
            return noOrder(request);
        }
        if (!Json.str(o, "game_zone_name").contains("微信")) {
            return Reply.fail(0, "该订单不是微信区账号");
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("source", request.str("source"));
        wx.addProperty("queued", OrderRoutes.now());
        o.add("wx", wx);
        return Reply.ok(null, "已进入上号队列");
    }

    /** The WeChat login data of a queued order (the account, a fresh code and token), handed out once. */
    private Reply wxToken(Request request) {
        JsonObject o = running(request);
        JsonObject wx = o == null ? null : Json.obj(o, "wx");
        if (wx == null) {
            return o == null ? noOrder(request) : Reply.fail(0, "请先进入上号队列");
        }
        if (wx.has("login")) {
            return Reply.fail(0, "上号信息已领取");
        }
        JsonObject login = new JsonObject();
        login.addProperty("wx_account", Json.str(o, "zh"));
        login.addProperty("wx_code", token("code"));
        login.addProperty("access_token", token("wxat"));
        wx.add("login", login);
        return Reply.ok(login);
    }
}
