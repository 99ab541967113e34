/*
 * Stand-in for the app's back end (the supervision platform's web services), which can't be had.
 * A small HTTP server on the JDK's com.sun.net.httpserver, on 127.0.0.1. Every answer is computed
 * from the seed data (data/stubserver/seed.json, on the classpath) and the request; what the app
 * posts (uploads) is kept in memory for the server's lifetime.
 * Start: java stubserver.StubServer [port]   (default 7000, the app's default server)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {

    /** One request: its query / form / multipart text fields, and its uploaded files. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** A handler's answer that is not JSON. */
    public static class Raw {
        final String type;
        final byte[] body;
        final int status;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    public final JsonObject seed;
    private final HttpServer http;
    private final Gson gson = new Gson();
    /** Uploaded files, served under /files/ like the seed's files. */
    private final Map<String, byte[]> kept = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/files/", req -> file(req.path.substring("/files/".length())));
        LoginApi.register(this);
        NewsApi.register(this);
        EnterpriseApi.register(this);
        UploadApi.register(this);
        CompanyApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" + path: the address of a file or page on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        http.stop(0);
    }

    public JsonArray table(String name) {
        return seed.getAsJsonArray(name);
    }

    /** Answers path (and everything under it when it ends with '/') with the handler's result. */
    public void handle(String path, Function<Req, Object> handler) {
        http.createContext(path, ex -> {
            try {
                Req req = read(ex);
                System.out.println("stub-server " + ex.getRequestMethod() + " " + req.path + " " + req.params.keySet());
                Object answer = handler.apply(req);
                // seed paths "/files/..." become addresses on this server
                Raw raw = answer instanceof Raw ? (Raw) answer : new Raw(200, "application/json; charset=utf-8",
                        gson.toJson(answer).replace("\"/files/", "\"" + url("/files/")).getBytes(StandardCharsets.UTF_8));
                ex.getResponseHeaders().set("Content-Type", raw.type);
                ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
                if (raw.body.length > 0) {
                    ex.getResponseBody().write(raw.body);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
    }

    /** {"ret": 0, "content": content}: the platform's usual answer. */
    public static JsonObject ok(JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.add("content", content);
        return o;
    }

    public static JsonObject ret(int ret) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        return o;
    }

    /** Items of page pageNum (1-based) of pageSize items each. */
    public static JsonArray page(List<JsonElement> items, int pageSize, int pageNum) {
        JsonArray out = new JsonArray();
        int from = Math.max(pageNum - 1, 0) * pageSize;
        for (int i = from; i < items.size() && i < from + pageSize; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    public static List<JsonElement> list(JsonArray array) {
        List<JsonElement> out = new ArrayList<>();
        array.forEach(out::add);
        return out;
    }

    /** Keeps uploaded bytes for this server's lifetime; answers their path "/files/NAME". */
    public String keep(String name, byte[] bytes) {
        kept.put(name, bytes);
        return "/files/" + name;
    }

    /** The first row of table whose field holds value, or null. */
    public static JsonObject find(JsonArray table, String field, String value) {
        for (JsonElement e : table) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Object file(String name) {
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        byte[] uploaded = kept.get(name);
        if (uploaded != null) {
            return new Raw(200, type, uploaded);
        }
        try (InputStream in = StubServer.class.getResourceAsStream("files/" + name)) {
            if (in == null || name.contains("..")) {
                return new Raw(404, "text/plain", new byte[0]);
            }
            return new Raw(200, type, in.readAllBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestURI().getPath());
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // past the boundary's CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                req.files.put(name, content.toByteArray());
            } else {
                req.params.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from) + from.length();
        return s.substring(a, s.indexOf(to, a));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7000);
        System.out.println("stub server on " + server.url("/"));
    }
}
