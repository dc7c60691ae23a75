/*
 * Logs in a user, hosts BMIRecordFragment in a SingleFragmentOfResizeActivity, and fills in height
 * and weight. It checks three things: a valid entry saves and opens BMIDetailFragment with the
 * weight and BMI as arguments; an empty form leaves the generate button disabled; an out-of-range
 * height shows a toast and opens nothing.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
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
import static org.robolectric.Shadows.shadowOf;

/** The BMI record page (as WeightInitFragment opens it) saves height and weight on the REST stand-in and opens the BMI detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BMIRecordJobTest {
    /**
     * Built anew before every test, so each test starts with an empty form.
     */
    private SingleFragmentOfResizeActivity activity;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800000012");
        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(),
                SingleFragmentOfResizeActivity.class, BMIRecordFragment.class, null);
        activity = Robolectric.buildActivity(SingleFragmentOfResizeActivity.class, intent).setup().get();
    }

    /**
     * The short idle lets the text changes take effect before the click.
     * MicroClassTestSupport.allowNextTap is called right before each click this class makes.
     */
    private void generate(String height, String weight) throws Exception {
        ((EditText) activity.findViewById(R.id.et_height)).setText(height);
        ((EditText) activity.findViewById(R.id.et_weight)).setText(weight);
        UserTestSupport.idle(10);
        MicroClassTestSupport.allowNextTap();
        activity.findViewById(R.id.btn_generate).performClick();
    }

    @Test
    public void savesBmiAndOpensDetail() throws Exception {
        // 160 cm and 50 kg give a BMI of 50 / 1.6² ≈ 19.53, which is checked below as 19.5 ± 0.05.
        generate("160", "50");
        // Saving goes through the server, so this polls until the detail page has been started.
        UserTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BMIDetailFragment.class.getName(), next.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        // The fragment's arguments travel as a Bundle under ARGUMENTS_TO_FRAGMENT, with the keys
        // "args_weight" and "args_bmi".
        Bundle args = next.getBundleExtra(SingleFragmentActivity.ARGUMENTS_TO_FRAGMENT);
        assertEquals(50f, args.getFloat("args_weight"), 0.001f);
        assertEquals(19.5f, args.getFloat("args_bmi"), 0.05f);
    }

    @Test
    public void emptyFormCannotBeGenerated() {
        // With nothing entered, the button is already disabled right after setup.
        assertFalse(activity.findViewById(R.id.btn_generate).isEnabled());
    }

    @Test
    public void outOfRangeHeightIsRefused() throws Exception {
        // A height of 54 is refused; the 500 ms idle gives the toast time to appear.
        generate("54", "50");
        UserTestSupport.idle(500);
        assertEquals("输入数值异常", ShadowToast.getTextOfLatestToast());
        // null means the refusal started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
