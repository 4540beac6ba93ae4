package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Base64;

/**
 * Cloud-play endpoints of the API server stand-in on the rented orders of ServerState.orders():
 * the order's quick-login info with freshly issued login tokens (/quick/getServerOrderToken), the
 * order's progress checked by unlock code (/quick/getOrderProcess), the owner's assist
 * (/user/applyhelper), and the cloud reports (cloudReportOrder, cloudOffline, setServerCloudData,
 * serverCloudReportOpen, Suck/quickReport), kept on the order under "cloud_reports".
 * An order is running while its order_status is 0 and its etimer lies ahead (as OrderRoutes keeps them).
 */
public final class CloudRoutes implements Routes {
    private final ServerState state;
    private final SecureRandom random = new SecureRandom();

    public CloudRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/quick/getServerOrderToken", this::orderToken);
        server.on("/quick/getOrderProcess", this::orderProcess);
        server.on("/user/applyhelper", this::applyHelper);
        server.on("/quick/cloudReportOrder", r -> report(r, "cloudReportOrder"));
        server.on("/quick/cloudOffline", this::offline);
        server.on("/quick/setServerCloudData", this::cloudData);
        server.on("/quick/serverCloudReportOpen", this::cloudOpen);
        server.on("/Suck/quickReport", this::quickReport);
    }

    /** The caller's own order of the given id, or null. */
    private JsonObject ownOrder(Request request, String id) {
        JsonObject user = request.user();
        JsonObject order = state.orders().get(id);
        return user == null || order == null || !Json.str(order, "userid").equals(Json.str(user, "id")) ? null : order;
    }

    private JsonObject orderByUnlockCode(String code) {
        for (JsonObject order : state.orders().values()) {
            if (!code.isEmpty() && Json.str(order, "unlock_code").equals(code)) {
                return order;
            }
        }
        return null;
    }

    static boolean running(JsonObject order) {
        return Json.intv(order, "order_status", 0) == 0 && secondsLeft(order) > 0;
    }

    private static long secondsLeft(JsonObject order) {
        try {
            return Duration.between(LocalDateTime.now(), LocalDateTime.parse(Json.str(order, "etimer"), OrderRoutes.TIME)).getSeconds();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Checks the caller: its token, else the api_token md5("quick" + endpoint + time + uncode). */
    private JsonObject caller(Request request, String endpoint) {
        String uncode = request.str("uncode");
        if (request.user() != null && !request.has("api_token")) {
            return ownOrder(request, request.str("order_id"));
        }
        boolean signed = md5("quick" + endpoint + request.str("time") + uncode).equals(request.str("api_token"));
        JsonObject order = signed ? orderByUnlockCode(uncode) : null;
        return order != null && (request.user() == null || ownOrder(request, Json.str(order, "id")) != null) ? order : null;
    }

    private Reply orderToken(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonObject order = ownOrder(request, request.str("order_id"));
        if (order == null) {
            return Reply.fail(0, "订单不存在");
        }
        if (!running(order)) {
            return Reply.fail(0, "订单已结束，无法上号");
        }
        JsonObject quick = Json.obj(order, "quick") == null ? new JsonObject() : Json.obj(order, "quick").deepCopy();
        String token = newToken("lt");
        if (Json.intv(quick, "cloud_login", 0) == 1) {
            JsonObject qq = new JsonObject();
            qq.addProperty("platform", "qq");
            qq.addProperty("current_uin", Json.str(order, "zh"));
            qq.addProperty("openid", newToken("op"));
            qq.addProperty("atoken", token);
            qq.addProperty("ptoken", newToken("pt"));
            qq.addProperty("qq_skey", newToken("sk"));
            quick.addProperty("quick_token", qq.toString());
        } else {
            quick.addProperty("quick_token", token);
        }
        quick.addProperty("cloud_access_key", newToken("ck"));
        order.addProperty("login_token", token);
        order.addProperty("cloud_access_key", Json.str(quick, "cloud_access_key"));
        quick.addProperty("hid", Json.str(order, "act_id"));
        quick.addProperty("zh", Json.str(order, "zh"));
        return Reply.ok(quick);
    }

    private Reply orderProcess(Request request) {
        JsonObject order = caller(request, "getOrderProcess");
        if (order == null) {
            return Reply.fail(0, "订单不存在");
        }
        if (!running(order)) {
            return Reply.fail(0, "订单已结束");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_status", 1);
        data.addProperty("order_cutdown_time", secondsLeft(order));
        data.addProperty("order_end_time", Json.str(order, "etimer"));
        return Reply.ok(data);
    }

    private Reply applyHelper(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonObject order = ownOrder(request, request.str("order_id"));
        if (order == null || !running(order)) {
            return Reply.fail(0, order == null ? "订单不存在" : "订单已结束");
        }
        if (request.str("auth_device_info").isEmpty()) {
            return Reply.fail(0, "设备信息缺失");
        }
        if (Json.intv(order, "helper_status", 0) == 1) {
            return Reply.fail(0, "已申请号主协助，请耐心等待");
        }
        order.addProperty("helper_status", 1);
        return Reply.ok(null, "申请成功");
    }

    /** Keeps a report on the caller's order; a login report must carry the order's issued login token. */
    private Reply report(Request request, String kind) {
        JsonObject order = caller(request, kind);
        if (order == null) {
            return request.user() == null && !request.has("api_token") ? Reply.needLogin() : Reply.fail(0, "订单不存在");
        }
        if (request.has("login_token") && !request.str("login_token").equals(Json.str(order, "login_token"))) {
            return Reply.fail(0, "登录凭证无效");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        request.params().forEach((k, v) -> {
            if (!k.equals("token") && !k.equals("auth_token") && !k.equals("signature")) {
                entry.addProperty(k, v);
            }
        });
        String cloudData = decode(request.str("cloud_data"));
        if (cloudData != null) {
            entry.add("cloud_data", JsonParser.parseString(cloudData));
        }
        if (!order.has("cloud_reports")) {
            order.add("cloud_reports", new JsonArray());
        }
        order.getAsJsonArray("cloud_reports").add(entry);
        return Reply.ok(null, "上报成功");
    }

    private Reply offline(Request request) {
        Reply reply = report(request, "cloudOffline");
        if (reply.status == 1) {
            state.orders().get(request.str("order_id")).addProperty("in_game", request.intVal("in_game", 0));
        }
        return reply;
    }

    /** cloud_data of the cloud phone; guests (no token) name the account by hid instead of the order. */
    private Reply cloudData(Request request) {
        if (request.user() == null && !request.has("api_token")) {
            return Reply.needLogin();
        }
        return report(request, "setServerCloudData");
    }

    /** The cloud phone's open result for a queue: the reply's message is what the app shows. */
    private Reply cloudOpen(Request request) {
        JsonObject order = null;
        for (JsonObject o : state.orders().values()) {
            JsonObject quick = Json.obj(o, "quick");
            if (quick != null && !request.str("queue_id").isEmpty() && Json.str(quick, "queue_id").equals(request.str("queue_id"))) {
                order = o;
            }
        }
        if (request.user() == null) {
            return Reply.needLogin();
        }
        if (order == null || ownOrder(request, Json.str(order, "id")) == null) {
            return Reply.fail(0, "排队信息不存在");
        }
        boolean opened = request.intVal("status", 0) == 1;
        order.addProperty("cloud_open", opened ? 1 : 0);
        return Reply.ok(null, opened ? "云手机开通成功" : "云手机开通失败：" + request.str("remark"));
    }

    private Reply quickReport(Request request) {
        JsonObject order = ownOrder(request, request.str("did"));
        if (order == null) {
            return request.user() == null ? Reply.needLogin() : Reply.fail(0, "订单不存在");
        }
        if (!order.has("cloud_reports")) {
            order.add("cloud_reports", new JsonArray());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", "quickReport");
        entry.addProperty("content", request.str("content"));
        order.getAsJsonArray("cloud_reports").add(entry);
        return Reply.ok(null);
    }

    private static String decode(String base64) {
        try {
            String text = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
            JsonParser.parseString(text).getAsJsonObject();
            return text;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String newToken(String prefix) {
        return prefix + new BigInteger(64, random).toString(16);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
