package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wallet endpoints of the API server stand-in: the balance, recharge (pay ways, amounts, a trade
 * per pay request, its status), withdrawal to the bound Alipay account (checked against and taken
 * from the balance), binding and unbinding Alipay with an SMS code, and the funds detail and
 * withdrawal records. Settings come from the seed's "wallet"; the funds lines (seed "funds"),
 * trades ("trades") and withdrawals ("withdrawals") are kept as the seed's lists. No payment
 * service answers here: a trade stays unpaid until a test's own call to {@link #settle} marks it
 * paid, as the payment service's notice would.
 */
public final class WalletRoutes implements Routes {
    /** pay_source of a balance recharge. */
    static final String RECHARGE = "208";
    /** pay_source of a fine payment: the trade names the fines' settlement (settle_sn, OrderRoutes' "fineSettles"). */
    static final String FINE = "209";

    private final ServerState state;
    private final SecureRandom random = new SecureRandom();

    public WalletRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/User/getUserMoney", this::balance);
        server.on("/Appv2/Pay/payWay2", this::payWays);
        server.on("/Funds/getRechargeHbShowNew", this::rechargeAmounts);
        server.on("/Pay/alpMarketing", r -> Reply.ok(Json.GSON.toJsonTree(Collections.singletonMap("alp_text", Json.str(config(), "alipayMarketing")))));
        server.on("/Appv2/Pay/pay", request -> pay(server, request));
        server.on("/Appv2/Pay/checkStatus", this::payStatus);
        server.on("/Appv2/Funds/getBankList", this::withdrawalWays);
        server.on("/Appv2/Funds/withDraw", this::withdraw);
        server.on("/Appv2/User/getBindAlipaySmsCode", this::bindAlipayCode);
        server.on("/Appv2/User/setBindAlipay", this::bindAlipay);
        server.on("/Appv2/User/delBindAplipay", this::unbindAlipay);
        server.on("/Funds/financialDetail", this::fundsDetail);
        server.on("/Funds/withDrawRecord", this::withdrawRecords);
    }

    private JsonObject config() {
        return state.settings("wallet");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static double money(JsonObject user) {
        return Json.num(user, "money", 0);
    }

    /** Changes the user's balance by amount and writes a funds line (type, memo) with the balance after. */
    static void book(ServerState state, JsonObject user, double amount, String type, String memo) {
        double balance = Math.round((money(user) + amount) * 100) / 100.0;
        user.addProperty("money", balance);
        JsonArray funds = state.list("funds");
        JsonObject line = new JsonObject();
        line.addProperty("id", String.valueOf(funds.size() + 1));
        line.addProperty("user", Json.str(user, "id"));
        line.addProperty("type", type);
        line.addProperty("money", amount);
        line.addProperty("balance", balance);
        line.addProperty("memo", memo);
        line.addProperty("time", now());
        funds.add(line);
    }

    /**
     * The payment service's notice that a trade was paid (tests only): credits the recharge and its
     * gift to the balance once (a fine payment's trade is only marked paid). False when there is no such unpaid trade.
     */
    public static boolean settle(ServerState state, String tradeNo) {
        JsonObject trade = find(state.list("trades"), "trade_no", tradeNo);
        if (trade == null || Json.intv(trade, "pay_status", 0) == 1) {
            return false;
        }
        JsonObject user = null;
        for (JsonObject u : state.users()) {
            if (Json.str(u, "id").equals(Json.str(trade, "user"))) {
                user = u;
            }
        }
        if (user == null) {
            return false;
        }
        trade.addProperty("pay_status", 1);
        if (!Json.str(trade, "settle_sn").isEmpty()) { // a fine payment: the money goes to the fines, not the balance
            ApiServer.log("trade " + tradeNo + " paid: settlement " + Json.str(trade, "settle_sn"));
            return true;
        }
        String way = "2".equals(Json.str(trade, "type")) ? "支付宝充值" : "微信充值";
        book(state, user, Json.num(trade, "money", 0), "充值", way + " " + tradeNo);
        double gift = Json.num(trade, "give_money", 0);
        if (gift > 0) {
            book(state, user, gift, "充值赠送", "充值满" + Json.plain(trade, "money") + "元赠送");
        }
        ApiServer.log("trade " + tradeNo + " paid: " + Json.money(money(user)) + " for user " + Json.str(user, "id"));
        return true;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonObject o : Json.objects(list)) {
            if (Json.str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private Reply balance(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        return Reply.ok(Json.GSON.toJsonTree(Collections.singletonMap("userMoney", money(user))));
    }

    /** RechargeCheckVO: the ways offered, the minimum, and the anti-indulgence state (real name or not). */
    private Reply payWays(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("alipayType", 1);
        data.addProperty("HuabeiType", 1);
        data.addProperty("wxpayType", 1);
        data.addProperty("min_money", Json.num(config(), "minRecharge", 1));
        data.addProperty("ali_user_active_type", 0);
        data.addProperty("ali_marketing", Json.str(config(), "alipayMarketing").isEmpty() ? 0 : 1);
        data.addProperty("need_face_verify", "");
        JsonObject anti = new JsonObject();
        boolean verified = !Json.str(user, "idCard").isEmpty();
        anti.addProperty("status", verified ? 1 : 20181221);
        anti.addProperty("message", verified ? "" : "根据国家相关规定，充值前请完成实名认证");
        anti.addProperty("modify_authname", 0);
        data.add("antiIndulge", anti);
        return Reply.ok(data);
    }

    private double gift(String money) {
        double best = 0;
        for (JsonObject rule : Json.objects(Json.arr(config(), "rechargeGifts"))) {
            try {
                if (Double.parseDouble(money) >= Json.num(rule, "pay_money", Double.MAX_VALUE)) {
                    best = Math.max(best, Json.num(rule, "give_money", 0));
                }
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return best;
    }

    /** ReChargeMoneyVO: the amounts offered, each with its gift, and the gift rules. */
    private Reply rechargeAmounts(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonArray amounts = new JsonArray();
        for (String money : Json.strings(config(), "rechargeAmounts")) {
            JsonObject item = new JsonObject();
            item.addProperty("pay_money", money);
            double gift = gift(money);
            item.addProperty("give_money", gift > 0 ? Json.money(gift) : "0");
            item.addProperty("give_str", gift > 0 ? "送" + Json.money(gift) + "元" : "");
            amounts.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("default_money", amounts);
        data.add("actRule", Json.arr(config(), "rechargeGifts"));
        return Reply.ok(data);
    }

    /** A recharge trade: Alipay (type 2) answers the SDK's order string (103), WeChat (4) its QR code picture (101). */
    private Reply pay(ApiServer server, Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        boolean fine = FINE.equals(request.str("pay_source"));
        if (!fine && !RECHARGE.equals(request.str("pay_source"))) {
            return Reply.fail(0, "不支持的支付来源");
        }
        double min = Json.num(config(), "minRecharge", 1);
        double money = request.num("money", -1);
        JsonObject settle = fine ? find(state.list("fineSettles"), "settle_sn", request.str("settle_sn")) : null;
        if (fine && (settle == null || !Json.str(settle, "user").equals(Json.str(user, "id")) || Json.str(settle, "paid").equals("true"))) {
            return Reply.fail(0, "补缴单不存在或已支付");
        }
        if (fine && Math.abs(Json.num(settle, "money", 0) - money) > 0.005) {
            return Reply.fail(0, "补缴金额有误，请刷新后重试");
        }
        if (!fine && money < min) {
            return Reply.fail(0, "充值金额最小为" + Json.money(min) + "元");
        }
        String type = request.str("type");
        if (!type.equals("2") && !type.equals("4")) {
            return Reply.fail(0, "请选择支付方式");
        }
        String tradeNo = "R" + System.currentTimeMillis() + String.format("%04d", random.nextInt(10_000));
        JsonObject trade = new JsonObject();
        trade.addProperty("trade_no", tradeNo);
        trade.addProperty("user", Json.str(user, "id"));
        trade.addProperty("money", money);
        trade.addProperty("give_money", fine ? 0 : gift(request.str("money")));
        if (fine) {
            trade.addProperty("settle_sn", request.str("settle_sn"));
        }
        trade.addProperty("type", type);
        trade.addProperty("pay_status", 0);
        trade.addProperty("time", now());
        state.list("trades").add(trade);
        JsonObject data = new JsonObject();
        data.addProperty("trade_no", tradeNo);
        if (type.equals("2")) {
            data.addProperty("type", 103);
            data.addProperty("data", "out_trade_no=" + tradeNo + "&total_amount=" + Json.money(money) + "&subject=" + (fine ? "违约金补缴" : "账户充值"));
        } else {
            data.addProperty("type", 101);
            data.addProperty("data", server.baseUrl() + Images.QR + tradeNo + ".png");
        }
        return Reply.ok(data);
    }

    private Reply payStatus(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String tradeNo = request.str("trade_no");
        JsonObject trade = find(state.list("trades"), "trade_no", tradeNo);
        if (trade == null && !tradeNo.isEmpty()) { // an order's payment (OrderRoutes), paid once settled
            trade = find(state.list("orderPayments"), "trade_no", tradeNo);
        }
        if (trade == null || !Json.str(trade, "user").equals(Json.str(user, "id"))) {
            return Reply.fail(0, "订单不存在");
        }
        int paid = trade.has("pay_status") ? Json.intv(trade, "pay_status", 0) : Json.str(trade, "paid").equals("true") ? 1 : 0;
        return Reply.ok(Json.GSON.toJsonTree(Collections.singletonMap("pay_status", paid)));
    }

    private List<JsonObject> withdrawals(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : Json.objects(state.list("withdrawals"))) {
            if (Json.str(w, "user").equals(Json.str(user, "id"))) {
                list.add(w);
            }
        }
        return list;
    }

    private int withdrawalsThisMonth(JsonObject user) {
        String month = now().substring(0, 7);
        int n = 0;
        for (JsonObject w : withdrawals(user)) {
            if (Json.str(w, "time").startsWith(month)) {
                n++;
            }
        }
        return n;
    }

    /** The withdrawals the month's limit still leaves the user. */
    int withdrawalsLeft(JsonObject user) {
        return Math.max(0, Json.intv(config(), "withdrawPerMonth", 3) - withdrawalsThisMonth(user));
    }

    /** WithdrawalTypeVO: the balance that can be withdrawn, the hours, quick withdrawal, and the month's limit. */
    private Reply withdrawalWays(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject quick = Json.obj(config(), "quickWithdraw");
        JsonObject data = new JsonObject();
        data.addProperty("money", Json.money(money(user)));
        data.addProperty("hours", Json.intv(config(), "withdrawHours", 72));
        data.addProperty("quick_switch", Json.intv(quick, "switch", 0));
        data.addProperty("quick_hours", Json.intv(quick, "hours", 72));
        data.addProperty("quick_tip", Json.str(quick, "tip"));
        int perMonth = Json.intv(config(), "withdrawPerMonth", 3);
        data.addProperty("limit_msg", withdrawalsThisMonth(user) >= perMonth ? "每月最多提现" + perMonth + "次，本月提现次数已用完" : "");
        return Reply.ok(data);
    }

    private Reply withdraw(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String account = Json.str(user, "alipayNum");
        if (account.isEmpty()) {
            return Reply.fail(0, "请先绑定支付宝");
        }
        Reply abnormal = PersonRoutes.abnormal(user, "withdraw", "您的账号存在异常，暂时无法提现");
        if (abnormal != null) {
            return abnormal;
        }
        if (!account.equals(request.str("account"))) {
            return Reply.fail(0, "提现账号与绑定的支付宝不一致");
        }
        double amount = request.num("money", 0);
        double min = Json.num(config(), "minWithdraw", 1);
        if (amount < min) {
            return Reply.fail(0, "单次提现金额不能少于" + Json.money(min) + "元");
        }
        if (amount > money(user)) {
            return Reply.fail(0, "可提现余额不足");
        }
        int perMonth = Json.intv(config(), "withdrawPerMonth", 3);
        if (withdrawalsThisMonth(user) >= perMonth) {
            return Reply.fail(0, "每月最多提现" + perMonth + "次，本月提现次数已用完");
        }
        JsonObject quick = Json.obj(config(), "quickWithdraw");
        boolean isQuick = request.intVal("type", 1) == 2 && Json.intv(quick, "switch", 0) == 1;
        double rate = isQuick ? Json.num(quick, "feeRate", 0) : Json.num(config(), "withdrawFeeRate", 0);
        double fee = Math.round(amount * rate * 100) / 100.0;
        book(state, user, -amount, "提现", "提现到支付宝 " + account);
        JsonObject record = new JsonObject();
        JsonArray all = state.list("withdrawals");
        record.addProperty("id", String.valueOf(all.size() + 1));
        record.addProperty("user", Json.str(user, "id"));
        record.addProperty("account", account);
        record.addProperty("money", amount);
        record.addProperty("fee", fee);
        record.addProperty("balance", money(user));
        record.addProperty("quick", isQuick ? 1 : 0);
        record.addProperty("status", "审核中");
        record.addProperty("time", now());
        all.add(record);
        JsonObject data = new JsonObject();
        data.addProperty("cn", account);
        data.addProperty("money", Json.money(amount));
        data.addProperty("fee", Json.money(fee));
        data.addProperty("withDrawFee", java.math.BigDecimal.valueOf(rate * 100).stripTrailingZeros().toPlainString() + "%");
        int hours = isQuick ? Json.intv(quick, "hours", 72) : Json.intv(config(), "withdrawHours", 72);
        return Reply.ok(data, "提现申请已提交，预计" + hours + "小时内到账");
    }

    /** The code goes to the user's bound phone (the server log); value, the encrypted phone, is not read. */
    private Reply bindAlipayCode(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String phone = Json.str(user, "phone");
        if (phone.isEmpty()) {
            return Reply.fail(0, "请先绑定手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.smsCodes().put("bindAlipay:" + phone, code);
        ApiServer.log("SMS to " + phone + ": 绑定支付宝验证码 " + code);
        return Reply.ok(null, "验证码已发送");
    }

    private Reply bindAlipay(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String account = request.str("alipayNum");
        if (account.isEmpty()) {
            return Reply.fail(0, "请输入支付宝账号");
        }
        if (Json.str(user, "idCard").isEmpty() || !Json.str(user, "realName").equals(request.str("alipayName"))) {
            return Reply.fail(0, "支付宝姓名须与实名认证姓名一致");
        }
        String key = "bindAlipay:" + Json.str(user, "phone");
        String code = state.smsCodes().get(key);
        if (code == null || !code.equals(request.str("code"))) {
            return Reply.fail(0, "验证码错误");
        }
        if (Json.str(user, "payPassword").isEmpty() || !Json.str(user, "payPassword").equals(request.str("payPass"))) {
            return Reply.fail(0, "支付密码错误");
        }
        state.smsCodes().remove(key);
        user.addProperty("alipayNum", account);
        return Reply.ok("", "绑定成功");
    }

    private Reply unbindAlipay(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String account = Json.str(user, "alipayNum");
        if (account.isEmpty() || !account.equals(request.str("num"))) {
            return Reply.fail(0, "未绑定该支付宝账号");
        }
        user.addProperty("alipayNum", "");
        return Reply.ok("", "解绑成功");
    }

    /** MyMoneyDetailVO lines of the user, newest first. */
    private Reply fundsDetail(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject f : Json.objects(state.list("funds"))) {
            if (Json.str(f, "user").equals(Json.str(user, "id"))) {
                JsonObject line = new JsonObject();
                double amount = Json.num(f, "money", 0);
                line.addProperty("id", Json.str(f, "id"));
                line.addProperty("jkx_mc", Json.str(f, "type"));
                line.addProperty("jkx_bz", Json.str(f, "memo"));
                line.addProperty("jkx_money", (amount >= 0 ? "+" : "") + Json.money(amount));
                line.addProperty("jkx_usermoney", Json.num(f, "balance", 0));
                line.addProperty("jkx_tjtimer", Json.str(f, "time"));
                line.addProperty("jkx_userid", Json.str(user, "id"));
                lines.add(0, line);
            }
        }
        return Reply.ok(Paging.page(lines, request.intVal("page", 1), Paging.pageSize(request, 10)));
    }

    /** The withdrawals of the user, newest first, in the charge_* names MyMoneyDetailVO also reads. */
    private Reply withdrawRecords(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject w : withdrawals(user)) {
            JsonObject line = new JsonObject();
            line.addProperty("charge_id", Json.str(w, "id"));
            line.addProperty("charge_haoma", "提现(" + Json.str(w, "status") + ")");
            line.addProperty("charge_game_cp", Json.str(w, "account"));
            line.addProperty("charge_value", "-" + Json.money(Json.num(w, "money", 0)));
            line.addProperty("charge_ye", Json.num(w, "balance", 0));
            line.addProperty("charge_timer", Json.str(w, "time"));
            lines.add(0, line);
        }
        return Reply.ok(Paging.page(lines, request.intVal("page", 1), Paging.pageSize(request, 10)));
    }
}
