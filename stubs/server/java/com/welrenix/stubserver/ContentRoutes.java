package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;
import static com.welrenix.stubserver.Store.now;
import static com.welrenix.stubserver.Store.obj;
import static com.welrenix.stubserver.Store.page;
import static com.welrenix.stubserver.StubServer.ApiError;

/**
 * Content of the data file (micro classes, foods, strategies, banners, topics, tools, stages)
 * with the per-user state on it: favorites, subscriptions, comments and likes, play progress,
 * class tests and read counts.
 */
class ContentRoutes {
    /** Favorite modules (UserCenter/CollectList ModuleId): content list and id field. */
    static final Object[][] MODULES = {{1, "SmartClasses", "SmartClassId"}, {2, "ExtensionReadings", "FurtherReadingId"},
            {4, "Topics", "TopicId"}, {12, "Foods", "SmartClassId"}};

    static void register(final Store s) {
        final JsonObject reads = new JsonObject();          // "kind:id" -> read count
        final JsonArray comments = new JsonArray();         // CommentResponse objects, oldest first

        s.open("GET", "Common/version", r -> s.data.get("Version"));
        s.open("GET", "Common/HomePageImages", r -> {
            JsonObject h = copy(s.data.getAsJsonObject("HomePageImages"));
            if (h.get("TimeToken").getAsString().equals(r.s("TimeToken"))) h.add("Data", new JsonArray());
            return h;
        });
        s.open("GET", "Common/ToolList", r -> toolGroups(s, r.i("ExpandStatus")));
        s.open("GET", "Activity/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : s.content("Banners")) if (intOf(b, "ActivityType") == r.i("ActivityType")) out.add(b);
            return out;
        });
        s.open("GET", "Activity/PopupActivity", r -> s.data.get("Popup"));
        s.open("GET", "ActivityFeatures/list", r -> page(s.content("SpecialTopics"), r.i("Start"), r.i("Length")));
        s.add("GET", "Common/RedFlag", r -> {
            int records = 0, replies = 0;
            for (JsonObject q : s.questions.values()) {
                int st = intOf(q, "AllAuditStatus");
                if (intOf(q, "UserId") != r.uid) continue;
                if (st == UserAskRoutes.NO_PAYMENT || st == UserAskRoutes.NO_CONFIRM || st == UserAskRoutes.NO_EVALUATE) records++;
                if (q.has("Smart") && q.has("Content") && intOf(q, "IsRead") == 0) replies++;
            }
            return obj("QuestionRecordCount", records + replies, "NoticeMsgCount", replies);
        });
        s.add("GET", "ScoreStore/LoginUrl", r -> {
            String url = s.data.getAsJsonObject("ScoreStore").get("Url").getAsString() + "?uid=" + r.uid + "&credits=" + intOf(r.user, "Score");
            return obj("Url", url, "ScoreUrl", url);
        });

        // ---- index and stages ----
        s.open("GET", "IndexPage/Index", r -> {
            int status = r.i("ExpandStatus");
            List<JsonObject> classes = s.content("SmartClasses");
            for (JsonObject c : classes) classCounts(s, reads, r.uid, c);
            JsonObject o = obj("Topic", forStatus(s.content("Topics"), status), "ActivityList", banners(s, 1), "ToolList", toolList(s, status),
                    "SmartClass", page(classes, 0, 3), "FurtherReading", page(s.content("ExtensionReadings"), 0, 3),
                    "ExpandStatusMessage", stage(s, status).get("ExpandStatusMessage"));
            List<JsonObject> foods = s.content("Foods");
            if (!foods.isEmpty()) o.add("BabyFoodTop", foods.get(0));
            List<JsonObject> daily = s.content("DailyQuestions");
            if (!daily.isEmpty()) {
                JsonObject d = daily.get((int) (now() / 86400 % daily.size()));
                if (r.uid > 0) d.addProperty("IsRead", s.state(r.uid, "reads").has("daily:" + intOf(d, "DailyQuestionId")) ? 1 : 0);
                o.add("DailyQuestion", d);
            }
            if (r.uid > 0) {
                o.add("Sports", ToolRoutes.sportsInfo(s, r.uid));
                o.add("Billings", ToolRoutes.blsInit(s, r.uid));
                JsonElement wz = UserAskRoutes.nextReply(s, r.uid);
                if (wz != null) o.add("WZQuestion", wz);
            }
            return o;
        });
        s.open("GET", "UserExpandStatus/List", r -> {
            List<JsonObject> out = forStatus(s.content("Stages"), r.i("GetExpandStatusType"));
            // Day counts from the stage's start: conception (due date - 280 days) for 孕期, the birth for 育儿
            long start = r.l("ExpandStatusDate") - (r.i("GetExpandStatusType") == 1 ? 280 * 86400L : 0);
            for (JsonObject o : out) o.addProperty("CreateTime", start + intOf(o, "Day") * 86400L);
            return page(out, r.i("OrderByCursor"), r.i("Length"));
        });
        s.open("GET", "UserExpandStatus/FetusMessageList", r -> {
            JsonArray out = new JsonArray(); // OrderByCursor is the first week asked for, Length the number of weeks
            for (JsonObject f : s.content("FetusMessages")) {
                JsonArray weeks = f.getAsJsonArray("Weeks");
                for (int w = weeks.get(0).getAsInt(); w <= weeks.get(1).getAsInt(); w++) {
                    if (w >= r.i("OrderByCursor") && w < r.i("OrderByCursor") + r.i("Length")) out.add(obj("OrderByCursor", w, "FetusData", f.get("FetusData")));
                }
            }
            return out;
        });
        s.open("GET", "UserExpandStatus/TodayMessage", r -> {
            JsonObject st = stage(s, r.i("ExpandStatus"));
            return obj("MotherMessage", st.get("MotherMessage"), "BabyMessage", st.get("BabyMessage"));
        });

        // ---- strategies ----
        s.open("GET", "Strategy/List", r -> {
            JsonArray required = new JsonArray(), other = new JsonArray();
            for (JsonObject st : strategies(s, r.uid, r.i("ExpandStatus"))) {
                if (r.i("Subphase") == 0 || intOf(st, "SubphaseId") == r.i("Subphase")) (intOf(st, "Required") == 1 ? required : other).add(st);
            }
            return obj("RequiredList", required, "OtherList", other);
        });
        s.open("GET", "Strategy/Info", r -> {
            JsonObject st = s.find("Strategies", "StrategyId", r.i("StrategyId"));
            read(reads, "strategy:" + r.i("StrategyId"));
            if (r.uid > 0) s.state(r.uid, "reads").addProperty("strategy:" + r.i("StrategyId"), now());
            st.addProperty("NewStatus", 0);
            st.addProperty("ReadTotal", intOf(reads, "strategy:" + r.i("StrategyId")));
            st.addProperty("SubscribeState", r.uid > 0 && s.state(r.uid, "subscribe").has("10:" + r.i("StrategyId")) ? 1 : 0);
            st.add("ActionRelevanceList", byIds(s, "Strategies", "StrategyId", st.get("RelevanceIds")));
            st.add("ActionToolList", byIds(s, "Tools", "ToolId", st.get("ToolIds")));
            st.add("FurtherReadingList", byIds(s, "ExtensionReadings", "FurtherReadingId", st.get("ReadingIds")));
            st.add("TopicList", byIds(s, "Topics", "TopicId", st.get("TopicIds")));
            st.add("SmartClassList", byIds(s, "SmartClasses", "SmartClassId", st.get("SmartClassIds")));
            for (JsonObject c : Store.objects(st.getAsJsonArray("SmartClassList"))) classCounts(s, reads, r.uid, c);
            return st;
        });
        s.add("PUT", "GlobalSubscribe/Subscribe", r -> {
            JsonObject sub = s.state(r.uid, "subscribe");
            String key = r.i("ModuleId") + ":" + r.i("Id");
            if (sub.has(key)) sub.remove(key);
            else sub.addProperty(key, now());
            return obj("SubscribeStatus", sub.has(key) ? 1 : 0);
        });

        // ---- favorites ----
        s.add("PUT", "SmartClass/Collect", r -> toggle(s, r.uid, 1, r.i("SmartClassId")));
        s.add("PUT", "BabyFoodClass/Collect", r -> toggle(s, r.uid, 12, r.i("BabyFoodId")));
        s.add("PUT", "UserCenter/Collect", r -> {
            s.state(r.uid, "favorites").remove(r.i("ModuleId") + ":" + r.i("Id"));
            return new JsonObject();
        });
        s.add("GET", "UserCenter/CollectList", r -> {
            for (Object[] m : MODULES) {
                if ((int) m[0] != r.i("ModuleId")) continue;
                List<JsonObject> out = new ArrayList<>();
                for (java.util.Map.Entry<String, JsonElement> fav : s.state(r.uid, "favorites").entrySet()) {
                    String key = fav.getKey();
                    if (key.startsWith(m[0] + ":")) out.add(s.find((String) m[1], (String) m[2], Integer.parseInt(key.substring(key.indexOf(':') + 1))));
                }
                Collections.reverse(out);
                for (JsonObject o : out) {
                    o.addProperty("IsCollect", 1);
                    if (o.has("Videos")) classCounts(s, reads, r.uid, o); // a class: its progress
                    if ((int) m[0] == 12) o.add("Type", s.data.getAsJsonArray("FoodAgeStages").get(intOf(o, "Type") - 1)); // a food: its age in words
                }
                return page(out, r.i("OrderByCursor"), r.i("Length"));
            }
            throw new ApiError("ERROR_ParamError", "ModuleId错误");
        });

        // ---- foods ----
        s.open("GET", "BabyFoodClass/List", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.content("Foods")) if (r.i("Type") == 0 || intOf(f, "Type") == r.i("Type")) out.add(f);
            return page(out, r.i("OrderByCursor"), r.i("Length"));
        });
        s.open("GET", "BabyFoodClass/Info", r -> {
            JsonObject f = s.find("Foods", "SmartClassId", r.i("BabyFoodId"));
            read(reads, "food:" + r.i("BabyFoodId"));
            f.addProperty("PlayTotal", intOf(reads, "food:" + r.i("BabyFoodId")));
            f.addProperty("IsCollect", r.uid > 0 && s.state(r.uid, "favorites").has("12:" + r.i("BabyFoodId")) ? 1 : 0);
            return f;
        });

        // ---- micro classes ----
        s.open("GET", "SmartClass/ClassList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.content("SmartClasses")) {
                if (r.i("ColumnId") != 0 && intOf(c, "ColumnId") != r.i("ColumnId")) continue;
                classCounts(s, reads, r.uid, c);
                c.remove("Videos");
                out.add(c);
            }
            return page(out, r.i("OrderByCursor"), r.i("Length"));
        });
        s.open("GET", "SmartClass/ClassInfo", r -> {
            JsonObject c = s.find("SmartClasses", "SmartClassId", r.i("SmartClassId"));
            classCounts(s, reads, r.uid, c);
            JsonObject progress = s.state(r.uid, "play");
            JsonArray videos = c.getAsJsonArray("Videos");
            for (JsonObject v : Store.objects(videos)) {
                v.addProperty("PlayVideoStatus", intOf(progress, c.get("SmartClassId") + ":" + intOf(v, "VideoOrder")));
                v.addProperty("ExistTestQuestion", v.has("Test") ? 1 : 0);
                v.addProperty("Probability", probability(s, r.uid, c.get("SmartClassId") + ":" + intOf(v, "VideoOrder")));
                v.remove("Test");
            }
            JsonArray notes = notes(s, comments, r.uid, 1, r.i("SmartClassId"));
            return obj("SmartClassId", c.get("SmartClassId"), "SmartClassTitle", c.get("ClassTitle"), "SmartClassDescription", c.get("Description"),
                    "SmartClassBrief", c.get("Brief"), "SmartClassRecommendPeople", c.get("RecommendPeople"), "SmartClassGetList", c.get("GetList"), "SmartClassCoverUrl", c.get("CoverUrl"), "SmartClassMatching", c.get("Matching"),
                    "SmartClassShareUrl", c.get("ShareUrl"), "SmartClassTotal", videos.size(), "SmartClassPlayTotal", c.get("PlayTotal"),
                    "SmartClassNoteTotal", notes.size(), "NoteResult", discussPage(Store.objects(notes), 0, 5), "VideoResult", videos,
                    "DoctorInfo", UserAskRoutes.doctor(s, intOf(c, "DoctorId")), "SmartClassIsCollect", c.get("IsCollect"),
                    "PlayVideoOrder", intOf(progress, "last:" + c.get("SmartClassId")));
        });
        s.add("PUT", "SmartClass/ClassStatus", r -> {
            s.find("SmartClasses", "SmartClassId", r.i("SmartClassId"));
            JsonObject progress = s.state(r.uid, "play");
            String key = r.i("SmartClassId") + ":" + r.i("VideoOrder");
            if (r.i("ActionType") == 1) read(reads, "class:" + r.i("SmartClassId"));
            progress.addProperty(key, Math.max(intOf(progress, key), r.i("ActionType")));
            progress.addProperty("last:" + r.i("SmartClassId"), r.i("VideoOrder"));
            return new JsonObject();
        });
        s.add("GET", "SmartClass/ClassTestList", r -> {
            JsonObject c = s.find("SmartClasses", "SmartClassId", r.i("SmartClassId"));
            for (JsonObject v : Store.objects(c.getAsJsonArray("Videos"))) {
                if (intOf(v, "VideoOrder") != r.i("VideoOrder") || !v.has("Test")) continue;
                String key = r.i("SmartClassId") + ":" + r.i("VideoOrder");
                JsonElement replies = s.state(r.uid, "tests").get("replies:" + key); // the options the user chose, per question
                JsonArray chosen = replies == null || replies.isJsonNull() ? new JsonArray() : new JsonParser().parse(replies.getAsString()).getAsJsonArray();
                JsonArray test = v.getAsJsonArray("Test");
                for (int i = 0; i < test.size(); i++) {
                    JsonArray options = new JsonArray();
                    if (i < chosen.size()) for (JsonElement o : chosen.get(i).getAsJsonArray()) options.add(o.getAsString());
                    test.get(i).getAsJsonObject().add("AnswerReplyList", options);
                }
                return obj("ClassTitle", c.get("ClassTitle"), "VideoTitle", v.get("VideoTitle"), "TestQuestions", test, "Probability", probability(s, r.uid, key));
            }
            throw new ApiError("WARNING_DataNoExist", "本节没有测验");
        });
        s.add("POST", "SmartClass/ClassTest", r -> {
            s.state(r.uid, "tests").addProperty(r.i("SmartClassId") + ":" + r.i("VideoOrder"), r.i("Probability"));
            s.state(r.uid, "tests").addProperty("replies:" + r.i("SmartClassId") + ":" + r.i("VideoOrder"), r.s("ReplyList"));
            return new JsonObject();
        });
        s.open("GET", "SmartClass/ClassNoteList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : Store.objects(notes(s, comments, r.uid, 1, r.i("SmartClassId")))) {
                n.add("ClassNoteId", n.get("DiscussId"));
                n.add("SmartClassId", n.get("LeftId"));
                out.add(n);
            }
            return discussPage(out, r.i("Start"), r.i("Length")); // Start is the last note's id the client holds (0: the first page)
        });
        s.add("PUT", "SmartClass/UserClassNote", r -> delete(comments, r.uid, r.i("ClassNoteId")));

        // ---- comments and likes ----
        s.open("GET", "GlobalDiscuss/List", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : view(comments, s, r.uid)) {
                if (intOf(c, "ModuleId") == r.i("ModuleId") && intOf(c, "LeftId") == r.i("LeftId") && intOf(c, "ParentDiscussId") == r.i("ParentDiscussId")
                        && (r.i("ParentDiscussId") > 0 || r.i("VideoOrder") == 0 || intOf(c, "VideoOrder") == r.i("VideoOrder"))) out.add(c); // a note's replies: all of them
            }
            return discussPage(out, r.i("OrderByCursor"), r.i("Length"));
        });
        s.add("GET", "GlobalDiscuss/UserDiscussList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : view(comments, s, r.uid)) {
                if (intOf(c, "UserId") == r.uid && (r.i("ModuleId") == 0 || intOf(c, "ModuleId") == r.i("ModuleId"))
                        && (r.i("IsParent") == 0 || intOf(c, "ParentDiscussId") == 0)) out.add(c);
            }
            for (JsonObject c : out) { // the title of what each was written on
                JsonObject item = item(s, intOf(c, "ModuleId"), intOf(c, "LeftId"));
                if (item != null) c.add("Title", item.has("Title") ? item.get("Title") : item.get("ClassTitle"));
            }
            return discussPage(out, r.i("OrderByCursor"), r.i("Length"));
        });
        s.open("GET", "GlobalDiscuss/Info", r -> {
            for (JsonObject c : view(comments, s, r.uid)) if (intOf(c, "DiscussId") == r.i("DiscussId")) return c;
            throw new ApiError("WARNING_DataNoExist", "该评论已被删除");
        });
        s.add("POST", "GlobalDiscuss/Discuss", r -> {
            if (r.s("Content") == null || r.s("Content").trim().isEmpty()) throw new ApiError("ERROR_ParamError", "请输入内容");
            JsonObject c = obj("DiscussId", s.newId(), "UserId", r.uid, "NickName", r.user.get("NickName"), "Head", r.user.get("Head"),
                    "Mobile", r.user.get("Mobile"), "ModuleId", r.i("ModuleId"), "LeftId", r.i("LeftId"), "VideoOrder", r.i("VideoOrder"),
                    "ParentDiscussId", r.i("ParentDiscussId"), "QuoteDiscussId", r.i("QuoteDiscussId"), "Content", r.s("Content"),
                    "CreateTime", String.valueOf(now()), "CreateTimeStatus", r.s("CreateTimeStatus"));
            comments.add(c);
            for (JsonObject v : view(comments, s, r.uid)) if (intOf(v, "DiscussId") == intOf(c, "DiscussId")) return v;
            return c;
        });
        s.add("PUT", "GlobalDiscuss/DelDiscuss", r -> delete(comments, r.uid, r.i("DiscussId")));
        s.add("PUT", "SmartClass/ClickPraise", r -> like(s, comments, r));
        s.add("PUT", "GlobalLikeStatus/Like", r -> like(s, comments, r));
    }

    /** The score of a lesson's test, -1 while untested. */
    private static int probability(Store s, int uid, String key) {
        JsonObject tests = s.state(uid, "tests");
        return tests.has(key) ? tests.get(key).getAsInt() : -1;
    }

    private static void read(JsonObject reads, String key) {
        reads.addProperty(key, intOf(reads, key) + 1);
    }

    /** Items of the data file meant for a stage (no "ExpandStatus" list = every stage). */
    private static List<JsonObject> forStatus(List<JsonObject> items, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (!o.has("ExpandStatus")) {
                out.add(o);
                continue;
            }
            for (JsonElement e : o.getAsJsonArray("ExpandStatus")) {
                if (e.getAsInt() == status) {
                    o.remove("ExpandStatus");
                    o.addProperty("ExpandStatus", status);
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonObject stage(Store s, int status) {
        for (JsonObject o : s.content("TodayMessages")) if (intOf(o, "ExpandStatus") == status) return o;
        return new JsonObject();
    }

    private static JsonArray banners(Store s, int type) {
        JsonArray out = new JsonArray();
        for (JsonObject b : s.content("Banners")) if (intOf(b, "ActivityType") == type) out.add(b);
        return out;
    }

    private static JsonArray toolList(Store s, int status) {
        JsonArray out = new JsonArray();
        for (JsonObject t : forStatus(s.content("Tools"), status)) out.add(t);
        return out;
    }

    /** Tools of a stage in their groups (Common/ToolList is a list of lists). */
    private static JsonArray toolGroups(Store s, int status) {
        JsonArray groups = new JsonArray();
        JsonObject byGroup = new JsonObject();
        for (JsonObject t : forStatus(s.content("Tools"), status)) {
            String g = String.valueOf(intOf(t, "Group"));
            if (!byGroup.has(g)) {
                byGroup.add(g, new JsonArray());
                groups.add(byGroup.get(g));
            }
            byGroup.getAsJsonArray(g).add(t);
        }
        return groups;
    }

    private static List<JsonObject> strategies(Store s, int uid, int status) {
        List<JsonObject> out = forStatus(s.content("Strategies"), status);
        for (JsonObject st : out) {
            st.addProperty("NewStatus", uid > 0 && s.state(uid, "reads").has("strategy:" + intOf(st, "StrategyId")) ? 0 : 1);
            if (st.has("ToolIds") && st.getAsJsonArray("ToolIds").size() > 0) {
                st.add("ActionToolInfo", s.find("Tools", "ToolId", st.getAsJsonArray("ToolIds").get(0).getAsInt()));
            }
        }
        return out;
    }

    private static JsonArray byIds(Store s, String list, String idField, JsonElement ids) {
        JsonArray out = new JsonArray();
        if (ids != null) for (JsonElement id : ids.getAsJsonArray()) out.add(s.find(list, idField, id.getAsInt()));
        return out;
    }

    /** The content item a favorite module's id names (null: no such module); an unknown id throws. */
    private static JsonObject item(Store s, int module, int id) {
        for (Object[] m : MODULES) if ((int) m[0] == module) return s.find((String) m[1], (String) m[2], id);
        return null;
    }

    static JsonObject toggle(Store s, int uid, int module, int id) {
        item(s, module, id);
        JsonObject fav = s.state(uid, "favorites");
        String key = module + ":" + id;
        if (fav.has(key)) fav.remove(key);
        else fav.addProperty(key, now());
        return obj("CollectStatus", fav.has(key) ? 1 : 0);
    }

    private static void classCounts(Store s, JsonObject reads, int uid, JsonObject c) {
        int id = intOf(c, "SmartClassId");
        int finished = 0;
        JsonObject progress = s.state(uid, "play");
        for (JsonObject v : Store.objects(c.getAsJsonArray("Videos"))) if (intOf(progress, id + ":" + intOf(v, "VideoOrder")) >= 2) finished++;
        c.addProperty("FinishNum", finished);
        c.addProperty("ClassTotal", c.getAsJsonArray("Videos").size());
        c.addProperty("PlayTotal", intOf(reads, "class:" + id));
        c.addProperty("IsCollect", uid > 0 && s.state(uid, "favorites").has("1:" + id) ? 1 : 0);
    }

    /** Comments as a user sees them, newest first: likes, replies and the quoted comment filled in. */
    private static List<JsonObject> view(JsonArray comments, Store s, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.objects(comments)) {
            JsonObject v = copy(c);
            JsonArray likes = c.has("Likes") ? c.getAsJsonArray("Likes") : new JsonArray();
            v.remove("Likes");
            v.addProperty("ClickTotal", likes.size());
            v.addProperty("IsClick", uid > 0 && likes.contains(new com.google.gson.JsonPrimitive(uid)) ? 1 : 0);
            int replies = 0;
            for (JsonObject o : Store.objects(comments)) {
                if (intOf(o, "ParentDiscussId") == intOf(c, "DiscussId")) replies++;
                if (intOf(o, "DiscussId") == intOf(c, "QuoteDiscussId") && intOf(c, "QuoteDiscussId") > 0) {
                    JsonObject quoted = copy(o);
                    quoted.remove("Likes");
                    v.add("QuoteDiscussInfo", quoted);
                }
            }
            v.addProperty("ReviewTotal", replies);
            out.add(0, v);
        }
        return out;
    }

    /**
     * One page of comments (newest first): a comment's cursor is its own id, which a newer comment
     * does not move; the page after a cursor holds the comments older than it (0 = first page).
     */
    private static JsonArray discussPage(List<JsonObject> items, int cursor, int length) {
        JsonArray out = new JsonArray();
        for (JsonObject c : items) {
            if (cursor > 0 && intOf(c, "DiscussId") >= cursor) continue;
            if (length > 0 && out.size() >= length) break;
            c.addProperty("OrderByCursor", intOf(c, "DiscussId"));
            out.add(c);
        }
        return out;
    }

    private static JsonArray notes(Store s, JsonArray comments, int uid, int module, int leftId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : view(comments, s, uid)) {
            if (intOf(c, "ModuleId") == module && intOf(c, "LeftId") == leftId && intOf(c, "ParentDiscussId") == 0) out.add(c);
        }
        return out;
    }

    private static JsonObject delete(JsonArray comments, int uid, int discussId) {
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (intOf(c, "DiscussId") != discussId) continue;
            if (intOf(c, "UserId") != uid) throw new ApiError("ERROR_NoPermission", "只能删除自己的评论");
            comments.remove(i);
            return new JsonObject();
        }
        throw new ApiError("WARNING_DataNoExist", "该评论已被删除");
    }

    private static JsonObject like(Store s, JsonArray comments, Store.Req r) {
        int id = r.i("Id") > 0 ? r.i("Id") : r.i("ClassNoteId");
        for (JsonObject c : Store.objects(comments)) {
            if (intOf(c, "DiscussId") != id) continue;
            if (!c.has("Likes")) c.add("Likes", new JsonArray());
            JsonArray likes = c.getAsJsonArray("Likes");
            com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(r.uid);
            if (r.i("LikeType") == 0 || r.i("LikeType") == 2) likes.remove(me);
            else if (!likes.contains(me)) likes.add(me);
            return new JsonObject();
        }
        throw new ApiError("WARNING_DataNoExist", "该评论已被删除");
    }
}
