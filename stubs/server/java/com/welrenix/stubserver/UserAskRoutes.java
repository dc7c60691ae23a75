package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;
import static com.welrenix.stubserver.Store.now;
import static com.welrenix.stubserver.Store.obj;
import static com.welrenix.stubserver.StubServer.ApiError;

/**
 * Accounts (captcha login, user info, tokens) and the ask flow: phone questions with their
 * AllAuditStatus life (10 waiting for a doctor, 2 in service, 31 unpaid / 34 free to confirm,
 * 320 to appraise, 321 appraised, 0 cancelled, 11 expired), payments, coupons, appraisals and
 * micro (smart) questions.
 */
class UserAskRoutes {
    static final int WAITING = 10, IN_SERVICE = 2, NO_PAYMENT = 31, NO_CONFIRM = 34, NO_EVALUATE = 320, EVALUATED = 321, CANCELED = 0, EXPIRED = 11;
    static final int PAY_NO = 1, PAY_YES = 2, PAY_FREE = 4;

    static void register(final Store s) {
        final Map<Integer, JsonObject> questions = s.questions;

        // ---- account ----
        s.open("GET", "VoiceCaptcha/index", r -> {
            String phone = r.s("Mobile");
            if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError("ERROR_MobileError", "手机号码格式不正确");
            String code = s.captcha();
            s.captchas.put(phone, code);
            // The code is only written to the stub's log and never sent as an SMS or voice call,
            // unlike the real service, which delivers it to the phone; a client under test has to
            // read it from the log.
            StubServer.log((r.i("Type") == 0 ? "voice" : "SMS") + " to " + phone + ": 您的验证码是" + code);
            return null;
        });
        s.open("POST", "Account/regOrLogin", r -> {
            String phone = r.s("Mobile");
            String code = r.s("VoiceCaptcha");
            if (code == null || !code.equals(s.captchas.get(phone))) throw new ApiError("ERROR_VoiceCaptchaError", "验证码错误");
            s.captchas.remove(phone);
            return login(s, "Mobile", phone, r.s("PushToken"));
        });
        s.open("POST", "Account/ThirdPartyRegOrLogin", r -> {
            if (r.s("ThirdPartyId") == null || r.s("AccessToken") == null) throw new ApiError("ERROR_ParamError", "第三方登录信息不完整");
            // AccessToken is only checked for presence and never verified with the third party, so
            // any non-null ThirdPartyId and AccessToken pair logs in.
            return login(s, "ThirdPartyId", r.s("ThirdPartyId"), r.s("PushToken"));
        });
        s.open("GET", "Account/WeiXinAccessToken", r -> {
            String code = r.s("Code");
            if (code == null || code.isEmpty()) throw new ApiError("ERROR_ParamError", "授权失败");
            // The openid and unionid come from the code's hash rather than from an exchange with
            // WeChat's OAuth endpoint, so the same code always maps to the same ids and only a
            // missing or empty code is rejected.
            String id = Integer.toHexString(code.hashCode());
            return obj("access_token", s.newToken(), "openid", "openid" + id, "unionid", "union" + id);
        });
        s.add("PUT", "Account/userLoginOut", r -> {
            s.tokens.values().remove(r.uid);
            return r.user;
        });
        s.add("PUT", "Account/setInfo", r -> {
            for (String k : new String[]{"NickName", "Head", "ExpandStatus", "ExpandStatusDate", "BabyLyingIn", "BabyBirthPregnantWeek", "BabyGender", "PushToken", "PushPlat"}) {
                if (r.p.has(k)) r.user.add(k, r.p.get(k));
            }
            return r.user;
        });
        s.add("GET", "Account/userInfo", r -> {
            r.user.addProperty("CouponSum", s.list(s.state(r.uid, "coupons"), "list").size());
            return r.user;
        });
        s.add("POST", "Account/userAliveLog", r -> {
            r.user.addProperty("LastAliveTime", now());
            return new JsonObject();
        });
        s.add("POST", "Account/HuanXingUserReg", r -> {
            JsonObject hx = s.state(r.uid, "huanxin");
            if (!hx.has("UserName")) {
                hx.addProperty("UserName", "dudu_user_" + r.uid);
                hx.addProperty("Password", s.newToken().substring(0, 12));
            }
            if (r.s("NickName") != null) r.user.addProperty("NickName", r.s("NickName"));
            return hx;
        });

        // ---- phone questions ----
        s.open("GET", "Fragment/inquiryMessage", r -> {
            JsonObject info = copy(s.data.getAsJsonObject("InquiryMessage"));
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long day = c.getTimeInMillis() / 1000L;
            info.addProperty("ServeStartTime", day + intOf(info, "ServeStartHour") * 3600L);
            info.addProperty("ServeEndTime", day + intOf(info, "ServeEndHour") * 3600L);
            return info;
        });
        s.add("GET", "Order/checkStatus", r -> {
            JsonObject q = open(s, r.uid);
            // the 4.x client (not OkHttp) reads SUCCEED: its AuditStatus, none when no question is open
            if (!String.valueOf(r.s("_UserAgent")).startsWith("okhttp/")) return q == null ? null : status4x(s, q);
            if (q == null) throw new ApiError("WARNING_NoExistOrder", "没有进行中的问诊", obj("IsExistMobile", 1));
            throw new ApiError(warning(q), "存在未完成的问诊", status(s, q));
        });
        s.add("POST", "Question/index", r -> {
            JsonObject q = open(s, r.uid);
            if (q != null) throw new ApiError(warning(q), "存在未完成的问诊");
            if (r.s("Description") == null || r.s("Description").trim().isEmpty()) throw new ApiError("ERROR_ParamError", "请描述您的问题");
            q = obj("QuestionId", s.newId(), "UserId", r.uid, "DepartmentId", r.i("DepartmentId"), "Description", r.s("Description"),
                    "PatientPhone", r.s("CallTelephone"), "PatientGender", r.i("PatientGender"), "PatientAge", r.i("PatientAge"),
                    "SpecialDoctorId", r.i("SpecialDoctorId"), "FeaturesId", r.i("FeaturesId"), "ImgCount", r.i("_Files"),
                    "CreateTime", now(), "AllAuditStatus", WAITING, "PayStatus", PAY_NO, "AppraiseStatus", 0,
                    "Money", intOf(s.data.getAsJsonObject("InquiryMessage"), "PayMoney"), "DoctorId", 0);
            questions.put(q.get("QuestionId").getAsInt(), q);
            return question(s, q);
        });
        s.add("GET", "Order/questionStatus", r -> status(s, mine(s, r)));
        s.add("GET", "Order/auditStatusInfo", r -> {
            JsonObject q = mine(s, r);
            return obj("QuestionId", q.get("QuestionId"), "UserId", r.uid, "DoctorId", q.get("DoctorId"), "SpecialDoctorId", q.get("SpecialDoctorId"),
                    "AllAuditStatus", q.get("AllAuditStatus"), "AuditStatus", q.get("AllAuditStatus"), "PayStatus", q.get("PayStatus"),
                    "AppraiseStatus", q.get("AppraiseStatus"), "CreateTime", q.get("CreateTime"));
        });
        s.add("POST", "Question/closeQuestion", r -> {
            JsonObject q = mine(s, r);
            int st = intOf(q, "AllAuditStatus");
            if (st == IN_SERVICE) throw new ApiError("WARNING_CallIsDoing", "医生正在通话中", question(s, q));
            if (st == WAITING && intOf(q, "DoctorId") > 0) throw new ApiError("WARNING_IsClaim", "医生已接单", question(s, q));
            if (st != WAITING && st != EXPIRED) throw new ApiError("WARNING_QuestionIsOver", "问诊已结束", question(s, q));
            q.addProperty("AllAuditStatus", CANCELED);
            return question(s, q);
        });
        s.add("PUT", "Question/userCallDoctor", r -> {
            JsonObject q = mine(s, r);
            if (intOf(q, "AllAuditStatus") == EXPIRED) {
                q.addProperty("AllAuditStatus", WAITING);
                q.addProperty("CreateTime", now());
            }
            // QuestionInfo.AuditStatus: 4 waiting for a doctor, 1 taken (back in the queue), 2 in service, 3 to pay, 0 over
            int st = intOf(q, "AllAuditStatus");
            int audit = st == WAITING ? (intOf(q, "DoctorId") > 0 ? 1 : 4) : st == IN_SERVICE ? 2 : st == NO_PAYMENT || st == NO_CONFIRM ? 3 : 0;
            return obj("QuestionId", q.get("QuestionId"), "DoctorId", q.get("DoctorId"), "AuditStatus", audit, "IsTimeOut", 0);
        });
        s.add("POST", "Question/again", r -> {
            JsonObject old = questions.get(r.i("AgainQuestionId"));
            if (old == null || intOf(old, "UserId") != r.uid) throw new ApiError("WARNING_NoExistOrder", "问诊不存在");
            if (intOf(old, "PayStatus") != PAY_FREE) throw new ApiError("ERROR_NotFree", "该问诊不能免费再问");
            old.addProperty("AllAuditStatus", EVALUATED);
            JsonObject q = copy(old);
            q.addProperty("QuestionId", s.newId());
            q.addProperty("CreateTime", now());
            q.addProperty("AllAuditStatus", WAITING);
            q.addProperty("PayStatus", PAY_NO);
            q.addProperty("DoctorId", 0);
            q.remove("Diagnosis");
            questions.put(q.get("QuestionId").getAsInt(), q);
            return status(s, q);
        });

        // ---- payment and coupons ----
        s.add("POST", "Pay/couponPay", r -> {
            JsonObject q = unpaid(s, r);
            JsonObject c = takeCoupon(s, r.uid, r.i("CouponAndEnterpriseId") > 0 ? r.i("CouponAndEnterpriseId") : r.i("CouponId"), intOf(q, "Money"));
            q.addProperty("CouponAndEnterpriseId", c.get("CouponAndEnterpriseId").getAsInt());
            settle(q);
            return new JsonObject();
        });
        s.add("PUT", "Pay/confirmFreeQuestion", r -> {
            JsonObject q = mine(s, r);
            if (intOf(q, "PayStatus") != PAY_FREE || intOf(q, "AllAuditStatus") != NO_CONFIRM) throw new ApiError("ERROR_NotFree", "该问诊不是免费问诊");
            q.addProperty("AllAuditStatus", NO_EVALUATE);
            return new JsonObject();
        });
        s.add("POST", "Pay/weiXinPay", r -> {
            JsonObject q = unpaid(s, r);
            String order = order(s, q);
            // OrderInfo holds a fixed appid and partnerid and a random nonce and sign rather than
            // a prepay order signed by WeChat Pay, so the WeChat SDK cannot complete a real
            // payment with it; the question is settled only when paid is called for it.
            return obj("OrderInfo", obj("appid", "wx_stub", "partnerid", "stub", "prepayid", order, "package", "Sign=WXPay",
                    "noncestr", s.newToken().substring(0, 16), "timestamp", String.valueOf(now()), "sign", s.newToken()));
        });
        s.add("POST", "Pay/aLiPay", r -> {
            JsonObject q = unpaid(s, r);
            // The Alipay order string holds only the trade number and amount, with no signature or
            // other fields a real Alipay order carries; as with WeChat, the question is settled
            // only through paid.
            return obj("OrderInfo", "out_trade_no=\"" + order(s, q) + "\"&total_fee=\"" + intOf(q, "Money") / 100f + "\"");
        });
        s.add("GET", "Coupon/UserWeiZhenCoupon", r -> {
            JsonObject best = null;
            for (JsonObject c : Store.objects(s.list(s.state(r.uid, "coupons"), "list"))) {
                if (best == null || intOf(c, "Money") > intOf(best, "Money")) best = c;
            }
            return best == null ? new JsonObject() : obj("CouponAndEnterpriseId", best.get("CouponAndEnterpriseId"), "Money", best.get("Money"));
        });

        // ---- appraisal ----
        s.add("POST", "TrustAppraise/toDoctor", r -> {
            JsonObject q = mine(s, r);
            if (intOf(q, "AllAuditStatus") != NO_EVALUATE) throw new ApiError("ERROR_CannotAppraise", "当前问诊不能评价");
            if (r.i("TrustValue") < 1 || r.i("TrustValue") > 5) throw new ApiError("ERROR_ParamError", "请选择评分");
            JsonObject a = obj("TAId", s.newId(), "UserId", r.uid, "QuestionId", q.get("QuestionId"), "DoctorId", q.get("DoctorId"),
                    "TrustValue", r.i("TrustValue"), "Content", r.s("Content"), "CreateTime", now(), "NickName", r.user.get("NickName"));
            s.list(s.state(intOf(q, "DoctorId"), "appraisals"), "list").add(a);
            q.addProperty("AllAuditStatus", EVALUATED);
            q.addProperty("AppraiseStatus", 1);
            q.addProperty("TrustValue", r.i("TrustValue"));
            q.addProperty("TrustContent", r.s("Content"));
            JsonObject share = copy(s.data.getAsJsonObject("AppraiseShare"));
            share.addProperty("CouponNumber", String.valueOf(a.get("TAId")));
            return obj("TrustAppraiseId", a.get("TAId"), "CouponConfig", share);
        });

        // ---- doctors ----
        s.open("GET", "Doctor/index", r -> doctor(s, r.i("DoctorId")));
        s.open("GET", "Doctor/doctorList", r -> {
            List<JsonObject> ds = new ArrayList<>();
            for (JsonObject d : s.content("Doctors")) {
                if (r.i("DepartmentId") <= 0 || intOf(d, "DepartmentId") == r.i("DepartmentId")) ds.add(doctor(s, intOf(d, "DoctorId")));
            }
            return Store.page(ds, r.i("OrderByCursor"), r.i("Length"));
        });

        // ---- micro (smart) questions ----
        s.add("POST", "SmartQuestion/index", r -> {
            JsonObject d = doctor(s, r.i("DoctorId"));
            if (r.s("Description") == null || r.s("Description").trim().isEmpty()) throw new ApiError("ERROR_ParamError", "请描述您的问题");
            JsonObject q = obj("QuestionId", s.newId(), "UserId", r.uid, "DoctorId", d.get("DoctorId"), "DoctorName", d.get("NickName"),
                    "Description", r.s("Description"), "ImgCount", r.i("_Files"), "CreateTime", now(), "Smart", 1,
                    "Money", Math.round(d.has("WeQuestionPrice") ? d.get("WeQuestionPrice").getAsFloat() : 0f),
                    "PayStatus", d.has("WeQuestionPrice") && d.get("WeQuestionPrice").getAsFloat() > 0 ? PAY_NO : PAY_YES);
            questions.put(q.get("QuestionId").getAsInt(), q);
            return question(s, q);
        });
        s.add("POST", "SmartQuestion/Pay", r -> {
            JsonObject q = questions.get(r.i("SmartQuestionId"));
            if (q == null || intOf(q, "UserId") != r.uid || !q.has("Smart")) throw new ApiError("WARNING_NoExistOrder", "问题不存在");
            if (intOf(q, "PayStatus") == PAY_YES) throw new ApiError("ERROR_Paid", "已支付");
            int money = intOf(q, "Money");
            if (r.i("CouponId") > 0) {
                JsonObject c = takeCoupon(s, r.uid, r.i("CouponId"), 0);
                money = Math.max(0, money - intOf(c, "Money"));
                q.addProperty("Money", money);
            }
            String order = order(s, q);
            if (money == 0) settle(q);
            if ("WX".equals(r.s("PayType"))) return obj("OrderInfo", obj("appid", "wx_stub", "partnerid", "stub", "prepayid", order,
                    "package", "Sign=WXPay", "noncestr", s.newToken().substring(0, 16), "timestamp", String.valueOf(now()), "sign", s.newToken()));
            if ("COUPON".equals(r.s("PayType")) && money > 0) throw new ApiError("ERROR_CouponNotEnough", "优惠券金额不足");
            return obj("OrderInfo", order);
        });
        s.add("GET", "SmartQuestion/SmartQuestionNoRead", r -> nextReply(s, r.uid));
        s.add("PUT", "SmartQuestion/SmartQuestionRead", r -> {
            JsonObject q = questions.get(r.i("SmartQuestionId"));
            if (q != null && intOf(q, "UserId") == r.uid) q.addProperty("IsRead", 1);
            return nextReply(s, r.uid);
        });
    }

    /** Logs a user in (registering a new one): a fresh token each time; new users get the data file's welcome coupons. */
    private static JsonObject login(Store s, String key, String value, String pushToken) {
        JsonObject user = null;
        for (JsonObject u : s.users.values()) if (value.equals(u.has(key) ? u.get(key).getAsString() : null)) user = u;
        if (user == null) {
            int uid = s.newId();
            user = obj("UserId", uid, key, value, "NickName", key.equals("Mobile") ? value.substring(0, 3) + "****" + value.substring(7) : "用户" + uid,
                    "CreateTime", String.valueOf(now()), "ExpandStatus", 0, "PasswordInitial", 0);
            s.users.put(uid, user);
            JsonArray coupons = s.list(s.state(uid, "coupons"), "list");
            for (JsonObject c : s.content("WelcomeCoupons")) {
                c.addProperty("CouponAndEnterpriseId", s.newId());
                coupons.add(c);
            }
        }
        String token = s.newToken();
        s.tokens.values().remove(user.get("UserId").getAsInt());
        s.tokens.put(token, user.get("UserId").getAsInt());
        user.addProperty("Token", token);
        if (pushToken != null && !pushToken.isEmpty()) user.addProperty("PushToken", pushToken);
        user.addProperty("CouponSum", s.list(s.state(user.get("UserId").getAsInt(), "coupons"), "list").size());
        return user;
    }

    /** The user's phone question that is not finished yet, or null. */
    private static JsonObject open(Store s, int uid) {
        for (JsonObject q : s.questions.values()) {
            expire(s, q);
            int st = intOf(q, "AllAuditStatus");
            if (intOf(q, "UserId") == uid && !q.has("Smart") && st != CANCELED && st != EVALUATED && st != EXPIRED) return q;
        }
        return null;
    }

    private static String warning(JsonObject q) {
        switch (intOf(q, "AllAuditStatus")) {
            case IN_SERVICE: return "WARNING_CallIsDoing";
            case NO_PAYMENT: return "WARNING_ExistQuestionNoPay";
            case NO_CONFIRM: return "WARNING_IsExistNoConfirmQuestion";
            case NO_EVALUATE: return "WARNING_IsExistNoAppraiseQuestion";
            default: return "WARNING_ExistQuestionNoClaim";
        }
    }

    /**
     * The 4.x form: AuditStatus is the number the 4.x CheckStatusForService.getType gives the main warning, but 6
     * (WARNING_WaitingFiveMinutes, which the 4.x client routes to the conversation) for one a doctor has taken; the order's time.
     */
    private static JsonObject status4x(Store s, JsonObject q) {
        JsonObject st = status(s, q);
        switch (intOf(q, "AllAuditStatus")) {
            case IN_SERVICE: st.addProperty("AuditStatus", 2); break;
            case NO_PAYMENT: st.addProperty("AuditStatus", 4); break;
            case NO_CONFIRM: st.addProperty("AuditStatus", 8); break;
            case NO_EVALUATE: st.addProperty("AuditStatus", 3); break;
            default: st.addProperty("AuditStatus", intOf(q, "DoctorId") > 0 ? 6 : 5);
        }
        st.add("OrderCreateTime", q.get("OrderCreateTime"));
        return st;
    }

    private static JsonObject mine(Store s, Store.Req r) {
        JsonObject q = s.questions.get(r.i("QuestionId"));
        if (q == null || intOf(q, "UserId") != r.uid) throw new ApiError("WARNING_NoExistOrder", "问诊不存在");
        expire(s, q);
        return q;
    }

    /** A question no doctor took within the data file's WaitSeconds (from its commit) expires. */
    private static void expire(Store s, JsonObject q) {
        long wait = intOf(s.data.getAsJsonObject("InquiryMessage"), "WaitSeconds");
        if (intOf(q, "AllAuditStatus") == WAITING && intOf(q, "DoctorId") == 0 && now() - q.get("CreateTime").getAsLong() >= wait) {
            q.addProperty("AllAuditStatus", EXPIRED);
        }
    }

    private static JsonObject unpaid(Store s, Store.Req r) {
        JsonObject q = mine(s, r);
        if (intOf(q, "AllAuditStatus") != NO_PAYMENT || intOf(q, "PayStatus") != PAY_NO) throw new ApiError("ERROR_NoNeedPay", "该问诊无需支付");
        return q;
    }

    private static String order(Store s, JsonObject q) {
        if (!q.has("OrderNo")) q.addProperty("OrderNo", "DD" + now() + q.get("QuestionId").getAsInt());
        return q.get("OrderNo").getAsString();
    }

    private static void settle(JsonObject q) {
        q.addProperty("PayStatus", PAY_YES);
        if (intOf(q, "AllAuditStatus") == NO_PAYMENT) q.addProperty("AllAuditStatus", NO_EVALUATE);
    }

    /** Uses one of the user's coupons; it must cover at least {@code minMoney}. */
    private static JsonObject takeCoupon(Store s, int uid, int couponId, int minMoney) {
        JsonArray coupons = s.list(s.state(uid, "coupons"), "list");
        for (int i = 0; i < coupons.size(); i++) {
            JsonObject c = coupons.get(i).getAsJsonObject();
            if (intOf(c, "CouponAndEnterpriseId") == couponId) {
                if (intOf(c, "Money") < minMoney) throw new ApiError("ERROR_CouponNotEnough", "优惠券金额不足");
                coupons.remove(i);
                return c;
            }
        }
        throw new ApiError("ERROR_CouponNoExist", "优惠券不存在或已使用");
    }

    static JsonObject doctor(Store s, int doctorId) {
        JsonObject d = s.find("Doctors", "DoctorId", doctorId);
        d.add("DepartmentName", s.find("Departments", "DepartmentId", intOf(d, "DepartmentId")).get("DepartmentName"));
        JsonArray appraisals = s.list(s.state(doctorId, "appraisals"), "list");
        d.add("TrustAppraise", copy(obj("a", appraisals)).getAsJsonArray("a"));
        d.addProperty("TrustAppraiseCount", appraisals.size());
        int done = 0;
        for (JsonObject q : s.questions.values()) if (intOf(q, "DoctorId") == doctorId && intOf(q, "AllAuditStatus") == EVALUATED) done++;
        d.addProperty("TreatmentCount", intOf(d, "TreatmentCount") + done);
        return d;
    }

    private static JsonObject question(Store s, JsonObject q) {
        JsonObject out = copy(q);
        out.addProperty("Status", intOf(q, "AllAuditStatus"));
        if (intOf(q, "DoctorId") > 0) {
            JsonObject d = s.find("Doctors", "DoctorId", intOf(q, "DoctorId"));
            out.add("DoctorName", d.get("NickName"));
            out.add("Head", d.get("Head"));
            out.add("ProfessionTitle", d.get("ProfessionTitle"));
            out.add("HospitalName", d.get("HospitalName"));
        }
        return out;
    }

    /** CheckStatusForService of a question: its states, price, doctor and the user's best coupon. */
    private static JsonObject status(Store s, JsonObject q) {
        JsonObject st = obj("QuestionId", q.get("QuestionId"), "DoctorId", q.get("DoctorId"), "AllAuditStatus", q.get("AllAuditStatus"),
                "AuditStatus", q.get("AllAuditStatus"), "PayStatus", q.get("PayStatus"), "AppraiseStatus", q.get("AppraiseStatus"),
                "ServiceStatus", 0, "IsExistMobile", 1, "CallStatus", intOf(q, "AllAuditStatus") == IN_SERVICE ? 1 : 0,
                "SpecialDoctorId", q.get("SpecialDoctorId"), "CreateTime", q.get("CreateTime"), "Money", q.get("Money"),
                "ConsultationMoney", q.get("Money"), "FreeCause", q.get("FreeCause"));
        if (intOf(q, "SpecialDoctorId") > 0) st.add("SpecialDoctorName", s.find("Doctors", "DoctorId", intOf(q, "SpecialDoctorId")).get("NickName"));
        if (intOf(q, "DoctorId") > 0) st.add("DoctorInfo", doctor(s, intOf(q, "DoctorId")));
        JsonObject best = null;
        for (JsonObject c : Store.objects(s.list(s.state(intOf(q, "UserId"), "coupons"), "list"))) {
            if (best == null || intOf(c, "Money") > intOf(best, "Money")) best = c;
        }
        if (best != null) st.add("Coupons", best);
        return st;
    }

    /** The next replied micro question the user has not read (DoctorReplyInfo, NickName and Head the doctor's), or null. */
    static JsonElement nextReply(Store s, int uid) {
        for (JsonObject q : s.questions.values()) {
            if (intOf(q, "UserId") == uid && q.has("Smart") && q.has("Content") && intOf(q, "IsRead") == 0) {
                JsonObject out = copy(q);
                JsonObject d = s.find("Doctors", "DoctorId", intOf(q, "DoctorId"));
                out.add("SmartQuestionId", q.get("QuestionId"));
                out.add("NickName", d.get("UserName"));
                out.add("Head", d.get("Head"));
                return out;
            }
        }
        return null;
    }

    // ---- the doctor's and the payment provider's side ----

    private static JsonObject byId(Store s, int qid) {
        JsonObject q = s.questions.get(qid);
        if (q == null) throw new IllegalArgumentException("no question " + qid);
        expire(s, q);
        return q;
    }

    static void accept(Store s, int qid, int doctorId) {
        JsonObject q = byId(s, qid);
        s.find("Doctors", "DoctorId", doctorId);
        if (intOf(q, "AllAuditStatus") != WAITING || intOf(q, "DoctorId") > 0) throw new IllegalStateException("question " + qid + " cannot be accepted");
        q.addProperty("DoctorId", doctorId);
        q.addProperty("ClaimTime", now());
    }

    static void call(Store s, int qid) {
        JsonObject q = byId(s, qid);
        if (intOf(q, "AllAuditStatus") != WAITING || intOf(q, "DoctorId") == 0) throw new IllegalStateException("question " + qid + " is not accepted");
        q.addProperty("AllAuditStatus", IN_SERVICE);
    }

    static void reply(Store s, int qid, String text) {
        JsonObject q = byId(s, qid);
        if (q.has("Smart")) {
            q.addProperty("Content", text);
            q.addProperty("ReplyTime", now());
            q.addProperty("IsRead", 0);
        } else {
            if (intOf(q, "AllAuditStatus") != IN_SERVICE) throw new IllegalStateException("question " + qid + " is not in service");
            q.addProperty("Diagnosis", text);
            q.addProperty("DiagnosisTime", String.valueOf(now()));
        }
    }

    static void close(Store s, int qid, boolean free) {
        JsonObject q = byId(s, qid);
        if (intOf(q, "AllAuditStatus") != IN_SERVICE) throw new IllegalStateException("question " + qid + " is not in service");
        q.addProperty("PayStatus", free ? PAY_FREE : PAY_NO);
        q.addProperty("AllAuditStatus", free ? NO_CONFIRM : NO_PAYMENT);
        q.addProperty("OrderCreateTime", now());
    }

    static void paid(Store s, int qid) {
        JsonObject q = byId(s, qid);
        if (!q.has("OrderNo") || intOf(q, "PayStatus") != PAY_NO) throw new IllegalStateException("question " + qid + " has no open order");
        settle(q);
    }
}
