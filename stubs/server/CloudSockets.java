/*
 * Stand-in for the cloud-play streaming servers (a game's servers, which can't be had): a minimal
 * WebSocket server (RFC 6455 text frames) on 127.0.0.1 beside the API server stand-in, sharing its
 * state. The system property cloud.server (its base URL, from start) points the SDKs' hosts here.
 * /hmcp/input?cid=&token= is the cloud instance of the privilin (Haima) player: it opens only for
 * the cloud device and access key that /quick/getServerOrderToken issued for a running order, says
 * "open", then logs the game in, with the account's game_auth or its kept login state (order_login
 * 1), and reports the result as a "login" message. /hmcp/screen carries the video, which no stand-in sends.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

public final class CloudSockets {
    private final ServerState state;
    private final AcsRoutes acs = new AcsRoutes(1);
    private ServerSocket socket;

    public CloudSockets(ServerState state) {
        this.state = state;
    }

    public AcsRoutes acs() {
        return acs;
    }

    /** Starts on 127.0.0.1 at port (0 = any free port) and returns the base URL http://127.0.0.1:<port>. */
    public synchronized String start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread t = new Thread(() -> serve(client), "cloud-socket");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "cloud-sockets");
        accept.setDaemon(true);
        accept.start();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String target = null;
            String key = null;
            String phoneId = null;
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                String value = line.substring(line.indexOf(':') + 1).trim();
                if (target == null) {
                    target = line.split(" ")[1];
                } else if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = value;
                } else if (line.toLowerCase().startsWith("phone_id:")) {
                    phoneId = value;
                } else if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(value);
                }
            }
            URI uri = URI.create(target);
            if (key == null) {
                byte[] body = new byte[length];
                in.readFully(body);
                String answer = acs.answer(uri.getPath(), Request.parseForm(new String(body, StandardCharsets.UTF_8)), phoneId);
                byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                out.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/json"
                        + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(bytes);
                out.flush();
                return;
            }
            JsonObject order = session(uri);
            if (key == null || order == null) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                ApiServer.log("cloud socket " + uri.getPath() + " refused");
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            ApiServer.log("cloud socket " + uri.getPath() + " open for order " + Json.str(order, "id"));
            if (uri.getPath().equals("/hmcp/input")) {
                send(out, "{\"type\":\"open\",\"msg\":\"cloud " + Json.str(Json.obj(order, "quick"), "cloud_device") + "\"}");
                String login;
                synchronized (state) {
                    JsonObject quick = Json.obj(order, "quick");
                    login = CloudRoutes.running(order) && (!Json.str(quick, "game_auth").isEmpty()
                            || Json.str(quick, "order_login").equals("1")) ? "login success" : "check paytoken failed";
                }
                send(out, "{\"type\":\"login\",\"remark\":\"" + login + "\"}");
            }
            while (readFrame(in, out)) {
                // frames are read until the client closes
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The running order whose cloud device and access key the query names, or null. */
    private JsonObject session(URI uri) {
        Map<String, String> query = Request.parseForm(uri.getRawQuery() == null ? "" : uri.getRawQuery());
        synchronized (state) {
            for (JsonObject order : state.orders().values()) {
                JsonObject quick = Json.obj(order, "quick");
                if (quick != null && CloudRoutes.running(order) && !Json.str(order, "cloud_access_key").isEmpty()
                        && Json.str(quick, "cloud_device").equals(query.getOrDefault("cid", ""))
                        && Json.str(order, "cloud_access_key").equals(query.getOrDefault("token", ""))) {
                    return order;
                }
            }
        }
        return null;
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** Reads one (masked) client frame: answers ping and close; false once closed. */
    private static boolean readFrame(DataInputStream in, OutputStream out) throws IOException {
        int head = in.readUnsignedByte();
        int second = in.readUnsignedByte();
        long length = second & 0x7f;
        if (length == 126) {
            length = in.readUnsignedShort();
        } else if (length == 127) {
            length = in.readLong();
        }
        byte[] mask = new byte[4];
        if ((second & 0x80) != 0) {
            in.readFully(mask);
        }
        byte[] payload = new byte[(int) length];
        in.readFully(payload);
        for (int i = 0; i < payload.length; i++) {
            payload[i] ^= mask[i % 4];
        }
        int opcode = head & 0x0f;
        if (opcode == 8) {
            frame(out, 0x88, new byte[0]);
            return false;
        }
        if (opcode == 9) {
            frame(out, 0x8a, payload);
        }
        return true;
    }

    private static void send(OutputStream out, String text) throws IOException {
        frame(out, 0x81, text.getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized void frame(OutputStream out, int head, byte[] payload) throws IOException {
        out.write(head);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        }
        out.write(payload);
        out.flush();
    }
}
