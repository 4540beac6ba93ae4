package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Start-up and settings endpoints of the API server stand-in: privacy version, switches, app
 * settings, ads, update and hot-patch checks, and the start-time popups of a user.
 */
public final class ConfigRoutes implements Routes {
    /** AdsVO slots that hold a list; the others hold one ad. */
    private static final List<String> LIST_SLOTS = List.of("index_top_banner", "index_left_banner", "index_user_index");

    private final ServerState state;

    public ConfigRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/appv2/SwitchersSet/protocol", r -> Reply.ok(section("privacy")));
        server.on("/Main/getSwitch", this::switchValue);
        server.on("/appv3/lite/getSets", r -> Reply.ok(section("sets")));
        server.on("/Appv3/Lite/getAds", this::ads);
        server.on("/Index/checkUpdate", this::checkUpdate);
        server.on("/Index/checkHotUpdate", this::checkHotUpdate);
        server.on("/UserNew/realNameActInfo", this::realNameAct);
        server.on("/Appv2/UserKill/beKilledAlert", this::killedAlert);
        server.on("/OrderRebate/getPopInfo", this::rebatePopup);
        server.on("/newcomerPrivilegeHb/popupWindow", this::newcomerPopup);
        server.on("/realip", r -> Reply.raw("text/plain; charset=utf-8", r.remoteAddress()));
    }

    private JsonObject section(String name) {
        JsonElement e = state.app(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** The value of switch "switch" in the seed's switches, "0" when it has none. */
    private Reply switchValue(Request request) {
        return Reply.ok(Json.str(section("switches"), request.str("switch"), "0"));
    }

    /** AdsVO: the seed's ads whose time window holds now, by slot, lists ordered by position. */
    private Reply ads(Request request) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        JsonElement all = state.app("ads");
        List<JsonObject> ads = Json.objects(all != null && all.isJsonArray() ? all.getAsJsonArray() : new JsonArray());
        ads.sort((a, b) -> Integer.compare(Json.intv(a, "position", 0), Json.intv(b, "position", 0)));
        JsonObject data = new JsonObject();
        for (JsonObject ad : ads) {
            String start = Json.str(ad, "stime");
            String end = Json.str(ad, "etime");
            if ((!start.isEmpty() && now.compareTo(start) < 0) || (!end.isEmpty() && now.compareTo(end) > 0)) {
                continue;
            }
            JsonObject item = ad.deepCopy();
            String slot = Json.str(item, "slot");
            item.remove("slot");
            if (LIST_SLOTS.contains(slot)) {
                if (!data.has(slot)) {
                    data.add(slot, new JsonArray());
                }
                data.getAsJsonArray(slot).add(item);
            } else if (!slot.isEmpty() && !data.has(slot)) {
                data.add(slot, item);
            }
        }
        return Reply.ok(data);
    }

    /** AppVersionVO: the seed's version, marked as an update only when it is newer than versioncode. */
    private Reply checkUpdate(Request request) {
        JsonObject version = section("version");
        int current = request.intVal("versioncode", 0);
        boolean sameDevice = request.str("device").isEmpty() || request.str("device").equals(Json.str(version, "device", request.str("device")));
        boolean newer = sameDevice && Json.intv(version, "version_code", 0) > current;
        version.addProperty("isupdate", newer ? 1 : 0);
        version.addProperty("state", newer ? 1 : 0);
        if (!newer) {
            version.addProperty("ismust", 0);
            version.addProperty("update_popup", 0);
        }
        return Reply.ok(version, newer ? "有新版本" : "已是最新版本");
    }

    /** AppHotPatchVO: the last patch the seed lists for the app version, else an empty one. */
    private Reply checkHotUpdate(Request request) {
        JsonObject patch = new JsonObject();
        patch.addProperty("version", "");
        patch.addProperty("patch_no", "");
        JsonElement patches = state.app("hotPatches");
        if (patches != null && patches.isJsonArray()) {
            for (JsonObject p : Json.objects(patches.getAsJsonArray())) {
                if (Json.str(p, "version").equals(request.str("version"))) {
                    patch.addProperty("version", Json.str(p, "version"));
                    patch.addProperty("patch_no", Json.str(p, "patch_no"));
                }
            }
        }
        return Reply.ok(patch);
    }

    /** RealNameActData: the real-name reward, for anyone not yet verified. */
    private Reply realNameAct(Request request) {
        JsonObject user = request.user();
        if (user != null && !Json.str(user, "idCard").isEmpty()) {
            return Reply.fail(0, "已完成实名认证");
        }
        return Reply.ok(section("realNameAct"));
    }

    /** Success (the app shows the message) only for a banned user. */
    private Reply killedAlert(Request request) {
        JsonObject user = request.user();
        if (user != null && Json.intv(user, "killed", 0) == 1) {
            String message = Json.str(user, "killMessage");
            return Reply.ok(null, message.isEmpty() ? "账号已被封禁" : message);
        }
        return Reply.fail(0, "账号正常");
    }

    /** OrderBackVO of the user, or null for no popup. */
    private Reply rebatePopup(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        return Reply.ok(Json.obj(user, "rebatePop"));
    }

    /** NewUserLimitHbVO: pops the newcomer red packet for a new user who has not received it. */
    private Reply newcomerPopup(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject data = new JsonObject();
        boolean pop = Json.intv(user, "is_new", 0) == 1 && Json.intv(user, "newcomerHb", 0) == 0;
        data.addProperty("is_pop", pop);
        if (pop) {
            JsonObject hb = section("newcomerHb");
            data.add("pop_window", Json.obj(hb, "pop_window"));
            data.add("red_packet", Json.obj(hb, "red_packet"));
        }
        return Reply.ok(data);
    }
}
