/*
 * Edits the user info screen and checks three copies of the result: the server's patient record,
 * the locally saved patient and the status in the public config. The test does not drive
 * StatusActivity. It only checks that tapping the status starts it, then posts the StatusFragment
 * selection event itself, and the open screen receives that event from EventBus. After the
 * nickname is typed, save sends everything to the server and finishes the screen.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.choosestatus.StatusActivity;
import com.welrenix.dududoctor.ui.choosestatus.StatusFragment;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.network.RestApi;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.allowNextTap;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * User info (opened from the user center header): the name typed and the status and date chosen
 * in StatusActivity are sent to the REST stand-in and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class UserInfoEditFragmentTest {

    @Test
    public void nameStatusAndDateAreSavedAndReadBack() throws Exception {
        // startServerAndLogin leaves a saved patient in LocalPrivateConfig, and its UserId is read
        // back below.
        startServerAndLogin("13800011004");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = SingleFragmentActivity.getIntent(app, SingleFragmentOfResizeActivity.class, UserInfoEditFragment.class, null);
        SingleFragmentOfResizeActivity activity = Robolectric.buildActivity(SingleFragmentOfResizeActivity.class, intent).setup().visible().get();

        allowNextTap();
        activity.findViewById(R.id.tv_status).performClick();
        assertEquals(StatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        long dueDate = 1893456000L; // 2030-01-01, in seconds as StatusFragment reports it
        // Posting the event reaches this screen just as a selection in StatusFragment would, and
        // status 1 with a due date makes the status text begin with the due-date label.
        EventBus.getDefault().post(new StatusFragment.OnStatusSelectedEvent(1, dueDate));
        assertTrue(((TextView) activity.findViewById(R.id.tv_status)).getText().toString().startsWith("预产期"));

        ((EditText) activity.findViewById(R.id.et_nick_name)).setText("小苹果");
        UserTestSupport.idle(100); // ButterKnife takes the next click only after the main looper ran
        allowNextTap();
        activity.findViewById(R.id.btn_save).performClick();
        // Save goes through the server, so nothing is read back until the screen is finishing.
        waitUntil(activity::isFinishing);

        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // getPatientInfo here comes from the user module's RestApi, not the app's network RestApi
        // that the weight tests use, and returns the record as the server holds it.
        Patient saved = UserTestSupport.await(RestApi.newInstance().getPatientInfo(userId)).Result;
        assertEquals("小苹果", saved.NickName);
        assertEquals(1, saved.ExpandStatus);
        assertEquals(dueDate, saved.ExpandStatusDate);
        assertEquals("小苹果", LocalPrivateConfig.getInstance().getPatient().NickName);
        assertEquals(1, LocalPublicConfig.getInstance().getExpandStatus());
    }
}
