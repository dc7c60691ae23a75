package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.welrenix.stubserver.StubServer.ApiError;

/**
 * State of the REST stand-in: accounts, captchas, tokens and the routing table; the routes of
 * each area are added by {@link UserAskRoutes}, {@link ContentRoutes} and {@link ToolRoutes}.
 * Content a server would hold is read from the data file at start.
 */
class Store {
    /** A route: the merged parameters, the caller (null if no valid token) and its id. */
    interface Route {
        JsonElement call(Req r);
    }

    static class Req {
        final JsonObject p;
        final JsonObject user;
        final int uid;

        Req(JsonObject p, JsonObject user) {
            this.p = p;
            this.user = user;
            this.uid = user == null ? 0 : user.get("UserId").getAsInt();
        }

        int i(String k) {
            return p.has(k) && !p.get(k).isJsonNull() ? (int) Double.parseDouble(p.get(k).getAsString()) : 0;
        }

        long l(String k) {
            return p.has(k) && !p.get(k).isJsonNull() ? (long) Double.parseDouble(p.get(k).getAsString()) : 0L;
        }

        float f(String k) {
            return p.has(k) && !p.get(k).isJsonNull() ? Float.parseFloat(p.get(k).getAsString()) : 0f;
        }

        String s(String k) {
            return p.has(k) && !p.get(k).isJsonNull() ? p.get(k).getAsString() : null;
        }
    }

    final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final java.util.Set<String> open = new java.util.HashSet<>();
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> users = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** Phone and micro questions by id. */
    final Map<Integer, JsonObject> questions = new HashMap<>();
    /** Per user: a named JSON object holding that area's records (e.g. "weight", "bls"). */
    private final Map<String, JsonObject> userState = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(JsonObject data) {
        this.data = data;
        UserAskRoutes.register(this);
        ContentRoutes.register(this);
        ToolRoutes.register(this);
        OldRestRoutes.register(this);
    }

    /** The data file; "{base}" in it (addresses of pictures, videos, pages) becomes the server's own address. */
    static JsonObject loadData(String base) throws Exception {
        String path = System.getProperty("stubserver.data", "stubs/server/data.json");
        File f = new File(path);
        if (!f.exists()) f = new File(System.getProperty("user.dir"), path);
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
    }

    /** A route anyone may call; a UserId > 0 in it must still match the caller's token. */
    void open(String method, String action, Route r) {
        add(method, action, r);
        open.add(method + " " + action.toLowerCase());
    }

    /** A route that needs a logged-in caller. */
    void add(String method, String action, Route r) {
        routes.put(method + " " + action.toLowerCase(), r);
    }

    synchronized JsonElement call(String method, String action, JsonObject p, CharSequence auth) {
        String key = method.toUpperCase() + " " + action.toLowerCase();
        Route r = routes.get(key);
        if (r == null) throw new ApiError("ERROR_NotFound", "接口不存在: " + method + " " + action);
        JsonObject user = null;
        for (Map.Entry<String, Integer> t : tokens.entrySet()) {
            if (auth.toString().contains(t.getKey())) user = users.get(t.getValue());
        }
        Req req = new Req(p, user);
        int asked = req.i("UserId");
        if ((user == null && (asked > 0 || !open.contains(key))) || (user != null && asked > 0 && asked != req.uid)) {
            throw new ApiError(StubServer.TOKEN_ERROR, "登录已失效，请重新登录");
        }
        return r.call(req);
    }

    synchronized int newId() {
        return ++nextId;
    }

    String captcha() {
        return String.format("%04d", random.nextInt(10000));
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A per-user record object of one area, created empty. */
    JsonObject state(int uid, String area) {
        return userState.computeIfAbsent(uid + "/" + area, k -> new JsonObject());
    }

    JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Content of the data file by name (a copy, so replies never change it). */
    List<JsonObject> content(String name) {
        List<JsonObject> out = new ArrayList<>();
        if (data.has(name)) for (JsonElement e : data.getAsJsonArray(name)) out.add(copy(e.getAsJsonObject()));
        return out;
    }

    JsonObject find(String name, String idField, int id) {
        for (JsonObject o : content(name)) {
            if (!o.has(idField) || o.get(idField).getAsInt() != id) continue;
            if (o.has("ExpandStatus") && o.get("ExpandStatus").isJsonArray()) o.remove("ExpandStatus"); // the stages it is meant for
            return o;
        }
        throw new ApiError("WARNING_DataNoExist", "数据不存在");
    }

    /**
     * One page of a list: OrderByCursor is the position after which the page starts (0 = first
     * page); each item carries the cursor for the page after it.
     */
    static JsonArray page(List<JsonObject> items, int cursor, int length) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(cursor, 0); i < items.size() && (length <= 0 || out.size() < length); i++) {
            items.get(i).addProperty("OrderByCursor", i + 1);
            out.add(items.get(i));
        }
        return out;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof List) {
                JsonArray a = new JsonArray();
                for (Object e : (List<?>) v) a.add((JsonElement) e);
                o.add((String) kv[i], a);
            }
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static int intOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    // ---- the doctor's and the payment provider's side (StubServer's public calls) ----

    synchronized void doctorAccept(int qid, int doctorId) {
        UserAskRoutes.accept(this, qid, doctorId);
    }

    synchronized void doctorCall(int qid) {
        UserAskRoutes.call(this, qid);
    }

    synchronized void doctorReply(int qid, String text) {
        UserAskRoutes.reply(this, qid, text);
    }

    synchronized void doctorClose(int qid, boolean free) {
        UserAskRoutes.close(this, qid, free);
    }

    synchronized void paid(int qid) {
        UserAskRoutes.paid(this, qid);
    }

    synchronized void pageFavorite(int uid, int module, int id) {
        ContentRoutes.toggle(this, uid, module, id);
    }
}
