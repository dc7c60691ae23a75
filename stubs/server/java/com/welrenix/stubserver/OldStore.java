package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;

/**
 * State of the 3.x protocol stand-in ({@link OldProtocol}): its own accounts (user name, password,
 * SMS code, token), sub-users, questions and replies, orders, pay tickets, coupons, appraisals,
 * prescriptions, appointments (add-registrations), forum posts and replies, uploaded files; and
 * the action table that {@link OldAccountActions}, {@link OldAskActions} and
 * {@link OldForumActions} fill. Doctors, departments and banners come from the REST stand-in's
 * data.json, the other 3.x content from data-3x.json ({base} becomes the server's address).
 */
class OldStore {
    /** An error reply: ErrorCode > 0 (1 login expired, 2 a refused request, 50xx question states, 406/1007 payment). */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int LOGIN_DEAD = 1, REFUSED = 2, Q_CLOSED = 5020, Q_REPORTED = 5030, Q_REFUSED = 5040, Q_DELETED = 5050, Q_DOCTOR_OPEN = 5051;
    static final int PAY_SHORT = 406, PAY_CHANGED = 1007;

    /** The request: RequestParam (or the upload's text parts), the header, the caller (null without a valid token), uploaded files. */
    static class Req extends Store.Req {
        final JsonObject header;
        final Map<String, byte[]> files;
        final Map<String, String> fileNames;

        Req(JsonObject p, JsonObject header, JsonObject user, Map<String, byte[]> files, Map<String, String> fileNames) {
            super(p, user);
            this.header = header;
            this.files = files;
            this.fileNames = fileNames;
        }

        /** A value as text; JSON null and the client's "null" text are no value. */
        @Override
        String s(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return null;
            String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return "null".equals(v) ? null : v;
        }

        @Override
        int i(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) return 0;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(REFUSED, "参数错误: " + k);
            }
        }

        boolean has(String k) {
            return s(k) != null;
        }

        /** A required text: trimmed, else the refusal. */
        String need(String k, String message) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(REFUSED, message);
            return v.trim();
        }
    }

    interface Action {
        JsonElement call(Req r);
    }

    final Store rest;
    final JsonObject data;
    final String base;
    private final Map<String, Action> actions = new HashMap<>();
    /** Actions that ignore the header's token (logging in, registering, SMS codes). */
    private final Set<String> free = new HashSet<>();
    /** Actions anyone may call; a token that is sent must still be valid. */
    private final Set<String> open = new HashSet<>();

    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonObject> subUsers = new ArrayList<>();
    final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    final List<JsonObject> replies = new ArrayList<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** A paid right to ask one doctor one question: UserId, DoctorId, PQId, Used. */
    final List<JsonObject> tickets = new ArrayList<>();
    final List<JsonObject> coupons = new ArrayList<>();
    final List<JsonObject> appraisals = new ArrayList<>();
    final List<JsonObject> prescriptions = new ArrayList<>();
    final List<JsonObject> addRegs = new ArrayList<>();
    final Set<String> noticesRead = new HashSet<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> postReplies = new ArrayList<>();
    final Set<String> supports = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> accessTokens = new HashMap<>();

    OldStore(Store rest, String base) throws Exception {
        this.rest = rest;
        this.base = base;
        String path = System.getProperty("stubserver.data3x", "stubs/server/data-3x.json");
        File f = new File(path);
        if (!f.exists()) f = new File(System.getProperty("user.dir"), path);
        data = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        OldAccountActions.register(this);
        OldAskActions.register(this);
        OldForumActions.register(this);
    }

    void free(String action, Action a) {
        actions.put(action, a);
        free.add(action);
    }

    void open(String action, Action a) {
        actions.put(action, a);
        open.add(action);
    }

    void add(String action, Action a) {
        actions.put(action, a);
    }

    synchronized JsonElement call(String action, JsonObject p, JsonObject header, Map<String, byte[]> files, Map<String, String> names) {
        Action a = actions.get(action);
        if (a == null) throw new Fail(REFUSED, "未知的操作: " + action);
        String token = header.has("Token") && !header.get("Token").isJsonNull() ? header.get("Token").getAsString() : "";
        if (p.has("Token") && (token.isEmpty() || "null".equals(token)) && p.get("Token").isJsonPrimitive()) token = p.get("Token").getAsString();
        boolean sent = !token.isEmpty() && !"null".equals(token);
        JsonObject user = sent && tokens.containsKey(token) ? users.get(tokens.get(token)) : null;
        Req r = new Req(p, header, user, files, names);
        if (!free.contains(action)) {
            int asked = r.i("UserId");
            if ((sent && user == null) || (user == null && !open.contains(action)) || (user != null && asked > 0 && asked != r.uid)) {
                throw new Fail(LOGIN_DEAD, "登录已失效，请重新登录");
            }
        }
        return a.call(r);
    }

    // ---- helpers ----

    int newId() {
        return rest.newId();
    }

    static long now() {
        return Store.now();
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    /** Content of data-3x.json by name (copies). */
    List<JsonObject> content(String name) {
        List<JsonObject> out = new ArrayList<>();
        if (data.has(name)) for (JsonElement e : data.getAsJsonArray(name)) out.add(copy(e.getAsJsonObject()));
        return out;
    }

    /** Items [start, start + length) of a list. */
    static JsonArray page(List<JsonObject> items, int start, int length) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < items.size() && (length <= 0 || out.size() < length); i++) out.add(items.get(i));
        return out;
    }

    static JsonObject result(int value) {
        return Store.obj("Result", value);
    }

    JsonObject user(int uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new Fail(REFUSED, "用户不存在");
        return u;
    }

    /** A department's name from data.json. */
    String departmentName(int id) {
        for (JsonObject d : rest.content("Departments")) if (intOf(d, "DepartmentId") == id) return d.get("DepartmentName").getAsString();
        return "";
    }

    /** The doctors of data.json with their 3.x fields (prices and rights from data-3x.json "DoctorExtras"). */
    List<JsonObject> doctors() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : rest.content("Doctors")) {
            for (JsonObject x : content("DoctorExtras")) {
                if (intOf(x, "DoctorId") == intOf(d, "DoctorId")) for (Map.Entry<String, JsonElement> e : x.entrySet()) d.add(e.getKey(), e.getValue());
            }
            if (!d.has("SpecialPrice")) d.addProperty("SpecialPrice", intOf(d, "Price"));
            d.addProperty("DepartmentName", departmentName(intOf(d, "DepartmentId")));
            d.remove("ExpandStatus");
            out.add(d);
        }
        return out;
    }

    JsonObject doctor(int id) {
        for (JsonObject d : doctors()) if (intOf(d, "DoctorId") == id) return d;
        throw new Fail(REFUSED, "医生不存在");
    }

    /** The caller's own question; a deleted or another's question is "deleted" (5050). */
    JsonObject ownQuestion(Req r, int qid) {
        JsonObject q = questions.get(qid);
        if (q == null || intOf(q, "_Deleted") == 1 || intOf(q, "UserId") != r.uid) throw new Fail(Q_DELETED, "该问题已被删除");
        return q;
    }

    /** An uploaded file kept under the server's own address. */
    String keepFile(String name, byte[] bytes) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String key = newId() + ext;
        files.put(key, bytes);
        return base + "/api/http/upload/" + key;
    }
}
