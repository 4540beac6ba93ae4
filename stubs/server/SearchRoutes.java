package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Search page endpoints of the API server stand-in: the accounts recommended beside few search
 * results (free accounts, most rented first, paged) and the search feedback, which is kept.
 */
public final class SearchRoutes implements Routes {
    private final ServerState state;
    private final AccountList accounts;
    private final List<JsonObject> feedback = new ArrayList<>();

    public SearchRoutes(ServerState state) {
        this.state = state;
        this.accounts = new AccountList(state);
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Appv2/Search/searchRent", this::recommend);
        server.on("/Appv2/Message/searchMessage", this::feedback);
    }

    /** [IndexGameListVO]: one page of the free accounts, most rented first. */
    private Reply recommend(Request request) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject account : state.accounts()) {
            if (Json.intv(account, "zt", 0) == 0 && Json.intv(account, "maintenance_status", 1) != 0) {
                free.add(account);
            }
        }
        free.sort(accounts.order("s", ""));
        JsonArray list = new JsonArray();
        for (JsonObject account : Paging.page(free, request.intVal("page", 1), Paging.pageSize(request, state.pageSize()))) {
            list.add(accounts.listItem(account));
        }
        return Reply.ok(list);
    }

    /** A search feedback: score 1..5 and some text. */
    private Reply feedback(Request request) {
        int score = request.intVal("score", 0);
        String text = request.str("ly");
        if (score < 1 || score > 5) {
            return Reply.fail(0, "请选择打分");
        }
        if (text.isEmpty()) {
            return Reply.fail(0, "请输入反馈内容");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("score", score);
        entry.addProperty("ly", text);
        JsonObject user = request.user();
        entry.addProperty("userid", user == null ? "" : Json.str(user, "id"));
        feedback.add(entry);
        ApiServer.log("search feedback " + entry);
        return Reply.ok(null, "感谢您的反馈");
    }
}
