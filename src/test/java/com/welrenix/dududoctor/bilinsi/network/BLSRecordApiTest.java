/*
 * Calls the BLS REST endpoints in the order the setting and record screens use them. The test
 * creates the first period starting two days ago, sends today's status with the period number the
 * server returned, and reads that period's days back. Each call is awaited before the next,
 * because each one depends on the server state left by the one before.
 */
package com.welrenix.dududoctor.bilinsi.network;

import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetParam;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetStatusParam;
import com.welrenix.dududoctor.bilinsi.utils.BLSStatus;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static com.welrenix.dududoctor.user.UserTestSupport.login;
import static com.welrenix.dududoctor.user.UserTestSupport.startServerLoggedOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A day's BLS record as BLSSettingActivity and BLSRecordActivity send it: the period is set up,
 * the day's mucus status is sent, and the period's list read back holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BLSRecordApiTest {

    @Test
    public void dayRecordIsReadBack() throws Exception {
        startServerLoggedOut();
        // A fresh server and a new login give an account with no BLS data, so the period created
        // below is number 1.
        Patient patient = login("13800000141");
        // Times are whole seconds since the epoch, which still fit in an int.
        int today = (int) (System.currentTimeMillis() / 1000);

        BLSSetParam setParam = new BLSSetParam();
        setParam.UserId = patient.UserId;
        // 2 * 24 * 3600 = 172800 seconds, so today is day three of a 28-day cycle with 5 bleeding
        // days.
        setParam.StartTime = today - 2 * 24 * 3600;
        setParam.MenstrualDays = 5;
        setParam.MenstrualCycle = 28;
        BLSInitInfo info = await(RestApi.newInstance().setBLSInitInfo(setParam)).Result;
        assertEquals(1, info.PeriodNum);

        BLSSetStatusParam statusParam = new BLSSetStatusParam();
        statusParam.UserId = patient.UserId;
        statusParam.DateTime = today;
        statusParam.Status = BLSStatus.SHIHUA;
        // The status must name the period it belongs to, here the one the server has just
        // numbered.
        statusParam.PeriodNum = info.PeriodNum;
        statusParam.IsLove = 1;
        // Only completion matters; the reply is not inspected.
        await(RestApi.newInstance().setBLSStatus(statusParam));

        ArrayList<BLSPeriod> days = await(RestApi.newInstance().getBLSPeriodInfo(patient.UserId, info.PeriodNum)).Result;
        boolean found = false;
        // Days are matched by content, not by position, so the test does not depend on how the
        // server orders or pads the list.
        for (BLSPeriod day : days) {
            if (day.Status == BLSStatus.SHIHUA && day.IsLove == 1) found = true;
        }
        assertTrue(found);
    }
}
