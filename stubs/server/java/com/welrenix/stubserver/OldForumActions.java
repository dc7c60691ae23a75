package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.welrenix.stubserver.OldStore.Fail;
import static com.welrenix.stubserver.OldStore.REFUSED;
import static com.welrenix.stubserver.OldStore.now;
import static com.welrenix.stubserver.OldStore.page;
import static com.welrenix.stubserver.OldStore.result;
import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;
import static com.welrenix.stubserver.Store.obj;

/**
 * 3.x forum actions: boards from data-3x.json ("ForumGroups": groups with their forums), posts
 * (new ones uploaded with their images), replies, support (once a user), reports (a reported post
 * leaves the board lists) and deleting one's own posts and replies. Post lists are newest first,
 * pinned (IsTop) posts ahead; StartPage is the offset, EndPage the end (or, when not past
 * StartPage, the page size). A user's unread replies are the others' replies to their posts since
 * they last listed their own posts.
 */
class OldForumActions {
    static void register(final OldStore s) {
        s.open("getBbsForumsList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : s.content("ForumGroups")) {
                if (intOf(g, "ParentId") != r.i("ForumsId") && r.i("ForumsId") > 0) continue;
                for (JsonObject f : Store.objects(g.getAsJsonArray("Forums"))) out.add(forum(s, f, intOf(g, "ParentId")));
            }
            return out;
        });
        s.open("getNewBbsForumsList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : s.content("ForumGroups")) {
                JsonArray forums = new JsonArray();
                for (JsonObject f : Store.objects(g.getAsJsonArray("Forums"))) forums.add(forum(s, f, intOf(g, "ParentId")));
                g.add("Forums", forums);
                out.add(g);
            }
            return out;
        });
        s.open("getBbsPostsList", r -> {
            forumById(s, r.i("ForumsId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.posts) if (intOf(p, "ForumsId") == r.i("ForumsId") && intOf(p, "_Deleted") == 0 && intOf(p, "IsReported") == 0) out.add(0, view(p));
            out.sort((a, b) -> intOf(b, "IsTop") - intOf(a, "IsTop"));
            return range(out, r);
        });
        s.add("getMyBbsPosts", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.posts) if (intOf(p, "UserId") == r.uid && intOf(p, "_Deleted") == 0) out.add(0, view(p));
            r.user.addProperty("_BbsSeen", s.postReplies.size());
            return range(out, r);
        });
        s.add("getMyReplyPostsList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.posts) {
                if (intOf(p, "_Deleted") == 1) continue;
                for (JsonObject rp : s.postReplies) {
                    if (intOf(rp, "_PostsId") == intOf(p, "PostsId") && intOf(rp, "UserId") == r.uid && intOf(rp, "_Deleted") == 0) {
                        out.add(0, view(p));
                        break;
                    }
                }
            }
            return range(out, r);
        });
        s.add("uploadImages", r -> {
            String text = r.s("Content") == null ? "" : r.s("Content").trim();
            if (text.isEmpty()) throw new Fail(REFUSED, "请输入帖子内容");
            forumById(s, r.i("ForumsId"));
            JsonArray images = new JsonArray();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String url = s.keepFile(r.fileNames.get(f.getKey()), f.getValue());
                images.add(obj("thumbnail_pic", url, "original_pic", url));
            }
            int id = s.newId();
            s.posts.add(obj("PostsId", id, "ForumsId", r.i("ForumsId"), "UserId", r.uid, "IsTop", 0, "AuditStatus", 1, "IsReported", 0,
                    "NickName", r.user.get("NickName"), "Head", r.user.get("Head"), "Message", text, "ImgInfo", images, "Views", 0,
                    "CommentCount", 0, "Praise", 0, "CreateTime", now(), "ReadCount", 0));
            return obj("AddScore", score(s, r, "PostScore"), "PostsId", id);
        });
        s.add("deleteMyBbsPosts", r -> {
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : r.need("PostsIdStr", "请选择帖子").split(",")) chosen.add(post(s, Integer.parseInt(id.trim())));
            for (JsonObject p : chosen) if (intOf(p, "UserId") != r.uid) throw new Fail(REFUSED, "只能删除自己的帖子");
            for (JsonObject p : chosen) p.addProperty("_Deleted", 1);
            return result(1);
        });
        s.add("setBbsPostsReported", r -> {
            post(s, r.i("PostsId")).addProperty("IsReported", 1);
            return result(1);
        });
        s.open("getBbsPostsShow", r -> {
            JsonObject p = post(s, r.i("PostsId"));
            p.addProperty("Views", intOf(p, "Views") + 1);
            p.addProperty("ReadCount", intOf(p, "ReadCount") + 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rp : s.postReplies) if (intOf(rp, "_PostsId") == intOf(p, "PostsId") && intOf(rp, "_Deleted") == 0) list.add(view(rp));
            return obj("PostsShow", view(p), "ReplyList", range(list, r), "IsStopBbs", 0);
        });
        s.add("submitBbsReply", r -> {
            JsonObject p = post(s, r.i("PostsId"));
            String text = r.need("Message", "请输入回复内容");
            JsonObject rp = obj("ReplyId", s.newId(), "UserId", r.uid, "NickName", r.user.get("NickName"), "Gender", intOf(r.user, "Gender"),
                    "Head", r.user.get("Head"), "CreateTime", now(), "Message", text, "_PostsId", intOf(p, "PostsId"));
            if (r.i("ReplyUserId") > 0 && s.users.containsKey(r.i("ReplyUserId"))) rp.add("RoReply", s.user(r.i("ReplyUserId")).get("NickName"));
            rp.addProperty("AddScore", score(s, r, "ReplyScore"));
            s.postReplies.add(rp);
            p.addProperty("CommentCount", intOf(p, "CommentCount") + 1);
            return view(rp);
        });
        s.add("deleteBbsReply", r -> {
            for (JsonObject rp : s.postReplies) {
                if (intOf(rp, "ReplyId") != r.i("ReplyId") || intOf(rp, "_Deleted") == 1) continue;
                if (intOf(rp, "UserId") != r.uid) throw new Fail(REFUSED, "只能删除自己的回复");
                rp.addProperty("_Deleted", 1);
                JsonObject p = post(s, intOf(rp, "_PostsId"));
                p.addProperty("CommentCount", intOf(p, "CommentCount") - 1);
                return result(1);
            }
            throw new Fail(REFUSED, "回复不存在");
        });
        s.add("submitBbsPostSupport", r -> {
            JsonObject p = post(s, r.i("PostsId"));
            if (!s.supports.add(r.uid + ":" + r.i("PostsId"))) throw new Fail(REFUSED, "您已经赞过了");
            p.addProperty("Praise", intOf(p, "Praise") + 1);
            return result(1);
        });
        s.add("getBbsReplyCount", r -> obj("Number", unreadReplies(s, r.uid)));
    }

    static int unreadReplies(OldStore s, int uid) {
        JsonObject u = s.users.get(uid);
        int seen = u == null ? 0 : intOf(u, "_BbsSeen"), n = 0;
        for (int i = seen; i < s.postReplies.size(); i++) {
            JsonObject rp = s.postReplies.get(i);
            if (intOf(rp, "_Deleted") == 1 || intOf(rp, "UserId") == uid) continue;
            for (JsonObject p : s.posts) if (intOf(p, "PostsId") == intOf(rp, "_PostsId") && intOf(p, "UserId") == uid && intOf(p, "_Deleted") == 0) n++;
        }
        return n;
    }

    private static int score(OldStore s, OldStore.Req r, String kind) {
        int score = s.data.get(kind).getAsInt();
        r.user.addProperty("Score", intOf(r.user, "Score") + score);
        return score;
    }

    private static JsonArray range(List<JsonObject> items, OldStore.Req r) {
        int start = r.i("StartPage"), end = r.has("EndPage") ? r.i("EndPage") : 10;
        return page(items, start, end > start ? end - start : end);
    }

    private static JsonObject forum(OldStore s, JsonObject f, int parent) {
        int count = 0;
        long last = 0;
        for (JsonObject p : s.posts) {
            if (intOf(p, "ForumsId") != intOf(f, "ForumsId") || intOf(p, "_Deleted") == 1) continue;
            count++;
            last = Math.max(last, p.get("CreateTime").getAsLong());
        }
        f.addProperty("PostCount", count);
        f.addProperty("LastPustTime", last);
        f.addProperty("ParentId", parent);
        return f;
    }

    private static JsonObject forumById(OldStore s, int id) {
        for (JsonObject g : s.content("ForumGroups")) for (JsonObject f : Store.objects(g.getAsJsonArray("Forums"))) if (intOf(f, "ForumsId") == id) return f;
        throw new Fail(REFUSED, "版块不存在");
    }

    private static JsonObject post(OldStore s, int id) {
        for (JsonObject p : s.posts) if (intOf(p, "PostsId") == id && intOf(p, "_Deleted") == 0) return p;
        throw new Fail(REFUSED, "帖子不存在或已删除");
    }

    private static JsonObject view(JsonObject o) {
        JsonObject v = copy(o);
        v.entrySet().removeIf(e -> e.getKey().startsWith("_"));
        return v;
    }
}
