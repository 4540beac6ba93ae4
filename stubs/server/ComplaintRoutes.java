package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Complaint endpoints of the API server stand-in: complaining about a running order of
 * the user's, checked against the complaint types (seed "complaintTypes": groups, their types,
 * each type's screenshot need and specific problems), and the order's complaints (OrderComplaintVO).
 * A complaint puts the order in the complained state (order_status 1) and lists itself in the
 * order's "tsList"; complaints are kept in the seed's list "complaints". The screenshot comes
 * through PersonRoutes' upload path.
 */
public final class ComplaintRoutes implements Routes {
    private final ServerState state;

    public ComplaintRoutes(ServerState state) {
        this.state = state;
    }

    @Override
    public void register(ApiServer server) {
        server.on("/Appv2/Rent/complainOrder", this::complain);
        server.on("/Appv2/User/rentComplaintList", this::complaints);
    }

    private JsonObject ownOrder(JsonObject user, String id) {
        JsonObject o = state.orders().get(id);
        return o != null && Json.str(o, "userid").equals(Json.str(user, "id")) ? o : null;
    }

    /** The level-2 type of the given item_value, or null. */
    private JsonObject type(String value) {
        for (JsonObject group : Json.objects(state.list("complaintTypes"))) {
            for (JsonObject t : Json.objects(Json.arr(group, "child"))) {
                if (Json.str(t, "item_value").equals(value)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** ComplaintResultVO: the complaint is taken and the order waits for its handling. */
    private Reply complain(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject o = ownOrder(user, request.str("orderId"));
        if (o == null) {
            return Reply.fail(0, "订单不存在");
        }
        if (Json.intv(o, "order_status", 0) == 1) {
            return Reply.fail(0, "该订单已投诉，请等待处理结果");
        }
        if (Json.intv(o, "order_status", 0) != 0) {
            return Reply.fail(0, "订单已结束，不能投诉");
        }
        JsonObject type = type(request.str("complainType"));
        if (type == null) {
            return Reply.fail(0, "请选择投诉类型");
        }
        String content = request.str("complainContent").trim();
        if (content.isEmpty() || content.length() > 30) {
            return Reply.fail(0, "请填写投诉理由（必填，不超过30个字）");
        }
        String problem = "";
        for (JsonObject p : Json.objects(Json.arr(type, "child"))) {
            if (Json.str(p, "item_value").equals(request.str("complainTypeThird"))) {
                problem = Json.str(p, "item_name");
            }
        }
        if (!Json.objects(Json.arr(type, "child")).isEmpty() && problem.isEmpty()) {
            return Reply.fail(0, "请选择具体问题描述");
        }
        if (Json.intv(type, "needShowImg", 0) == 1 && !request.str("imgUrls").contains("/uploads/complain/")) {
            return Reply.fail(0, "请上传游戏截图");
        }
        JsonArray all = state.list("complaints");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(all.size() + 1));
        c.addProperty("did", Json.str(o, "id"));
        c.addProperty("userid", Json.str(user, "id"));
        c.addProperty("huserid", Json.str(o, "huserid"));
        c.addProperty("lb", request.str("lb"));
        c.addProperty("pn", Json.str(o, "pn"));
        c.addProperty("lx", Json.str(type, "item_name") + (problem.isEmpty() ? "" : "-" + problem));
        c.addProperty("re", content);
        c.addProperty("imgurls", request.str("imgUrls"));
        c.addProperty("t", OrderRoutes.now());
        c.addProperty("ct", OrderRoutes.now());
        c.addProperty("zt", 0);
        c.addProperty("status_txt", "等待处理");
        c.addProperty("game_name", Json.str(o, "game_name"));
        all.add(c);
        o.addProperty("order_status", 1);
        o.addProperty("statusMap", "投诉中");
        o.addProperty("ts", 1);
        o.add("tsList", Json.array(of(Json.str(o, "id"))));
        ApiServer.log("order " + Json.str(o, "id") + " complained: " + Json.str(c, "lx"));
        JsonObject recall = new JsonObject();
        recall.addProperty("recall_code", 0);
        recall.addProperty("recall_type", 1);
        JsonObject data = new JsonObject();
        data.add("recall_info", recall);
        return Reply.ok(data, "投诉成功");
    }

    private List<JsonObject> of(String orderId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Json.objects(state.list("complaints"))) {
            if (Json.str(c, "did").equals(orderId)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The order's complaints, newest first. */
    private Reply complaints(Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return Reply.needLogin();
        }
        if (ownOrder(user, request.str("orderId")) == null) {
            return Reply.fail(0, "订单不存在");
        }
        return Reply.ok(Json.array(Paging.page(of(request.str("orderId")), request.intVal("page", 1), Paging.pageSize(request, 10))));
    }
}
