/*
 * Stand-in for the app's own API server, which can't be had. A small HTTP server bound to
 * 127.0.0.1 that answers the app's form-encoded POSTs in the app's envelope
 * {"status":1,"message":"…","data":…} (always HTTP 200), keeps its state in memory seeded from
 * stubs/server/seed.json (ServerState), and computes every answer from that state and the request.
 * Paths match case-insensitively. Each feature area registers its paths from its own class
 * (ConfigRoutes, HomeRoutes, ...); an unknown path answers status 0 naming the path, and every
 * request is logged to stdout with its status. The pictures that the seed names on the app's picture
 * host are named on the server's own address, where Images serves them, the uploaded files and the pay QR codes.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private final ServerState state;
    /** The host on which the seed names its pictures: the server names them on its own address instead and serves them (Images). */
    static final String PICTURES = "https://pic.rental.example/images/";

    private final Map<String, Route> routes = new HashMap<>();
    /** Every request received, oldest first, for tests that check what the app sent. */
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final Route images;
    private HttpServer http;
    private ExecutorService pool;

    /** A server on the default seed (see ServerState.load). */
    public ApiServer() {
        this(ServerState.load(null));
    }

    public ApiServer(ServerState state) {
        this.state = state;
        images = new Images(state);
        for (Routes area : List.of(new ConfigRoutes(state), new HomeRoutes(state), new LoginRoutes(state), new SecurityRoutes(state), new PersonRoutes(state), new WebRoutes(state), new CloudRoutes(state), new WalletRoutes(state), new RedPacketRoutes(state), new FreePlayRoutes(state), new OrderRoutes(state), new SearchRoutes(state), new DetailRoutes(state), new FavoriteRoutes(state), new ComplaintRoutes(state), new GameStartRoutes(state))) {
            area.register(this);
        }
    }

    public ServerState state() {
        return state;
    }

    /** The requests received at path (any case, with or without the leading slash), oldest first. */
    public List<Request> received(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : received) {
            if (key(request.path()).equals(key(path))) {
                found.add(request);
            }
        }
        return found;
    }

    /** Registers a path (any case, with or without the leading slash). */
    public void on(String path, Route route) {
        if (routes.put(key(path), route) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    static String key(String path) {
        String p = ("/" + path).replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** Starts on 127.0.0.1 at port (0 = any free port) and returns the base URL http://127.0.0.1:<port>. */
    public synchronized String start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started at " + baseUrl());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        log("listening at " + baseUrl());
        return baseUrl();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            log("stopped");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange, state);
            received.add(request);
            // a path the module/controller/action's route serves, with its path parameters after it (/action/token/<token>)
            Route route = routes.getOrDefault(key(request.path()), routes.get(key(request.path().replaceFirst("^(/[^/]+/[^/]+/[^/]+)/.+$", "$1"))));
            if (route == null && request.path().matches("/(images|uploads|pay/qr)/.+")) {
                route = images;
            }
            Reply reply;
            if (route == null) {
                reply = Reply.fail(0, "unknown endpoint: " + request.path());
            } else {
                try {
                    synchronized (state) {
                        reply = route.handle(request);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.fail(0, "server error at " + request.path() + ": " + e);
                }
            }
            log(request.method() + " " + request.path() + " -> " + (route == null ? "UNKNOWN, " : "") + reply.describe());
            byte[] body = reply.isRaw() ? reply.body()
                    : new String(reply.body(), StandardCharsets.UTF_8).replace(PICTURES, baseUrl() + "/images/").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The server's log (stdout); job endpoints print what they "send", e.g. SMS codes, here. */
    public static void log(String line) {
        System.out.println("[api-server] " + line);
        System.out.flush();
    }

    /** Usage: ApiServer [port] [seed.json]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = new ApiServer(ServerState.load(args.length > 1 ? Paths.get(args[1]) : null));
        System.out.println(server.start(port));
        System.out.flush();
    }
}
