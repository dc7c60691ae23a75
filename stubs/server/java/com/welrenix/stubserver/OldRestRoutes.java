package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;
import static com.welrenix.stubserver.Store.now;
import static com.welrenix.stubserver.Store.obj;
import static com.welrenix.stubserver.Store.page;
import static com.welrenix.stubserver.StubServer.ApiError;

/**
 * The REST endpoints that only the 4.x classes call: the billings (BLS) init with its push switch
 * and intro class, the user's own class notes, review points on a class note, and the favorite
 * foods and classes. They read the state the main routes keep (class notes are the comments of
 * module 1, favorites those of UserCenter/CollectList) by calling those routes as the caller.
 */
class OldRestRoutes {
    static void register(final Store s) {
        s.add("GET", "ToolMenstruation/Init", r -> {
            JsonObject b = s.state(r.uid, "bls");
            return obj("MenstruationPushOnOff", intOf(b, "MenstruationPushOnOff"), "InitStatus", s.list(b, "periods").size() > 0 ? 1 : 0,
                    "SmartClass", copy(OldProtocol.store().data.getAsJsonObject("BillingsClass")));
        });
        s.add("GET", "SmartClass/UserClassNoteList", r -> {
            JsonArray notes = as(s, r, "GET", "GlobalDiscuss/UserDiscussList", obj("ModuleId", 1, "IsParent", 1, "OrderByCursor", r.i("OrderByCursor"), "Length", r.i("Length"))).getAsJsonArray();
            JsonArray out = new JsonArray();
            for (JsonObject n : Store.objects(notes)) {
                JsonObject o = note(n);
                o.add("ClassTitle", s.find("SmartClasses", "SmartClassId", intOf(n, "LeftId")).get("ClassTitle"));
                o.add("VideoOrder", n.get("VideoOrder"));
                o.add("UserId", n.get("UserId"));
                o.add("OrderByCursor", n.get("OrderByCursor"));
                out.add(o);
            }
            return out;
        });
        s.add("POST", "SmartClassReview/SmartClassReview", r -> {
            JsonObject n = note(as(s, r, "GET", "GlobalDiscuss/Info", obj("DiscussId", r.i("ClassNoteId"))).getAsJsonObject());
            if (r.s("Content") == null || r.s("Content").trim().isEmpty()) throw new ApiError("ERROR_ParamError", "请输入内容");
            JsonArray reviews = s.list(s.state(0, "classReviews"), "list");
            JsonObject v = obj("ReviewId", s.newId(), "ClassNoteId", intOf(n, "ClassNoteId"), "QuoteReviewId", r.i("QuoteReviewId"), "UserId", r.uid,
                    "Content", r.s("Content").trim(), "CreateTime", now(), "Head", r.user.get("Head"), "NickName", r.user.get("NickName"));
            if (r.i("QuoteReviewId") > 0 && review(reviews, r.i("QuoteReviewId")) == null) throw new ApiError("WARNING_DataNoExist", "引用的回顾点不存在");
            reviews.add(v);
            return view(reviews, v);
        });
        s.add("GET", "SmartClassReview/List", r -> {
            JsonObject n = note(as(s, r, "GET", "GlobalDiscuss/Info", obj("DiscussId", r.i("ClassNoteId"))).getAsJsonObject());
            JsonArray reviews = s.list(s.state(0, "classReviews"), "list");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : Store.objects(reviews)) if (intOf(v, "ClassNoteId") == intOf(n, "ClassNoteId")) out.add(view(reviews, v));
            n.addProperty("ReviewTotal", out.size());
            return obj("SmartClassNoteInfo", n, "ReviewList", page(out, r.i("OrderByCursor"), r.i("Length")));
        });
        s.add("GET", "BabyFoodClass/CollectList", r -> as(s, r, "GET", "UserCenter/CollectList", obj("ModuleId", 12, "OrderByCursor", r.i("OrderByCursor"), "Length", r.i("Length"))));
        s.add("GET", "SmartClass/CollectList", r -> as(s, r, "GET", "UserCenter/CollectList", obj("ModuleId", 1, "OrderByCursor", r.i("OrderByCursor"), "Length", r.i("Length"))));
    }

    /** Another route, called as this caller (with the caller's token). */
    private static JsonElement as(Store s, Store.Req r, String method, String action, JsonObject p) {
        String token = "";
        for (Map.Entry<String, Integer> t : s.tokens.entrySet()) if (t.getValue() == r.uid) token = t.getKey();
        return s.call(method, action, p, token);
    }

    /** A class note (a module 1 comment) as SmartClassNote. */
    private static JsonObject note(JsonObject c) {
        if (intOf(c, "ModuleId") != 1 || intOf(c, "ParentDiscussId") != 0) throw new ApiError("WARNING_DataNoExist", "笔记不存在");
        return obj("SmartClassId", c.get("LeftId"), "ClassNoteId", c.get("DiscussId"), "Content", c.get("Content"), "Mobile", c.get("Mobile"),
                "NickName", c.get("NickName"), "CreateTime", c.get("CreateTime"), "IsClick", c.get("IsClick"), "ClickTotal", c.get("ClickTotal"),
                "ReviewTotal", c.get("ReviewTotal"), "Head", c.get("Head"));
    }

    private static JsonObject review(JsonArray reviews, int id) {
        for (JsonObject v : Store.objects(reviews)) if (intOf(v, "ReviewId") == id) return v;
        return null;
    }

    private static JsonObject view(JsonArray reviews, JsonObject v) {
        JsonObject o = copy(v);
        JsonObject quoted = review(reviews, intOf(v, "QuoteReviewId"));
        if (quoted != null) o.add("QuoteReviewInfo", copy(quoted));
        long ago = now() - v.get("CreateTime").getAsLong();
        o.addProperty("IntervalTimeHint", ago < 60 ? "刚刚" : ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前" : ago / 86400 + "天前");
        return o;
    }
}
