package com.welrenix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's REST server (not the real one): a small HTTP server on 127.0.0.1 that
 * speaks the app's envelope. Requests carry their parameters in the query, as a JSON body whose
 * "RequestParam" is encrypted (ParamRequestTpl), or as multipart parts; replies are
 * {"ErrorCode","ErrorMessage","ResultResponse"} with ResultResponse encrypted the way
 * JNCryptorHelper/AESCrypt decrypts it (JNCryptor AES-256, the same keys, Base64).
 * Paths are "/<COMMON_PARAM_PLACEHOLDER>/Controller/Action": only the last two segments route.
 * State is kept in memory ({@link Store}); content is loaded from stubs/server/data.json.
 */
public class StubServer {
    public static final String SUCCEED = "SUCCEED";
    public static final String TOKEN_ERROR = "ERROR_TokenNoExist";

    // JNCryptorHelper's keys
    private static final SecretKey ENC_KEY = new SecretKeySpec("ENCRYPTION_KEY_PLACEHOLDER_32BYT".getBytes(), "AES");
    private static final SecretKey HMAC_KEY = new SecretKeySpec("HMAC_KEY_PLACEHOLDER_32_BYTES_XX".getBytes(), "AES");
    private static final JNCryptor CRYPTOR = new AES256JNCryptor();

    static final Gson GSON = new Gson();

    private static HttpServer server;
    private static Store store;
    private static String baseUrl;

    /** A reply that is not SUCCEED (ERROR_/WARNING_ codes), optionally with a result. */
    static class ApiError extends RuntimeException {
        final String code;
        final JsonElement result;

        ApiError(String code, String message) {
            this(code, message, null);
        }

        ApiError(String code, String message, JsonElement result) {
            super(message);
            this.code = code;
            this.result = result;
        }
    }

    /** Starts the server on an ephemeral port (once) and returns its base URL, e.g. http://127.0.0.1:43121 */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            store = new Store(Store.loadData(baseUrl));
            server.createContext("/", StubServer::handle);
            server.createContext("/static/sports", ToolRoutes::sportsZip); // course zips (training)
            server.createContext("/static/", StubServer::picture); // the pictures the data names
            server.createContext("/api/http/", OldProtocol::handle); // the 3.x app's protocol
            server.createContext("/notices/pro/", OldProtocol::handle); // the 3.x text pages (CommonTextActivity)
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            log("REST stand-in listening on " + baseUrl);
            return baseUrl;
        } catch (Exception e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            store = null;
            baseUrl = null;
        }
    }

    /** The last captcha the server "sent" to this phone (as the SMS would carry it), or null. */
    public static String lastCaptcha(String phone) {
        return store().captchas.get(phone);
    }

    // ---- the doctor's side of a question (a test or the console calls these) ----

    /** The doctor takes the question: it stays waiting for the call, now with its doctor. */
    public static void acceptQuestion(int questionId, int doctorId) {
        store().doctorAccept(questionId, doctorId);
    }

    /** The doctor calls the patient: the question is in service (conversation). */
    public static void callPatient(int questionId) {
        store().doctorCall(questionId);
    }

    /** The doctor's answer (diagnosis of a phone question, or the reply to a micro question). */
    public static void reply(int questionId, String text) {
        store().doctorReply(questionId, text);
    }

    /** The doctor ends the service: the question waits for payment (free: for the patient's confirmation). */
    public static void closeQuestion(int questionId, boolean free) {
        store().doctorClose(questionId, free);
    }

    /** The payment provider reports the open order of this question paid (a test's own call). */
    public static void paymentPaid(int questionId) {
        store().paid(questionId);
    }

    /** The favorite button of a topic's or reading's web page (the server's own page, not the app's): toggles the user's favorite (ModuleId 4 topic, 2 reading). */
    public static void pageFavorite(int userId, int moduleId, int id) {
        store().pageFavorite(userId, moduleId, id);
    }

    static String baseUrl() {
        return baseUrl;
    }

    static Store store() {
        if (store == null) throw new IllegalStateException("stub server not started");
        return store;
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) {
        JsonObject reply = new JsonObject();
        try {
            String[] seg = ex.getRequestURI().getRawPath().split("/");
            String action = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : "";
            JsonObject params = readParams(ex);
            String result;
            try {
                JsonElement r = store.call(ex.getRequestMethod(), action, params, authStrings(ex));
                reply.addProperty("ErrorCode", SUCCEED);
                reply.addProperty("ErrorMessage", "成功");
                result = r == null || r.isJsonNull() ? "" : GSON.toJson(r);
            } catch (ApiError e) {
                reply.addProperty("ErrorCode", e.code);
                reply.addProperty("ErrorMessage", e.getMessage());
                result = e.result == null ? "" : GSON.toJson(e.result);
            }
            log(ex.getRequestMethod() + " " + action + " " + params + " -> " + reply.get("ErrorCode").getAsString() + " " + result);
            reply.addProperty("ResultResponse", result.isEmpty() ? "" : encrypt(result));
            send(ex, 200, GSON.toJson(reply));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "{\"ErrorCode\":\"ERROR_Server\",\"ErrorMessage\":\"" + t.getClass().getSimpleName() + "\",\"ResultResponse\":\"\"}");
        }
    }

    /**
     * GET {base}/static/NAME.png|.gif that data.json or data-3x.json names (doctors' heads, banners,
     * topics, motions, ...): the stand-in's one placeholder picture, stubs/server/placeholder.gif (a
     * plain solid square, which bitmap and GIF decoders both read). Other paths answer as before.
     */
    private static void picture(HttpExchange ex) throws java.io.IOException {
        String url = baseUrl + ex.getRequestURI().getPath();
        String quoted = GSON.toJson(url);
        if (!url.matches(".*\\.(png|gif)") || !(store.data.toString().contains(quoted) || OldProtocol.store().data.toString().contains(quoted))) {
            handle(ex);
            return;
        }
        java.io.File f = new java.io.File("stubs/server/placeholder.gif");
        if (!f.exists()) f = new java.io.File(System.getProperty("user.dir"), f.getPath());
        byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
        log("GET " + ex.getRequestURI().getPath() + " -> placeholder picture");
        ex.getResponseHeaders().set("Content-Type", "image/gif");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void send(HttpExchange ex, int status, String body) {
        try {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Where a client may carry its token: every header value, query value and path segment. */
    private static StringBuilder authStrings(HttpExchange ex) {
        StringBuilder sb = new StringBuilder(ex.getRequestURI().toString()).append('\n');
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            for (String v : h.getValue()) {
                sb.append(v).append('\n');
                try {
                    sb.append(new String(Base64.getMimeDecoder().decode(v.replaceFirst("^\\w+ ", "")), StandardCharsets.UTF_8)).append('\n');
                } catch (IllegalArgumentException notBase64) {
                    // plain value
                }
            }
        }
        return sb;
    }

    /** Query parameters, then the body: JSON (its RequestParam decrypted) or multipart text parts. */
    private static JsonObject readParams(HttpExchange ex) throws Exception {
        JsonObject p = new JsonObject();
        // the client's HTTP stack names itself: the main client's OkHttp "okhttp/3.x", the 4.x Retrofit 1.9 HttpURLConnection "Java/.." or "Dalvik/.."
        p.addProperty("_UserAgent", String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return p;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            int files = 0;
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    files++;
                    continue;
                }
                String value = new String(part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                mergeBody(p, name, value);
            }
            p.addProperty("_Files", files);
        } else {
            mergeBody(p, null, new String(body, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void mergeBody(JsonObject p, String name, String text) throws Exception {
        String t = text.trim();
        JsonElement e;
        if (t.startsWith("{")) {
            e = new JsonParser().parse(t);
            if (e.getAsJsonObject().has("RequestParam")) e = new JsonParser().parse(decrypt(e.getAsJsonObject().get("RequestParam").getAsString()));
        } else if ("RequestParam".equals(name)) {
            e = new JsonParser().parse(decrypt(t));
        } else {
            if (name != null) p.addProperty(name, text);
            return;
        }
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) p.add(f.getKey(), f.getValue());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ---- the cipher of JNCryptorHelper ----

    static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(CRYPTOR.encryptData(plain.getBytes(StandardCharsets.UTF_8), ENC_KEY, HMAC_KEY));
    }

    static String decrypt(String data) throws Exception {
        byte[] raw = Base64.getMimeDecoder().decode(data);
        return new String(CRYPTOR.decryptData(raw, ENC_KEY, HMAC_KEY), StandardCharsets.UTF_8);
    }

    /** Runs the server alone: prints its address, then reads doctor actions from the console. */
    public static void main(String[] args) throws Exception {
        String url = start();
        System.out.println("REST stand-in at " + url + "  (commands: accept Q D | call Q | reply Q text | close Q [free] | paid Q | captcha PHONE | old <3.x command> | quit)");
        java.io.BufferedReader in = new java.io.BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+", 3);
            try {
                switch (a[0]) {
                    case "accept": acceptQuestion(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
                    case "call": callPatient(Integer.parseInt(a[1])); break;
                    case "reply": reply(Integer.parseInt(a[1]), a[2]); break;
                    case "close": closeQuestion(Integer.parseInt(a[1]), a.length > 2); break;
                    case "paid": paymentPaid(Integer.parseInt(a[1])); break;
                    case "captcha": System.out.println(lastCaptcha(a[1])); break;
                    case "old": System.out.println(OldProtocol.console(line.trim().substring(3))); break;
                    case "quit": stop(); return;
                    default: System.out.println("?");
                }
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
