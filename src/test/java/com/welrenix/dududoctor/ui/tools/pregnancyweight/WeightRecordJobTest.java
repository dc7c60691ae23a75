/*
 * Exercises the weight record page for a logged-in patient whose BMI (160 cm, 50 kg) is already on
 * the StubServer. setUp opens the page through WeightRecordFragment.toHere and builds the resize
 * activity from the started Intent, and save types a weight and taps save. A valid weight ends
 * with a toast, the page finishing and the weight map opening. From the map's record-list link,
 * the history list then shows that weight. An empty or out-of-range weight leaves the page where
 * it was.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A weight entered on the record page (WeightRecordFragment, as the weight entry opens it) is saved on the REST
 * stand-in and, from the weight map it leads to, read back in the history list (WeightHistoryFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WeightRecordJobTest {
    private SingleFragmentOfResizeActivity page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserTestSupport.startServerLoggedOut();
        Patient p = UserTestSupport.login("13800000124");
        // The BMI must exist on the server before the page opens, and toHere gets the same 50 kg
        // and 19.5 that the entry screen passes.
        UserTestSupport.await(RestApi.newInstance().saveWeightToolBMI(new BMIEtcParam(p.UserId, 160f, 50f)));
        WeightRecordFragment.toHere(app, 50f, 19.5f);
        page = Robolectric.buildActivity(SingleFragmentOfResizeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void save(String weight) throws Exception {
        ((EditText) page.findViewById(R.id.et_weight)).setText(weight);
        // The 10 ms idle before the tap follows UserInfoEditFragmentTest, where the next click is
        // taken only after the main looper has run. allowNextTap comes right before performClick,
        // as in the other screen tests.
        UserTestSupport.idle(10);
        MicroClassTestSupport.allowNextTap();
        page.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void savedWeightIsInTheHistory() throws Exception {
        save("55");
        UserTestSupport.waitUntil(page::isFinishing);
        // The toast is shown on a delay (UserTestSupport.idle names 200 ms), and 500 ms of looper
        // time covers that delay.
        UserTestSupport.idle(500);
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(WeightMapActivity.class.getName(), map.getComponent().getClassName());

        WeightMapActivity mapPage = Robolectric.buildActivity(WeightMapActivity.class, map).setup().get();
        mapPage.findViewById(R.id.tv_record_list).performClick();
        Intent history = shadowOf(mapPage).getNextStartedActivity();
        assertEquals(WeightHistoryFragment.class.getName(), history.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        SingleFragmentActivity historyPage = Robolectric.buildActivity(SingleFragmentActivity.class, history).setup().visible().get();
        final RecyclerView list = (RecyclerView) historyPage.findViewById(R.id.recyclerView);
        // The list fills from a server reply. The test waits until at least two items exist and a
        // row with tv_right is bound, and findViewById returns the first such row.
        UserTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.findViewById(R.id.tv_right) != null);
        // The weight is shown with two decimals, so 55 reads back as 55.00kg.
        assertEquals("55.00kg", ((TextView) list.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void emptyOrOutOfRangeWeightIsRefused() throws Exception {
        assertFalse(page.findViewById(R.id.btn_save).isEnabled()); // the empty form as it opens

        // 300.1 kg is refused: the toast appears, the field is emptied, and the page neither
        // finishes nor starts another.
        save("300.1");
        UserTestSupport.idle(500);
        assertEquals("体重异常喔", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) page.findViewById(R.id.et_weight)).getText().toString());
        assertTrue(!page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
