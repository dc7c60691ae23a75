/*
 * Creates users and growth records for the growth tests through the REST API, using
 * UserTestSupport's server, login and await helpers. babyUser restarts the server logged out, logs
 * the phone in, updates the profile so the baby was born ageDays ago, and saves the returned
 * patient as the app's local patient. record posts one measurement for that patient, dated daysAgo
 * days before now.
 */
package com.welrenix.patient.growth;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.user.network.RestApi;
import com.welrenix.patient.growth.entity.GrowthParam;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static com.welrenix.dududoctor.user.UserTestSupport.login;
import static com.welrenix.dududoctor.user.UserTestSupport.startServerLoggedOut;

/** For the growth tests: a logged-in mother of a baby born ageDays ago at 40 weeks (no original due date), saved as the app saves her. */
public final class GrowthTestSupport {
    /**
     * The number of milliseconds in one day. It is a long, so ageDays * DAY_MS is computed as a
     * long.
     */
    public static final long DAY_MS = 24 * 3600 * 1000L;

    private GrowthTestSupport() {
    }

    public static Patient babyUser(String phone, int ageDays, int gender) throws InterruptedException {
        startServerLoggedOut();
        Patient patient = login(phone);
        UpdateUserInfoParam param = new UpdateUserInfoParam();
        param.UserId = patient.UserId;
        param.ExpandStatus = 2;
        // A date in seconds. For example, with ageDays 182 it is now minus 15,724,800,000 ms,
        // divided by 1000.
        param.ExpandStatusDate = (System.currentTimeMillis() - ageDays * DAY_MS) / 1000L;
        param.BabyBirthPregnantWeek = 40;
        param.BabyGender = gender;
        // The patient the server returns after the update is the one saved locally and returned.
        Patient saved = await(RestApi.newInstance().updateUserInfo(param)).Result;
        LocalPrivateConfig.getInstance().savePatient(saved);
        return saved;
    }

    /** Saves a record (grams, tenths of a cm) for daysAgo days before today, as AddGrowthFragment sends it. */
    public static void record(Patient patient, int daysAgo, int weight, int height, int head) throws InterruptedException {
        GrowthParam param = new GrowthParam(patient.UserId);
        param.AgeDate = (System.currentTimeMillis() - daysAgo * DAY_MS) / 1000L;
        param.Weight = weight;
        param.Height = height;
        param.Head = head;
        // BMI is computed only when both weight and height are given. Grams / 1000 gives kg and
        // tenths of a cm / 1000 gives metres; for example, 8500 g and 700 give 8.5 / (0.7 × 0.7) =
        // 8.5 / 0.49 ≈ 17.35.
        if (weight != 0 && height != 0) param.BMI = weight / 1000f / (height / 1000f * height / 1000f);
        // Uses the growth module's RestApi, written out in full because the imported RestApi is
        // the user module's.
        await(com.welrenix.patient.growth.network.RestApi.newInstance().commitGrowthRecord(param));
    }
}
