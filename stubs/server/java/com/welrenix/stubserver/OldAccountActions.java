package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.welrenix.stubserver.OldStore.Fail;
import static com.welrenix.stubserver.OldStore.REFUSED;
import static com.welrenix.stubserver.OldStore.now;
import static com.welrenix.stubserver.OldStore.page;
import static com.welrenix.stubserver.OldStore.result;
import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;
import static com.welrenix.stubserver.Store.obj;

/**
 * 3.x actions of the account (register and log in by user name, password and SMS code, update,
 * passwords, third-party login), sub-users, the user center (balance, points, coupons, recharges),
 * doctors' notices and the home page (activities, banners, news, apps, version, unread counts).
 * Money is in cents; one point is worth one cent.
 */
class OldAccountActions {
    static final String PHONE = "1\\d{10}";

    static void register(final OldStore s) {
        // ---- account ----
        s.free("getSmsCode", r -> {
            String phone = r.need("UserName", "请输入手机号");
            if (!phone.matches(PHONE)) throw new Fail(REFUSED, "手机号码格式不正确");
            boolean known = byName(s, phone) != null;
            if (r.i("Type") == 0 && known) throw new Fail(REFUSED, "该手机号已注册");
            if (r.i("Type") != 0 && !known) throw new Fail(REFUSED, "该手机号尚未注册");
            String code = s.rest.captcha();
            s.smsCodes.put(phone, code);
            StubServer.log("3.x SMS to " + phone + ": 您的验证码是" + code);
            return result(1);
        });
        s.free("checkSmsCode", r -> {
            checkCode(s, r.need("UserName", "请输入手机号"), r.s("SmsCode"), false);
            return result(1);
        });
        s.free("userRegister", r -> {
            String name = r.need("UserName", "请输入手机号");
            String password = r.need("Password", "请输入密码");
            if (byName(s, name) != null) throw new Fail(REFUSED, "该手机号已注册");
            if (password.length() < 6) throw new Fail(REFUSED, "密码至少6位");
            // a phone proves itself by the SMS code; an e-mail address registers at once (the activation mail is the server's)
            if (name.matches(PHONE)) checkCode(s, name, r.s("SmsCode"), true);
            else if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(REFUSED, "请输入手机号或邮箱");
            JsonObject u = newUser(s, name, password);
            u.addProperty("PushToken", r.s("PushToken"));
            return login(s, u);
        });
        s.free("userLogin", r -> {
            JsonObject u;
            String third = r.s("ThirdPartyType");
            if (third != null && !third.isEmpty()) {
                String id = r.has("ThirdPartyId") ? r.s("ThirdPartyId") : r.s("AccessToken");
                if (id == null || id.isEmpty()) throw new Fail(REFUSED, "第三方登录信息不完整");
                String name = third + ":" + (r.has("OpenId") ? r.s("OpenId") : id);
                u = byName(s, name);
                if (u == null) {
                    u = newUser(s, name, null);
                    u.addProperty("NickName", r.s("NickName"));
                    u.addProperty("Gender", r.i("Gender"));
                    u.addProperty("Head", r.s("HeadUrl"));
                    u.addProperty("HeadUrl", r.s("HeadUrl"));
                }
            } else {
                u = byName(s, r.need("UserName", "请输入用户名"));
                if (u == null || !u.has("_Password") || !u.get("_Password").getAsString().equals(r.s("Password"))) {
                    throw new Fail(REFUSED, "用户名或密码错误");
                }
            }
            if (r.has("PushToken")) u.addProperty("PushToken", r.s("PushToken"));
            return login(s, u);
        });
        s.add("userLogout", r -> {
            s.tokens.values().removeIf(v -> v == r.uid);
            return result(1);
        });
        s.add("userUpdate", r -> {
            for (String k : new String[]{"NickName", "Age", "PushToken"}) if (r.has(k)) r.user.addProperty(k, r.s(k));
            if (r.has("Gender")) r.user.addProperty("Gender", r.i("Gender"));
            if (r.has("Head")) {
                JsonElement h = r.p.get("Head");
                String url = OldAskActions.fileOf(s, h.isJsonObject() ? h.getAsJsonObject().getAsJsonArray("imageInfo").get(0).getAsString() : h.getAsString(), ".jpg");
                r.user.addProperty("Head", url);
                r.user.addProperty("HeadUrl", url);
            }
            return patient(s, r.user);
        });
        s.free("resetPassword", r -> {
            String name = r.need("UserName", "请输入手机号");
            JsonObject u = byName(s, name);
            if (u == null) throw new Fail(REFUSED, "该手机号尚未注册");
            String password = r.need("Password", "请输入密码");
            if (password.length() < 6) throw new Fail(REFUSED, "密码至少6位");
            checkCode(s, name, r.s("SmsCode"), true);
            u.addProperty("_Password", password);
            return result(1);
        });
        s.add("passwordInitialRest", r -> {
            String password = r.need("NewPassword", "请输入新密码");
            if (password.length() < 6) throw new Fail(REFUSED, "密码至少6位");
            r.user.addProperty("_Password", password);
            r.user.addProperty("PasswordInitial", 0);
            return result(1);
        });
        s.add("resetEmailPassword", r -> {
            String mail = r.need("UserName", "请输入邮箱");
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(REFUSED, "邮箱格式不正确");
            String temp = s.rest.newToken().substring(0, 8);
            r.user.addProperty("_Password", temp);
            r.user.addProperty("PasswordInitial", 1);
            StubServer.log("3.x mail to " + mail + ": 您的临时密码是" + temp);
            return result(1);
        });
        s.add("getAccessToken", r -> {
            String t = s.rest.newToken();
            s.accessTokens.put(t, String.valueOf(r.uid));
            return obj("AccessToken", t);
        });
        s.free("getWeiXinAccessToken", r -> {
            String code = r.need("Code", "授权失败");
            String id = Integer.toHexString(code.hashCode());
            // WeChat's OAuth exchanges the code at WeChat's servers for the user's real openid and
            // unionid. This stub derives both ids from the code's hash instead, so the same code
            // always gives the same ids. It also puts nickname, sex and headimgurl in this answer,
            // which WeChat returns only from its separate user-info request.
            return obj("access_token", s.rest.newToken(), "expires_in", "7200", "refresh_token", s.rest.newToken(), "openid", "openid" + id,
                    "scope", "snsapi_userinfo", "unionid", "union" + id, "nickname", "微信用户" + id.substring(0, Math.min(4, id.length())), "sex", "2", "headimgurl", "");
        });
        s.add("getUserCenterInfo", r -> patient(s, r.user));
        s.add("getHomeUnreadNum", r -> {
            int record = 0;
            for (JsonObject q : s.questions.values()) if (intOf(q, "UserId") == r.uid && intOf(q, "_Deleted") == 0) record += intOf(q, "UnReadQuantity");
            int bbs = OldForumActions.unreadReplies(s, r.uid);
            int myDoctor = 0;
            for (JsonObject a : s.addRegs) if (intOf(a, "UserId") == r.uid && intOf(a, "AddRegStatus") == 0) myDoctor++;
            return obj("BingLi", obj("MyRecord", record), "Find", obj("Bbs", bbs), "My", obj("MyDoctor", myDoctor, "NoticeNum", unreadNotices(s, r.uid)));
        });
        s.open("getVersionsUpdate", r -> copy(s.rest.data.getAsJsonObject("Version")));

        // ---- sub-users ----
        s.add("getSubUserList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject su : s.subUsers) {
                if (intOf(su, "UserId") != r.uid) continue;
                JsonObject o = copy(su);
                int unread = 0;
                for (JsonObject q : s.questions.values()) {
                    if (intOf(q, "UserId") == r.uid && intOf(q, "SubUserId") == intOf(su, "SubUserId") && intOf(q, "_Deleted") == 0) unread += intOf(q, "UnReadQuantity");
                }
                o.addProperty("UnreadCount", unread);
                out.add(o);
            }
            return out;
        });
        s.add("submitSubUserInfo", r -> {
            String name = r.need("SubNickName", "请输入姓名");
            JsonObject su = null;
            for (JsonObject o : s.subUsers) if (intOf(o, "UserId") == r.uid && r.i("SubUserId") > 0 && intOf(o, "SubUserId") == r.i("SubUserId")) su = o;
            if (su == null) {
                su = obj("SubUserId", s.newId(), "UserId", r.uid);
                s.subUsers.add(su);
            }
            if (r.i("IsPrimary") == 1) for (JsonObject o : s.subUsers) if (intOf(o, "UserId") == r.uid) o.addProperty("IsPrimary", 0);
            su.addProperty("SubNickName", name);
            su.addProperty("SubGender", r.i("SubGender"));
            su.addProperty("SubAge", r.s("SubAge"));
            su.addProperty("SubType", r.s("SubType"));
            su.addProperty("IsPrimary", r.i("IsPrimary"));
            return copy(su);
        });
        s.add("deleteSubUserInfo", r -> {
            boolean removed = s.subUsers.removeIf(o -> intOf(o, "UserId") == r.uid && intOf(o, "SubUserId") == r.i("SubUserId"));
            if (!removed) throw new Fail(REFUSED, "就诊人不存在");
            return result(1);
        });

        // ---- user center: balance, recharges, coupons ----
        s.add("getUserAccount", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.orders.values()) {
                if (intOf(o, "UserId") != r.uid) continue;
                boolean recharge = "recharge".equals(o.get("Kind").getAsString());
                if (recharge) {
                    out.add(0, obj("Type", 2, "CreateTime", o.get("CreateTime"), "Money", intOf(o, "Money"), "Title", "账户充值",
                            "PayStatus", intOf(o, "Paid"), "TotalFee", intOf(o, "Money"), "TimeEnd", o.has("PaidTime") ? o.get("PaidTime") : null, "PayType", o.get("Channel")));
                } else if (intOf(o, "Paid") == 1 && intOf(o, "UseMoney") > 0) {
                    out.add(0, obj("Type", 1, "CreateTime", o.get("PaidTime"), "Money", intOf(o, "UseMoney"), "Title", "问诊费用",
                            "PayStatus", 1, "TotalFee", intOf(o, "Price"), "TimeEnd", o.get("PaidTime"), "PayType", "balance"));
                }
            }
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.add("submitAlipayOrderAccount", r -> {
            JsonObject o = recharge(s, r, "alipay");
            return obj("order_info", OldAskActions.alipayOrderInfo(s, o, "账户充值"));
        });
        s.add("submitWeiXinOrderAccount", r -> OldAskActions.weixinPayReq(s, recharge(s, r, "weixin")));
        s.add("getUserCoupon", r -> {
            List<JsonObject> out = new ArrayList<>();
            int usable = 0;
            for (JsonObject c : s.coupons) {
                if (intOf(c, "UserId") != r.uid) continue;
                JsonObject o = coupon(c);
                if (intOf(o, "Status") != 3) usable++;
                out.add(0, o);
            }
            return obj("Coupons", page(out, r.i("Start"), r.i("Length")), "Count", usable);
        });
        s.add("submitActivationCoupon", r -> {
            String code = r.need("Code", "请输入兑换码");
            JsonObject def = null;
            for (JsonObject c : s.content("CouponCodes")) if (c.get("Code").getAsString().equalsIgnoreCase(code)) def = c;
            if (def == null) throw new Fail(REFUSED, "兑换码无效");
            for (JsonObject c : s.coupons) if (intOf(c, "UserId") == r.uid && code.equalsIgnoreCase(c.get("Code").getAsString())) throw new Fail(REFUSED, "该兑换码已使用");
            JsonObject c = obj("CouponId", s.newId(), "UserId", r.uid, "Code", code, "DenominationType", intOf(def, "Money"),
                    "ExpirationTime", now() + intOf(def, "Days") * 86400L, "Used", 0);
            s.coupons.add(c);
            return coupon(c);
        });

        // ---- doctors' notices ----
        s.add("getUserNoticeUser", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : notices(s, r.uid)) out.add(0, n);
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.add("getUserNoticeOneInfoUser", r -> {
            for (JsonObject n : notices(s, r.uid)) {
                if (intOf(n, "UserNoticeId") != r.i("UserNoticeId")) continue;
                s.noticesRead.add(r.uid + ":" + r.i("UserNoticeId"));
                n.addProperty("IsRead", 1);
                return n;
            }
            throw new Fail(REFUSED, "消息不存在");
        });

        // ---- home ----
        s.open("getHomeBannerList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : s.rest.content("Banners")) out.add(obj("Url", b.get("JumpUrl"), "ImageUrl", b.get("ImgUrl"), "Title", b.get("Title")));
            return out;
        });
        s.open("getHomeActivityList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.content("Activities")) {
                a.addProperty("IsOverdue", a.has("EndTime") && a.get("EndTime").getAsLong() < now() ? 1 : 0);
                out.add(a);
            }
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.open("getFlashingActivity", r -> {
            for (JsonObject a : s.content("FlashActivities")) {
                if (a.get("StartTime").getAsLong() <= now() && now() <= a.get("EndTime").getAsLong()) return a;
            }
            return new JsonObject();
        });
        s.open("getAppList", r -> page(s.content("Apps"), r.i("Start"), r.i("Length")));
    }

    static JsonObject byName(OldStore s, String name) {
        for (JsonObject u : s.users.values()) if (name.equalsIgnoreCase(u.get("UserName").getAsString())) return u;
        return null;
    }

    /** The SMS code last sent to this phone must match; a used code is spent. */
    private static void checkCode(OldStore s, String phone, String code, boolean spend) {
        if (code == null || !code.equals(s.smsCodes.get(phone))) throw new Fail(REFUSED, "验证码错误");
        if (spend) s.smsCodes.remove(phone);
    }

    private static JsonObject newUser(OldStore s, String name, String password) {
        int id = s.newId();
        JsonObject u = obj("UserId", id, "UserName", name, "NickName", name.matches(PHONE) ? name.substring(0, 3) + "****" + name.substring(7) : "用户" + id,
                "Gender", 0, "Money", 0, "Score", 0, "ScoreRate", 100, "PasswordInitial", 0, "CreateTime", String.valueOf(now()));
        if (password != null) u.addProperty("_Password", password);
        s.users.put(id, u);
        for (JsonObject c : s.content("WelcomeCoupons")) {
            s.coupons.add(obj("CouponId", s.newId(), "UserId", id, "Code", "", "DenominationType", intOf(c, "Money"),
                    "ExpirationTime", now() + intOf(c, "Days") * 86400L, "Used", 0));
        }
        return u;
    }

    /** A new token for the account; its earlier token is expired (one session a user). */
    private static JsonObject login(OldStore s, JsonObject u) {
        int uid = intOf(u, "UserId");
        s.tokens.values().removeIf(v -> v == uid);
        String token = s.rest.newToken();
        s.tokens.put(token, uid);
        u.addProperty("Token", token);
        return patient(s, u);
    }

    /** The Patient the client reads: the account without its password, with its counts. */
    static JsonObject patient(OldStore s, JsonObject u) {
        JsonObject o = copy(u);
        o.entrySet().removeIf(e -> e.getKey().startsWith("_"));
        int uid = intOf(u, "UserId");
        int couponSum = 0;
        for (JsonObject c : s.coupons) if (intOf(c, "UserId") == uid && intOf(coupon(c), "Status") != 3) couponSum++;
        o.addProperty("CouponSum", couponSum);
        o.addProperty("NoticeNum", unreadNotices(s, uid));
        o.addProperty("ScoreNow", intOf(u, "Score"));
        o.addProperty("ScoreRuleUrl", s.base + "/api/http/page/score");
        List<Integer> doctors = OldAskActions.myDoctorIds(s, uid);
        o.addProperty("TotalDoctorQuantity", doctors.size());
        int valid = 0;
        for (int d : doctors) if (OldAskActions.hasTicket(s, uid, d)) valid++;
        o.addProperty("ValidDoctorQuantity", valid);
        return o;
    }

    /** Coupon Status: 1 valid, 2 expires within 3 days, 3 used or expired. */
    static JsonObject coupon(JsonObject c) {
        JsonObject o = copy(c);
        long left = c.get("ExpirationTime").getAsLong() - now();
        o.addProperty("Status", intOf(c, "Used") == 1 || left < 0 ? 3 : left < 3 * 86400L ? 2 : 1);
        o.remove("Code");
        return o;
    }

    private static JsonObject recharge(OldStore s, OldStore.Req r, String channel) {
        if (r.i("Money") <= 0) throw new Fail(REFUSED, "请输入充值金额");
        String sn = "R" + s.newId();
        JsonObject o = obj("OrderSn", sn, "Kind", "recharge", "UserId", r.uid, "Money", r.i("Money"), "Due", r.i("Money"), "Paid", 0,
                "Channel", channel, "CreateTime", now());
        s.orders.put(sn, o);
        return o;
    }

    /** The doctors' notices of data-3x.json ("Notices"), to every user, with this user's read marks. */
    private static List<JsonObject> notices(OldStore s, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.content("Notices")) {
            JsonObject d = s.doctor(intOf(n, "DoctorId"));
            n.addProperty("UserNoticeId", intOf(n, "NoticeId"));
            n.add("NickName", d.get("NickName"));
            n.add("ProfessionTitle", d.get("ProfessionTitle"));
            n.add("Head", d.get("Head"));
            n.addProperty("IsRead", s.noticesRead.contains(uid + ":" + intOf(n, "NoticeId")) ? 1 : 0);
            n.remove("Content");
            out.add(n);
        }
        return out;
    }

    static int unreadNotices(OldStore s, int uid) {
        int n = 0;
        for (JsonObject o : notices(s, uid)) if (intOf(o, "IsRead") == 0) n++;
        return n;
    }
}
