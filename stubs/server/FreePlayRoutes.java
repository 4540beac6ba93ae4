package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * New-user free play (trial) endpoints of the API server stand-in: the trial popup and its games
 * (step 1), the trial's accounts of a game server (step 2), the check before the free order, and
 * the free-play click report. The trial, from the seed's "freePlay", is for a new user (is_new 1)
 * who has not used it ("freePlayUsed"): one free order of "hours" hours on an account of a trial
 * game priced at most "maxPrice" an hour. The popup is offered only while the trial is open; the
 * accounts are listed to anyone signed in, and {@link #useTrial} is the check the free order
 * (rentOrderAdd with free_play) has to pass.
 */
public final class FreePlayRoutes implements Routes {
    private final ServerState state;

    public FreePlayRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/FreePlay/newUserFreePlay", this::freePlay);
        server.on("/freePlay/checkFreeplay", this::check);
        server.on("/Hongbao/clickFreeplayButton", this::clicked);
    }

    /** The trial card of the user: the free_play id its free order carries. */
    static String card(JsonObject user) {
        return "fp" + Json.str(user, "id");
    }

    /** Why the user can't have the trial now, or null. */
    static String refusal(JsonObject user) {
        if (Json.intv(user, "is_new", 0) != 1) {
            return "新人免费玩仅限新用户";
        }
        if (Json.intv(user, "freePlayUsed", 0) == 1) {
            return "您已使用过新人免费玩";
        }
        return null;
    }

    private JsonObject config() {
        return state.settings("freePlay");
    }

    private boolean trialAccount(JsonObject account) {
        boolean game = false;
        for (JsonObject g : Json.objects(Json.arr(config(), "games"))) {
            game |= Json.str(g, "gid").equals(Json.str(account, "gid"));
        }
        return game && Json.intv(account, "zt", 0) == 0 && Json.intv(account, "maintenance_status", 1) == 1
                && Json.num(account, "pmoney", 0) <= Json.num(config(), "maxPrice", 0);
    }

    /**
     * The free order's check, for rentOrderAdd with free_play: null and the trial marked used when
     * free_play is the user's card, the account one of the trial's and the hours the trial's; else
     * the refusal.
     */
    public static Reply useTrial(ServerState state, JsonObject user, JsonObject account, Request request) {
        String refused = refusal(user);
        if (refused != null) {
            return Reply.fail(0, refused);
        }
        FreePlayRoutes routes = new FreePlayRoutes(state);
        if (!card(user).equals(request.str("free_play")) || account == null || !routes.trialAccount(account)) {
            return Reply.fail(0, "该账号不参与新人免费玩");
        }
        if (request.intVal("rentHours", 0) != Json.intv(routes.config(), "hours", 1) || request.num("paymoney", -1) != 0) {
            return Reply.fail(0, "新人免费玩限租" + Json.intv(routes.config(), "hours", 1) + "小时");
        }
        user.addProperty("freePlayUsed", 1);
        return null;
    }

    /** FreePlayMainVO: step 1 the popup and the trial's games, step 2 the trial's accounts of server_id. */
    private Reply freePlay(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String refused = refusal(user);
        JsonObject data = new JsonObject();
        if (request.intVal("step", 1) != 2) {
            data.addProperty("free_play_popup", refused == null ? 1 : 0);
            data.addProperty("countdown", Json.intv(config(), "countdown", 0));
            JsonArray games = new JsonArray();
            for (JsonObject g : Json.objects(Json.arr(config(), "games"))) {
                JsonObject game = state.game(Json.str(g, "gid"));
                JsonObject item = new JsonObject();
                item.addProperty("gid", Json.str(g, "gid"));
                item.addProperty("game_name", Json.str(game, "title"));
                item.addProperty("game_image", Json.str(game, "imgurl"));
                item.add("game_tags", Json.arr(g, "tags"));
                JsonArray servers = new JsonArray();
                for (JsonObject zone : Json.objects(Json.arr(game, "zones"))) {
                    for (JsonObject s : Json.objects(Json.arr(zone, "servers"))) {
                        JsonObject server = new JsonObject();
                        server.addProperty("server_id", Json.str(s, "id"));
                        server.addProperty("server_name", Json.str(s, "name"));
                        servers.add(server);
                    }
                }
                item.add("game_servers", servers);
                games.add(item);
            }
            data.add("free_games", games);
            return Reply.ok(data);
        }
        AccountList list = new AccountList(state);
        JsonArray accounts = new JsonArray();
        for (JsonObject account : state.accounts()) {
            if (trialAccount(account) && Json.str(account, "gid").equals(request.str("gid"))
                    && Json.str(account, "server").equals(request.str("server_id"))) {
                JsonObject item = list.listItem(account);
                item.addProperty("card_id", card(user));
                accounts.add(item);
            }
        }
        data.add("hao_list", accounts);
        return Reply.ok(data);
    }

    private Reply check(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        String refused = refusal(user);
        return refused == null ? Reply.ok(null) : Reply.fail(0, refused);
    }

    private Reply clicked(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        user.addProperty("freePlayClicks", Json.intv(user, "freePlayClicks", 0) + 1);
        JsonObject data = new JsonObject();
        data.addProperty("hb_send_status", 0);
        return Reply.ok(data);
    }
}
