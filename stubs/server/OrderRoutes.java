package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Order endpoints of the API server stand-in: placing an order for an
 * account (price from the account's hourly price, hours within its limits, deposit, the user's red
 * packet, pay password), paid from the balance, or, when the balance is short, through a pending
 * payment ("orderPayments", made only when a test marks it paid) that /Pay/orderCheck turns into
 * the order; renewing a running order; the user's orders (ServerState.orders(), in the shape of
 * the app's OrderVO: order_status 0 with order_start 1 running, 1 complained, 2 finished,
 * 3 cancelled) listed, filtered, searched and shown, finishing when their time is up (the account is
 * freed and the deposit returned). Money moves are written to the user's "funds".
 */
public final class OrderRoutes implements Routes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    private final ServerState state;
    private final SecureRandom random = new SecureRandom();

    public OrderRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Hongbao/getNewCountUseHongBao", this::redPacketCount);
        server.on("/Hongbao/getNewUseHongBaoList", this::redPacketList);
        server.on("/Appv2/Rent/freeFunTsLimit", this::complaintLimit);
        server.on("/Account/getAttribute", this::accountHealth);
        server.on("/Appv2/Rent/rentOrderAdd", this::addOrder);
        server.on("/Appv2/Rent/rentOrderReletDo", this::relet);
        server.on("/Appv2/AntiIndulgeAll/getOrderAndRechargeConf", this::payLimits);
        server.on("Pay/orderPay", request -> payOrder(server, request));
        server.on("/Pay/orderCheck", this::orderCheck);
        server.on("/Appv2/User/rentOrder", this::orderList);
        server.on("/Appv2/User/orderDetail", this::orderDetail);
        server.on("/user/getHelper", this::helperStatus);
        server.on("/user/cancelHelper", this::cancelHelper);
        server.on("/User/getRefundInfo", this::refundInfo);
        server.on("/User/refundList", this::refundList);
        server.on("/Rent/orderGiveTime", this::healthTime);
        server.on("/Appv2/Index/autoLoginGamesNew", this::gameInfo);
        server.on("/Help/getAllShsm", this::guide);
        server.on("/Rent/appealTimeoutFine", this::fines);
        server.on("/Rent/payFine", this::payFine);
        server.on("/Pay/doCheckSettle", this::checkSettle);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private String newId(String prefix) {
        return prefix + System.currentTimeMillis() + String.format("%04d", random.nextInt(10_000));
    }

    /** Changes the balance and writes the user's funds line (WalletRoutes.book). */
    void moveMoney(JsonObject user, double delta, String type, String memo) {
        WalletRoutes.book(state, user, round2(delta), type, memo);
    }

    JsonObject userById(String id) {
        for (JsonObject u : state.users()) {
            if (Json.str(u, "id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    // ---- red packets ----

    /** The user's red packets usable for an order of the given amount, best (largest balance) first. */
    private List<JsonObject> usablePackets(JsonObject user, double amount) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Json.objects(state.list("redPackets"))) {
            if (Json.str(p, "user_id").equals(Json.str(user, "id")) && Json.intv(p, "status", 0) == 0
                    && Json.num(p, "balance", 0) > 0 && Json.str(p, "outtime").compareTo(now()) > 0
                    && Json.num(p, "rent_fee", 0) <= amount) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Double.compare(Json.num(b, "balance", 0), Json.num(a, "balance", 0)));
        return list;
    }

    /** RenterHongBaoVO: how many packets fit the amount, the best one, and the next threshold. */
    private Reply redPacketCount(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        double amount = request.num("amount", 0);
        List<JsonObject> usable = usablePackets(user, amount);
        JsonObject data = new JsonObject();
        data.addProperty("can_use_hb", true);
        data.addProperty("select_type", 0);
        data.addProperty("hb_count", usable.size());
        data.add("hb_select", usable.isEmpty() ? null : usable.get(0));
        JsonObject next = null;
        for (JsonObject p : usablePackets(user, Double.MAX_VALUE)) {
            if (Json.num(p, "rent_fee", 0) > amount && (next == null || Json.num(p, "rent_fee", 0) < next.get("rent_fee").getAsDouble())) {
                next = new JsonObject();
                next.addProperty("rent_fee", Json.num(p, "rent_fee", 0));
                next.addProperty("balance", Json.num(p, "balance", 0));
            }
        }
        data.add("hb_next", next);
        return Reply.ok(data);
    }

    /** OrderSelectRedVO: the user's live red packets, marked usable or not for the order's amount. */
    private Reply redPacketList(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        double amount = request.num("money", request.num("amount", 0));
        List<JsonObject> usable = usablePackets(user, amount);
        JsonArray list = new JsonArray();
        for (JsonObject p : usablePackets(user, Double.MAX_VALUE)) {
            JsonObject item = p.deepCopy();
            item.addProperty("isCanUse", usable.contains(p));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    // ---- placing an order ----

    /** OrderLimitVO: a user with a complained order in this game is warned (a failed answer with a message). */
    private Reply complaintLimit(Request request) {
        JsonObject user = request.user();
        JsonObject data = new JsonObject();
        data.addProperty("limit_type", request.intVal("limit_type", 1));
        for (JsonObject order : state.orders().values()) {
            if (user != null && Json.str(order, "userid").equals(Json.str(user, "id"))
                    && Json.str(order, "gid").equals(request.str("game_id")) && Json.intv(order, "order_status", 0) == 1) {
                data.addProperty("is_tip", 0);
                return Reply.fail(0, "您在该游戏有投诉中的订单，请留意投诉处理结果", data);
            }
        }
        data.addProperty("is_tip", 1);
        return Reply.ok(data);
    }

    private Reply accountHealth(Request request) {
        JsonObject account = state.account(request.str("hid"));
        if (account == null) {
            return Reply.fail(0, "账号不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("hid", Json.str(account, "id"));
        data.addProperty("zt", Json.intv(account, "zt", 0));
        data.addProperty("maintenance_status", Json.intv(account, "maintenance_status", 1));
        return Reply.ok(data);
    }

    private static boolean rentable(JsonObject account) {
        return Json.intv(account, "zt", 0) == 0 && Json.intv(account, "maintenance_status", 1) == 1;
    }

    /** The order's cost: rent (price x hours), less the red packet, plus the deposit; or a failed reply. */
    private Object cost(Request request, JsonObject user, JsonObject account, int hours) {
        double rent = round2(Json.num(account, "pmoney", 0) * hours);
        double packet = 0;
        if (request.intVal("hongbao", 0) == 1) {
            JsonObject chosen = null;
            for (JsonObject p : usablePackets(user, rent)) {
                if (Json.str(p, "id").equals(request.str("hongbao_id"))) {
                    chosen = p;
                }
            }
            if (chosen == null) {
                return Reply.fail(0, "红包不可用");
            }
            packet = Math.min(Json.num(chosen, "balance", 0), rent);
        }
        return new double[]{rent, packet, Json.num(account, "bzmoney", 0)};
    }

    private Reply addOrder(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject account = state.account(request.str("actId"));
        if (account == null) {
            return Reply.fail(0, "账号不存在");
        }
        if (!rentable(account)) {
            return Reply.fail(0, "该账号已出租或暂不可租");
        }
        if (!request.str("free_play").isEmpty()) {
            // The new user's free order (FreeMainGameVM): the trial's check, then an order charging nothing.
            Reply refused = FreePlayRoutes.useTrial(state, user, account, request);
            return refused != null ? refused : Reply.ok(successVO(createOrder(user, account, request.intVal("rentHours", 0), new double[]{0, 0, 0}, "")), "下单成功");
        }
        int hours = request.intVal("rentHours", 0);
        int min = Json.intv(account, "szq", 1);
        int max = Json.intv(account, "hzq", 72);
        if (hours < min || hours > max) {
            return Reply.fail(0, "租用时长需在" + min + "-" + max + "小时之间");
        }
        Object cost = cost(request, user, account, hours);
        if (cost instanceof Reply) {
            return (Reply) cost;
        }
        double[] c = (double[]) cost;
        double total = round2(c[0] - c[1] + c[2]);
        if (Math.abs(request.num("paymoney", -1) - total) > 0.005) {
            return Reply.fail(0, "订单金额已变化（应付" + Json.money(total) + "元），请重新下单");
        }
        String payPassword = Json.str(user, "payPassword");
        if (!payPassword.isEmpty() && !payPassword.equals(request.str("password"))) {
            return Reply.fail(2019021101, "支付密码错误");
        }
        double balance = Json.num(user, "money", 0);
        if (balance + 0.005 >= total) {
            return Reply.ok(successVO(createOrder(user, account, hours, c, request.str("hongbao_id"))), "下单成功");
        }
        // The balance is short: a payment of the rest is prepared; the order is made once it is paid.
        JsonObject payment = new JsonObject();
        payment.addProperty("prepare_id", newId("P"));
        payment.addProperty("order_no", newId("N"));
        payment.addProperty("user", Json.str(user, "id"));
        payment.addProperty("hid", Json.str(account, "id"));
        payment.addProperty("hours", hours);
        payment.addProperty("rent", c[0]);
        payment.addProperty("packet", c[1]);
        payment.addProperty("deposit", c[2]);
        payment.addProperty("hongbao_id", request.str("hongbao_id"));
        payment.addProperty("need_pay_money", Json.money(total - balance));
        payment.addProperty("paid", false);
        payment.addProperty("order_id", "");
        state.list("orderPayments").add(payment);
        JsonObject data = new JsonObject();
        data.addProperty("gid", Json.str(account, "gid"));
        data.addProperty("categoryid", "1");
        data.addProperty("hid", Json.intv(account, "id", 0));
        data.addProperty("pmoney", Json.num(account, "pmoney", 0));
        data.addProperty("rentHours", hours);
        data.addProperty("shfs", 0);
        data.addProperty("scene_id", "");
        data.addProperty("appeal", 0);
        data.addProperty("need_pay_money", Json.str(payment, "need_pay_money"));
        data.addProperty("order_no", Json.str(payment, "order_no"));
        data.addProperty("prepare_id", Json.str(payment, "prepare_id"));
        data.addProperty("pay_method", 1);
        data.addProperty("dead_line", 900);
        data.addProperty("alipayType", 1);
        data.addProperty("HuabeiType", 0);
        data.addProperty("wxpayType", 1);
        data.addProperty("ali_marketing", 0);
        data.addProperty("account", 0);
        data.addProperty("ali_user_active_type", 0);
        return Reply.fail(2029, "余额不足，请支付" + Json.str(payment, "need_pay_money") + "元", data);
    }

    /** Takes the money from the balance, uses the red packet, rents the account out and keeps the order. */
    private JsonObject createOrder(JsonObject user, JsonObject account, int hours, double[] c, String packetId) {
        JsonObject game = state.game(Json.str(account, "gid"));
        JsonObject zone = state.zone(game, Json.str(account, "zone"));
        JsonObject server = state.server(game, Json.str(account, "server"));
        String id = String.valueOf(5001 + state.orders().size());
        moveMoney(user, -round2(c[0] - c[1] + c[2]), "租号", "订单" + id + "租金" + Json.money(c[0] - c[1])
                + (c[2] > 0 ? "，押金" + Json.money(c[2]) : ""));
        if (c[1] > 0) {
            for (JsonObject p : Json.objects(state.list("redPackets"))) {
                if (Json.str(p, "id").equals(packetId)) {
                    p.addProperty("balance", round2(Json.num(p, "balance", 0) - c[1]));
                    p.addProperty("status", 1);
                }
            }
        }
        account.addProperty("zt", 1);
        account.addProperty("rent_count", Json.intv(account, "rent_count", 0) + 1);
        // An account the owner prepares first (seed "ownerPrep": hid -> seconds) starts once it is ready.
        int prep = Json.intv(state.settings("ownerPrep"), Json.str(account, "id"), 0);
        LocalDateTime start = LocalDateTime.now().plusSeconds(prep);
        JsonObject o = new JsonObject();
        o.addProperty("helper_pre_wait_ms", prep);
        o.addProperty("helper_status", prep > 0 ? 1 : 0);
        o.addProperty("paid", round2(c[0] - c[1] + c[2]));
        o.addProperty("id", id);
        o.addProperty("userid", Json.str(user, "id"));
        o.addProperty("act_id", Json.str(account, "id"));
        o.addProperty("huserid", Json.str(account, "userid"));
        o.addProperty("gid", Json.str(account, "gid"));
        o.addProperty("gameid", Json.str(account, "gid"));
        o.addProperty("game_id", Json.str(account, "gid"));
        o.addProperty("zone_id", Json.str(account, "zone"));
        o.addProperty("server_id", Json.str(account, "server"));
        o.addProperty("categoryid", "1");
        o.addProperty("pn", Json.str(account, "pn"));
        o.addProperty("imgurl", Json.strings(account, "imgs").isEmpty() ? "" : Json.strings(account, "imgs").get(0));
        o.addProperty("pmoney", Json.money(Json.num(account, "pmoney", 0)));
        o.addProperty("pm", round2(c[0] - c[1]));
        o.addProperty("real_pm", round2(c[0] - c[1]));
        o.addProperty("hongbao_use_money", c[1]);
        o.addProperty("bzmoney", c[2]);
        o.addProperty("rent_hours", String.valueOf(hours));
        o.addProperty("order_time", hours * 3600L);
        o.addProperty("rent_way", 1);
        o.addProperty("rent_type", "1");
        o.addProperty("order_status", 0);
        o.addProperty("order_start", prep > 0 ? 0 : 1);
        o.addProperty("statusMap", "租赁中");
        o.addProperty("stimer", start.format(TIME));
        o.addProperty("etimer", start.plusHours(hours).format(TIME));
        o.addProperty("unlock_code", String.format("%06d", random.nextInt(1_000_000)));
        o.addProperty("zh", "hao" + Json.str(account, "id"));
        o.addProperty("mm", Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8));
        o.addProperty("jsm", Json.str(account, "jsm"));
        o.addProperty("game_name", Json.str(game, "title"));
        o.addProperty("zone_name", Json.str(zone, "name"));
        o.addProperty("game_zone_name", Json.str(zone, "name"));
        o.addProperty("server_name", Json.str(server, "name"));
        o.addProperty("game_server_name", Json.str(server, "name"));
        o.addProperty("yx", Json.str(zone, "yx", "android"));
        o.addProperty("szq", Json.plain(account, "szq"));
        o.addProperty("hzq", Json.plain(account, "hzq"));
        o.addProperty("shfs", 0);
        o.addProperty("auto_login", 0);
        // The owner's login settings of the account ("start": shfs 3 quick login, quick info, helper, vpn, ...) go onto its orders.
        if (Json.obj(account, "start") != null) {
            Json.obj(account, "start").entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        }
        o.addProperty("return_money", 0.0);
        state.orders().put(id, o);
        ApiServer.log("order " + id + ": user " + Json.str(user, "id") + " rents " + Json.str(account, "id") + " for " + hours + "h");
        return o;
    }

    /** OrderSuccessVO of a new order; no payment is left to make. */
    private JsonObject successVO(JsonObject o) {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", Json.str(o, "id"));
        data.addProperty("stimer", Json.str(o, "stimer"));
        data.addProperty("etimer", Json.str(o, "etimer"));
        data.addProperty("unlockCode", Json.str(o, "unlock_code"));
        data.addProperty("gid", Json.str(o, "gid"));
        data.addProperty("categoryid", "1");
        data.addProperty("hid", Json.intv(o, "act_id", 0));
        data.addProperty("pmoney", Json.num(o, "pmoney", 0));
        data.addProperty("rentHours", Json.intv(o, "rent_hours", 0));
        data.addProperty("shfs", Json.intv(o, "shfs", 0));
        data.addProperty("zh", Json.str(o, "zh"));
        data.addProperty("mm", Json.str(o, "mm"));
        data.addProperty("need_pay_money", "");
        data.addProperty("hao_ready_wait_ms", Json.intv(o, "hao_ready_wait_ms", 0));
        data.addProperty("helper_pre_wait_ms", Json.intv(o, "helper_pre_wait_ms", 0));
        data.addProperty("scene_id", "");
        data.addProperty("appeal", 0);
        data.addProperty("allowRefund", 0);
        return data;
    }

    // ---- paying the rest ----

    /** LayerLessLimitVO: the stand-in sets no recharge or order limits. */
    private Reply payLimits(Request request) {
        return request.user() == null ? Reply.needLogin() : Reply.ok(new JsonObject());
    }

    private JsonObject payment(String prepareId) {
        for (JsonObject p : Json.objects(state.list("orderPayments"))) {
            if (Json.str(p, "prepare_id").equals(prepareId)) {
                return p;
            }
        }
        return null;
    }

    /** RerchargePayVO for the pending payment: type 2 Alipay (SDK order string, 103), 4 WeChat (its QR code picture, 101). */
    private Reply payOrder(ApiServer server, Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject payment = payment(request.str("prepare_id"));
        if (payment == null || !Json.str(payment, "user").equals(Json.str(user, "id"))) {
            return Reply.fail(0, "支付单不存在");
        }
        if (!Json.str(payment, "order_id").isEmpty()) {
            return Reply.fail(0, "该订单已支付");
        }
        String type = request.str("type");
        if (!type.equals("2") && !type.equals("4")) {
            return Reply.fail(0, "不支持的支付方式");
        }
        String tradeNo = newId("T");
        payment.addProperty("trade_no", tradeNo);
        payment.addProperty("pay_type", type);
        JsonObject data = new JsonObject();
        data.addProperty("trade_no", tradeNo);
        if (type.equals("2")) {
            data.addProperty("type", 103);
            // This order string has no sign, sign_type, charset, timestamp or version parameters,
            // which an Alipay SDK order string built by a server always carries. Only the trade
            // number and the amount in it are used here.
            data.addProperty("data", "app_id=stand-in&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\""
                    + Json.str(payment, "need_pay_money") + "\"}&method=alipay.trade.app.pay");
        } else {
            data.addProperty("type", 101);
            data.addProperty("data", server.baseUrl() + Images.QR + tradeNo + ".png");
        }
        return Reply.ok(data);
    }

    /** The payment service's notice that the pending payment of a trade was made (tests only); false if there is none. */
    public static boolean settle(ServerState state, String tradeNo) {
        for (JsonObject p : Json.objects(state.list("orderPayments"))) {
            if (Json.str(p, "trade_no").equals(tradeNo) && !tradeNo.isEmpty()) {
                p.addProperty("paid", true);
                return true;
            }
        }
        return false;
    }

    /** Status 0 while unpaid; once paid, the money goes to the balance and the order is made from it. */
    private Reply orderCheck(Request request) {
        JsonObject payment = payment(request.str("prepare_id"));
        if (payment == null) {
            return Reply.fail(3, "支付单不存在");
        }
        if (!Json.str(payment, "paid").equals("true")) {
            return Reply.fail(0, "等待支付");
        }
        JsonObject inner = new JsonObject();
        JsonObject user = userById(Json.str(payment, "user"));
        if (Json.str(payment, "order_id").isEmpty() && payment.has("relet_order")) {
            moveMoney(user, Json.num(payment, "need_pay_money", 0), "充值", "续租支付" + Json.str(payment, "trade_no"));
            JsonObject o = state.orders().get(Json.str(payment, "relet_order"));
            renew(user, o, state.account(Json.str(o, "act_id")), Json.intv(payment, "hours", 1));
            payment.addProperty("order_id", Json.str(o, "id"));
        } else if (Json.str(payment, "order_id").isEmpty()) {
            moveMoney(user, Json.num(payment, "need_pay_money", 0), "充值", "下单支付" + Json.str(payment, "trade_no"));
            JsonObject account = state.account(Json.str(payment, "hid"));
            if (!rentable(account)) {
                inner.addProperty("status", 0);
                inner.addProperty("message", "账号已被租用，支付金额已存入余额");
                payment.addProperty("order_id", "-");
                return Reply.ok(inner);
            }
            double[] c = {Json.num(payment, "rent", 0), Json.num(payment, "packet", 0), Json.num(payment, "deposit", 0)};
            JsonObject o = createOrder(user, account, Json.intv(payment, "hours", 1), c, Json.str(payment, "hongbao_id"));
            payment.addProperty("order_id", Json.str(o, "id"));
        }
        JsonObject o = state.orders().get(Json.str(payment, "order_id"));
        inner.addProperty("status", o == null ? 0 : 1);
        inner.addProperty("message", o == null ? "账号已被租用，支付金额已存入余额" : "下单成功");
        inner.add("data", o == null ? null : successVO(o));
        return Reply.ok(inner);
    }

    // ---- the user's orders ----

    /** Finishes an order whose time is up: the account is free again and the deposit goes back. */
    void refresh(JsonObject o) {
        if (Json.intv(o, "order_start", 1) == 0 && Json.intv(o, "order_status", 0) == 0 && helperSecondsLeft(o) <= 0) {
            o.addProperty("order_start", 1);
            o.addProperty("helper_status", 2);
        }
        // The owner's help asked for on a running order (helper_status 1) takes the owner assist_seconds (5); then it is done (2).
        if (Json.intv(o, "order_start", 1) == 1 && Json.intv(o, "helper_status", 0) == 1 && !o.has("assist_until")) {
            o.addProperty("assist_until", LocalDateTime.now().plusSeconds(Json.intv(o, "assist_seconds", 5)).format(TIME));
        } else if (o.has("assist_until") && helperSecondsLeft(o) <= 0) {
            o.addProperty("assist_done", Json.str(o, "assist_until"));
            o.remove("assist_until");
            o.addProperty("helper_status", 2);
            if (Json.obj(o, "helper_info") != null) {
                Json.obj(o, "helper_info").addProperty("helper_btn", 3);
            }
        }
        if (Json.intv(o, "order_status", 0) == 0 && Json.str(o, "etimer").compareTo(now()) <= 0) {
            o.addProperty("order_status", 2);
            o.addProperty("statusMap", "已完成");
            JsonObject account = state.account(Json.str(o, "act_id"));
            if (account != null) {
                account.addProperty("zt", 0);
            }
            double deposit = Json.num(o, "bzmoney", 0);
            if (deposit > 0) {
                moveMoney(userById(Json.str(o, "userid")), deposit, "押金退还", "订单" + Json.str(o, "id") + "押金退还");
            }
        }
        long left = Json.intv(o, "order_status", 0) == 0
                ? java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(Json.str(o, "etimer"), TIME)).getSeconds() : 0;
        o.addProperty("remain_time", Math.max(0, left));
        JsonObject account = state.account(Json.str(o, "act_id"));
        o.addProperty("act_status", account == null || !rentable(account) ? 1 : 0);
        o.addProperty("curTime", now());
    }

    /** Seconds until the owner has the order's account ready (0 when ready or not needed). */
    static long helperSecondsLeft(JsonObject o) {
        if (Json.intv(o, "helper_status", 0) != 1) {
            return 0;
        }
        return Math.max(0, java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(Json.str(o, o.has("assist_until") ? "assist_until" : "stimer"), TIME)).getSeconds());
    }

    /** OrderHelperStatusVO: whether the owner still prepares the order's account, and how long "不等了" stays hidden. */
    private Reply helperStatus(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonObject o = ownOrder(request, request.str("order_id"));
        if (o == null) {
            return Reply.fail(0, "订单不存在");
        }
        if (Json.intv(o, "order_start", 1) == 1 && Json.intv(Json.obj(o, "helper_info"), "auto_apply_status", 0) == 1
                && Json.intv(o, "helper_status", 0) != 1 && !o.has("assist_done")) {
            o.addProperty("helper_status", 1); // the owner's auto assist is asked for once, when the app first asks
            refresh(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("helper_status", Json.intv(o, "helper_status", 0));
        data.addProperty("helper_pre_wait_ms", helperSecondsLeft(o));
        data.addProperty("helper_no_show_time", 10);
        data.addProperty("helper_conf_no_show", 10);
        data.addProperty("auth_type", 0);
        data.add("helper_pre_wait_text", Json.array(List.of("号主正在处理，请勿退出此页面")));
        return Reply.ok(data);
    }

    /** Cancels an order still waiting for the owner: all paid goes back to the balance, the account is free; HzHelperCancelRecommendVO lists free accounts of the game. */
    private Reply cancelHelper(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonObject o = ownOrder(request, request.str("order_id"));
        if (o == null) {
            return Reply.fail(0, "订单不存在");
        }
        if (Json.intv(o, "order_status", 0) == 0 && o.has("assist_until")) {
            o.remove("assist_until"); // the user stops waiting for the owner's help and plays on
            o.addProperty("helper_status", 0);
            JsonObject data = new JsonObject();
            data.addProperty("can_start_game", 1);
            return Reply.ok(data, "已取消号主协助");
        }
        if (Json.intv(o, "order_status", 0) != 0 || Json.intv(o, "order_start", 1) != 0) {
            return Reply.fail(0, Json.intv(o, "order_status", 0) == 3 ? "订单已撤销" : "账号已准备完成，不能撤单");
        }
        o.addProperty("order_status", 3);
        o.addProperty("statusMap", "已撤单");
        o.addProperty("helper_status", 0);
        o.addProperty("return_money", Json.num(o, "paid", 0));
        JsonObject refund = new JsonObject();
        refund.addProperty("via_name", "账户余额");
        refund.addProperty("refund_desc", "号主未能及时准备账号，订单已撤销");
        refund.addProperty("submit_time", now());
        refund.addProperty("refund_time", now());
        refund.addProperty("is_all_refund", 1);
        refund.addProperty("refund_pay_money", Json.money(Json.num(o, "paid", 0) - Json.num(o, "bzmoney", 0)));
        refund.addProperty("refund_bz_money", Json.num(o, "bzmoney", 0));
        refund.addProperty("total_money", Json.money(Json.num(o, "paid", 0)));
        refund.addProperty("refund_res", 1);
        refund.addProperty("is_batch", 0);
        o.add("refund", refund);
        o.addProperty("refund_show", 1);
        o.addProperty("refund_result", 1);
        moveMoney(request.user(), Json.num(o, "paid", 0), "撤单退款", "订单" + Json.str(o, "id") + "撤单退款");
        state.account(Json.str(o, "act_id")).addProperty("zt", 0);
        AccountList accounts = new AccountList(state);
        JsonArray list = new JsonArray();
        for (JsonObject a : state.accounts()) {
            if (list.size() < 6 && Json.str(a, "gid").equals(Json.str(o, "gid")) && rentable(a) && !Json.str(a, "id").equals(Json.str(o, "act_id"))) {
                list.add(accounts.listItem(a));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("can_start_game", 0);
        data.add("list", list);
        return Reply.ok(data, "已撤单，" + Json.money(Json.num(o, "paid", 0)) + "元已退回余额");
    }

    /** OrderHealthTimeVO: an order whose account the owner prepared first was given that time (health_time_give 1). */
    private Reply healthTime(Request request) {
        JsonObject o = ownOrder(request, request.str("order_id"));
        if (o == null) {
            return request.user() == null ? Reply.needLogin() : Reply.fail(0, "订单不存在");
        }
        int prep = Json.intv(o, "helper_pre_wait_ms", 0);
        JsonObject data = new JsonObject();
        data.addProperty("health_time_give", prep > 0 ? 1 : 0);
        data.addProperty("tips", prep > 0 ? "号主准备账号的" + prep + "秒不计入租期，订单结束时间已顺延" : "");
        return Reply.ok(data);
    }

    /** GameInfoVO: the game's app (package com.example.game<gid>), no tools to check, no white list (write_root 3). */
    private Reply gameInfo(Request request) {
        JsonObject game = state.game(request.str("gameid"));
        if (game == null) {
            return Reply.fail(0, "游戏不存在");
        }
        JsonObject pkg = new JsonObject();
        pkg.addProperty("bao_name", "com.example.game" + Json.str(game, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("game_name", Json.str(game, "title"));
        data.addProperty("bao_name", Json.str(pkg, "bao_name"));
        data.addProperty("game_img", Json.str(game, "game_icon"));
        data.add("game_package_info", pkg);
        data.addProperty("write_root", 3);
        data.add("tool", new JsonArray());
        data.add("write_list", new JsonArray());
        return Reply.ok(data);
    }

    /** FlGuide of the account's game: its entry of "guides" (game_id, type, imgs, guide_words), else none (no words, no images). */
    private Reply guide(Request request) {
        if (state.game(request.str("game_id")) == null) {
            return Reply.fail(0, "游戏不存在");
        }
        for (JsonObject g : Json.objects(state.list("guides"))) {
            if (Json.str(g, "game_id").equals(request.str("game_id"))) {
                return Reply.ok(g);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        data.add("imgs", new JsonArray());
        data.addProperty("guide_flag", 0);
        data.addProperty("guide_words", "");
        return Reply.ok(data);
    }

    /** OrderRefundProcessVO of the caller's refunded order. */
    private Reply refundInfo(Request request) {
        JsonObject o = ownOrder(request, request.str("orderid"));
        if (o == null || Json.obj(o, "refund") == null) {
            return Reply.fail(0, o == null ? "订单不存在" : "该订单没有退款");
        }
        return Reply.ok(Json.obj(o, "refund"));
    }

    /** MyRefundVO: the refunds of the caller's orders, newest first. */
    private Reply refundList(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : ordersOf(user)) {
            JsonObject r = Json.obj(o, "refund");
            if (r != null) {
                JsonObject line = new JsonObject();
                line.addProperty("id", Json.str(o, "id"));
                line.addProperty("trade_no", Json.str(o, "id"));
                line.addProperty("amount", Json.str(r, "total_money"));
                line.addProperty("refund_desc", Json.str(r, "refund_desc"));
                line.addProperty("remark", "退回" + Json.str(r, "via_name"));
                line.addProperty("status", Json.plain(r, "refund_res"));
                line.addProperty("status_desc", Json.intv(r, "refund_res", 0) == 1 ? "退款成功" : "退款中");
                line.addProperty("create_time", Json.str(r, "submit_time"));
                all.add(line);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(all.size()));
        data.add("list", Json.array(Paging.page(all, request.intVal("page", 1), Paging.pageSize(request, 10))));
        return Reply.ok(data);
    }

    // ---- fines ----

    private List<JsonObject> unpaidFines(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Json.objects(state.list("fines"))) {
            if (Json.str(f, "user_id").equals(Json.str(user, "id")) && Json.intv(f, "status", 0) == 0) {
                list.add(f);
            }
        }
        return list;
    }

    /** PageVO of OrderPunishVO: the user's unpaid fines, each with the seconds left to pay (end_time). */
    private Reply fines(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        List<JsonObject> all = unpaidFines(user);
        JsonArray list = new JsonArray();
        for (JsonObject f : Paging.page(all, request.intVal("page", 1), Paging.pageSize(request, 10))) {
            JsonObject item = f.deepCopy();
            item.addProperty("status", "0");
            item.addProperty("end_time", Math.max(0, java.time.Duration.between(LocalDateTime.now(),
                    LocalDateTime.parse(Json.str(f, "deadline"), TIME)).getSeconds()));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        return Reply.ok(data);
    }

    /** InsuranceSettleSNVO: a settlement of the chosen unpaid fines (ids: their bids, comma separated) for their sum. */
    private Reply payFine(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        double sum = 0;
        JsonArray ids = new JsonArray();
        for (String id : request.str("ids").split(",")) {
            JsonObject fine = null;
            for (JsonObject f : unpaidFines(user)) {
                if (Json.str(f, "bid").equals(id.trim())) {
                    fine = f;
                }
            }
            if (fine == null) {
                return Reply.fail(0, "请选择需要补缴的订单");
            }
            sum += Json.num(fine, "money", 0);
            ids.add(id.trim());
        }
        if (Math.abs(round2(sum) - request.num("money", -1)) > 0.005) {
            return Reply.fail(0, "补缴金额有误，请刷新后重试");
        }
        JsonObject settle = new JsonObject();
        settle.addProperty("settle_sn", newId("S"));
        settle.addProperty("user", Json.str(user, "id"));
        settle.addProperty("money", round2(sum));
        settle.add("fines", ids);
        settle.addProperty("paid", false);
        state.list("fineSettles").add(settle);
        JsonObject data = new JsonObject();
        data.addProperty("settle_sn", Json.str(settle, "settle_sn"));
        return Reply.ok(data);
    }

    /** PurchaseResultVO (pay_status 1 paid, 0 waiting): a settlement is done once a trade (WalletRoutes' "trades") naming its settle_sn is paid; its fines are then paid. */
    private Reply checkSettle(Request request) {
        JsonObject settle = null;
        for (JsonObject s : Json.objects(state.list("fineSettles"))) {
            if (Json.str(s, "settle_sn").equals(request.str("settle_sn"))) {
                settle = s;
            }
        }
        if (settle == null) {
            return Reply.fail(3, "补缴单不存在");
        }
        for (JsonObject t : Json.objects(state.list("trades"))) {
            if (Json.str(t, "settle_sn").equals(Json.str(settle, "settle_sn")) && Json.intv(t, "pay_status", 0) == 1) {
                settle.addProperty("paid", true);
            }
        }
        boolean paid = Json.str(settle, "paid").equals("true");
        for (JsonObject f : Json.objects(state.list("fines"))) {
            if (paid && Json.strings(settle, "fines").contains(Json.str(f, "bid"))) {
                f.addProperty("status", 1);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", paid ? 1 : 0);
        data.addProperty("pay_status", paid ? 1 : 0);
        data.addProperty("message", paid ? "补缴成功" : "等待支付");
        return Reply.ok(data);
    }

    List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : state.orders().values()) {
            if (Json.str(o, "userid").equals(Json.str(user, "id"))) {
                refresh(o);
                list.add(0, o);
            }
        }
        return list;
    }

    /** [OrderVO], newest first: by status tab, the filter (account rentable again, rent-give), or a search (keyType 1 order no, 2 account no, 3 role, 4 title). */
    private Reply orderList(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String status = request.str("orderStatus");
        String words = request.str("keyWords");
        String field = new String[]{"id", "id", "act_id", "jsm", "pn"}[Math.max(0, Math.min(4, request.intVal("keyType", 1)))];
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(user)) {
            if ((status.isEmpty() || status.equals(Json.plain(o, "order_status")))
                    && (request.intVal("haoStatus", 0) == 0 || Json.intv(o, "act_status", 1) == 0)
                    && (request.intVal("haoMarking", 0) == 0 || Json.intv(o, "has_rent_give", 0) == 1)
                    && (words.isEmpty() || Json.str(o, field).toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT)))) {
                found.add(o);
            }
        }
        return Reply.ok(Json.array(Paging.page(found, request.intVal("page", 1), Paging.pageSize(request, 20))));
    }

    JsonObject ownOrder(Request request, String id) {
        JsonObject user = request.user();
        JsonObject o = state.orders().get(id);
        if (user == null || o == null || !Json.str(o, "userid").equals(Json.str(user, "id"))) {
            return null;
        }
        refresh(o);
        return o;
    }

    private Reply orderDetail(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonObject o = ownOrder(request, request.str("orderId"));
        if (o == null) {
            return Reply.fail(0, "订单不存在");
        }
        JsonObject data = o.deepCopy(); // a running order offers the complaint types (ComplaintRoutes)
        if (Json.intv(o, "order_status", 0) == 0) {
            data.add("tsTypeList", state.list("complaintTypes"));
        }
        return Reply.ok(data);
    }

    /** Renews a running order by rentHours, paid from the balance (OrderSuccessVO), else status 2029 with the sum missing. */
    private Reply relet(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonObject o = ownOrder(request, request.str("orderId"));
        if (o == null) {
            return Reply.fail(0, "订单不存在");
        }
        if (Json.intv(o, "order_status", 0) != 0) {
            return Reply.fail(0, "订单已结束，不能续租");
        }
        JsonObject account = state.account(Json.str(o, "act_id"));
        int hours = request.intVal("rentHours", 0);
        int total = Json.intv(o, "rent_hours", 0) + hours;
        if (hours < 1 || total > Json.intv(account, "hzq", 72)) {
            return Reply.fail(0, "续租时长需在1-" + (Json.intv(account, "hzq", 72) - Json.intv(o, "rent_hours", 0)) + "小时之间");
        }
        JsonObject user = request.user();
        double cost = round2(Json.num(account, "pmoney", 0) * hours);
        if (Json.num(user, "money", 0) + 0.005 < cost) {
            // The rest is paid first (/Pay/orderPay); /Pay/orderCheck renews once it is paid.
            JsonObject payment = new JsonObject();
            payment.addProperty("prepare_id", newId("P"));
            payment.addProperty("user", Json.str(user, "id"));
            payment.addProperty("relet_order", Json.str(o, "id"));
            payment.addProperty("hours", hours);
            payment.addProperty("need_pay_money", Json.money(cost - Json.num(user, "money", 0)));
            payment.addProperty("paid", false);
            payment.addProperty("order_id", "");
            state.list("orderPayments").add(payment);
            JsonObject data = successVO(o);
            data.addProperty("need_pay_money", Json.str(payment, "need_pay_money"));
            data.addProperty("prepare_id", Json.str(payment, "prepare_id"));
            data.addProperty("pay_method", 1);
            data.addProperty("alipayType", 1);
            data.addProperty("wxpayType", 1);
            return Reply.fail(2029, "余额不足，请支付" + Json.str(payment, "need_pay_money") + "元", data);
        }
        return Reply.ok(successVO(renew(user, o, account, hours)), "续租成功");
    }

    /** Takes the renewal's cost from the balance and moves the order's end by the hours. */
    private JsonObject renew(JsonObject user, JsonObject o, JsonObject account, int hours) {
        double cost = round2(Json.num(account, "pmoney", 0) * hours);
        int total = Json.intv(o, "rent_hours", 0) + hours;
        moveMoney(user, -cost, "续租", "订单" + Json.str(o, "id") + "续租" + hours + "小时");
        o.addProperty("rent_hours", String.valueOf(total));
        o.addProperty("order_time", total * 3600L);
        o.addProperty("pm", round2(Json.num(o, "pm", 0) + cost));
        o.addProperty("real_pm", round2(Json.num(o, "real_pm", 0) + cost));
        o.addProperty("etimer", LocalDateTime.parse(Json.str(o, "etimer"), TIME).plusHours(hours).format(TIME));
        refresh(o);
        return o;
    }
}
