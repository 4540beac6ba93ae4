package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request to the API server stand-in: the path and the fields of the query string and of the
 * form-encoded or multipart body (the app's signer fields such as signature are simply not read),
 * and the multipart body's files.
 */
public final class Request {
    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;
    private final String remoteAddress;
    private final ServerState state;

    public Request(String method, String path, Map<String, String> params, Map<String, byte[]> files, String remoteAddress, ServerState state) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.files = files;
        this.remoteAddress = remoteAddress;
        this.state = state;
    }

    static Request read(HttpExchange exchange, ServerState state) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            params.putAll(parseForm(query));
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = exchange.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            if (!body.isEmpty() && (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
                params.putAll(parseForm(body));
            } else if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseParts(raw, type.replaceFirst("(?i)^.*boundary=\"?([^\";]+)\"?.*$", "$1"), params, files);
            }
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, files,
                exchange.getRemoteAddress().getAddress().getHostAddress(), state);
    }

    /** Decodes a form-encoded string; a repeated key keeps its last value, as the app's signer does. */
    public static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The parts of a multipart/form-data body: a part with a filename goes into files, any other into params, by field name. */
    static void parseParts(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char a byte
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            // the content, less the line break before the next boundary
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public String remoteAddress() {
        return remoteAddress;
    }

    public ServerState state() {
        return state;
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The files of a multipart body, by field name, in the order sent. */
    public Map<String, byte[]> files() {
        return Collections.unmodifiableMap(files);
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    public String str(String key) {
        return str(key, "");
    }

    public String str(String key, String def) {
        String v = params.get(key);
        return v == null ? def : v.trim();
    }

    public int intVal(String key, int def) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public double num(String key, double def) {
        try {
            return Double.parseDouble(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The caller's token field, else the signer's auth_token. */
    public String token() {
        String token = str("token");
        return token.isEmpty() ? str("auth_token") : token;
    }

    /** The signed-in user of this request's token, or null. */
    public JsonObject user() {
        return state.sessions().user(token());
    }
}
