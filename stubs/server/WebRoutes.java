package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The web host of the API server stand-in (the app's webUrl points at the same server): the pages
 * the app opens in its web views, as plain HTML. The customer-service link (/user/getKfLink) is a
 * chat page signed for the user who asked for it; the chat keeps each user's messages. The update
 * package (/download/app.apk) is a placeholder body for the current version. Pages call
 * the app back through its JavaScript bridge (android.invokeAppProNative("native://...")).
 */
public final class WebRoutes implements Routes {
    private final ServerState state;
    private final Map<String, JsonObject> kfSessions = new HashMap<>();
    private final Map<String, StringBuilder> kfChats = new HashMap<>();

    public WebRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/user/getKfLink", request -> kfLink(server, request));
        server.on("/kf/chat.html", this::kfChat);
        server.on("/HelpPage/report.html", request -> page("违法与不良信息举报",
                "<p>举报电话与邮箱见下方，我们将在24小时内处理。</p>"
                        + "<a href=\"javascript:android.invokeAppProNative('native://kf')\">联系客服</a>"));
        server.on("/download/app.apk", this::apk);
        server.on("/activity/new_user_zone.html", request -> page("新人专区",
                "<a href=\"javascript:android.invokeAppProNative('native://real_name_auth')\">实名认证领红包</a>"));
    }

    /** A chat link for the signed-in user: a one-off session key the chat page checks. */
    private Reply kfLink(ApiServer server, Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        kfSessions.put(key, user);
        JsonObject data = new JsonObject();
        data.addProperty("url", server.baseUrl() + "/kf/chat.html?app=" + request.str("kf_app", "kf") + "&kf_key=" + key);
        return Reply.ok(data);
    }

    /** The chat of the link's user; msg (when given) is added to it. A link without a known key is refused. */
    private Reply kfChat(Request request) {
        JsonObject user = kfSessions.get(request.str("kf_key"));
        if (user == null) {
            return page("在线客服", "<p>会话已失效，请返回重新进入客服</p>");
        }
        StringBuilder chat = kfChats.computeIfAbsent(Json.str(user, "id"),
                id -> new StringBuilder("<p>客服：您好，请问有什么可以帮您？</p>"));
        if (!request.str("msg").isEmpty()) {
            chat.append("<p>").append(Json.str(user, "nickname")).append("：").append(escape(request.str("msg"))).append("</p>");
        }
        return page("在线客服", chat + "<form><input type=\"hidden\" name=\"kf_key\" value=\"" + request.str("kf_key")
                + "\"><input name=\"msg\"><button>发送</button></form>");
    }

    /** The package of the current app version (seed "app"."version"), asked for by its version code. */
    private Reply apk(Request request) {
        JsonObject version = state.app("version").getAsJsonObject();
        if (request.intVal("v", 0) != Json.intv(version, "version_code", 0)) {
            return Reply.fail(0, "no such version");
        }
        return Reply.raw("application/vnd.android.package-archive",
                "PK app " + Json.str(version, "version_name") + " (" + Json.str(version, "version_code") + ")");
    }

    private static Reply page(String title, String body) {
        return Reply.raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
