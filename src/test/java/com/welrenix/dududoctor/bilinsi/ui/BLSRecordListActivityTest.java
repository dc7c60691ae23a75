/*
 * Checks the period history across two screens. The helper creates periods on the server. The test
 * adds one starting 40 days ago and one starting 10 days ago, then opens BLSRecordActivity on the
 * newer one and uses its list menu action. The started BLSRecordListActivity is built visible, and
 * each period row's inner day list is counted: rows come newest first, with a day count per
 * period.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetParam;
import com.welrenix.dududoctor.bilinsi.network.RestApi;
import com.welrenix.dududoctor.bilinsi.utils.LocalBLSConfigUtils;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.dududoctor.user.UserTestSupport.login;
import static com.welrenix.dududoctor.user.UserTestSupport.startServerLoggedOut;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With two periods, the record screen's list action opens BLSRecordListActivity, which lists the
 * periods newest first, each with its days (the first ran 30 days to the second's start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BLSRecordListActivityTest {

    /**
     * Creates a period whose start lies the given whole days before now, always 5 bleeding days in
     * a 28-day cycle. isNew passes straight through as IsNewPeriodNum.
     */
    private BLSInitInfo period(Patient patient, int daysAgo, int isNew) throws InterruptedException {
        BLSSetParam param = new BLSSetParam();
        param.UserId = patient.UserId;
        param.StartTime = (int) (System.currentTimeMillis() / 1000) - daysAgo * 24 * 3600;
        param.MenstrualDays = 5;
        param.MenstrualCycle = 28;
        param.IsNewPeriodNum = isNew;
        return await(RestApi.newInstance().setBLSInitInfo(param)).Result;
    }

    @Test
    public void periodsAreListedNewestFirst() throws Exception {
        startServerLoggedOut();
        Patient patient = login("13800001708");
        // The first period is created with IsNewPeriodNum 0; the second, with 1, is numbered 2 by
        // the server.
        period(patient, 40, 0);
        BLSInitInfo info = period(patient, 10, 1);
        assertEquals(2, info.PeriodNum);
        LocalBLSConfigUtils.saveBLSInitInfo(info);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLSRecordActivity.class);
        intent.putExtra("blsInitInfo", info);
        BLSRecordActivity record = Robolectric.buildActivity(BLSRecordActivity.class, intent).setup().get();
        // Gives the record screen 500 ms of looper time to load before its menu is used.
        idle(500);
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(record).clickMenuItem(R.id.action_list));
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(BLSRecordListActivity.class.getName(), next.getComponent().getClassName());

        // visible() attaches the window so the RecyclerView lays out real child rows for
        // getChildAt.
        BLSRecordListActivity list = Robolectric.buildActivity(BLSRecordListActivity.class, next).setup().visible().get();
        RecyclerView periods = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Waits for two laid-out rows, not just a non-empty adapter, since the checks below read
        // child views.
        waitUntil(() -> periods.getAdapter() != null && periods.getChildCount() >= 2);
        RecyclerView newest = (RecyclerView) periods.getChildAt(0).findViewById(R.id.recyclerview);
        RecyclerView first = (RecyclerView) periods.getChildAt(1).findViewById(R.id.recyclerview);
        // The open period lists a full cycle: 28 days.
        assertEquals(28, newest.getAdapter().getItemCount());
        // A closed period lists the days up to the next start: 40 - 10 = 30.
        assertEquals(30, first.getAdapter().getItemCount());
    }
}
