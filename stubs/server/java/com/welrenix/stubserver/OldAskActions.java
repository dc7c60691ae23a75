package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.welrenix.stubserver.OldStore.Fail;
import static com.welrenix.stubserver.OldStore.PAY_CHANGED;
import static com.welrenix.stubserver.OldStore.PAY_SHORT;
import static com.welrenix.stubserver.OldStore.Q_CLOSED;
import static com.welrenix.stubserver.OldStore.Q_DOCTOR_OPEN;
import static com.welrenix.stubserver.OldStore.Q_REFUSED;
import static com.welrenix.stubserver.OldStore.Q_REPORTED;
import static com.welrenix.stubserver.OldStore.REFUSED;
import static com.welrenix.stubserver.OldStore.now;
import static com.welrenix.stubserver.OldStore.page;
import static com.welrenix.stubserver.OldStore.result;
import static com.welrenix.stubserver.OldStore.time;
import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;
import static com.welrenix.stubserver.Store.obj;

/**
 * 3.x actions of doctors, questions and their conversation, paying, appraisals, prescriptions and
 * appointments. A question's Status: 0 waiting for a doctor, 1 taken, 2 answered, 3 closed,
 * 4 refused (closed); IsReplied counts the doctor's answers against MaxInteractionNum, which closes
 * the question when reached. Replies: SubmitterRole 1 patient, 0 doctor; Type 0 text, 1 image,
 * 2 prescription, 3 voice, 4 appointment. Asking a doctor with a price takes a paid ticket for that
 * doctor (submitPayQuestion / submitAlipayOrder: an order that stays unpaid until
 * {@link OldProtocol#paymentPaid}; submitPayQuestionForActivity: balance, points and coupon at once);
 * a re-ask (QuestionId > 0) reopens the closed question instead (free only where RepetitionPrice is 0).
 */
class OldAskActions {
    static final String[] STATUS_TEXT = {"等待医生接诊", "医生已接诊", "医生已回复", "问诊已结束", "医生已拒绝"};

    static void register(final OldStore s) {
        // ---- doctors and departments ----
        s.open("getDoctorShow", r -> doctorView(s, s.doctor(r.i("DoctorId")), r.uid));
        s.open("searchDortorInfo", r -> {
            String key = r.s("Keyword") == null ? "" : r.s("Keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.doctors()) {
                if (r.i("DepartmentId") > 0 && intOf(d, "DepartmentId") != r.i("DepartmentId")) continue;
                String text = d.get("NickName") + " " + d.get("UserName") + " " + d.get("HospitalName") + " " + d.get("Brief") + " " + d.get("Description") + " " + d.get("DepartmentName");
                if (key.isEmpty() || text.contains(key)) out.add(doctorView(s, d, r.uid));
            }
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.open("getRecommendedDoctorList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.doctors()) {
                if ((r.i("DepartmentId") > 0 && intOf(d, "DepartmentId") != r.i("DepartmentId")) || intOf(d, "TreatmentCount") < r.i("TreatmentCount")) continue;
                out.add(doctorView(s, d, r.uid));
            }
            out.sort(Comparator.comparingDouble((JsonObject d) -> -d.get("TrustValue").getAsDouble()));
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.open("getRemindPageDoctorList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.doctors()) {
                if (intOf(d, "DoctorId") != r.i("DoctorId") && (r.i("DepartmentId") <= 0 || intOf(d, "DepartmentId") == r.i("DepartmentId"))) out.add(doctorView(s, d, r.uid));
            }
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.add("getMyDortor", r -> {
            JsonArray out = new JsonArray();
            for (int id : myDoctorIds(s, r.uid)) out.add(doctorView(s, s.doctor(id), r.uid));
            return out;
        });
        s.add("getMyDortors", r -> {
            JsonArray out = new JsonArray();
            for (int id : myDoctorIds(s, r.uid)) {
                JsonObject d = doctorView(s, s.doctor(id), r.uid);
                boolean open = false;
                for (JsonObject q : s.questions.values()) if (mine(q, r.uid) && intOf(q, "DoctorId") == id && intOf(q, "IsClosed") == 0) open = true;
                d.addProperty("Type", (hasTicket(s, r.uid, id) ? 1 : 0) + (open ? 2 : 0));
                JsonArray regs = new JsonArray();
                for (JsonObject a : s.addRegs) if (intOf(a, "UserId") == r.uid && intOf(a, "_DoctorId") == id) regs.add(addReg(a));
                d.add("AddRegList", regs);
                out.add(d);
            }
            return out;
        });
        s.open("getDoctorTrustappraiseList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.appraisals) if (intOf(a, "DoctorId") == r.i("DoctorId")) out.add(0, copy(a));
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.open("getOfflineDiagnosis", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.content("Diagnoses")) if (r.i("DepartmentId") <= 0 || intOf(d, "DepartmentId") == r.i("DepartmentId")) out.add(d);
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.open("getDepartmentList", r -> departments(s));
        s.open("getDepartmentListAll", r -> departments(s));
        s.open("getDrugstoreList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : s.content("Drugstores")) out.add(d);
            return out;
        });

        // ---- questions ----
        s.add("submitQuestion", r -> {
            String text = r.s("Description") == null ? "" : r.s("Description").trim();
            if (text.isEmpty() && r.files.isEmpty()) throw new Fail(REFUSED, "请描述您的问题");
            int doctorId = r.i("DoctorId");
            JsonObject doctor = doctorId > 0 ? s.doctor(doctorId) : null;
            JsonObject ticket = null;
            if (doctor != null && intOf(doctor, "SpecialPrice") > 0) {
                for (JsonObject t : s.tickets) if (intOf(t, "UserId") == r.uid && intOf(t, "DoctorId") == doctorId && intOf(t, "Used") == 0) ticket = t;
                if (ticket == null) throw new Fail(PAY_CHANGED, "请先支付问诊费用");
            }
            int department = doctor != null ? intOf(doctor, "DepartmentId") : r.i("DepartmentId");
            if (department <= 0) throw new Fail(REFUSED, "请选择科室");
            JsonObject q = obj("QuestionId", s.newId(), "UserId", r.uid, "SubUserId", r.i("SubUserId"), "DoctorId", 0, "DepartmentId", department,
                    "DepartmentName", s.departmentName(department), "Status", 0, "IsClosed", 0, "IsReported", 0, "Description", text,
                    "Diagnosis", r.s("Diagnosis"), "CreateTime", time(now()), "UpdateTime", String.valueOf(now()), "ClaimTime", 0,
                    "Pay", ticket != null ? 1 : 0, "Money", ticket != null ? intOf(ticket, "Money") : 0, "IsRepetition", 0, "IsReplied", 0,
                    "MaxInteractionNum", s.data.get("MaxInteractionNum").getAsInt(), "UnReadQuantity", 0, "ReplyQuantity", 0,
                    "UserType", r.i("UserType"), "NickName", r.user.get("NickName"), "UserHead", r.user.get("Head"), "_AskedDoctor", doctorId);
            for (JsonObject su : s.subUsers) {
                if (intOf(su, "UserId") == r.uid && intOf(su, "SubUserId") == r.i("SubUserId")) {
                    q.add("PatientName", su.get("SubNickName"));
                    q.add("PatientAge", su.get("SubAge"));
                    q.add("PatientGender", su.get("SubGender"));
                }
            }
            JsonArray images = new JsonArray();
            int n = 0;
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String url = s.keepFile(r.fileNames.get(f.getKey()), f.getValue());
                if ("Voice".equals(f.getKey())) {
                    q.addProperty("VoiceInfo", url);
                    q.addProperty("VoiceLength", r.i("VoiceLength"));
                } else {
                    n++;
                    images.add(obj("thumbnail_pic", url, "original_pic", url, "image_tag", r.s("ImageTag" + n)));
                }
            }
            q.add("ImgInfo", images);
            if (ticket != null) {
                ticket.addProperty("Used", 1);
                ticket.addProperty("QuestionId", intOf(q, "QuestionId"));
            }
            s.questions.put(intOf(q, "QuestionId"), q);
            return view(q);
        });
        s.add("getQuestionList", r -> {
            String statuses = "," + (r.s("Status") == null ? "0,1,2,3,4,5" : r.s("Status").replace(" ", "")) + ",";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : s.questions.values()) {
                if (!mine(q, r.uid) || !statuses.contains("," + intOf(q, "Status") + ",")) continue;
                if ((r.has("IsClosed") && r.i("IsClosed") >= 0 && intOf(q, "IsClosed") != r.i("IsClosed"))
                        || (r.i("QuestionId") > 0 && intOf(q, "QuestionId") != r.i("QuestionId"))
                        || (r.i("DepartmentId") > 0 && intOf(q, "DepartmentId") != r.i("DepartmentId"))
                        || (r.i("SubUserId") > 0 && intOf(q, "SubUserId") != r.i("SubUserId"))) continue;
                out.add(view(q));
            }
            out.sort(Comparator.comparingLong((JsonObject q) -> -Long.parseLong(q.get("UpdateTime").getAsString())));
            return page(out, r.i("Start"), r.i("Length"));
        });
        s.add("delMyRecord", r -> {
            JsonObject q = s.ownQuestion(r, r.i("QuestionId"));
            q.addProperty("_Deleted", 1);
            return obj("QuestionId", intOf(q, "QuestionId"));
        });
        s.add("submitByRejectiveQuestion", r -> {
            JsonObject old = s.ownQuestion(r, r.i("QuestionId"));
            if (intOf(old, "Status") != 4) throw new Fail(REFUSED, "该问题未被拒绝");
            JsonObject q = copy(old);
            q.addProperty("QuestionId", s.newId());
            for (String k : new String[]{"DoctorId", "Status", "IsClosed", "ClaimTime", "IsReplied", "UnReadQuantity", "ReplyQuantity", "_AskedDoctor"}) q.addProperty(k, 0);
            for (String k : new String[]{"RejectReason", "DoctorName", "ProfessionTitle", "HospitalName", "Head"}) q.remove(k);
            q.addProperty("CreateTime", time(now()));
            q.addProperty("UpdateTime", String.valueOf(now()));
            s.questions.put(intOf(q, "QuestionId"), q);
            return view(q);
        });
        s.add("getReplyList", r -> {
            JsonObject q = s.ownQuestion(r, r.i("QuestionId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rp : s.replies) {
                if (intOf(rp, "QuestionId") != intOf(q, "QuestionId")) continue;
                boolean assistant = intOf(rp, "SubmitterRole") == 2 || intOf(rp, "ToRole") == 2;
                if (assistant == (r.i("TalkWith") == 1)) list.add(rp);
            }
            int length = r.i("Length") > 0 ? r.i("Length") : list.size();
            JsonArray out = new JsonArray();
            for (JsonElement e : page(list, r.i("Start"), length)) out.add(replyView(e.getAsJsonObject()));
            q.addProperty("UnReadQuantity", 0);
            return obj("ReturnCount", list.size(), "ReturnList", out, "Question", view(q));
        });
        s.add("submitReply", r -> {
            int qid = r.i("QuestionId");
            JsonObject q = s.ownQuestion(r, qid);
            if (intOf(q, "IsReported") == 1) throw new Fail(Q_REPORTED, "该问题已被举报");
            if (intOf(q, "Status") == 4) throw new Fail(Q_REFUSED, "医生已拒绝该问题");
            if (intOf(q, "IsClosed") == 1) throw new Fail(Q_CLOSED, "该问题已关闭");
            JsonObject rp = obj("ReplyId", s.newId(), "QuestionId", qid, "SubmitterId", r.uid, "SubmitterRole", 1, "DoctorId", intOf(q, "DoctorId"),
                    "Type", r.i("Type"), "ToRole", r.i("ToRole"), "SubmitterName", r.user.get("NickName"), "SubmitterHead", r.user.get("Head"));
            String content = r.s("Content");
            rp.addProperty("Content", content == null || "null".equals(content) ? "" : content);
            JsonElement img = r.p.get("ImgInfo");
            if (img != null && img.isJsonObject()) {
                rp.addProperty("ImgInfo", fileOf(s, img.getAsJsonObject().getAsJsonArray("imageInfo").get(0).getAsString(), ".jpg"));
                if (img.getAsJsonObject().has("tags")) rp.add("ImgTag", img.getAsJsonObject().getAsJsonArray("tags").get(0));
            }
            if (r.has("VoiceInfo")) rp.addProperty("VoiceInfo", fileOf(s, r.s("VoiceInfo"), ".amr"));
            if (rp.get("Content").getAsString().isEmpty() && !rp.has("ImgInfo") && !rp.has("VoiceInfo")) throw new Fail(REFUSED, "回复内容不能为空");
            addReply(s, q, rp);
            return replyView(rp);
        });
        s.add("unComFQQuantity", r -> {
            int n = 0;
            for (JsonObject q : s.questions.values()) if (mine(q, r.uid) && intOf(q, "IsClosed") == 0) n++;
            return obj("Quantities", n);
        });
        s.add("submitTrustAppraise", r -> {
            JsonObject q = s.ownQuestion(r, r.i("QuestionId"));
            if (intOf(q, "DoctorId") == 0) throw new Fail(REFUSED, "该问题尚无医生接诊");
            if (r.i("TrustValue") < 1 || r.i("TrustValue") > 5) throw new Fail(REFUSED, "请选择评分");
            for (JsonObject a : s.appraisals) if (intOf(a, "QuestionId") == intOf(q, "QuestionId")) throw new Fail(REFUSED, "您已评价过");
            JsonObject a = obj("TAId", s.newId(), "UserId", r.uid, "QuestionId", intOf(q, "QuestionId"), "DoctorId", intOf(q, "DoctorId"),
                    "TrustValue", r.i("TrustValue"), "Content", r.s("Content"), "CreateTime", now(), "IsRead", 0, "IsPushed", 0, "NickName", r.user.get("NickName"));
            s.appraisals.add(a);
            q.addProperty("TrustValue", r.i("TrustValue"));
            q.addProperty("TrustContent", r.s("Content"));
            int score = s.data.get("AppraiseScore").getAsInt();
            r.user.addProperty("Score", intOf(r.user, "Score") + score);
            return obj("AddScore", score);
        });
        s.add("getPayNotQuestion", r -> {
            JsonArray out = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (JsonObject t : s.tickets) {
                int d = intOf(t, "DoctorId");
                if (intOf(t, "UserId") == r.uid && intOf(t, "Used") == 0 && !seen.contains(d)) {
                    seen.add(d);
                    out.add(doctorView(s, s.doctor(d), r.uid));
                }
            }
            return out;
        });
        s.open("getQuestionListForSpecialty", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : s.questions.values()) {
                if (intOf(q, "_Deleted") == 1 || intOf(q, "IsClosed") == 0 || intOf(q, "Status") == 4 || intOf(q, "DoctorId") != r.i("DoctorId")) continue;
                if (r.i("SpecialtyId") > 0 && specialtyOf(s, q) != r.i("SpecialtyId")) continue;
                JsonObject v = view(q);
                for (String k : new String[]{"PatientPhone", "PatientName", "UserHead"}) v.remove(k);
                // the effect is the asker's appraisal: its grade (5 满意, 4 一般, 3 不满意) and the grade's word
                int grade = intOf(q, "TrustValue");
                v.addProperty("EffectValue", grade);
                v.addProperty("EffectContent", grade == 0 ? "暂无评价" : grade >= 5 ? "满意" : grade == 4 ? "一般" : "不满意");
                out.add(0, v);
            }
            int size = r.i("PageSize") > 0 ? r.i("PageSize") : 10;
            return obj("ReturnCount", out.size(), "ReturnList", page(out, r.i("StartPage") * size, size));
        });
        s.open("getReplyListForSpecialty", r -> {
            JsonObject q = s.questions.get(r.i("QuestionId"));
            if (q == null || intOf(q, "_Deleted") == 1 || intOf(q, "IsClosed") == 0 || intOf(q, "DoctorId") != r.i("DoctorId")) throw new Fail(OldStore.Q_DELETED, "该问题不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rp : s.replies) if (intOf(rp, "QuestionId") == intOf(q, "QuestionId") && intOf(rp, "ToRole") != 2 && intOf(rp, "SubmitterRole") != 2) list.add(replyView(rp));
            return page(list, r.i("StartPage"), r.i("PageSize") > 0 ? r.i("PageSize") : 10);
        });

        // ---- paying ----
        s.add("submitPayQuestion", r -> weixinPayReq(s, order(s, r, "weixin")));
        s.add("submitPayQuestionForReexam", r -> weixinPayReq(s, order(s, r, "weixin")));
        s.add("submitAlipayOrder", r -> {
            JsonObject o = order(s, r, "alipay");
            return obj("order_info", alipayOrderInfo(s, o, "问诊费用"));
        });
        s.add("submitPayQuestionForActivity", r -> {
            JsonObject doctor = s.doctor(r.i("DoctorId"));
            boolean reask = r.i("QuestionId") > 0;
            if (reask && !r.has("UseMoney") && !r.has("UseScore") && !r.has("UseCouponId")) {
                // a free re-ask: only where the doctor asks nothing for it
                JsonObject q = reaskable(s, r);
                if (intOf(doctor, "RepetitionPrice") > 0) throw new Fail(PAY_SHORT, "复诊需支付" + intOf(doctor, "RepetitionPrice") / 100 + "元");
                reopen(q);
                return view(q);
            }
            if (reask) reaskable(s, r);
            JsonObject o = settle(s, r, "balance", r.has("UseMoney") ? r.i("UseMoney") : r.i("Money"));
            if (intOf(o, "Due") > 0) throw new Fail(PAY_SHORT, "余额、积分和优惠券不足以支付");
            s.orders.put(o.get("OrderSn").getAsString(), o);
            apply(s, o);
            return obj("PQId", intOf(o, "PQId"), "OrderSn", o.get("OrderSn"));
        });

        // ---- prescriptions and drugs ----
        s.add("getPrescriptionInfo", r -> {
            s.ownQuestion(r, r.i("QuestionId"));
            JsonArray out = new JsonArray();
            for (JsonObject p : s.prescriptions) {
                if (intOf(p, "QuestionId") == r.i("QuestionId") && (r.i("PrescriptionId") <= 0 || intOf(p, "PrescriptionId") == r.i("PrescriptionId"))) out.add(copy(p));
            }
            return out;
        });
        s.open("submitPrescription", r -> {
            JsonObject q = s.questions.get(r.i("QuestionId"));
            if (q == null || intOf(q, "_Deleted") == 1) throw new Fail(OldStore.Q_DELETED, "该问题已被删除");
            if (!"doctor".equals(r.header.has("ClientType") ? r.header.get("ClientType").getAsString() : "") || intOf(q, "DoctorId") != r.i("DoctorId")) {
                throw new Fail(REFUSED, "只有接诊医生可以开处方");
            }
            if (intOf(q, "IsClosed") == 1) throw new Fail(Q_CLOSED, "该问题已关闭");
            JsonObject doctor = s.doctor(intOf(q, "DoctorId"));
            JsonObject p = obj("PrescriptionId", s.newId(), "QuestionId", intOf(q, "QuestionId"), "DoctorId", intOf(q, "DoctorId"), "DepartmentId", intOf(q, "DepartmentId"),
                    "CreateTime", time(now()), "Diagnosis", r.s("Diagnosis"), "Precautions", r.s("Precautions"), "TotalPrice", r.has("TotalPrice") ? r.p.get("TotalPrice") : null,
                    "Medications", r.p.get("Medications"), "Examinations", r.p.get("Examinations"), "OfflineTreatment", r.p.get("OfflineTreatment"),
                    "VoiceInfo", r.s("VoiceInfo"), "IsPaied", 0, "IsBuyDrug", 0, "Head", doctor.get("Head"), "NickName", doctor.get("NickName"));
            s.prescriptions.add(p);
            q.addProperty("PrescriptionId", intOf(p, "PrescriptionId"));
            q.addProperty("HavePrescribed", 1);
            JsonObject rp = doctorReplyOf(s, q, 2, "");
            rp.addProperty("IsPrescription", 1);
            rp.add("PrescriptionInfo", copy(p));
            addReply(s, q, rp);
            return obj("ReplyInfo", replyView(rp));
        });
        s.add("submitBuyDrug", r -> {
            JsonObject p = null;
            for (JsonObject o : s.prescriptions) if (intOf(o, "PrescriptionId") == r.i("PrescriptionId")) p = o;
            if (p == null) throw new Fail(REFUSED, "处方不存在");
            s.ownQuestion(r, intOf(p, "QuestionId"));
            r.need("RealName", "请输入收货人");
            r.need("Address", "请输入收货地址");
            if (!r.need("Mobile", "请输入手机号").matches(OldAccountActions.PHONE)) throw new Fail(REFUSED, "手机号码格式不正确");
            if (intOf(p, "IsBuyDrug") == 1) throw new Fail(REFUSED, "该处方已购药");
            p.addProperty("IsBuyDrug", 1);
            int score = s.data.get("BuyDrugScore").getAsInt();
            r.user.addProperty("Score", intOf(r.user, "Score") + score);
            return obj("AddScore", score);
        });

        // ---- appointments the doctor offers ----
        s.add("agreeAddRegByUser", r -> {
            JsonObject a = pendingAddReg(s, r);
            a.addProperty("AddRegStatus", 3);
            if (r.has("PatientName")) a.addProperty("PatientName", r.s("PatientName"));
            if (r.has("PatientMobile")) a.addProperty("PatientMobile", r.s("PatientMobile"));
            return syncAddReg(s, a);
        });
        s.add("refuseAddRegByUser", r -> {
            JsonObject a = pendingAddReg(s, r);
            a.addProperty("AddRegStatus", 4);
            return syncAddReg(s, a);
        });

        // ---- home news ----
        s.open("getHomeChangeNews", r -> {
            JsonArray out = new JsonArray();
            for (int i = s.replies.size() - 1; i >= 0 && out.size() < 10; i--) {
                JsonObject rp = s.replies.get(i);
                if (intOf(rp, "SubmitterRole") != 0) continue;
                JsonObject q = s.questions.get(intOf(rp, "QuestionId"));
                JsonObject f = fixed(s, s.doctor(intOf(rp, "DoctorId")), 2);
                String name = s.user(intOf(q, "UserId")).get("NickName").getAsString();
                f.addProperty("ToUserName", name.length() > 1 ? name.charAt(0) + "**" : name);
                f.addProperty("Info", "回复了" + q.get("DepartmentName").getAsString() + "的问题");
                out.add(f);
            }
            return out;
        });
        s.open("getHomeFixNews", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : s.doctors()) {
                JsonObject f = fixed(s, d, 1);
                f.add("Info", d.get("Brief"));
                out.add(f);
            }
            return out;
        });
    }

    // ---- the doctor's side ----

    static void accept(OldStore s, int qid, int doctorId) {
        synchronized (s) {
            JsonObject q = question(s, qid);
            JsonObject d = s.doctor(doctorId);
            if (intOf(q, "Status") != 0 || intOf(q, "IsClosed") == 1) throw new IllegalStateException("question " + qid + " is not waiting");
            if (intOf(q, "_AskedDoctor") > 0 && intOf(q, "_AskedDoctor") != doctorId) throw new IllegalStateException("question " + qid + " was asked of doctor " + intOf(q, "_AskedDoctor"));
            if (intOf(d, "DepartmentId") != intOf(q, "DepartmentId")) throw new IllegalStateException("doctor " + doctorId + " is not of the question's department");
            q.addProperty("DoctorId", doctorId);
            q.addProperty("Status", 1);
            q.addProperty("ClaimTime", now());
            q.add("DoctorName", d.get("NickName"));
            q.add("ProfessionTitle", d.get("ProfessionTitle"));
            q.add("HospitalName", d.get("HospitalName"));
            q.add("Head", d.get("Head"));
            q.addProperty("UpdateTime", String.valueOf(now()));
        }
    }

    static void doctorReply(OldStore s, int qid, String text) {
        synchronized (s) {
            JsonObject q = question(s, qid);
            if (intOf(q, "DoctorId") == 0) throw new IllegalStateException("question " + qid + " has no doctor yet");
            if (intOf(q, "IsClosed") == 1) throw new IllegalStateException("question " + qid + " is closed");
            addReply(s, q, doctorReplyOf(s, q, 0, text));
        }
    }

    /** The doctor's picture (Type 1) or voice (Type 3, Content its seconds) reply: the file is kept and served under upload/. */
    static void doctorFileReply(OldStore s, int qid, int type, byte[] file, int seconds) {
        synchronized (s) {
            JsonObject q = question(s, qid);
            if (intOf(q, "DoctorId") == 0 || intOf(q, "IsClosed") == 1) throw new IllegalStateException("question " + qid + " is not open to its doctor");
            JsonObject rp = doctorReplyOf(s, q, type, type == 3 ? String.valueOf(seconds) : "");
            rp.addProperty(type == 3 ? "VoiceInfo" : "ImgInfo", s.keepFile(type == 3 ? "voice.amr" : "image.png", file));
            addReply(s, q, rp);
        }
    }

    /** A reply's picture or voice, or a head photo, as the 3.x client sends it (the file in Base64) is kept as a file; an address stays. */
    static String fileOf(OldStore s, String value, String ext) {
        if (value == null || value.startsWith("http")) return value;
        try {
            return s.keepFile("reply" + ext, Base64.getDecoder().decode(value));
        } catch (IllegalArgumentException e) {
            throw new Fail(REFUSED, "文件格式不正确");
        }
    }

    /** Closes the question: Status 3 closed by the doctor, 4 refused (with the reason). */
    static void close(OldStore s, int qid, int status, String reason) {
        synchronized (s) {
            JsonObject q = question(s, qid);
            if (intOf(q, "IsClosed") == 1) throw new IllegalStateException("question " + qid + " is closed");
            if (status == 4 && reason != null) q.addProperty("RejectReason", reason);
            q.addProperty("Status", status);
            q.addProperty("IsClosed", 1);
            q.addProperty("IsDoctorOpen", 0);
            q.addProperty("UpdateTime", String.valueOf(now()));
        }
    }

    /** The doctor opens the closed question again (IsDoctorOpen: a re-ask payment is then refused with 5051). */
    static void doctorReopen(OldStore s, int qid) {
        synchronized (s) {
            JsonObject q = question(s, qid);
            if (intOf(q, "IsClosed") == 0 || intOf(q, "Status") == 4) throw new IllegalStateException("question " + qid + " is not closed by its doctor");
            q.addProperty("IsClosed", 0);
            q.addProperty("Status", 2);
            q.addProperty("IsDoctorOpen", 1);
            q.addProperty("UpdateTime", String.valueOf(now()));
        }
    }

    /** The doctor reports the question (the patient's replies are then refused with 5030). */
    static void report(OldStore s, int qid) {
        synchronized (s) {
            question(s, qid).addProperty("IsReported", 1);
        }
    }

    static int offerAppointment(OldStore s, int qid, String bookDate, String address) {
        synchronized (s) {
            JsonObject q = question(s, qid);
            if (intOf(q, "DoctorId") == 0) throw new IllegalStateException("question " + qid + " has no doctor yet");
            JsonObject u = s.user(intOf(q, "UserId"));
            JsonObject a = obj("AddRegId", s.newId(), "UserId", intOf(q, "UserId"), "SubUserId", intOf(q, "SubUserId"), "CreateTime", now(),
                    "PatientName", q.get("PatientName"), "NickName", u.get("NickName"), "SubNickName", q.get("PatientName"), "BookDate", bookDate,
                    "BookAddress", address, "BookDescription", "", "BookTime", 0, "AddRegStatus", 0, "QuestionId", qid, "Diagnosis", q.get("Diagnosis"),
                    "UserHead", u.get("Head"), "_DoctorId", intOf(q, "DoctorId"));
            s.addRegs.add(a);
            JsonObject rp = doctorReplyOf(s, q, 4, "加号邀请");
            rp.add("AddRegDetals", addReg(a));
            rp.addProperty("_AddRegId", intOf(a, "AddRegId"));
            addReply(s, q, rp);
            return intOf(a, "AddRegId");
        }
    }

    /** The provider's report: the order is paid; its balance, points and coupon are taken now (all must still be there). */
    static void paid(OldStore s, String sn) {
        synchronized (s) {
            JsonObject o = s.orders.get(sn);
            if (o == null) throw new IllegalStateException("no order " + sn);
            if (intOf(o, "Paid") == 1) return;
            JsonObject u = s.user(intOf(o, "UserId"));
            if (intOf(o, "UseMoney") > intOf(u, "Money") || intOf(o, "UseScore") > intOf(u, "Score")) throw new IllegalStateException("balance or points no longer cover order " + sn);
            apply(s, o);
        }
    }

    // ---- rules ----

    private static JsonObject question(OldStore s, int qid) {
        JsonObject q = s.questions.get(qid);
        if (q == null || intOf(q, "_Deleted") == 1) throw new IllegalStateException("no question " + qid);
        return q;
    }

    static boolean mine(JsonObject q, int uid) {
        return intOf(q, "UserId") == uid && intOf(q, "_Deleted") == 0;
    }

    /** The question the client reads: no internal fields, with its status text. */
    static JsonObject view(JsonObject q) {
        JsonObject v = copy(q);
        v.entrySet().removeIf(e -> e.getKey().startsWith("_"));
        v.addProperty("StatusU2A", intOf(q, "Status"));
        v.addProperty("QuestionStatusText", STATUS_TEXT[intOf(q, "Status")]);
        return v;
    }

    static JsonObject replyView(JsonObject rp) {
        JsonObject v = copy(rp);
        v.entrySet().removeIf(e -> e.getKey().startsWith("_"));
        return v;
    }

    private static JsonObject doctorReplyOf(OldStore s, JsonObject q, int type, String text) {
        JsonObject d = s.doctor(intOf(q, "DoctorId"));
        return obj("ReplyId", s.newId(), "QuestionId", intOf(q, "QuestionId"), "SubmitterId", intOf(q, "DoctorId"), "SubmitterRole", 0,
                "DoctorId", intOf(q, "DoctorId"), "Type", type, "ToRole", 1, "Content", text, "SubmitterName", d.get("NickName"),
                "SubmitterHead", d.get("Head"), "SubmitterProfessionTitle", d.get("ProfessionTitle"));
    }

    /** Stores a reply: a doctor's answer counts against MaxInteractionNum (the last one closes the question) and is unread for the patient. */
    private static void addReply(OldStore s, JsonObject q, JsonObject rp) {
        long ms = System.currentTimeMillis();
        rp.addProperty("CreateTime", time(ms / 1000L));
        rp.addProperty("CreateTimeMS", ms);
        rp.addProperty("IsShowTime", 1);
        s.replies.add(rp);
        q.addProperty("ReplyQuantity", intOf(q, "ReplyQuantity") + 1);
        q.addProperty("UpdateTime", String.valueOf(now()));
        if (intOf(rp, "SubmitterRole") == 0) {
            q.addProperty("UnReadQuantity", intOf(q, "UnReadQuantity") + 1);
            if (intOf(rp, "Type") != 4) {
                q.addProperty("IsReplied", intOf(q, "IsReplied") + 1);
                q.addProperty("Status", 2);
                if (intOf(q, "IsReplied") >= intOf(q, "MaxInteractionNum")) {
                    q.addProperty("Status", 3);
                    q.addProperty("IsClosed", 1);
                }
            }
        }
    }

    static JsonObject doctorView(OldStore s, JsonObject d, int uid) {
        JsonObject v = copy(d);
        int id = intOf(d, "DoctorId");
        JsonArray appraise = new JsonArray();
        int payCount = 0;
        for (int i = s.appraisals.size() - 1; i >= 0 && appraise.size() < 3; i--) if (intOf(s.appraisals.get(i), "DoctorId") == id) appraise.add(copy(s.appraisals.get(i)));
        for (JsonObject t : s.tickets) if (intOf(t, "DoctorId") == id) payCount++;
        v.add("TrustAppraise", appraise);
        v.addProperty("PayCount", payCount);
        v.addProperty("IsPayQuestion", uid > 0 && hasTicket(s, uid, id) ? 1 : 0);
        v.add("SpecialtyArr", specialties(s, id));
        v.addProperty("AuthPay", intOf(d, "SpecialPrice") > 0 ? 1 : 0);
        // the coming 7 days' hours: online (DayNum = the day's midnight, Time = the hour) and at the clinic (Time = the moment)
        JsonArray online = new JsonArray(), offline = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            long midnight = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            for (JsonObject h : objectsOf(d, "OnlineHours")) {
                if (intOf(h, "Weekday") == day.getDayOfWeek().getValue()) {
                    online.add(obj("AllocationDataId", id * 1000 + i * 24 + intOf(h, "Time"), "DayNum", midnight, "DepartmentId", intOf(d, "DepartmentId"),
                            "DoctorId", id, "Time", intOf(h, "Time"), "CreateTime", midnight));
                }
            }
            for (JsonObject h : objectsOf(d, "OfflineHours")) {
                if (intOf(h, "Weekday") == day.getDayOfWeek().getValue()) offline.add(obj("Time", midnight + intOf(h, "Time") * 3600L, "Comment", h.get("Comment")));
            }
        }
        v.remove("OnlineHours");
        v.remove("OfflineHours");
        v.add("WeekAllocation", online);
        v.add("OfflineWeekAllocation", offline);
        return v;
    }

    private static List<JsonObject> objectsOf(JsonObject o, String name) {
        return o.has(name) ? Store.objects(o.getAsJsonArray(name)) : new ArrayList<>();
    }

    /** A doctor's specialties: the diagnoses of the questions they closed, rated by those questions' appraisals. */
    private static JsonArray specialties(OldStore s, int doctorId) {
        JsonArray out = new JsonArray();
        for (JsonObject dg : s.content("Diagnoses")) {
            int n = 0, sum = 0, rated = 0;
            for (JsonObject q : s.questions.values()) {
                if (intOf(q, "DoctorId") != doctorId || intOf(q, "IsClosed") == 0 || specialtyOf(s, q) != intOf(dg, "DiagnosisId")) continue;
                n++;
                if (intOf(q, "TrustValue") > 0) {
                    rated++;
                    sum += intOf(q, "TrustValue");
                }
            }
            if (n > 0) out.add(obj("SpecialtyId", intOf(dg, "DiagnosisId"), "SpecialtyName", dg.get("DiseaseName"), "EffectValue", rated == 0 ? 0f : (float) sum / rated));
        }
        return out;
    }

    private static int specialtyOf(OldStore s, JsonObject q) {
        String diagnosis = q.has("Diagnosis") && !q.get("Diagnosis").isJsonNull() ? q.get("Diagnosis").getAsString() : "";
        for (JsonObject dg : s.content("Diagnoses")) if (dg.get("DiseaseName").getAsString().equals(diagnosis)) return intOf(dg, "DiagnosisId");
        return 0;
    }

    static List<Integer> myDoctorIds(OldStore s, int uid) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject q : s.questions.values()) if (mine(q, uid) && intOf(q, "DoctorId") > 0 && !out.contains(intOf(q, "DoctorId"))) out.add(intOf(q, "DoctorId"));
        for (JsonObject t : s.tickets) if (intOf(t, "UserId") == uid && !out.contains(intOf(t, "DoctorId"))) out.add(intOf(t, "DoctorId"));
        return out;
    }

    static boolean hasTicket(OldStore s, int uid, int doctorId) {
        for (JsonObject t : s.tickets) if (intOf(t, "UserId") == uid && intOf(t, "DoctorId") == doctorId && intOf(t, "Used") == 0) return true;
        return false;
    }

    private static JsonArray departments(OldStore s) {
        JsonArray out = new JsonArray();
        for (JsonObject d : s.rest.content("Departments")) out.add(d);
        return out;
    }

    private static JsonObject fixed(OldStore s, JsonObject d, int type) {
        return obj("DoctorId", d.get("DoctorId"), "Head", d.get("Head"), "NickName", d.get("NickName"), "ProfessionTitle", d.get("ProfessionTitle"),
                "HospitalName", d.get("HospitalName"), "DepartmentName", d.get("DepartmentName"), "TreatmentCount", d.get("TreatmentCount"),
                "TrustValue", d.get("TrustValue"), "Specialty", d.get("Brief"), "Type", type);
    }

    /** The question a re-ask pays for: the caller's closed (not refused) question with this doctor. */
    private static JsonObject reaskable(OldStore s, OldStore.Req r) {
        JsonObject q = s.ownQuestion(r, r.i("QuestionId"));
        if (intOf(q, "IsDoctorOpen") == 1) throw new Fail(Q_DOCTOR_OPEN, "医生已为您重新打开该问题");
        if (intOf(q, "DoctorId") != r.i("DoctorId") || intOf(q, "IsClosed") == 0 || intOf(q, "Status") == 4) throw new Fail(REFUSED, "该问题不能复诊");
        return q;
    }

    private static void reopen(JsonObject q) {
        q.addProperty("IsClosed", 0);
        q.addProperty("Status", 1);
        q.addProperty("IsRepetition", 1);
        q.addProperty("IsReplied", 0);
        q.addProperty("RepetitionTime", now());
        q.addProperty("UpdateTime", String.valueOf(now()));
    }

    /**
     * An order for the doctor's SpecialPrice (a re-ask: RepetitionPrice, as the pay screen shows it): the client's
     * Money must be that price (else 1007), the coupon the caller's and valid, UseMoney/UseScore
     * within the balance/points (else 406); Due is what is left for the channel.
     */
    private static JsonObject settle(OldStore s, OldStore.Req r, String channel, int useMoney) {
        JsonObject doctor = s.doctor(r.i("DoctorId"));
        boolean reask = r.i("QuestionId") > 0;
        int price = intOf(doctor, reask ? "RepetitionPrice" : "SpecialPrice");
        if (r.has("Money") && r.i("Money") != price && r.has("UseCouponId")) throw new Fail(PAY_CHANGED, "医生价格已调整，请重新确认");
        int coupon = 0;
        if (r.i("UseCouponId") > 0) {
            JsonObject c = null;
            for (JsonObject o : s.coupons) if (intOf(o, "CouponId") == r.i("UseCouponId") && intOf(o, "UserId") == r.uid) c = o;
            if (c == null || intOf(OldAccountActions.coupon(c), "Status") == 3) throw new Fail(PAY_SHORT, "优惠券不可用");
            coupon = Math.min(intOf(c, "DenominationType"), price);
        }
        int useScore = r.i("UseScore");
        if (useMoney < 0 || useScore < 0) throw new Fail(REFUSED, "金额错误");
        if (useMoney > intOf(r.user, "Money")) throw new Fail(PAY_SHORT, "余额不足");
        if (useScore > intOf(r.user, "Score")) throw new Fail(PAY_SHORT, "积分不足");
        int due = price - coupon - useMoney - useScore;
        if (due < 0) throw new Fail(REFUSED, "抵扣超过了问诊费用");
        String sn = "Q" + s.newId();
        return obj("OrderSn", sn, "PQId", s.newId(), "Kind", reask ? "reexam" : "question", "UserId", r.uid, "DoctorId", r.i("DoctorId"),
                "QuestionId", r.i("QuestionId"), "Price", price, "UseCouponId", r.i("UseCouponId"), "UseMoney", useMoney, "UseScore", useScore,
                "Due", due, "Money", due, "Paid", 0, "Channel", channel, "CreateTime", now());
    }

    /** An online order (WeChat/Alipay): something must be left to pay; it stays unpaid until the provider reports it. */
    private static JsonObject order(OldStore s, OldStore.Req r, String channel) {
        if (r.i("QuestionId") > 0) reaskable(s, r);
        JsonObject o = settle(s, r, channel, r.i("UseMoney"));
        if (intOf(o, "Due") == 0) throw new Fail(REFUSED, "无需在线支付，请用余额或积分支付");
        s.orders.put(o.get("OrderSn").getAsString(), o);
        return o;
    }

    /** A paid order takes effect: recharge the balance, or take balance/points/coupon and grant the ticket or reopen the question. */
    private static void apply(OldStore s, JsonObject o) {
        JsonObject u = s.user(intOf(o, "UserId"));
        o.addProperty("Paid", 1);
        o.addProperty("PaidTime", now());
        String kind = o.get("Kind").getAsString();
        if ("recharge".equals(kind)) {
            u.addProperty("Money", intOf(u, "Money") + intOf(o, "Money"));
            return;
        }
        u.addProperty("Money", intOf(u, "Money") - intOf(o, "UseMoney"));
        u.addProperty("Score", intOf(u, "Score") - intOf(o, "UseScore"));
        for (JsonObject c : s.coupons) if (intOf(c, "CouponId") == intOf(o, "UseCouponId")) c.addProperty("Used", 1);
        if ("reexam".equals(kind)) {
            reopen(s.questions.get(intOf(o, "QuestionId")));
        } else {
            s.tickets.add(obj("UserId", intOf(o, "UserId"), "DoctorId", intOf(o, "DoctorId"), "PQId", intOf(o, "PQId"), "Money", intOf(o, "Price"), "Used", 0));
        }
    }

    static JsonObject weixinPayReq(OldStore s, JsonObject o) {
        String nonce = s.rest.newToken().substring(0, 16);
        String ts = String.valueOf(now());
        String sn = o.get("OrderSn").getAsString();
        String appid = s.data.get("WeiXinAppId").getAsString();
        // WeChat's app payment request carries a prepayid that WeChat issues for the order. Its
        // sign covers these same fields with the merchant key appended and is an MD5 or
        // HMAC-SHA256 hash. This stub uses the order number as prepayid and "stub" as partnerid,
        // and hashes the fields with SHA1 and no key.
        String sign = sha1("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stub&prepayid=" + sn + "&timestamp=" + ts);
        return obj("appid", appid, "partnerid", "stub", "prepayid", sn, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign);
    }

    static String alipayOrderInfo(OldStore s, JsonObject o, String subject) {
        // Alipay's mobile.securitypay.pay order string ends with an RSA sign and sign_type over
        // these fields. This stub leaves both out and uses "stub" as partner and seller.
        return String.format("partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\"&total_fee=\"%.2f\"&notify_url=\"%s\"&service=\"mobile.securitypay.pay\"",
                o.get("OrderSn").getAsString(), subject, subject, intOf(o, "Due") / 100.0, s.base + "/api/http/alipay_notify");
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject pendingAddReg(OldStore s, OldStore.Req r) {
        for (JsonObject a : s.addRegs) {
            if (intOf(a, "AddRegId") != r.i("AddRegId") || intOf(a, "UserId") != r.uid) continue;
            if (intOf(a, "AddRegStatus") != 0) throw new Fail(REFUSED, "该加号已处理");
            return a;
        }
        throw new Fail(REFUSED, "加号不存在");
    }

    /** The offer's reply in the conversation shows the patient's answer. */
    private static JsonObject syncAddReg(OldStore s, JsonObject a) {
        for (JsonObject rp : s.replies) if (intOf(rp, "_AddRegId") == intOf(a, "AddRegId")) rp.add("AddRegDetals", addReg(a));
        return addReg(a);
    }

    private static JsonObject addReg(JsonObject a) {
        JsonObject v = copy(a);
        v.entrySet().removeIf(e -> e.getKey().startsWith("_"));
        return v;
    }
}
