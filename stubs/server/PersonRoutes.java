package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Person endpoints of the API server stand-in: the profile (nickname, sex, birthday from the
 * verified ID card, head image upload), real-name verification (name + ID card with its check digit;
 * the user's age then drives the anti-addiction checks), the anti-addiction rules of the seed
 * ("antiIndulge"), youth mode (its 4-digit password; while on, renting is refused) and
 * abnormal-account appeals.
 */
public final class PersonRoutes implements Routes {
    /** checkAntiIndulge: 1 passes, 20181221 needs real name, 20181222 refused for a minor (real name may be changed). */
    static final int NEED_REAL_NAME = 20181221;
    static final int MINOR = 20181222;

    private final ServerState state;
    private final SecureRandom random = new SecureRandom();
    private int uploads;

    public PersonRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/User/cardStatus", this::cardStatus);
        server.on("/Appv2/User/editBaseInfo", this::editBaseInfo);
        server.on("/Appv2/User/editXyUserInfo", this::editProfile);
        server.on("/Appv2/UploadPic/headImgPicNew", request -> upload(server, request, "head"));
        server.on("/Appv2/User/editHeadImg", this::editHeadImg);
        server.on("/Appv2/User/identityAuth", this::identityAuth);
        server.on("/SwitchersSet/chkFaceIdentSwitch", this::faceSwitch);
        server.on("/SwitchersSet/authGuidTip", request -> Reply.ok(guide()));
        server.on("/Appv3/User/checkAntiIndulge", this::checkAntiIndulge);
        server.on("/AntiIndulgeAll/getUserAntiIndulgeInfo", this::antiIndulgeInfo);
        server.on("/AntiIndulgeYoung/getAntiIndulgeYoungInfo", this::youngInfo);
        server.on("/AntiIndulgeYoung/setMmAndSwitchAntiIndulgeYoung", this::youngOn);
        server.on("/AntiIndulgeYoung/switchAntiIndulgeYoungByUid", this::youngSwitch);
        server.on("/AntiIndulgeYoung/getAntiIndulgeYoungSmsCode", this::youngSmsCode);
        server.on("/AntiIndulgeYoung/checkAntiIndulgeYoungSmsCode", this::youngCheckCode);
        server.on("/AntiIndulgeYoung/setMmAntiIndulgeYoung", this::youngPassword);
        server.on("/Appv2/AntiIndulgeAll/checkUserIsAntiIndulge", this::youngStatus);
        server.on("/Abnormal/appeal", this::appealAbnormal);
        server.on("/Face/whetherFaceVerify", this::faceVerifyId);
        server.on("/face/initFace", this::initFace);
        server.on("/Appv2/uploadPic/complainOrderPicNew", request -> upload(server, request, "complain"));
    }

    /** The request's uploaded file (its first file part), kept under the server's /uploads/ path; answers the URL that serves it. */
    private Reply upload(ApiServer server, Request request, String kind) {
        byte[] file = request.files().values().stream().findFirst().orElse(null);
        if (file == null || file.length == 0) {
            return Reply.fail(0, "请选择要上传的图片");
        }
        uploads++;
        String path = "/uploads/" + kind + "/" + System.currentTimeMillis() + "_" + uploads + ".jpg";
        state.files().put(path, file);
        return Reply.ok(Json.array(java.util.List.of(server.baseUrl() + path)));
    }

    private Reply cardStatus(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.str(user, "idCard").isEmpty()) {
            return Reply.fail(102, "修改生日需先完成实名认证");
        }
        return birthOf(Json.str(user, "idCard")) == null
                ? Reply.fail(103, "实名信息异常，请核对身份证信息")
                : Reply.ok(null, "生日将同步为实名认证身份证上的出生日期");
    }

    /** type 1: nickname. */
    private Reply editBaseInfo(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String value = request.str("value");
        if (request.intVal("type", 0) != 1) {
            return Reply.fail(0, "参数错误");
        }
        if (value.isEmpty() || value.length() > 16) {
            return Reply.fail(0, "昵称长度为1-16个字符");
        }
        for (JsonObject other : state.users()) {
            if (other != user && Json.str(other, "nickname").equals(value)) {
                return Reply.fail(0, "该昵称已被使用");
            }
        }
        user.addProperty("nickname", value);
        return Reply.ok(null, "修改成功");
    }

    /** type 3: sex (1 male, 2 female); type 4 with sync_flag 1: birthday from the verified ID card. */
    private Reply editProfile(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        switch (request.intVal("type", 0)) {
            case 3:
                int sex = request.intVal("value", 0);
                if (sex != 1 && sex != 2) {
                    return Reply.fail(0, "请选择性别");
                }
                user.addProperty("sex", sex == 1 ? "男" : "女");
                return Reply.ok(Json.str(user, "sex"));
            case 4:
                LocalDate birth = birthOf(Json.str(user, "idCard"));
                if (request.intVal("sync_flag", 0) != 1 || birth == null) {
                    return Reply.fail(102, "修改生日需先完成实名认证");
                }
                user.addProperty("birthday", birth.toString());
                return Reply.ok(birth.toString());
            default:
                return Reply.fail(0, "参数错误");
        }
    }

    private Reply editHeadImg(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String url = request.str("headImgUrl");
        if (!url.contains("/uploads/head/")) {
            return Reply.fail(0, "头像上传失败，请重试");
        }
        user.addProperty("headImg", url);
        return Reply.ok(null, "修改成功");
    }

    private Reply identityAuth(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String name = request.str("id_name");
        String card = request.str("id_card_no").toUpperCase();
        if (!Json.str(user, "idCard").isEmpty()) {
            return Reply.fail(0, "您已完成实名认证");
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return Reply.fail(0, "请填写正确的真实姓名");
        }
        if (birthOf(card) == null) {
            return Reply.fail(0, "身份证号码有误，请核对后重试");
        }
        if (faceOn() && request.str("image").isEmpty()) {
            return Reply.fail(0, "请完成人脸核验");
        }
        for (JsonObject other : state.users()) {
            if (other != user && Json.str(other, "idCard").equals(card)) {
                return Reply.fail(0, "该身份证已被其他账号认证");
            }
        }
        user.addProperty("realName", name);
        user.addProperty("idCard", card);
        return Reply.ok(null, "认证成功");
    }

    private boolean faceOn() {
        JsonObject sets = state.app("sets") == null ? null : state.app("sets").getAsJsonObject();
        return sets != null && Json.intv(sets, "real_name_face_switch", 0) == 1;
    }

    private Reply faceSwitch(Request request) {
        if (request.user() == null) {
            return Reply.needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("face_switch", faceOn() ? 1 : 0);
        data.addProperty("verify_id", faceOn() ? "v" + request.user().get("id").getAsString() + "_" + System.currentTimeMillis() : "");
        data.addProperty("trigger_id", request.str("event"));
        return Reply.ok(data);
    }

    private JsonObject guide() {
        JsonObject data = new JsonObject();
        data.addProperty("text", "根据国家相关规定，租号前需完成实名认证，信息仅用于身份核验");
        data.addProperty("url", "");
        return data;
    }

    /** Real name and age: minors are refused renting (the anti-addiction limit). */
    private Reply checkAntiIndulge(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject data = new JsonObject();
        LocalDate birth = birthOf(Json.str(user, "idCard"));
        if (birth == null) {
            data.addProperty("status", NEED_REAL_NAME);
            data.addProperty("message", "根据国家相关规定，租号前需完成实名认证");
        } else if (Json.intv(user, "young", 0) == 1) {
            data.addProperty("status", 0);
            data.addProperty("message", "青少年模式已开启，不可租号");
        } else if (ageOf(user) < 18) {
            data.addProperty("status", MINOR);
            data.addProperty("message", "根据国家防沉迷规定，未成年人不能租号");
            data.addProperty("modify_authname", 1);
        } else {
            data.addProperty("status", 1);
            data.addProperty("message", "");
        }
        data.addProperty("face_status", Json.intv(user, "faceCheck", 0));
        data.addProperty("face_msg", "为保障账号安全，租号前需完成人脸核验");
        return Reply.ok(data);
    }

    /** A face check the user is asked for ("faceCheck" 1): its verify_id, kept on the user. */
    private Reply faceVerifyId(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.intv(user, "faceCheck", 0) != 1) {
            return Reply.fail(0, "无需人脸核验");
        }
        user.addProperty("faceVerifyId", "f" + Json.str(user, "id") + "_" + System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("verify_id", Json.str(user, "faceVerifyId"));
        data.addProperty("rname", Json.str(user, "realName"));
        return Reply.ok(data);
    }

    /** The face SDK's order (channel 2) for a verify_id handed out; the stand-in holds no SDK licence. */
    private Reply initFace(Request request) {
        String verifyId = request.str("verify_id");
        JsonObject user = null;
        for (JsonObject u : state.users()) {
            if (!verifyId.isEmpty() && verifyId.equals(Json.str(u, "faceVerifyId"))) {
                user = u;
            }
        }
        if (user == null) {
            return Reply.fail(0, "人脸核验已失效，请重新发起");
        }
        if (request.intVal("channel", 0) != 2) {
            return Reply.fail(0, "不支持的人脸核验渠道");
        }
        String nonce = Long.toHexString(random.nextLong());
        JsonObject data = new JsonObject();
        data.addProperty("faceId", verifyId);
        data.addProperty("orderId", verifyId);
        data.addProperty("userId", Json.str(user, "id"));
        data.addProperty("nonce", nonce);
        data.addProperty("sign", Integer.toHexString((verifyId + nonce + Json.str(user, "id")).hashCode()));
        data.addProperty("version", "1.0.0");
        data.addProperty("appId", "");
        data.addProperty("keyLicence", "");
        return Reply.ok(data);
    }

    /** The anti-addiction rules of the seed ("antiIndulge"), as the app's OrderLayerArr. */
    static JsonObject orderLimits(ServerState state) {
        JsonObject rules = state.antiIndulge();
        JsonObject order = new JsonObject();
        order.addProperty("dingdan_hour_day", Json.num(rules, "order_hour_day", 0));
        order.addProperty("dingdan_hour_holiday", Json.num(rules, "order_hour_holiday", 0));
        order.addProperty("rent_time_day_begin", todayAt(Json.str(rules, "night_begin")));
        order.addProperty("rent_time_day_end", todayAt(Json.str(rules, "night_end")));
        order.addProperty("orderLessH", Json.num(rules, "order_hour_day", 0));
        return order;
    }

    /** Epoch seconds of today at HH:mm (server's zone), 0 when unset. */
    private static long todayAt(String time) {
        return time.isEmpty() ? 0 : LocalDate.now().atTime(java.time.LocalTime.parse(time))
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    private Reply antiIndulgeInfo(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject info = new JsonObject();
        info.addProperty("age", Math.max(ageOf(user), 0));
        info.addProperty("rname", Json.str(user, "realName"));
        info.addProperty("authnamestatus", Json.str(user, "idCard").isEmpty() ? "未实名" : "已实名");
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        data.add("orderData", orderLimits(state));
        data.add("rechargeData", rechargeLimits(state));
        return Reply.ok(data);
    }

    /** The recharge caps and night hours of the seed's anti-addiction rules, as the app's LayerLessRechargeLimitVO. */
    static JsonObject rechargeLimits(ServerState state) {
        JsonObject rules = state.antiIndulge();
        JsonObject recharge = new JsonObject();
        recharge.addProperty("moneyDay", Json.num(rules, "recharge_once", 0));
        recharge.addProperty("moneyMonth", Json.num(rules, "recharge_month", 0));
        recharge.addProperty("moneyMonthLess", Json.num(rules, "recharge_month", 0));
        recharge.addProperty("start_time", todayAt(Json.str(rules, "night_begin")));
        recharge.addProperty("end_time", todayAt(Json.str(rules, "night_end")));
        return recharge;
    }

    private Reply youngInfo(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject rules = state.antiIndulge();
        JsonObject recharge = new JsonObject();
        recharge.addProperty("recharge_limit_money_every", Json.intv(rules, "recharge_once", 0));
        recharge.addProperty("recharge_limit_money_month", Json.intv(rules, "recharge_month", 0));
        recharge.addProperty("start_time", todayAt(Json.str(rules, "night_begin")));
        recharge.addProperty("end_time", todayAt(Json.str(rules, "night_end")));
        JsonObject data = new JsonObject();
        data.addProperty("user_age", Math.max(ageOf(user), 0));
        data.addProperty("is_bind_phone", Json.str(user, "phone"));
        data.addProperty("young_open_status", Json.intv(user, "young", 0));
        data.addProperty("young_mm_status", Json.str(user, "youngPwd").isEmpty() ? 0 : 1);
        data.add("orderLayerArr", orderLimits(state));
        data.add("rechargeLayerArr", recharge);
        return Reply.ok(data);
    }

    /** Youth mode on with a new 4-digit password; only a verified adult can turn it on for themselves. */
    private Reply youngOn(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String mm = request.str("mm");
        if (!mm.matches("\\d{4}")) {
            return Reply.fail(0, "请输入4位数字密码");
        }
        if (ageOf(user) < 18) {
            return Reply.fail(0, Json.str(user, "idCard").isEmpty() ? "请先完成实名认证" : "您为未成年用户，正在受到防沉迷限制，不可开启青少年模式");
        }
        user.addProperty("youngPwd", mm);
        user.addProperty("young", request.intVal("switch", 1) == 1 ? 1 : 0);
        return Reply.ok(null, "青少年模式已开启");
    }

    /** Turning youth mode off (or on) needs its password. */
    private Reply youngSwitch(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.str(user, "youngPwd").isEmpty() || !Json.str(user, "youngPwd").equals(request.str("mm"))) {
            return Reply.fail(0, "密码错误");
        }
        user.addProperty("young", request.intVal("switch", 0) == 1 ? 1 : 0);
        return Reply.ok(null, "");
    }

    private Reply youngSmsCode(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (Json.str(user, "phone").isEmpty()) {
            return Reply.fail(0, "请先绑定手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.smsCodes().put("young:" + Json.str(user, "id"), code);
        ApiServer.log("SMS to " + Json.str(user, "phone") + ": 青少年模式验证码 " + code);
        return Reply.ok(null, "验证码已发送");
    }

    private Reply youngCheckCode(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String key = "young:" + Json.str(user, "id");
        if (!request.str("code").equals(state.smsCodes().get(key))) {
            return Reply.fail(0, "验证码错误");
        }
        state.smsCodes().put(key, "checked");
        return Reply.ok(null, "");
    }

    /** A new password, after the SMS code was checked (or while no password is set). */
    private Reply youngPassword(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String key = "young:" + Json.str(user, "id");
        if (!request.str("mm").matches("\\d{4}")) {
            return Reply.fail(0, "请输入4位数字密码");
        }
        if (!Json.str(user, "youngPwd").isEmpty() && !"checked".equals(state.smsCodes().remove(key))) {
            return Reply.fail(0, "请先验证手机号");
        }
        user.addProperty("youngPwd", request.str("mm"));
        return Reply.ok(null, "");
    }

    private Reply youngStatus(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("youngStatus", Json.intv(user, "young", 0));
        data.addProperty("orderLayerLessH", Json.num(state.antiIndulge(), "order_hour_day", 0));
        data.addProperty("rechargeLayerLessM", Json.num(state.antiIndulge(), "recharge_month", 0));
        return Reply.ok(data);
    }

    /** An abnormal-account appeal of a scene (withdraw / rent_order), kept on the user; one open appeal a scene. */
    private Reply appealAbnormal(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (request.str("scene_id").isEmpty() || request.str("reason").isEmpty() || request.str("description").isEmpty()) {
            return Reply.fail(0, "请完整填写申诉信息");
        }
        if (!user.has("appeals")) {
            user.add("appeals", new com.google.gson.JsonArray());
        }
        for (JsonObject appeal : Json.objects(user.getAsJsonArray("appeals"))) {
            if (Json.str(appeal, "scene_id").equals(request.str("scene_id"))) {
                return Reply.fail(0, "您已提交过申诉，请耐心等待处理结果");
            }
        }
        JsonObject appeal = new JsonObject();
        for (String key : new String[] {"scene_id", "func_point", "reason", "description", "img"}) {
            appeal.addProperty(key, request.str(key));
        }
        user.getAsJsonArray("appeals").add(appeal);
        return Reply.ok(null, "申诉已提交");
    }

    /**
     * Status 3000 for a user flagged "abnormal" for this func point (withdraw, rent_order) or "all": the
     * scene to appeal and whether an appeal of it is open already; null when the user is not flagged.
     */
    static Reply abnormal(JsonObject user, String funcPoint, String message) {
        String flag = Json.str(user, "abnormal");
        if (!flag.equals("all") && !flag.equals(funcPoint)) {
            return null;
        }
        String scene = funcPoint + "_" + Json.str(user, "id");
        int open = 0;
        for (JsonObject appeal : user.has("appeals") ? Json.objects(user.getAsJsonArray("appeals")) : java.util.List.<JsonObject>of()) {
            open |= Json.str(appeal, "scene_id").equals(scene) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("appealSceneId", scene);
        data.addProperty("appealSwitch", 1);
        data.addProperty("appealStatus", open);
        return Reply.fail(3000, message, data);
    }

    /** Age in whole years from the verified ID card, or -1. */
    static int ageOf(JsonObject user) {
        LocalDate birth = birthOf(Json.str(user, "idCard"));
        return birth == null ? -1 : java.time.Period.between(birth, LocalDate.now()).getYears();
    }

    /** The birth date of an 18-digit ID card whose check digit (ISO 7064 MOD 11-2) is right, else null. */
    static LocalDate birthOf(String card) {
        if (card == null || !card.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
