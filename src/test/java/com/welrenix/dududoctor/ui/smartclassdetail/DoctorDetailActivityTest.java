/*
 * Checks the lecturer's page: the introduction tab of the class detail shows the doctor row,
 * tapping the doctor's head starts DoctorDetailActivity with the doctor id, and that screen loads
 * the doctor's name and description from the stub server. The name arrives asynchronously, so the
 * test waits for it before checking the description.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lecturer's page (Kotlin DoctorDetailActivity), opened from the doctor row of the class
 * introduction: the doctor as the REST stand-in has him.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DoctorDetailActivityTest {

    @Test
    public void doctorRowOpensTheLecturer() throws Exception {
        // A user of its own, so no earlier test's data is seen.
        startServerAndLogin("13800010005");
        Application app = RuntimeEnvironment.getApplication();
        // The detail is opened for class 301 and doctor 201, and the row's tap must carry 201 on.
        SmartClassVideoDetailActivity detail = Robolectric.buildActivity(SmartClassVideoDetailActivity.class,
                SmartClassVideoDetailActivity.generateIntent(app, 301, 201, "孕期营养课")).setup().visible().get();
        // The introduction list is read from the fragment's mRecyclerView field, not looked up by
        // id.
        RecyclerView info = find(detail.getSupportFragmentManager(), SmartDetailFragment.class).mRecyclerView;
        // The adapter can be null until the introduction loads, so both are checked.
        waitUntil(() -> info.getAdapter() != null && info.getAdapter().getItemCount() > 1);
        // The rows exist as views only after a layout pass.
        layout(info);
        ((android.view.View) findText(info, "李医生").getParent().getParent()).findViewById(R.id.img_doctor_head).performClick();

        // The tap is read from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The id travels under the extra "mDoctorId"; the default 0 would mean it is missing.
        assertEquals(201, intent.getIntExtra("mDoctorId", 0));
        DoctorDetailActivity doctor = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().visible().get();
        TextView name = (TextView) doctor.findViewById(R.id.tvDoctorName);
        // contentEquals compares with any CharSequence, so the text need not be a String.
        waitUntil(() -> "李医生".contentEquals(name.getText()));
        // The description is already set once the name has arrived.
        assertEquals("孕期营养与产检", ((TextView) doctor.findViewById(R.id.tvDes)).getText().toString());
    }
}
