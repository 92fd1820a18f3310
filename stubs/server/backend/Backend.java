// Stand-in for the app's backend server (which cannot be had): a loopback HTTP server that answers
// every path of the app's ApiService, the "more" list and the owner endpoints (update check,
// usage heartbeat, quality events) from in-memory data seeded from /backend/data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class Backend {
    /** Every route lives under this prefix, except the update artifacts (see UpdatePolicy). */
    static final String PREFIX = "/prod-api";

    interface Handler { Object handle(Req q) throws Exception; }

    /** An answer with a code other than 200; http is the HTTP status (200 unless the path is wrong). */
    static final class Err extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code, http;
        Err(int code, String msg) { this(code, msg, 200); }
        Err(int code, String msg, int http) { super(msg); this.code = code; this.http = http; }
    }

    /** A body sent as is, without the envelope. */
    static final class Raw {
        final int status; final String type; final byte[] bytes;
        Raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    private static final class Route {
        String method; Pattern pattern; List<String> names = new ArrayList<>(); Handler handler;
    }

    private static final class Release {
        String id, name, sha, pkg, cert, notes; long code; boolean force; byte[] bytes;
    }

    final Store store;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool;
    private final String root;
    private final List<Route> exact = new ArrayList<>(), patterned = new ArrayList<>();
    private Release release;
    private final Map<String, Long> usageLast = new HashMap<>();
    private final List<JsonObject> usageEvents = new ArrayList<>();
    private final Map<String, JsonObject> qualityEvents = new LinkedHashMap<>();
    /** A 1x1 PNG, Base64: served for every image address and as the captcha image. */
    static final String PNG_BASE64 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private static final byte[] PNG = Base64.getDecoder().decode(PNG_BASE64);

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(root + PREFIX);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        ownerRoutes();
        ContentApi.register(this);
        AccountApi.register(this);
        WelfareApi.register(this);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    /** The value for the app's cybevia.baseUrl, e.g. http://127.0.0.1:8099/prod-api */
    public String baseUrl() { return root + PREFIX; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8099);
        Backend backend = start(port);
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- test hooks

    /** The last code issued by SMS or e-mail to this phone number or address, or null. */
    public String lastSmsCode(String account) {
        synchronized (store) { return store.codes.get(account); }
    }

    /** Offers this APK as an update to installs below versionCode; returns its SHA-256 (hex). */
    public String offerUpdate(long versionCode, String versionName, byte[] apk, String packageName,
                              String certificateSha256, String notes, boolean force) {
        Release r = new Release();
        r.id = UUID.randomUUID().toString();
        r.code = versionCode; r.name = versionName; r.bytes = apk.clone(); r.pkg = packageName;
        r.cert = certificateSha256; r.notes = notes; r.force = force; r.sha = sha256(apk);
        synchronized (store) { release = r; }
        return r.sha;
    }

    /** Test-only: adds count copies of the first seeded drama, named "name 1".."name count", ids from 5031. */
    public void addDramas(String name, int count) {
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                Store.Drama x = gson.fromJson(gson.toJson(store.d.dramas.get(0)), Store.Drama.class);
                x.id = String.valueOf(5000 + store.d.dramas.size() + 1);
                x.name = name + " " + i;
                store.d.dramas.add(x);
            }
        }
    }

    /** Heartbeats accepted so far, in arrival order. */
    public List<JsonObject> usageEvents() { synchronized (store) { return new ArrayList<>(usageEvents); } }

    /** Behaviour-log entries received so far, in arrival order (each with the sender's memberId). */
    public List<Map<String, String>> behaviorLog() { synchronized (store) { return new ArrayList<>(store.behaviorLog); } }

    /** Distinct quality events received so far (each with its batch's installationId added). */
    public List<JsonObject> qualityEvents() { synchronized (store) { return new ArrayList<>(qualityEvents.values()); } }

    // ---------------------------------------------------------------- routing

    /** Registers a route; "{name}" matches one path segment, "{name*}" the rest of the path. */
    void on(String method, String path, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.handler = handler;
        Matcher m = Pattern.compile("\\{(\\w+)(\\*?)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int at = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(at, m.start())))
                    .append("(?<").append(m.group(1)).append(m.group(2).isEmpty() ? ">[^/]+)" : ">.+)");
            r.names.add(m.group(1));
            at = m.end();
        }
        regex.append(Pattern.quote(path.substring(at)));
        r.pattern = Pattern.compile(regex.toString());
        (r.names.isEmpty() ? exact : patterned).add(r);
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            Object out;
            int code = 200, http = 200;
            String msg = "操作成功";
            try {
                out = dispatch(x);
            } catch (Err e) {
                out = null; code = e.code; http = e.http; msg = e.getMessage();
            } catch (Exception e) {
                out = null; code = 500; msg = "服务器错误：" + e;
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(x, raw.status, raw.type, raw.bytes);
                return;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("msg", msg);
            if (code == 200) envelope.add("data", gson.toJsonTree(out));
            send(x, http, "application/json; charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private Object dispatch(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getRawPath();
        String rel;
        if (path.startsWith("/api/app/releases/artifacts/")) rel = path.substring(1);
        else if (path.startsWith(PREFIX + "/")) rel = path.substring(PREFIX.length() + 1);
        else throw new Err(404, "not found: " + path, 404);
        while (rel.endsWith("/")) rel = rel.substring(0, rel.length() - 1);
        String method = x.getRequestMethod().toUpperCase();
        for (List<Route> routes : List.of(exact, patterned)) {
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(rel);
                if (!r.method.equals(method) || !m.matches()) continue;
                Req q = new Req(store, x);
                for (String n : r.names) q.params.put(n, URLDecoder.decode(m.group(n), StandardCharsets.UTF_8));
                synchronized (store) { return r.handler.handle(q); }
            }
        }
        throw new Err(404, "接口不存在：" + method + " " + rel, 404);
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    // ---------------------------------------------------------------- owner endpoints, more, resources

    private void ownerRoutes() {
        on("GET", "api/app/version/check", q -> {
            long installed = q.l("versionCode", 0);
            Release r = release;
            if (r == null || r.code <= installed) return Store.m("needUpdate", false);
            return Store.m("needUpdate", true, "releaseId", r.id, "versionCode", r.code, "versionName", r.name,
                    "apkUrl", root + "/api/app/releases/artifacts/" + r.sha + ".apk", "sha256", r.sha,
                    "bytes", (long) r.bytes.length, "packageName", r.pkg, "certificateSha256", r.cert,
                    "updateContent", r.notes, "forceUpdate", r.force);
        });
        on("GET", "api/app/releases/artifacts/{file}", q -> {
            Release r = release;
            if (r == null || !q.s("file").equals(r.sha + ".apk")) throw new Err(404, "no such artifact", 404);
            return new Raw(200, "application/vnd.android.package-archive", r.bytes);
        });
        on("POST", "api/usage/heartbeat", q -> {
            JsonObject b = q.json();
            String id = str(b, "installationId");
            long seq = b.has("eventSeq") && b.get("eventSeq").isJsonPrimitive() ? b.get("eventSeq").getAsLong() : -1;
            if (!canonicalUuid(id) || seq < 1) throw new Err(400, "invalid heartbeat", 400);
            long last = usageLast.getOrDefault(id, 0L);
            boolean accepted = seq > last;
            if (accepted) {
                usageLast.put(id, seq);
                b.addProperty("receivedAt", System.currentTimeMillis());
                usageEvents.add(b);
            }
            return Store.m("accepted", accepted, "lastSequence", Math.max(last, seq), "serverTime", System.currentTimeMillis());
        });
        on("POST", "api/quality/events", q -> {
            JsonObject b = q.json();
            String installation = str(b, "installationId");
            if (!canonicalUuid(installation) || !b.has("events") || !b.get("events").isJsonArray()) {
                throw new Err(400, "invalid batch", 400);
            }
            int accepted = 0, duplicates = 0;
            for (JsonElement e : b.getAsJsonArray("events")) {
                String id = e.isJsonObject() ? str(e.getAsJsonObject(), "eventId") : "";
                if (id.isEmpty()) throw new Err(400, "event without eventId", 400);
                if (qualityEvents.containsKey(id)) { duplicates++; continue; }
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("installationId", installation);
                qualityEvents.put(id, event);
                accepted++;
            }
            return Store.m("accepted", accepted, "duplicates", duplicates, "serverTime", System.currentTimeMillis());
        });
        // The "more" list of a home column; with header Encrypt: 1 the page travels 3DES-encrypted.
        on("GET", "app/home/column/more", q -> {
            Store.Column c = store.column(q.s("columnId"));
            if (c == null) throw new Err(404, "栏目不存在");
            List<Store.Drama> all = store.column(c);
            Map<String, Object> page = q.dramaPage(all, 20);
            if ("1".equals(q.header("Encrypt"))) return des3(gson.toJson(page));
            return page;
        });
        on("GET", "res/{path*}", q -> {
            String path = q.s("path");
            if (path.startsWith("files/")) {
                byte[] file = store.files.get(path.substring(6));
                if (file == null) throw new Err(404, "no such file", 404);
                return new Raw(200, "application/octet-stream", file);
            }
            if (path.endsWith(".mp3")) return new Raw(200, "audio/mpeg", audio(path));
            if (path.startsWith("pay/")) {
                String orderNo = path.substring(4).replace(".html", "");
                Store.Order o = store.orders.get(orderNo);
                if (o == null) throw new Err(404, "no such order", 404);
                String page = "<html><body><p>订单 " + o.orderNo + "：" + o.productName + " ￥" + o.price
                        + "</p><p>" + (o.status == 1 ? "已支付" : "未支付（支付为替身服务，无法在此完成）") + "</p></body></html>";
                return new Raw(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
            return new Raw(200, "image/png", PNG);
        });
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static boolean canonicalUuid(String id) {
        try { return UUID.fromString(id).toString().equals(id); } catch (Exception e) { return false; }
    }

    /** DESede/ECB/PKCS5Padding over Base64, keyed like the app's Des3Utils with Contants.desKey. */
    public static String des3(String plain) throws Exception {
        String key = System.getProperty("cybevia.desKey", "cybevia-standin-3des-key");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A few KB of bytes standing for an episode's audio (the player stand-in does not decode). */
    private static byte[] audio(String path) {
        byte[] out = new byte[4096];
        int seed = path.hashCode();
        for (int i = 0; i < out.length; i++) out[i] = (byte) (i % 417 == 0 ? 0xFF : (seed = seed * 1103515245 + 12345) >>> 24);
        return out;
    }

    // ---------------------------------------------------------------- one request

    static final class Req {
        final Store st;
        final HttpExchange exchange;
        final byte[] body;
        final Map<String, String> query = new HashMap<>(), params = new HashMap<>(), form = new HashMap<>();

        Req(Store st, HttpExchange x) throws IOException {
            this.st = st;
            this.exchange = x;
            this.body = x.getRequestBody().readNBytes(16 * 1024 * 1024);
            String raw = x.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (body.length > 0 && !type.startsWith("multipart/")) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (!f.getValue().isJsonNull()) form.put(f.getKey(), f.getValue().isJsonPrimitive()
                                ? f.getValue().getAsString() : f.getValue().toString());
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: the handler reads the raw body if it needs it
                }
            }
        }

        String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

        /** A path, body or query value, in that order; "" when absent. */
        String s(String key) {
            if (params.containsKey(key)) return params.get(key);
            if (form.containsKey(key)) return form.get(key);
            return query.getOrDefault(key, "");
        }

        /** Like s, but refuses an empty value with code 500 and the given message. */
        String need(String key, String msg) {
            String v = s(key).trim();
            if (v.isEmpty()) throw new Err(500, msg);
            return v;
        }

        long l(String key, long def) {
            try { return Long.parseLong(s(key).trim()); } catch (NumberFormatException e) { return def; }
        }

        int i(String key, int def) { return (int) l(key, def); }

        int pageNum() { return Math.max(1, i("pageNum", 1)); }

        int pageSize(int def) { return Math.max(1, Math.min(100, i("pageSize", def))); }

        /** Every query and body value, body winning, for the list filters. */
        Map<String, String> all() {
            Map<String, String> out = new HashMap<>(query);
            out.putAll(form);
            return out;
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Err(400, "body must be a JSON object", 400);
            }
        }

        String token() {
            String t = header("Authorization");
            if (t == null) return "";
            t = t.trim();
            return t.regionMatches(true, 0, "Bearer ", 0, 7) ? t.substring(7).trim() : t;
        }

        /** The logged-in user of the Authorization token, or null (no token, a device token, unknown). */
        Store.User viewer() {
            String id = st.sessions.get(token());
            return id == null || id.isEmpty() ? null : st.user(id);
        }

        Store.User user() {
            Store.User u = viewer();
            if (u == null) throw new Err(401, "请先登录");
            return u;
        }

        Map<String, Object> page(List<?> all, int pageSize) {
            return Store.page(Store.slice(all, pageNum(), pageSize), all.size());
        }

        /** A page of the dramas as the viewer sees them; only the page's dramas become beans. */
        Map<String, Object> dramaPage(List<Store.Drama> all, int defaultSize) {
            return Store.page(st.dramas(Store.slice(all, pageNum(), pageSize(defaultSize)), viewer()), all.size());
        }
    }
}
