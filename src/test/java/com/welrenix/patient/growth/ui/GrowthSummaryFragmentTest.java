/*
 * Stores today's weight through RestApi, then opens the growth module and checks the summary's
 * percentile texts. The record is committed and awaited before the screen exists, so the summary's
 * own load finds it on the server. Only weight is sent, so the height row must show its no-record
 * text.
 */
package com.welrenix.patient.growth.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.GrowthParam;
import com.welrenix.patient.growth.network.RestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.growth.GrowthTestSupport.babyUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The today tab's growth tool opens GrowthSummaryFragment, which shows today's record with the
 * percentile the server worked out from the WHO tables (a 182-day-old boy at the median weight).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class GrowthSummaryFragmentTest {

    @Test
    public void todaysRecordShowsWithItsPercentile() throws Exception {
        Patient patient = babyUser("13800001701", 182, 1);
        GrowthParam param = new GrowthParam(patient.UserId);
        // AgeDate is in seconds since the epoch, hence dividing the millisecond clock by 1000;
        // taking the current time makes this today's record.
        param.AgeDate = System.currentTimeMillis() / 1000L;
        // 7930 g is the median weight the class comment names, so the server's percentile comes
        // back as 50.
        param.Weight = 7930;
        // await blocks until the commit returns, so the summary cannot load before the record
        // exists.
        await(RestApi.newInstance().commitGrowthRecord(param));

        Application app = RuntimeEnvironment.getApplication();
        ItemToolsHandler.toGrowthModule(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GrowthSummaryFragment.class.getName(), intent.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();

        TextView percent = (TextView) activity.findViewById(R.id.tv_weight_percent);
        // Polled because the percentile arrives from the server after setup returns.
        waitUntil(() -> "百分位50%".equals(String.valueOf(percent.getText())));
        // Height was never set, so that row shows the text for no record today.
        assertEquals("无今日记录", String.valueOf(((TextView) activity.findViewById(R.id.tv_height_percent)).getText()));
    }
}
