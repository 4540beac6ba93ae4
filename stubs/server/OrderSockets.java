/*
 * Stand-in for the app's own heartbeat WebSocket server (WSOwner), which can't be had: a minimal
 * WebSocket server (RFC 6455 text frames) on 127.0.0.1 beside the API server stand-in, sharing its
 * state. The system property app.socket (its URL, from start) points the app's socketUrl here.
 * A connection gets "link" with a session id; each heartbeat of the app (WSHelperSendVO) is answered
 * with its order's state: "order_helper" (by order_id or uncode) status 1 while the owner still
 * prepares the account (OrderRoutes' helper wait), 2 once it is ready, 0 when the order is gone or
 * cancelled; on a running order whose owner was asked for help (helper_status 1, OrderRoutes keeps
 * the owner's answer time) status 1 while the owner helps, 7 once the help is done;
 * "order_progress" (by uncode) the order's status (1 running, 2 over, 0 cancelled) and
 * the seconds left; "order_proto" (QQ protocol login, by uncode or order_id) logs the order's
 * account in from its protocol login data (quick.cloud_proto_data) with the login token
 * /quick/getServerOrderToken issued, kept on the order as "proto_login": status 1, else 0 and why.
 */
package server;

import static server.WebSockets.listen;
import static server.WebSockets.readLine;
import static server.WebSockets.readText;
import static server.WebSockets.send;
import static server.WebSockets.upgrade;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class OrderSockets {
    private final ServerState state;
    private final OrderRoutes orders;
    private ServerSocket socket;

    public OrderSockets(ServerState state) {
        this.state = state;
        this.orders = new OrderRoutes(state);
    }

    /** Starts on 127.0.0.1 at port (0 = any free port), sets app.socket and returns the URL ws://127.0.0.1:<port>. */
    public synchronized String start(int port) throws IOException {
        socket = listen(port, "order-sockets", "order-socket", this::serve);
        String url = "ws://127.0.0.1:" + socket.getLocalPort();
        System.setProperty("app.socket", url);
        return url;
    }

    public synchronized void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            upgrade(out, key);
            String session = UUID.randomUUID().toString();
            JsonObject link = new JsonObject();
            link.addProperty("session_id", session);
            send(out, envelope(1, "link", "", link));
            for (String text = readText(in, out); text != null; text = readText(in, out)) {
                JsonObject beat = JsonParser.parseString(text).getAsJsonObject();
                String answer;
                synchronized (state) {
                    answer = answer(beat, session);
                }
                if (answer != null) {
                    send(out, answer);
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String envelope(int status, String action, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("action", action);
        o.addProperty("message", message);
        o.add("data", data);
        return o.toString();
    }

    private JsonObject order(JsonObject beat) {
        JsonObject o = state.orders().get(Json.str(beat, "order_id"));
        for (JsonObject each : state.orders().values()) {
            if (o == null && !Json.str(beat, "uncode").isEmpty() && Json.str(each, "unlock_code").equals(Json.str(beat, "uncode"))) {
                o = each;
            }
        }
        if (o != null) {
            orders.refresh(o);
        }
        return o;
    }

    private String answer(JsonObject beat, String session) {
        String action = Json.str(beat, "action");
        JsonObject o = order(beat);
        JsonObject data = new JsonObject();
        data.addProperty("session_id", session);
        if ("order_helper".equals(action)) {
            if (o == null || Json.intv(o, "order_status", 0) == 3) {
                return envelope(0, action, "订单已撤销", data);
            }
            long left = OrderRoutes.helperSecondsLeft(o);
            boolean assist = Json.intv(o, "order_start", 1) == 1 && (left > 0 || o.has("assist_done"));
            if (assist && left <= 0) {
                return envelope(7, action, "号主协助成功", data);
            }
            if (left <= 0) {
                return envelope(2, action, "账号准备完成", data);
            }
            data.addProperty("helper_id", Json.str(o, "huserid"));
            data.addProperty("auth_type", Json.intv(o, "auth_type", 0));
            int total = assist ? Json.intv(o, "assist_seconds", 5) : Json.intv(o, "helper_pre_wait_ms", 0);
            data.addProperty("total_time", total);
            data.addProperty("conf_pre_time", total / 2);
            data.addProperty("hao_pre_time", left);
            data.addProperty("cutdown_time", left);
            data.addProperty("pre_status", 1);
            data.addProperty("lock_status", 0);
            data.addProperty("tips_status", 0);
            return envelope(1, action, assist ? "号主协助中" : "号主正在准备账号", data);
        }
        if ("order_proto".equals(action)) {
            String proto = Json.str(Json.obj(o, "quick"), "cloud_proto_data");
            if (o == null || !CloudRoutes.running(o)) {
                return envelope(0, action, "订单已结束，无法上号", data);
            }
            if (proto.isEmpty() || Json.str(o, "login_token").isEmpty()) {
                return envelope(0, action, "该账号暂不支持协议上号", data);
            }
            JsonObject login = new JsonObject();
            login.addProperty("uin", Json.str(o, "zh"));
            login.addProperty("login_token", Json.str(o, "login_token"));
            login.addProperty("proto_data", proto);
            login.addProperty("time", OrderRoutes.now());
            o.add("proto_login", login);
            ApiServer.log("order " + Json.str(o, "id") + ": protocol login of " + Json.str(o, "zh"));
            return envelope(1, action, "上号成功", data);
        }
        if ("order_progress".equals(action)) {
            int status = o == null || Json.intv(o, "order_status", 0) == 3 ? 0 : Json.intv(o, "order_status", 0) == 0 ? 1 : 2;
            data.addProperty("order_status", status);
            data.addProperty("order_cutdown_time", o == null ? 0 : Json.intv(o, "remain_time", 0));
            data.addProperty("order_end_time", Json.str(o, "etimer"));
            data.addProperty("order_end_date", Json.str(o, "etimer"));
            return envelope(1, action, "", data);
        }
        return null;
    }
}
