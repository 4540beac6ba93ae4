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
        server.on("/Appv2/AntiIndulgeAll/antiIndulgeMessage", this::antiIndulgeMessage);
        server.on("/AppPop/actPop", this::actPop);
        server.on("/Login/sendSMSCode", this::sendSmsCode);
        server.on("/Login/getLoginPwd", this::resetPassword);
        server.on("/Login/appealPwdForOrderNo", this::appeal);
        server.on("/UserNew/getUserResetPwd", this::savePassword);
        server.on("/Login/wxLoginV2", request -> thirdLogin("wxOpenid", "wx:", request.str("wx_code")));
        server.on("/Login/qqLoginNew", request -> thirdLogin("qqOpenid", "qq:",
                request.str("access_token").isEmpty() ? request.str("wap_token") : request.str("access_token")));
        server.on("/Face/ignoreChkFace", this::ignoreFaceCheck);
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
        state.smsSent().merge(key, 1, Integer::sum);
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

    static String device(Request request) {
        String imei = request.str("android_imei");
        return imei.isEmpty() ? request.str("imei") : imei;
    }

    private Reply smsLogin(Request request) {
        if (!request.str("loginToken").isEmpty()) {
            return quickLogin(request.str("loginToken"));
        }
        String phone = request.str("phone");
        String code = request.str("code");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(0, "请输入正确的手机号");
        }
        if (!takeCode(request, phone, code)) {
            return Reply.fail(0, "验证码错误");
        }
        JsonObject user = state.userByPhone(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = register(phone);
        }
        return login(user, isNew);
    }

    /** Checks the code sent to the phone (or to this device) and uses it up. */
    private boolean takeCode(Request request, String phone, String code) {
        String key = state.smsCodes().containsKey(phone) ? phone : device(request);
        String sent = state.smsCodes().get(key);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        state.smsCodes().remove(key);
        return true;
    }

    /** Forgotten login password: the SMS code of the account's phone sets a new one. */
    private Reply resetPassword(Request request) {
        String phone = request.str("phone");
        String password = request.str("newpaw");
        JsonObject user = state.userByPhone(phone);
        if (user == null) {
            return Reply.fail(0, "该手机号未注册");
        }
        if (!takeCode(request, phone, request.str("code"))) {
            return Reply.fail(0, "验证码错误");
        }
        if (password.length() < 6 || password.length() > 15 || !password.equals(request.str("checkpwd"))) {
            return Reply.fail(0, "两次输入的密码不一致");
        }
        user.addProperty("password", password);
        return Reply.ok(null, "密码重置成功");
    }

    /**
     * Appeal of a user whose third-party login is closed: an order of theirs (its id) with their real
     * name and ID card names the account. code 0: the account only (it has a password); 100: with a
     * new password, set when it had none or when is_reset is 1.
     */
    private Reply appeal(Request request) {
        JsonObject order = state.orders().get(request.str("order_no"));
        JsonObject user = null;
        for (JsonObject u : state.users()) {
            if (order != null && Json.str(u, "id").equals(Json.str(order, "userid"))) {
                user = u;
            }
        }
        if (user == null || Json.str(user, "idCard").isEmpty()
                || !Json.str(user, "realName").equals(request.str("id_name"))
                || !Json.str(user, "idCard").equalsIgnoreCase(request.str("id_card"))) {
            return Reply.fail(0, "订单号或身份信息不正确");
        }
        boolean reset = Json.str(user, "password").isEmpty() || request.intVal("is_reset", 0) == 1;
        return Reply.ok(accountPassword(user, reset ? 100 : 0, false));
    }

    /** The signed-in user's account and password to save: 0 when it has one, else 200 with a new one and token. */
    private Reply savePassword(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.str(user, "password").isEmpty()) {
            state.sessions().revoke(request.token());
            return Reply.ok(accountPassword(user, 200, true));
        }
        return Reply.ok(accountPassword(user, 0, false));
    }

    /** UserResetPwdVO; codes 100 and 200 set a new random password first. */
    private JsonObject accountPassword(JsonObject user, int code, boolean token) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("zh", Json.str(user, "username"));
        if (code != 0) {
            String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
            user.addProperty("password", password);
            data.addProperty("pwd", password);
        }
        if (token) {
            data.addProperty("token", state.sessions().issue(user));
        }
        return data;
    }

    /** One-tap login: the carrier's token ("jv:<number>" from the one-tap SDK stand-in) names the phone. */
    private Reply quickLogin(String token) {
        String phone = token.startsWith("jv:") ? token.substring(3) : "";
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(0, "一键登录失败，请使用其他方式登录");
        }
        JsonObject user = state.userByPhone(phone);
        return user == null ? login(register(phone), true) : login(user, false);
    }

    /**
     * WeChat / QQ login: the stand-in can't ask the platform, so the code or token names the platform's
     * user as "wx:<openid>" / "qq:<openid>" (what the platform stand-ins answer). A new openid registers
     * a user linked to it, without a phone, whom the login asks to bind one (must_bind_phone 2: the
     * binding page with its skip; the app's step 2 reads the login answer again and stops at 1).
     */
    private Reply thirdLogin(String field, String prefix, String code) {
        String openid = code.startsWith(prefix) ? code.substring(prefix.length()) : "";
        if (openid.isEmpty()) {
            return Reply.fail(0, "授权失败，请重新登录");
        }
        for (JsonObject u : state.users()) {
            if (openid.equals(Json.str(u, field))) {
                return login(u, false);
            }
        }
        JsonObject user = register("");
        user.addProperty(field, openid);
        return login(user, true);
    }

    private JsonObject register(String phone) {
        int id = 10001;
        for (JsonObject u : state.users()) {
            id = Math.max(id, Json.intv(u, "id", 0) + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id));
        user.addProperty("username", "u" + (phone.isEmpty() ? id : phone));
        user.addProperty("phone", phone);
        user.addProperty("password", "");
        user.addProperty("nickname", phone.isEmpty() ? "用户" + id : phone.substring(0, 3) + "****" + phone.substring(7));
        user.addProperty("money", 0.0);
        user.addProperty("realName", "");
        user.addProperty("idCard", "");
        user.addProperty("payPassword", "");
        user.addProperty("killed", 0);
        user.addProperty("killMessage", "");
        user.addProperty("is_new", 1);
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
        data.addProperty("must_bind_phone", Json.str(user, "phone").isEmpty() ? 2 : 0);
        data.addProperty("agreement_view", 1);
        data.addProperty("authname", Json.str(user, "idCard").isEmpty() ? 0 : 1);
        data.addProperty("rent_verify", Json.str(user, "payPassword").isEmpty() ? 0 : Json.intv(user, "rentVerify", 1));
        data.addProperty("userdjmoney", Json.money(Json.num(user, "frozenMoney", 0)));
        data.addProperty("withdrawal_num", new WalletRoutes(state).withdrawalsLeft(user));
        data.addProperty("new_hongbao_status", 0);
        data.addProperty("new_hongbao_message", "");
        JsonObject anti = new JsonObject();
        // a face check due ("faceCheck", its verify_id from /Face/whetherFaceVerify) that the login asks for too
        boolean face = Json.intv(user, "faceCheck", 0) == 1 && Json.intv(user, "faceCheckAtLogin", 0) == 1;
        anti.addProperty("face_status", face ? 1 : 0);
        anti.addProperty("face_msg", face ? "根据防沉迷要求，本次登录需完成人脸识别验证" : "");
        anti.addProperty("dealStatus", 0);
        data.add("antiIndulge", anti);
        if (Json.intv(user, "killed", 0) == 1) {
            return Reply.fail(400, Json.str(user, "killMessage"), data);
        }
        return Reply.ok(data, isNew ? "注册成功" : "登录成功");
    }

    /** A face check left without a result (skipped, or the face SDK failed): counted on the user, its verify_id dropped. */
    private Reply ignoreFaceCheck(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        user.addProperty("faceSkips", Json.intv(user, "faceSkips", 0) + 1);
        user.remove("faceVerifyId");
        return Reply.ok(null, "已跳过人脸验证");
    }

    /** PersonInfoVO of the token's user. */
    private Reply personInfo(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Json.str(user, "id"));
        data.addProperty("jkx_username", Json.str(user, "nickname"));
        data.addProperty("jkx_ll", Json.str(user, "headImg"));
        data.addProperty("sex", Json.str(user, "sex"));
        data.addProperty("birthday", Json.str(user, "birthday"));
        data.addProperty("alipayNum", Json.str(user, "alipayNum"));
        // the app reads it only to show settings' youth-mode row (1): every user has it, a minor is refused there
        data.addProperty("antiIndulgeYoungShow", 1);
        data.addProperty("jkx_userphone", Json.str(user, "phone"));
        data.addProperty("jkx_usercard", Json.str(user, "idCard"));
        data.addProperty("jkx_rname", Json.str(user, "realName"));
        data.addProperty("jkx_usermoney", Json.money(Json.num(user, "money", 0)));
        data.addProperty("ss_jkx_usermoney", Json.money(Json.num(user, "money", 0)));
        data.addProperty("jkx_userjymm", Json.str(user, "payPassword").isEmpty() ? "" : "1");
        data.addProperty("rent_verify", Json.str(user, "payPassword").isEmpty() ? 0 : Json.intv(user, "rentVerify", 1));
        data.addProperty("user_order_status", 0);
        data.addProperty("jkx_userstatus", 1);
        data.addProperty("user_id_age", 0);
        // the user centre's reminder to save an account and password or bind a phone (2 shows it, 1 turns it off), and its red packet
        data.addProperty("bind_phone_tips", Json.intv(user, "bindPhoneTips", 0));
        data.addProperty("bind_phone_send_hb", Json.intv(user, "bindPhoneSendHb", 0));
        JsonObject count = new JsonObject();
        count.addProperty("hbNum", new RedPacketRoutes(state).usable(user));
        data.add("numCount", count);
        JsonObject anti = new JsonObject();
        anti.addProperty("status", 0);
        data.add("antiIndulge", anti);
        return Reply.ok(data);
    }

    /**
     * The anti-addiction notice of a minor (age from the ID card): the seed's limits; is_first_message
     * 1 in every read of the sign-in session (token) that first got it, 0 in later sessions.
     */
    private Reply antiIndulgeMessage(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        int age = PersonRoutes.ageOf(user);
        if (age < 0 || age >= 18) {
            return Reply.fail(0, "非防沉迷用户");
        }
        JsonObject recharge = PersonRoutes.rechargeLimits(state);
        recharge.addProperty("status", 1);
        JsonObject data = new JsonObject();
        data.addProperty("userName", Json.str(user, "realName"));
        data.add("orderData", PersonRoutes.orderLimits(state));
        data.add("rechargeData", recharge);
        if (Json.str(user, "antiIndulgeNoticed").isEmpty()) {
            user.addProperty("antiIndulgeNoticed", request.token());
        }
        data.addProperty("is_first_message", Json.str(user, "antiIndulgeNoticed").equals(request.token()) ? 1 : 0);
        return Reply.ok(data);
    }

    /** The invite activity's pop-up (A20220919): shown to a user another user invited ("invitedBy"). */
    private Reply actPop(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject act = new JsonObject();
        act.addProperty("is_invite_user", Json.str(user, "invitedBy").isEmpty() ? 0 : 1);
        act.addProperty("jump_url", "/m/act/invite.html?inviter=" + Json.str(user, "invitedBy"));
        JsonObject data = new JsonObject();
        data.add("A20220919", act);
        return Reply.ok(data);
    }
}
