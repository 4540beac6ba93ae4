package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;

/**
 * Login endpoints of the API server stand-in: the SMS login code (created, kept, "sent" by printing
 * it to the server log, checked once), SMS-code login that registers a new phone as a new user,
 * account + password login, and the signed-in user's profile (/Appv2/User/index).
 */
public final class LoginRoutes implements Routes {
    private final ServerState state;
    private final SecureRandom random = new SecureRandom();

    public LoginRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Login/sendSmsCodeReg", this::sendSmsCode);
        server.on("/Login/loginReg", this::smsLogin);
        server.on("/Appv2/Login/loginNew", this::passwordLogin);
        server.on("/Appv2/User/index", this::personInfo);
    }

    /**
     * value is the app's encrypted {"phone","timestamp"}; the stand-in holds no private key, so it
     * reads the phone only when value is plain JSON and otherwise keeps the code for the device
     * (the signer's android_imei), to be used with the phone the login names.
     */
    private Reply sendSmsCode(Request request) {
        String phone = phoneOf(request.str("value"));
        String key = phone.isEmpty() ? device(request) : phone;
        if (key.isEmpty()) {
            return Reply.fail(0, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.smsCodes().put(key, code);
        ApiServer.log("SMS to " + (phone.isEmpty() ? "device " + key : phone) + ": 验证码 " + code);
        return Reply.ok(null, "验证码已发送");
    }

    private static String phoneOf(String value) {
        try {
            return Json.str(JsonParser.parseString(value).getAsJsonObject(), "phone");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String device(Request request) {
        String imei = request.str("android_imei");
        return imei.isEmpty() ? request.str("imei") : imei;
    }

    private Reply smsLogin(Request request) {
        String phone = request.str("phone");
        String code = request.str("code");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(0, "请输入正确的手机号");
        }
        String key = state.smsCodes().containsKey(phone) ? phone : device(request);
        String sent = state.smsCodes().get(key);
        if (sent == null || !sent.equals(code)) {
            return Reply.fail(0, "验证码错误");
        }
        state.smsCodes().remove(key);
        JsonObject user = state.userByPhone(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = register(phone);
        }
        return login(user, isNew);
    }

    private JsonObject register(String phone) {
        int id = 10001;
        for (JsonObject u : state.users()) {
            id = Math.max(id, Json.intv(u, "id", 0) + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id));
        user.addProperty("username", "u" + phone);
        user.addProperty("phone", phone);
        user.addProperty("password", "");
        user.addProperty("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
        user.addProperty("money", 0.0);
        user.addProperty("realName", "");
        user.addProperty("idCard", "");
        user.addProperty("payPassword", "");
        user.addProperty("killed", 0);
        user.addProperty("killMessage", "");
        state.users().add(user);
        ApiServer.log("registered user " + id + " for " + phone);
        return user;
    }

    /** username may be the account name or the phone; a user without a password can't log in this way. */
    private Reply passwordLogin(Request request) {
        String name = request.str("username");
        String password = request.str("password");
        if (name.isEmpty() || password.isEmpty()) {
            return Reply.fail(0, "请输入账号和密码");
        }
        JsonObject user = state.userByPhone(name);
        for (JsonObject u : state.users()) {
            if (user == null && Json.str(u, "username").equals(name)) {
                user = u;
            }
        }
        if (user == null || Json.str(user, "password").isEmpty() || !Json.str(user, "password").equals(password)) {
            return Reply.fail(0, "账号或密码错误");
        }
        return login(user, false);
    }

    /** UserVO with a new session token; a killed user logs in with status 400 and the kill message. */
    private Reply login(JsonObject user, boolean isNew) {
        JsonObject data = new JsonObject();
        data.addProperty("id", Json.str(user, "id"));
        data.addProperty("userid", Json.str(user, "username"));
        data.addProperty("token", state.sessions().issue(user));
        data.addProperty("is_new", isNew ? 1 : 0);
        data.addProperty("must_bind_phone", 0);
        data.addProperty("agreement_view", 1);
        data.addProperty("authname", Json.str(user, "idCard").isEmpty() ? 0 : 1);
        data.addProperty("rent_verify", Json.str(user, "payPassword").isEmpty() ? 0 : 1);
        data.addProperty("userdjmoney", "0.00");
        data.addProperty("withdrawal_num", 0);
        data.addProperty("new_hongbao_status", 0);
        data.addProperty("new_hongbao_message", "");
        JsonObject anti = new JsonObject();
        anti.addProperty("faceStatus", 0);
        anti.addProperty("dealStatus", 0);
        data.add("antiIndulge", anti);
        if (Json.intv(user, "killed", 0) == 1) {
            return Reply.fail(400, Json.str(user, "killMessage"), data);
        }
        return Reply.ok(data, isNew ? "注册成功" : "登录成功");
    }

    /** PersonInfoVO of the token's user. */
    private Reply personInfo(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Json.str(user, "id"));
        data.addProperty("jkx_username", Json.str(user, "username"));
        data.addProperty("jkx_userphone", Json.str(user, "phone"));
        data.addProperty("jkx_usercard", Json.str(user, "idCard"));
        data.addProperty("jkx_rname", Json.str(user, "realName"));
        data.addProperty("jkx_usermoney", Json.money(Json.num(user, "money", 0)));
        data.addProperty("ss_jkx_usermoney", Json.money(Json.num(user, "money", 0)));
        data.addProperty("jkx_userjymm", Json.str(user, "payPassword").isEmpty() ? "" : "1");
        data.addProperty("rent_verify", Json.str(user, "payPassword").isEmpty() ? 0 : 1);
        data.addProperty("user_order_status", 0);
        data.addProperty("jkx_userstatus", 1);
        data.addProperty("user_id_age", 0);
        JsonObject anti = new JsonObject();
        anti.addProperty("status", 0);
        data.add("antiIndulge", anti);
        return Reply.ok(data);
    }
}
