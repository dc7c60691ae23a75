package com.welrenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.welrenix.stubserver.Store.copy;
import static com.welrenix.stubserver.Store.intOf;
import static com.welrenix.stubserver.Store.now;
import static com.welrenix.stubserver.Store.obj;
import static com.welrenix.stubserver.Store.page;
import static com.welrenix.stubserver.StubServer.ApiError;

/**
 * The user's tool records: pregnancy weight and BMI, BLS (Billings) periods and settings, baby
 * growth records and physical training (assessment, sign-ins, records). Weights in replies are
 * grams, in requests kilograms; times are Unix seconds.
 */
class ToolRoutes {
    static final long DAY = 86400L;

    static void register(final Store s) {
        // ---- pregnancy weight and BMI ----
        s.add("GET", "ToolWeight/Init", r -> weightInit(s, r.uid));
        s.add("POST", "ToolWeight/Bmi", r -> {
            if (r.f("Weight") <= 0 || r.f("Height") <= 0) throw new ApiError("ERROR_ParamError", "请输入身高和体重");
            JsonObject w = s.state(r.uid, "weight");
            w.addProperty("BaseWeight", Math.round(r.f("Weight") * 1000));
            w.addProperty("Height", r.f("Height"));
            return weightInit(s, r.uid);
        });
        s.add("POST", "ToolWeight/Weight", r -> {
            if (r.f("Weight") <= 0) throw new ApiError("ERROR_ParamError", "请输入体重");
            long day = day(r.l("UpdateTime") > 0 ? r.l("UpdateTime") : now());
            JsonObject w = s.state(r.uid, "weight");
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject o : Store.objects(s.list(w, "records"))) if (o.get("CreateTime").getAsLong() != day) records.add(o);
            records.add(obj("CreateTime", day, "Weight", Math.round(r.f("Weight") * 1000)));
            records.sort((a, b) -> Long.compare(a.get("CreateTime").getAsLong(), b.get("CreateTime").getAsLong()));
            w.add("records", obj("list", records).get("list"));
            return weightInit(s, r.uid);
        });
        s.add("GET", "ToolWeight/LastWeight", r -> {
            JsonObject w = s.state(r.uid, "weight");
            List<JsonObject> records = Store.objects(s.list(w, "records"));
            long base = intOf(w, "BaseWeight");
            long last = records.isEmpty() ? base : intOf(records.get(records.size() - 1), "Weight");
            long weekAgo = base;
            for (JsonObject o : records) if (o.get("CreateTime").getAsLong() <= day(now()) - 7 * DAY) weekAgo = intOf(o, "Weight");
            int days = pregnantDays(r.user, now());
            // the curve's points: index = pregnancy week (0..now), the week's last weight in grams, 0 without one
            long[] byWeek = new long[days / 7 + 1];
            for (JsonObject o : records) byWeek[Math.min(days / 7, pregnantDays(r.user, o.get("CreateTime").getAsLong()) / 7)] = intOf(o, "Weight");
            JsonArray history = new JsonArray();
            for (long g : byWeek) history.add(g);
            return obj("WeightHistory", history, "Week", days / 7, "Day", days % 7, "Weight", last, "BaseWeight", base,
                    "WeekScope", weekScope(bmi(w)), "WeightWeekChange", last - weekAgo, "WeightTotalChange", last - base);
        });
        s.add("GET", "ToolWeight/HistoryWeightList", r -> {
            JsonObject w = s.state(r.uid, "weight");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : Store.objects(s.list(w, "records"))) {
                JsonObject rec = copy(o);
                rec.addProperty("Week", pregnantDays(r.user, o.get("CreateTime").getAsLong()) / 7);
                rec.addProperty("BMIRange", bmiRange(bmi(w)));
                out.add(0, rec);
            }
            return page(out, r.i("OrderByCursor"), r.i("Length"));
        });

        // ---- BLS ----
        s.add("PUT", "ToolMenstruation/SetInit", r -> {
            s.state(r.uid, "bls").addProperty("MenstruationPushOnOff", r.i("MenstruationPushOnOff"));
            return new JsonObject();
        });
        s.add("GET", "ToolNewMenstruation/Init", r -> blsInit(s, r.uid));
        s.add("POST", "ToolNewMenstruation/Init", r -> {
            if (r.i("MenstrualDays") <= 0 || r.i("MenstrualCycle") <= 0) throw new ApiError("ERROR_ParamError", "请设置经期和周期");
            JsonObject b = s.state(r.uid, "bls");
            b.addProperty("MenstrualDays", r.i("MenstrualDays"));
            b.addProperty("MenstrualCycle", r.i("MenstrualCycle"));
            JsonArray periods = s.list(b, "periods");
            if (r.l("StartTime") > 0 && (periods.size() == 0 || r.i("IsNewPeriodNum") == 1)) periods.add(day(r.l("StartTime")));
            if (r.l("StartTime") > 0 && r.i("Status") > 0) status(b, day(r.l("StartTime"))).addProperty("Status", r.i("Status"));
            return blsInit(s, r.uid);
        });
        s.add("GET", "ToolNewMenstruation/List", r -> periodDays(s.state(r.uid, "bls"), r.i("PeriodNum")));
        s.add("POST", "ToolNewMenstruation/Status", r -> {
            JsonObject b = s.state(r.uid, "bls");
            JsonArray periods = s.list(b, "periods");
            long day = day(r.l("DateTime"));
            if (r.i("IsNewPeriodNum") == 1 || periods.size() == 0) periods.add(day);
            JsonObject st = status(b, day);
            st.addProperty("Status", r.i("Status"));
            st.addProperty("IsLove", r.i("IsLove"));
            int num = r.i("IsNewPeriodNum") == 1 || r.i("PeriodNum") <= 0 ? periods.size() : r.i("PeriodNum");
            return obj("PeriodNum", num, "IsBiLinSi", 1, "StatusList", periodDays(b, num));
        });
        s.add("GET", "ToolNewMenstruation/HistoryList", r -> {
            JsonObject b = s.state(r.uid, "bls");
            int from = r.i("OrderByCursor") > 0 ? Math.min(r.i("OrderByCursor"), s.list(b, "periods").size()) : s.list(b, "periods").size();
            JsonArray out = new JsonArray();
            for (int n = from; n >= 1 && (r.i("Length") <= 0 || out.size() < r.i("Length")); n--) {
                out.add(obj("OrderByCursor", n - 1, "PeriodNum", n, "StatusList", periodDays(b, n)));
            }
            return out;
        });

        // ---- growth ----
        s.add("POST", "ToolGrowthRecords/Records", r -> {
            if (r.l("AgeDate") <= 0) throw new ApiError("ERROR_ParamError", "请选择日期");
            long day = day(r.l("AgeDate"));
            JsonArray records = s.list(s.state(r.uid, "growth"), "records");
            for (int i = records.size() - 1; i >= 0; i--) if (records.get(i).getAsJsonObject().get("CreateTime").getAsLong() == day) records.remove(i);
            JsonObject rec = obj("CreateTime", day, "Weight", r.i("Weight"), "Height", r.i("Height"), "Head", r.i("Head"), "BMI", r.f("BMI"));
            records.add(rec);
            return growth(r.user, rec);
        });
        s.add("GET", "ToolGrowthRecords/Records", r -> {
            for (JsonObject o : Store.objects(s.list(s.state(r.uid, "growth"), "records"))) {
                if (o.get("CreateTime").getAsLong() == day(r.l("AgeDate"))) return growth(r.user, o);
            }
            return null;
        });
        s.add("GET", "ToolGrowthRecords/RecordsList", r -> {
            int type = r.i("AgeType");
            int right = type >= 1 && type <= 5 ? new int[]{365, 730, 1095, 1461, 1826}[type - 1] : Integer.MAX_VALUE;
            int left = type >= 2 && type <= 5 ? new int[]{365, 730, 1095, 1461}[type - 2] : Integer.MIN_VALUE;
            JsonArray out = new JsonArray();
            JsonObject before = null;
            for (JsonObject o : sortedGrowth(s, r.user)) {
                int d = intOf(o, "RelativelyDays");
                if (d > left && d <= right) out.add(o);
                else if (d <= left) before = o;
            }
            if (r.i("GetLastData") == 1 && before != null) {
                before.addProperty("IsLastData", 1);
                JsonArray withLast = new JsonArray();
                withLast.add(before);
                withLast.addAll(out);
                return withLast;
            }
            return out;
        });
        s.add("GET", "ToolGrowthRecords/HistoryList", r -> {
            List<JsonObject> out = sortedGrowth(s, r.user);
            java.util.Collections.reverse(out);
            return page(out, r.i("OrderByCursor"), r.i("Length"));
        });

        // ---- physical training ----
        s.open("GET", "Sports/UserPregnantDaysSportsMotionList", r -> {
            JsonObject course = course(s, r.i("SportsId"), r.i("SportsLevel"), r.i("PregnantDays"));
            JsonArray motions = new JsonArray();
            for (JsonElement id : course.getAsJsonArray("MotionIds")) motions.add(s.find("Motions", "MotionId", id.getAsInt()));
            course.remove("MotionIds");
            int people = 0;
            for (JsonObject u : s.users.values()) if (s.list(s.state(intOf(u, "UserId"), "sports"), "journeys").size() > 0) people++;
            course.addProperty("PeopleSum", String.valueOf(intOf(course, "PeopleBase") + people));
            return obj("SportsInfo", course, "SportsMotionList", motions);
        });
        s.open("GET", "Sports/SportsMotionInfo", r -> s.find("Motions", "MotionId", r.i("MotionId")));
        s.add("POST", "Sports/UserSportsAssess", r -> {
            int hr = r.i("NowHeartRate");
            if (hr < 40 || hr > 220) throw new ApiError("ERROR_ParamError", "心率数值不正确");
            int level = hr <= 120 ? 2 : 1; // as the app's result page reads it: up to 20 beats in 10 s is medium
            s.state(r.uid, "sports").addProperty("SportsLevel", level);
            JsonObject course = course(s, 0, level, pregnantDays(r.user, now()));
            return obj("NowHeartRate", hr, "SportsLevel", level, "OneDayMinutes", intOf(course, "SportsDurationSum") / 60, "Tools", course.get("ToolList"));
        });
        s.add("POST", "Sports/UserSportsJourney", r -> {
            JsonObject sp = s.state(r.uid, "sports");
            JsonObject course = course(s, r.i("SportsId"), r.i("NowSportsLevel"), r.i("NowPregnantDays"));
            JsonObject j = obj("JourneyId", s.newId(), "NowPregnantDays", r.i("NowPregnantDays"), "NowSportsLevel", r.i("NowSportsLevel"),
                    "NowSportsSum", r.i("NowSportsSum"), "NowSportsDurationSum", r.i("NowSportsDurationSum"), "NowSportsFeel", r.s("NowSportsFeel"),
                    "NowFirstHeartRate", r.i("NowFirstHeartRate"), "NowSecondHeartRate", r.i("NowSecondHeartRate"), "CreateTime", now(),
                    "SportsId", r.i("SportsId"), "SportsTitle", course.get("SportsTitle"));
            s.list(sp, "journeys").add(j);
            return training(s, r.user, r.i("NowPregnantDays"));
        });
        s.add("GET", "Sports/UserSportsJourneyList", r -> training(s, r.user, r.i("NowPregnantDays")));
        s.add("GET", "Sports/UserPregnantDaysSportsJourneyList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject j : Store.objects(s.list(s.state(r.uid, "sports"), "journeys"))) out.add(0, named(r.user, j));
            return page(out, r.i("OrderByCursor"), r.i("Length"));
        });
    }

    /** Start of the (local) day of a time in seconds or milliseconds. */
    static long day(long t) {
        if (t > 100000000000L) t /= 1000L;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000L);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    /** Days of pregnancy at a time, from the due date the user set (ExpandStatusDate; 280 days). */
    static int pregnantDays(JsonObject user, long t) {
        long due = user.has("ExpandStatusDate") ? user.get("ExpandStatusDate").getAsLong() : 0;
        if (due <= 0) return 0;
        return (int) Math.max(0, 280 - (day(due) - day(t)) / DAY);
    }

    private static float bmi(JsonObject w) {
        float h = w.has("Height") ? w.get("Height").getAsFloat() / 100f : 0;
        return h > 0 ? intOf(w, "BaseWeight") / 1000f / (h * h) : 0;
    }

    private static String bmiRange(float bmi) {
        return bmi < 18.5f ? "偏瘦" : bmi < 24f ? "正常" : bmi < 28f ? "超重" : "肥胖";
    }

    private static String weekScope(float bmi) {
        return bmi < 18.5f ? "0.44-0.58" : bmi < 24f ? "0.35-0.50" : bmi < 28f ? "0.23-0.33" : "0.17-0.27";
    }

    private static JsonObject weightInit(Store s, int uid) {
        JsonObject w = s.state(uid, "weight");
        int today = 0;
        for (JsonObject o : Store.objects(s.list(w, "records"))) if (o.get("CreateTime").getAsLong() == day(now())) today = intOf(o, "Weight");
        return obj("BMI", Math.round(bmi(w) * 10) / 10f, "TodayWeight", today, "Weight", intOf(w, "BaseWeight"));
    }

    private static JsonObject status(JsonObject bls, long day) {
        JsonObject all = bls.has("status") ? bls.getAsJsonObject("status") : new JsonObject();
        bls.add("status", all);
        if (!all.has(String.valueOf(day))) all.add(String.valueOf(day), new JsonObject());
        return all.getAsJsonObject(String.valueOf(day));
    }

    /** The days of period {@code num} (1 = first): to the next period's start, or a cycle (at least to today). */
    private static JsonArray periodDays(JsonObject b, int num) {
        JsonArray periods = b.has("periods") ? b.getAsJsonArray("periods") : new JsonArray();
        JsonArray out = new JsonArray();
        if (num < 1 || num > periods.size()) return out;
        long start = periods.get(num - 1).getAsLong();
        long end = num < periods.size() ? periods.get(num).getAsLong() : Math.max(start + intOf(b, "MenstrualCycle") * DAY, day(now()) + DAY);
        int index = 1;
        for (long d = start; d < end; d += DAY, index++) {
            JsonObject st = b.has("status") && b.getAsJsonObject("status").has(String.valueOf(d)) ? b.getAsJsonObject("status").getAsJsonObject(String.valueOf(d)) : new JsonObject();
            out.add(obj("Index", index, "DateTime", d, "Status", intOf(st, "Status"), "IsLove", intOf(st, "IsLove"),
                    "Tags", index <= intOf(b, "MenstrualDays") ? 1 : 0));
        }
        return out;
    }

    static JsonObject blsInit(Store s, int uid) {
        JsonObject b = s.state(uid, "bls");
        JsonArray periods = s.list(b, "periods");
        JsonObject o = obj("IsFirst", periods.size() == 0 ? 1 : 0, "PeriodNum", periods.size(), "IsBiLinSi", 1, "IsOldUser", 0,
                "MenstrualDays", intOf(b, "MenstrualDays"), "MenstrualCycle", intOf(b, "MenstrualCycle"));
        if (periods.size() > 0) {
            o.addProperty("FirstTime", periods.get(0).getAsLong());
            o.addProperty("LastTime", periods.get(periods.size() - 1).getAsLong());
            for (JsonObject d : Store.objects(periodDays(b, periods.size()))) {
                if (d.get("DateTime").getAsLong() == day(now())) {
                    o.add("TodayStatus", d.get("Status"));
                    o.add("TodayTags", d.get("Tags"));
                    o.addProperty("TodayStatusMessage", intOf(d, "Tags") == 1 ? "经期第" + intOf(d, "Index") + "天" : "周期第" + intOf(d, "Index") + "天");
                }
            }
        }
        return o;
    }

    private static JsonObject growth(JsonObject user, JsonObject rec) {
        JsonObject o = copy(rec);
        long birth = user.has("ExpandStatusDate") ? user.get("ExpandStatusDate").getAsLong() : 0;
        int days = birth > 0 ? (int) ((rec.get("CreateTime").getAsLong() - day(birth)) / DAY) : 0;
        o.addProperty("RelativelyDays", days);
        int week = intOf(user, "BabyBirthPregnantWeek");
        int due = week > 0 ? days + week * 7 - 280 : days;
        o.addProperty("DueRelativelyDays", due);
        o.addProperty("IsLastData", 0);
        int gender = intOf(user, "BabyGender");
        o.addProperty("WeightPercentage", percentile("weight_for_age", gender, due, intOf(rec, "Weight") / 1000f));
        o.addProperty("HeightPercentage", percentile("length_height_for_age", gender, due, intOf(rec, "Height") / 10f));
        o.addProperty("HeadPercentage", percentile("head_circumference_for_age", gender, due, intOf(rec, "Head") / 10f));
        o.addProperty("BMIPercentage", percentile("bmi_for_age", gender, due, rec.has("BMI") ? rec.get("BMI").getAsFloat() : 0));
        return o;
    }

    private static final java.util.Map<String, List<String>> TABLES = new java.util.HashMap<>();

    /**
     * The percentile (0..100, one decimal) of a value at an age in days, from the app's WHO tables
     * (src/main/res/raw/{table}_{boy|girl}.csv, columns P3, P15, P50, P85, P97): the z-score is
     * interpolated between the columns' z-scores (extrapolated beyond them) and turned into a
     * percentile. 0 when there is no value or the age is outside 0..1826 days.
     */
    static float percentile(String table, int gender, int day, float value) {
        if (value <= 0 || day < 0 || day > 1826) return 0;
        String name = "src/main/res/raw/" + table + (gender == 0 ? "_girl" : "_boy") + ".csv";
        List<String> rows = TABLES.get(name);
        if (rows == null) {
            java.io.File f = new java.io.File(name);
            if (!f.exists()) f = new java.io.File(System.getProperty("user.dir"), name);
            try {
                rows = java.nio.file.Files.readAllLines(f.toPath());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            TABLES.put(name, rows);
        }
        String[] cells = rows.get(day + 1).split(",");
        float[] z = {-1.8808f, -1.0364f, 0f, 1.0364f, 1.8808f};
        int i = 1;
        while (i < z.length - 1 && value > Float.parseFloat(cells[i + 1])) i++;
        float lo = Float.parseFloat(cells[i]), hi = Float.parseFloat(cells[i + 1]);
        double zv = z[i - 1] + (value - lo) * (z[i] - z[i - 1]) / (hi - lo);
        double p = 100 / (1 + Math.exp(-(1.5976 * zv + 0.070566 * zv * zv * zv)));
        return Math.round(p * 10) / 10f;
    }

    private static List<JsonObject> sortedGrowth(Store s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.objects(s.list(s.state(intOf(user, "UserId"), "growth"), "records"))) out.add(growth(user, o));
        out.sort((a, b) -> Long.compare(a.get("CreateTime").getAsLong(), b.get("CreateTime").getAsLong()));
        return out;
    }

    /** The course of an id, or the one for a level and pregnancy day (MinDays..MaxDays); level 0 on day 0 is the assessment. */
    private static JsonObject course(Store s, int sportsId, int level, int days) {
        if (sportsId > 0) return s.find("Sports", "SportsId", sportsId);
        for (JsonObject c : s.content("Sports")) {
            if (intOf(c, "SportsLevel") == (level == 0 && days == 0 ? 0 : Math.max(level, 1)) && days >= intOf(c, "MinDays") && days <= intOf(c, "MaxDays")) {
                c.addProperty("PregnantDays", days);
                return c;
            }
        }
        throw new ApiError("WARNING_DataNoExist", "当前孕周暂无适合的运动课程");
    }

    /**
     * GET {base}/static/sportsNNNN.zip: a course's files as its motions name them (PlayUrl,
     * TitleVoiceUrl, GuideVoiceUrl, paths inside the zip): voices are short silent WAVs, videos
     * empty files (the stand-in has no video encoder).
     */
    static void sportsZip(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Store s = StubServer.store();
            JsonObject course = s.find("Sports", "SportsId", Integer.parseInt(ex.getRequestURI().getPath().replaceAll(".*/sports(\\d+)\\.zip$", "$1")));
            java.util.Set<String> names = new java.util.HashSet<>();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (JsonElement id : course.getAsJsonArray("MotionIds")) {
                    JsonObject m = s.find("Motions", "MotionId", id.getAsInt());
                    List<String> files = new ArrayList<>();
                    for (JsonElement f : m.getAsJsonArray("PlayUrl")) files.add(f.getAsString());
                    files.add(m.get("TitleVoiceUrl").getAsString());
                    files.add(m.get("GuideVoiceUrl").getAsString());
                    for (String f : files) {
                        if (!names.add(f)) continue;
                        zip.putNextEntry(new ZipEntry(f));
                        if (f.endsWith(".wav")) zip.write(silence());
                        zip.closeEntry();
                    }
                }
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream os = ex.getResponseBody()) {
            out.writeTo(os);
        }
    }

    /** 0.2 s of silence as a WAV file (8 kHz, 16 bit, mono). */
    private static byte[] silence() {
        int data = 3200;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

    private static JsonObject named(JsonObject user, JsonObject j) {
        JsonObject o = copy(j);
        o.add("NickName", user.get("NickName"));
        o.add("Head", user.get("Head"));
        return o;
    }

    private static JsonObject training(Store s, JsonObject user, int pregnantDays) {
        JsonArray list = new JsonArray();
        java.util.Set<Long> days = new java.util.HashSet<>();
        for (JsonObject j : Store.objects(s.list(s.state(intOf(user, "UserId"), "sports"), "journeys"))) {
            days.add(day(j.get("CreateTime").getAsLong()));
            if (intOf(j, "NowPregnantDays") == pregnantDays) list.add(named(user, j));
        }
        return obj("SportsDaysSum", days.size(), "NickName", user.get("NickName"), "Head", user.get("Head"), "SportsJourneyList", list);
    }

    static JsonObject sportsInfo(Store s, int uid) {
        JsonObject sp = s.state(uid, "sports");
        int sum = 0, duration = 0, todaySum = 0, todayDuration = 0;
        java.util.Set<Long> days = new java.util.HashSet<>();
        for (JsonObject j : Store.objects(s.list(sp, "journeys"))) {
            sum += intOf(j, "NowSportsSum");
            duration += intOf(j, "NowSportsDurationSum");
            long d = day(j.get("CreateTime").getAsLong());
            days.add(d);
            if (d == day(now())) {
                todaySum += intOf(j, "NowSportsSum");
                todayDuration += intOf(j, "NowSportsDurationSum");
            }
        }
        return obj("SportsLevel", Math.max(intOf(sp, "SportsLevel"), 1), "NowSportsSum", sum, "NowSportsDurationSum", duration,
                "SportsDaysSum", days.size(), "TodaySportsStatus", todaySum > 0 ? 1 : 0, "TodaySportsSum", todaySum, "TodaySportsDurationSum", todayDuration);
    }
}
