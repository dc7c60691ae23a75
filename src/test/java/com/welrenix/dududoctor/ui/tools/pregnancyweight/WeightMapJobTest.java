package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** P12: the weight map (WeightMapActivity) reads the weight saved on the REST stand-in and judges it against the week's range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WeightMapJobTest {

    @Test
    public void showsSavedWeightAgainstRange() throws Exception {
        UserTestSupport.startServerLoggedOut();
        Patient p = UserTestSupport.login("13800000013");
        UserTestSupport.await(RestApi.newInstance().saveWeightToolBMI(new BMIEtcParam(p.UserId, 160f, 50f)));
        UserTestSupport.await(RestApi.newInstance().saveWeightToolWeight(new BMIEtcParam(p.UserId, 90f, System.currentTimeMillis() / 1000L)));

        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), WeightMapActivity.class,
                WeightMapFragment.class, WeightMapFragment.getArgs(50f, 19.53f));
        WeightMapActivity activity = Robolectric.buildActivity(WeightMapActivity.class, intent).setup().get();
        final TextView weight = (TextView) activity.findViewById(R.id.tv_weight);
        UserTestSupport.waitUntil(() -> weight.getText().length() > 0);
        assertEquals("90.00kg", weight.getText().toString());
        assertEquals("增重过快，减少些高热量食物，饭后再散散步。", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
    }
}
