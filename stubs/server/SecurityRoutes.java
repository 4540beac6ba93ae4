package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Account security endpoints of the API server stand-in (the settings page): the pay password
 * (6 digits, kept on the user as "payPassword": set, changed with the old one, reset by an SMS code),
 * password-free pay ("rentVerify": 1 asks for the pay password when paying, 0 does not), binding a
 * phone, and changing it in two steps (a code to the old phone, then one to the new phone). SMS codes
 * are "sent" to the server log as in LoginRoutes. The account-deletion web page.
 */
public final class SecurityRoutes implements Routes {
    /** The app's status for a wrong pay password. */
    static final int WRONG_PAY_PASSWORD = 2019021101;

    private final ServerState state;
    private final SecureRandom random = new SecureRandom();
    /** Phone-change tickets: mpToken to the new phone ("" until its code is sent). */
    private final Map<String, String> phoneChanges = new HashMap<>();

    public SecurityRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Appv2/User/setPayPass", this::setPayPassword);
        server.on("/User/editRentVerify", this::editRentVerify);
        server.on("/Appv2/User/editPayPass", this::editPayPassword);
        server.on("/User/sendPayPwdSmsCode", this::payPasswordCode);
        server.on("/User/findPayMentPaw", this::findPayPassword);
        server.on("/Appv2/User/getBindPhoneSmsCode", this::bindPhoneCode);
        server.on("/Appv2/User/setBindPhone", this::bindPhone);
        server.on("/Appv2/User/mpSendSms", this::phoneChangeCode);
        server.on("/Appv2/User/modifyPhoneStep1", this::phoneChangeStep1);
        server.on("/Appv2/User/modifyPhoneStep2", this::phoneChangeStep2);
        server.on("/Appv3/User/cancelIndex", this::cancelPage);
    }

    /** A first pay password; rent_verify 1 keeps asking for it when paying. */
    private Reply setPayPassword(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String password = request.str("payPass");
        if (!password.matches("\\d{6}") || !password.equals(request.str("rePayPass"))) {
            return Reply.fail(0, "请输入6位数字支付密码");
        }
        if (!Json.str(user, "payPassword").isEmpty()) {
            return Reply.fail(0, "已设置过支付密码");
        }
        user.addProperty("payPassword", password);
        user.addProperty("rentVerify", request.intVal("rent_verify", 1));
        return Reply.ok(token(request), "设置成功");
    }

    /** Password-free pay on or off: value is the switch's state before the change, so it becomes rentVerify. */
    private Reply editRentVerify(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.str(user, "payPassword").isEmpty() || !Json.str(user, "payPassword").equals(request.str("password"))) {
            return Reply.fail(WRONG_PAY_PASSWORD, "支付密码不正确");
        }
        user.addProperty("rentVerify", request.intVal("value", 1) == 1 ? 1 : 0);
        return Reply.ok(token(request));
    }

    /** TokenVO: the session goes on under the same token. */
    private static JsonObject token(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("token", request.token());
        return data;
    }

    /** A new pay password for the old one; the session ends (the app signs in again). */
    private Reply editPayPassword(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.str(user, "payPassword").isEmpty() || !Json.str(user, "payPassword").equals(request.str("oldPass"))) {
            return Reply.fail(0, "原支付密码错误");
        }
        String password = request.str("newPass");
        if (!password.matches("\\d{6}") || !password.equals(request.str("reNewPass"))) {
            return Reply.fail(0, "请输入6位数字支付密码");
        }
        user.addProperty("payPassword", password);
        state.sessions().revoke(request.token());
        return Reply.ok(null, "修改成功");
    }

    /** The code for a forgotten pay password goes to the user's own phone. */
    private Reply payPasswordCode(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.str(user, "phone").isEmpty()) {
            return Reply.fail(0, "请先绑定手机号");
        }
        return send(Json.str(user, "phone"), Json.str(user, "phone"));
    }

    private Reply findPayPassword(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String password = request.str("newpaw");
        if (!request.str("phone").equals(Json.str(user, "phone")) || !take(Json.str(user, "phone"), request.str("code"))) {
            return Reply.fail(0, "验证码错误");
        }
        if (!password.matches("\\d{6}") || !password.equals(request.str("checkpwd"))) {
            return Reply.fail(0, "请输入6位数字支付密码");
        }
        user.addProperty("payPassword", password);
        return Reply.ok(null, "重置成功");
    }

    /** value is the app's encrypted {"phone"}: the stand-in keeps the code for the device (see LoginRoutes). */
    private Reply bindPhoneCode(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        String device = LoginRoutes.device(request);
        return device.isEmpty() ? Reply.fail(0, "请输入正确的手机号") : send(device, "device " + device);
    }

    private Reply bindPhone(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String phone = request.str("phone");
        JsonObject owner = state.userByPhone(phone);
        if (owner != null && owner != user) {
            return Reply.fail(0, "该手机号已被其他账号绑定");
        }
        if (!phone.matches("1\\d{10}") || !take(LoginRoutes.device(request), request.str("code"))) {
            return Reply.fail(0, "验证码错误");
        }
        user.addProperty("phone", phone);
        return Reply.ok(null, "绑定成功");
    }

    /** type 1: a code to the user's phone; type 2: a code to the new phone of the change ticket (mpToken). */
    private Reply phoneChangeCode(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (request.intVal("type", 1) == 1) {
            return send(Json.str(user, "phone"), Json.str(user, "phone"));
        }
        String ticket = request.str("mpToken");
        String phone = request.str("newPhone");
        if (!phoneChanges.containsKey(ticket)) {
            return Reply.fail(0, "请先验证原手机号");
        }
        if (state.userByPhone(phone) != null) {
            return Reply.fail(0, "该手机号已被其他账号绑定");
        }
        phoneChanges.put(ticket, phone);
        send(phone, phone);
        return Reply.ok(ticket, "验证码已发送");
    }

    private Reply phoneChangeStep1(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (!take(Json.str(user, "phone"), request.str("vcode"))) {
            return Reply.fail(0, "验证码错误");
        }
        String ticket = "mp" + Long.toHexString(random.nextLong());
        phoneChanges.put(ticket, "");
        return Reply.ok(ticket);
    }

    private Reply phoneChangeStep2(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String phone = phoneChanges.getOrDefault(request.str("mpToken"), "");
        if (phone.isEmpty() || !take(phone, request.str("vcode").trim())) {
            return Reply.fail(0, "验证码错误");
        }
        phoneChanges.remove(request.str("mpToken"));
        user.addProperty("phone", phone);
        return Reply.ok(null, "绑定成功");
    }

    /**
     * The account-deletion page the app opens in its web view (/Appv3/User/cancelIndex/token/<token>):
     * posted with confirm=1 it deletes the session's user and ends the session, and the page then
     * calls the app's bridge (android.logoutNative()).
     */
    private Reply cancelPage(Request request) {
        String token = request.path().replaceFirst("(?i)^.*/token/", "");
        JsonObject user = state.sessions().user(token);
        if (user == null) {
            return page("<p>登录已失效，请重新登录后再注销</p>");
        }
        if (!"1".equals(request.str("confirm"))) {
            return page("<p>账号：" + Json.str(user, "username") + "</p><p>注销后账号信息与记录将被清除，且无法恢复。</p>"
                    + "<form method=\"post\"><input type=\"hidden\" name=\"confirm\" value=\"1\"><button>确认注销</button></form>");
        }
        state.users().remove(user);
        state.sessions().revoke(token);
        ApiServer.log("deleted user " + Json.str(user, "id"));
        return page("<p>账号已注销</p><script>android.logoutNative()</script>");
    }

    private static Reply page(String body) {
        return Reply.raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>账号注销</title></head><body>" + body + "</body></html>");
    }

    private Reply send(String key, String to) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.smsCodes().put(key, code);
        ApiServer.log("SMS to " + to + ": 验证码 " + code);
        return Reply.ok(null, "验证码已发送");
    }

    private boolean take(String key, String code) {
        if (key.isEmpty() || code.isEmpty() || !code.equals(state.smsCodes().get(key))) {
            return false;
        }
        state.smsCodes().remove(key);
        return true;
    }
}
