package com.welrenix.dududoctor.ui.prepareconceive;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.smartclassdetail.P10TestSupport.findText;
import static org.junit.Assert.assertNotNull;

/** The 4.x pre-conception setting page shows its settings text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PrepareConceiveSettingActivityTest {

    @Test
    public void showsTheSettingsPage() {
        PrepareConceiveSettingActivity activity = Robolectric.buildActivity(PrepareConceiveSettingActivity.class).setup().get();
        assertNotNull(findText(activity.getWindow().getDecorView(), "备孕设置"));
    }
}
