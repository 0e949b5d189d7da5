package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import it.fendanex.mycity.util.Env;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the MyCity backend that Env.BASE_URL names, which can't be had here: a small HTTP
 * server on 127.0.0.1 and a free port, started in-process by the start and by the tests. Its state
 * lives in memory, loaded from seed.json and changed by the requests; every reply is computed from
 * the request and that state. Replies have the shapes API.java and the models read: most are
 * {"data": ...}. The OAuth client it accepts is the stand-in one of stubs/native, read from the
 * same setting (pom.xml's stub.credentials, which the build writes into stub.properties).
 */
public class StubServer {
    /** One route: computes the reply of a request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Who may call a route: anyone, any valid token, or a signed-in user's token. */
    enum Access { ANYONE, TOKEN, USER }

    /** A reply with another status than 200, or with a body that isn't JSON. */
    public static class Reply {
        final int status;
        final Object body;
        final String contentType;

        Reply(int status, Object body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** A token the server gave out: for the app itself (user null) or for a user. */
    static class Token {
        String access;
        String refresh;
        JsonObject user;
        long expiresAt;
    }

    public static class Request {
        public String method;
        public String path;
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        /** Multipart parts by name: text parts as strings, files as their bytes' length and type. */
        public Map<String, String> parts = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public JsonObject user;
        Matcher matcher;

        public String path(int group) {
            return matcher.group(group);
        }

        public int pathInt(int group) {
            return Integer.parseInt(matcher.group(group));
        }

        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static class Route {
        String method;
        Pattern pattern;
        Access access;
        Handler handler;
    }

    private static StubServer instance;

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Properties settings = new Properties();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    /** The state: the seed's collections, changed by the requests. */
    public JsonObject db;
    final Map<String, Token> tokens = new HashMap<>();
    /** Each request as "METHOD /path?query", oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** How long a token lives, in seconds. */
    public long tokenLifetime = 3600;
    /**
     * Requests whose path holds a key fail: with that status, or, for 0, with the connection closed
     * and no reply, as when the network is down.
     */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private int nextId = 1000;

    /**
     * The one server of this process, started on first use. Env.BASE_URL and Env.BASE_URL_INDEED
     * point at it from then on.
     */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Env.BASE_URL = instance.url();
            Env.BASE_URL_INDEED = instance.url();
        }
        return instance;
    }

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub.properties")) {
            settings.load(in);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        reset();
        Accounts.register(this);
        Home.register(this);
        Contents.register(this);
        Reports.register(this);
        Surveys.register(this);
        Recycling.register(this);
        Directory.register(this);
        Jobs.register(this);
        Albums.register(this);
        // Last: its generic "{type}/{id}" path would match the others' fixed ones.
        Items.register(this);
        http.start();
    }

    /** Base URL, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Back to the seed: every change, token and logged request is dropped. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        requests.clear();
        failing.clear();
        tokenLifetime = 3600;
    }

    void route(String method, String path, Access access, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile("/" + path.replaceAll("\\{[a-z_]+\\}", "([^/]+)"));
        r.access = access;
        r.handler = handler;
        routes.add(r);
    }

    // ---------------------------------------------------------------- state helpers

    public JsonArray list(String name) {
        if (!db.has(name))
            db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public JsonObject find(String name, Predicate<JsonObject> test) {
        for (JsonElement e : list(name))
            if (test.test(e.getAsJsonObject()))
                return e.getAsJsonObject();
        return null;
    }

    public JsonObject byId(String name, int id) {
        return find(name, o -> o.has("id") && o.get("id").getAsInt() == id);
    }

    public JsonArray filter(String name, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name))
            if (test.test(e.getAsJsonObject()))
                out.add(e);
        return out;
    }

    /** Whether the item belongs to the request's scenario, the path's first value. */
    static boolean inScenario(JsonObject o, Request r) {
        return o.get("scenario_id").getAsInt() == r.pathInt(1);
    }

    /** The items of that collection in the request's scenario. */
    public JsonArray ofScenario(String name, Request r) {
        return filter(name, o -> inScenario(o, r));
    }

    /** The item of that collection with that id in the request's scenario, or null. */
    public JsonObject inScenario(String name, Request r, int id) {
        return find(name, o -> o.get("id").getAsInt() == id && inScenario(o, r));
    }

    /** The items by the date in that field, newest or oldest first. */
    static JsonArray byDate(JsonArray items, String field, boolean newestFirst) {
        Comparator<JsonElement> order = Comparator.comparing(o -> o.getAsJsonObject().get(field).getAsString());
        JsonArray out = new JsonArray();
        StreamSupport.stream(items.spliterator(), false).sorted(newestFirst ? order.reversed() : order).forEach(out::add);
        return out;
    }

    synchronized int newId() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    /** {"data": value}, the envelope of most replies. */
    public JsonObject data(Object value) {
        JsonObject o = new JsonObject();
        o.add("data", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return o;
    }

    static Reply status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(status, o, "application/json");
    }

    /** 422 with the messages of each refused field. */
    static Reply invalid(String field, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", "I dati inseriti non sono validi.");
        JsonObject errors = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        errors.add(field, list);
        o.add("errors", errors);
        return new Reply(422, o, "application/json");
    }

    Token issue(JsonObject user, boolean withRefresh) {
        Token t = new Token();
        t.access = UUID.randomUUID().toString();
        t.refresh = withRefresh ? UUID.randomUUID().toString() : null;
        t.user = user;
        t.expiresAt = System.currentTimeMillis() + tokenLifetime * 1000;
        tokens.put(t.access, t);
        return t;
    }

    /** A signed-in session for the user with that e-mail, as its password grant would give: the token reply. */
    public synchronized JsonObject signIn(String email) {
        return tokenReply(issue(find("users", u -> u.get("email").getAsString().equals(email)), true));
    }

    JsonObject tokenReply(Token t) {
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("access_token", t.access);
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("expires_in", tokenLifetime);
        return o;
    }

    /** The valid token a request carries, or null. */
    private Token bearer(Request r) {
        String auth = r.headers.get("authorization");
        if (auth == null || !auth.startsWith("Bearer "))
            return null;
        Token t = tokens.get(auth.substring(7));
        return t != null && t.expiresAt > System.currentTimeMillis() ? t : null;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(r.method + " " + r.path + (rawQuery == null ? "" : "?" + rawQuery));
        exchange.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(rawQuery, r.query);
        r.body = readAll(exchange.getRequestBody());
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded"))
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.form);
        else if (type.startsWith("multipart/form-data"))
            parseMultipart(type.substring(type.indexOf("boundary=") + 9), r);

        Object reply = null;
        for (Map.Entry<String, Integer> f : failing.entrySet())
            if (r.path.contains(f.getKey())) {
                if (f.getValue() == 0) {
                    exchange.close();
                    return;
                }
                reply = status(f.getValue(), "Server Error");
            }
        try {
            if (reply == null)
                reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = status(500, String.valueOf(e));
        }
        Reply out = reply instanceof Reply ? (Reply) reply : new Reply(200, reply, "application/json");
        if (out.body instanceof JsonElement)
            out = new Reply(out.status, absolute(((JsonElement) out.body).deepCopy()), out.contentType);
        byte[] bytes = out.body instanceof byte[] ? (byte[]) out.body
                : (out.body instanceof JsonElement ? gson.toJson((JsonElement) out.body) : String.valueOf(out.body))
                        .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", out.contentType);
        exchange.sendResponseHeaders(out.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The seed names its media files "media/<name>"; replies give them as URLs of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/"))
            return new JsonPrimitive(url() + e.getAsString());
        if (e.isJsonArray())
            for (int i = 0; i < e.getAsJsonArray().size(); i++)
                e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i)));
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet())
                field.setValue(absolute(field.getValue()));
        return e;
    }

    private Object dispatch(Request r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!route.method.equals(r.method) || !m.matches())
                continue;
            r.matcher = m;
            if (route.access != Access.ANYONE) {
                Token t = bearer(r);
                if (t == null || (route.access == Access.USER && t.user == null))
                    return status(401, "Unauthenticated.");
                r.user = t.user;
            }
            synchronized (this) {
                return route.handler.handle(r);
            }
        }
        return status(404, "Not found: " + r.method + " " + r.path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Text parts keep their value; a file part is kept as "file:<name>:<type>:<bytes>", enough to
     * tell what was uploaded.
     */
    private static void parseMultipart(String boundary, Request r) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find())
                continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
            r.parts.put(name.group(1), file.find()
                    ? "file:" + file.group(1) + ":" + (type.find() ? type.group(1) : "") + ":" + value.length()
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
