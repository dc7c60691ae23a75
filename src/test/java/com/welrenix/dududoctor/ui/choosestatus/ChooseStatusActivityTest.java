/*
 * Drives the status-choosing flow under Robolectric, with UserTestSupport starting the test server
 * logged out. The first test clicks a status on ChooseStatusActivity and builds the StatusActivity
 * it started for a result from that intent. It saves the choice there and checks it in
 * LocalPublicConfig and in the patient record RestApi returns. Feeding RESULT_OK back to the
 * chooser must then open StrategyGuideActivity and finish it. The second test opens StatusActivity
 * with a due date, opens and closes its bottom chooser, and checks that the saved due date
 * survives.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.ui.main.strategy.StrategyGuideActivity;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.network.RestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a status (the splash's target when none is chosen yet): saved on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class ChooseStatusActivityTest {

    @Test
    public void chosenStatusIsSavedOnTheServerThenTheStrategyGuideOpens() throws Exception {
        UserTestSupport.startServerLoggedOut();
        // The returned Patient's UserId is used later to read the saved status back from the
        // server.
        Patient patient = UserTestSupport.login("13800000011");
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<ChooseStatusActivity> choose = Robolectric.buildActivity(ChooseStatusActivity.class).setup();
        choose.get().findViewById(R.id.btn_yunzhong).performClick();
        // Reading the for-result intent removes it from the shadow's queue, so the later call
        // returns the intent of the second click rather than this one.
        Activity pregnant = Robolectric.buildActivity(StatusActivity.class, shadowOf(choose.get()).getNextStartedActivityForResult().intent).setup().get();
        assertFalse(pregnant.findViewById(R.id.btn_done).isEnabled()); // 孕期 can't be saved before a due date is picked
        choose.get().findViewById(R.id.btn_beiyun).performClick();
        ShadowActivity.IntentForResult toStatus = shadowOf(choose.get()).getNextStartedActivityForResult();
        assertEquals(StatusActivity.class.getName(), toStatus.intent.getComponent().getClassName());
        assertEquals(3, toStatus.intent.getIntExtra("statusType", 0));

        final Activity status = Robolectric.buildActivity(StatusActivity.class, toStatus.intent).setup().get();
        status.findViewById(R.id.btn_done).performClick();
        // The save runs asynchronously, so both checks below wait until the status screen
        // finishes.
        UserTestSupport.waitUntil(status::isFinishing);
        assertEquals(3, LocalPublicConfig.getInstance().getExpandStatus());
        RestApiResponse<Patient> onServer = UserTestSupport.await(RestApi.newInstance().getPatientInfo(patient.UserId));
        assertEquals(3, onServer.Result.ExpandStatus);

        // Robolectric delivers no activity result by itself, so receiveResult gives the chooser
        // the OK result that the status screen would have returned.
        shadowOf(choose.get()).receiveResult(toStatus.intent, Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StrategyGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(choose.get().isFinishing());
    }

    @Test
    public void choosingTheShownStatusAgainKeepsItsDueDate() throws Exception {
        UserTestSupport.startServerLoggedOut();
        // The due date is 100 days ahead in milliseconds: 100 × 24 × 3600 × 1000 = 8,640,000,000,
        // which needs the long literal 100L because it overflows an int.
        long dueDate = System.currentTimeMillis() + 100L * 24 * 3600 * 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class)
                .putExtra("statusType", 1).putExtra("dueDate", dueDate);
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        // the status chooser opened and closed with 孕期, the status shown
        status.findViewById(R.id.layout_choose_status).performClick();
        // The dialog fragment is added asynchronously; idling the main looper commits it before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) status.getSupportFragmentManager().findFragmentByTag("ChooseStatusBottomDialogFragment"))
                .getDialog().findViewById(R.id.view_done).performClick();
        status.findViewById(R.id.btn_done).performClick();
        // The config keeps the date in seconds, so the expected value is the milliseconds divided
        // by 1000, and integer division drops the remainder.
        assertEquals(dueDate / 1000, LocalPublicConfig.getInstance().getDueDate());
    }
}
