package com.welrenix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the 3.x app's server (not the real one), beside the REST routes on the same
 * 127.0.0.1 port: POST api/http/httpService.php takes {"Header":{...},"Body":...} where Body is
 * {"Action","RequestParam"}, or that JSON encrypted to a Base64 string (JNCryptorHelper's keys);
 * the reply is {"ErrorCode":int,"ErrorMessage","ResultResponse"}, ResultResponse encrypted when
 * the request was and ErrorCode is 0. POST api/http/httpUpload.php takes a multipart form (text
 * part "Action", the other text parts as parameters, image files in order with text parts
 * ImageTag1..N, a file part "Voice") and replies in plain JSON, as the client reads uploads.
 * Uploaded files are served back under api/http/upload/, the pages the 3.x screens open under
 * api/http/page/ (and the text pages under notices/pro/). ErrorCode 1: unknown or expired token.
 * The doctor's side and the payment provider are the public calls below (tests, console).
 */
public class OldProtocol {
    private static OldStore old;
    private static Store forStore;

    static synchronized OldStore store() {
        Store s = StubServer.store();
        if (old == null || forStore != s) {
            try {
                old = new OldStore(s, StubServer.baseUrl());
            } catch (Exception e) {
                throw new IllegalStateException("3.x stand-in data: " + e, e);
            }
            forStore = s;
        }
        return old;
    }

    // ---- the doctor's side of a 3.x question, the payment provider, sessions ----

    /** The doctor takes the waiting question (one asked of no doctor, or of this one). */
    public static void acceptQuestion(int questionId, int doctorId) {
        OldAskActions.accept(store(), questionId, doctorId);
    }

    /** The doctor's reply with text; the patient sees it unread until the conversation is loaded. */
    public static void reply(int questionId, String text) {
        OldAskActions.doctorReply(store(), questionId, text);
    }

    /** The doctor's reply with a picture (Type 1). */
    public static void replyImage(int questionId, byte[] image) {
        OldAskActions.doctorFileReply(store(), questionId, 1, image, 0);
    }

    /** The doctor's reply with a voice recording of the given seconds (Type 3). */
    public static void replyVoice(int questionId, byte[] amr, int seconds) {
        OldAskActions.doctorFileReply(store(), questionId, 3, amr, seconds);
    }

    /** The doctor closes the question. */
    public static void closeQuestion(int questionId) {
        OldAskActions.close(store(), questionId, 3, null);
    }

    /** The doctor refuses the question with a reason (closed, Status 4). */
    public static void refuseQuestion(int questionId, String reason) {
        OldAskActions.close(store(), questionId, 4, reason);
    }

    /** The doctor opens the closed question again. */
    public static void reopenQuestion(int questionId) {
        OldAskActions.doctorReopen(store(), questionId);
    }

    /** The doctor reports the question. */
    public static void reportQuestion(int questionId) {
        OldAskActions.report(store(), questionId);
    }

    /** The doctor offers an appointment (add-registration) for the question's patient; returns its AddRegId. */
    public static int offerAppointment(int questionId, String bookDate, String address) {
        return OldAskActions.offerAppointment(store(), questionId, bookDate, address);
    }

    /** The payment provider reports the order (WeChat prepayid / Alipay out_trade_no) paid: a test's own call. */
    public static void paymentPaid(String orderSn) {
        OldAskActions.paid(store(), orderSn);
    }

    /** The session of this user ends (as when the account logs in elsewhere): its token gets ErrorCode 1. */
    public static void expireToken(int userId) {
        synchronized (store()) {
            store().tokens.values().removeIf(v -> v == userId);
        }
    }

    /** The last SMS code the server "sent" to this phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (store()) {
            return store().smsCodes.get(phone);
        }
    }

    /** Console commands: accept Q D | reply Q text | close Q | refuse Q reason | reopen Q | report Q | appoint Q date address | paid SN | expire U | sms PHONE. */
    static String console(String line) {
        String[] a = line.trim().split("\\s+", 3);
        switch (a[0]) {
            case "accept": acceptQuestion(Integer.parseInt(a[1]), Integer.parseInt(a[2])); return "ok";
            case "reply": reply(Integer.parseInt(a[1]), a[2]); return "ok";
            case "close": closeQuestion(Integer.parseInt(a[1])); return "ok";
            case "refuse": refuseQuestion(Integer.parseInt(a[1]), a.length > 2 ? a[2] : ""); return "ok";
            case "reopen": reopenQuestion(Integer.parseInt(a[1])); return "ok";
            case "report": reportQuestion(Integer.parseInt(a[1])); return "ok";
            case "appoint": {
                String[] b = a[2].split("\\s+", 2);
                return "AddRegId " + offerAppointment(Integer.parseInt(a[1]), b[0], b.length > 1 ? b[1] : "");
            }
            case "paid": paymentPaid(a[1]); return "ok";
            case "expire": expireToken(Integer.parseInt(a[1])); return "ok";
            case "sms": return lastSmsCode(a[1]);
            default: return "?";
        }
    }

    // ---- HTTP ----

    static void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.contains("/upload/")) {
                byte[] b;
                synchronized (store()) {
                    b = store().files.get(path.substring(path.lastIndexOf('/') + 1));
                }
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, "application/octet-stream");
                return;
            }
            if (path.contains("/page/") || path.startsWith("/notices/pro/")) {
                String html;
                synchronized (store()) {
                    html = page(store(), path.contains("/page/") ? path.substring(path.indexOf("/page/") + 6) : path.substring(1));
                }
                send(ex, html == null ? 404 : 200, (html == null ? "" : html).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            JsonObject reply = new JsonObject();
            String action = "";
            boolean encrypted = false;
            JsonObject params;
            try {
                JsonObject header = new JsonObject();
                Map<String, byte[]> files = new LinkedHashMap<>();
                Map<String, String> names = new LinkedHashMap<>();
                if (path.endsWith("httpUpload.php")) {
                    params = multipart(ex, body, files, names);
                    action = params.has("Action") ? params.get("Action").getAsString() : "";
                    header.add("Token", params.get("Token"));
                } else if (path.endsWith("httpService.php")) {
                    JsonObject msg = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (msg.has("Header") && msg.get("Header").isJsonObject()) header = msg.getAsJsonObject("Header");
                    JsonElement b = msg.get("Body");
                    encrypted = b != null && b.isJsonPrimitive();
                    JsonObject bo = encrypted ? new JsonParser().parse(StubServer.decrypt(b.getAsString())).getAsJsonObject() : b.getAsJsonObject();
                    action = bo.get("Action").getAsString();
                    JsonElement rp = bo.get("RequestParam");
                    params = rp != null && rp.isJsonObject() ? rp.getAsJsonObject() : new JsonObject();
                } else {
                    send(ex, 404, new byte[0], "text/plain");
                    return;
                }
                JsonElement r = store().call(action, params, header, files, names);
                if (r == null || r.isJsonNull()) r = OldStore.result(1);
                reply.addProperty("ErrorCode", 0);
                reply.addProperty("ErrorMessage", "");
                if (encrypted) reply.addProperty("ResultResponse", StubServer.encrypt(StubServer.GSON.toJson(r)));
                else reply.add("ResultResponse", r);
                StubServer.log("3.x " + action + " " + params + " -> 0 " + r);
            } catch (OldStore.Fail f) {
                reply.addProperty("ErrorCode", f.code);
                reply.addProperty("ErrorMessage", f.getMessage());
                reply.add("ResultResponse", OldStore.result(0));
                StubServer.log("3.x " + action + " -> " + f.code + " " + f.getMessage());
            }
            send(ex, 200, StubServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, ("{\"ErrorCode\":500,\"ErrorMessage\":\"" + t.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    /** The pages the 3.x screens open: a doctor's notice, an activity, a recommended app, the points rules, 公司简介 and 服务协议. */
    private static String page(OldStore s, String what) {
        String[] p = what.split("/");
        String title = null, text = null;
        if (p[0].equals("score")) {
            title = "积分规则";
            text = "评价医生 +" + s.data.get("AppraiseScore") + "，购药 +" + s.data.get("BuyDrugScore") + "，发帖 +" + s.data.get("PostScore")
                    + "，回帖 +" + s.data.get("ReplyScore") + "；1积分抵1分钱问诊费";
        } else if (what.equals("notices/pro/ProductIntro.html") || what.equals("notices/pro/ServiceAgreement.html")) {
            title = what.contains("Product") ? "公司简介" : "服务协议";
            text = title + "（占位文字）";
        } else if (p.length > 1) {
            String[][] kinds = {{"notice", "Notices", "NoticeId", "NoticeTitle", "Content"}, {"activity", "Activities", "ActivityId", "ActivityTitle", "ActivityContent"},
                    {"app", "Apps", "AppId", "AppName", "Description"}};
            for (String[] k : kinds) {
                if (!k[0].equals(p[0])) continue;
                for (JsonObject o : s.content(k[1])) {
                    if (String.valueOf(Store.intOf(o, k[2])).equals(p[1])) {
                        title = o.get(k[3]).getAsString();
                        text = o.get(k[4]).getAsString();
                        if (o.has("DoctorId")) text = s.doctor(Store.intOf(o, "DoctorId")).get("NickName").getAsString() + "：" + text;
                    }
                }
            }
        }
        if (title == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** Text parts become parameters; file parts are kept by part name (their file names beside them). */
    private static JsonObject multipart(HttpExchange ex, byte[] body, Map<String, byte[]> files, Map<String, String> names) {
        JsonObject p = new JsonObject();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) throw new OldStore.Fail(OldStore.REFUSED, "需要multipart表单");
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = headers.replaceFirst("(?s).*?;\\s*name=\"([^\"]*)\".*", "$1");
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            byte[] value = part.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name, value);
                names.put(name, headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                p.addProperty(name, new String(value, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] b, String type) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
