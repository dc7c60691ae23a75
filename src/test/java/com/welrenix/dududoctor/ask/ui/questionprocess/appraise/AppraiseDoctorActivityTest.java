/*
 * Drives AppraiseDoctorActivity for a question paid by coupon, then the success page it opens, and
 * checks both the screen and the server. The first test follows the full path: the doctor header
 * loads and the submit button waits on a rating and text. The appraisal is then stored with the
 * doctor, and the question's status moves to 321. Last come the success page's share action and
 * bottom button. The second test opens the screen with a Doctor object already in hand.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.appraise;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rating a paid question: the rating and words reach the server (the doctor's appraisals), the
 * success page offers the share and leads back to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class AppraiseDoctorActivityTest {

    @After
    public void tearDown() {
        // Closes the activities the test opened, so none carries into the next test.
        AskTestSupport.closeAll();
    }

    @Test
    public void ratingReachesTheServer() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, true, false);
        AskTestSupport.payByCoupon(patient, questionId);

        Application app = RuntimeEnvironment.getApplication();
        AppraiseDoctorActivity.intent2Here(app, questionId, AskTestSupport.DOCTOR);
        AppraiseDoctorActivity activity = AskTestSupport.open(AppraiseDoctorActivity.class, shadowOf(app).getNextStartedActivity());
        TextView doctor = (TextView) activity.findViewById(R.id.tv_doctor_info);
        // The header is filled after the doctor's details arrive, so the test waits for it rather
        // than reading it at once.
        UserTestSupport.waitUntil(() -> doctor.getText().toString().startsWith("李医生  妇产科  主任医师"));
        Button submit = (Button) activity.findViewById(R.id.btn_payment);
        // With no rating and no words yet, the submit button must start disabled.
        assertFalse(submit.isEnabled());

        ((RatingBar) activity.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_content)).setText("医生很耐心");
        assertTrue(submit.isEnabled());
        MicroClassTestSupport.allowNextTap();
        submit.performClick();
        // The success page is not an activity of its own: it is a SingleFragmentActivity whose
        // intent names AppraiseSuccessFragment in the CLASS_FRAGMENT extra.
        Intent success = AskTestSupport.next(activity);
        assertEquals(AppraiseSuccessFragment.class.getName(), success.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        assertEquals(321, AskTestSupport.status(patient, questionId));
        // The newest appraisal is taken as the last one in the doctor's TrustAppraise list, and it
        // must carry both the words and the 4-star rating just sent.
        Doctor rated = await(RestApi.newInstance().getDoctorDetail(AskTestSupport.DOCTOR)).Result;
        assertEquals("医生很耐心", rated.TrustAppraise.get(rated.TrustAppraise.size() - 1).Content);
        assertEquals(4, rated.TrustAppraise.get(rated.TrustAppraise.size() - 1).TrustValue);

        Activity page = AskTestSupport.open(SingleFragmentActivity.class, success);
        MenuItem share = shadowOf(page).getOptionsMenu().findItem(R.id.action_share);
        assertTrue(((MenuItemImpl) share).requiresActionButton()); // 分享 on the bar, not in the overflow
        MicroClassTestSupport.allowNextTap();
        page.findViewById(R.id.btn_bottom).performClick();
        Intent main = shadowOf(page).getNextStartedActivity();
        // The main screen is matched by its class name as a string. The tab index defaults to 0
        // here, so a missing EXTRA_TAB_INDEX fails the check rather than passing.
        assertEquals("com.welrenix.dududoctor.ui.main.MainTabActivity", main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("EXTRA_TAB_INDEX", 0));
    }

    @Test
    public void aPassedDoctorIsShown() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, true, false);
        Doctor doctor = await(RestApi.newInstance().getDoctorDetail(AskTestSupport.DOCTOR)).Result;

        Application app = RuntimeEnvironment.getApplication();
        AppraiseDoctorActivity.intent2Here(app, doctor, questionId);
        AppraiseDoctorActivity activity = AskTestSupport.open(AppraiseDoctorActivity.class, shadowOf(app).getNextStartedActivity());
        // There is no waitUntil here: when the Doctor is passed in, the header must already be
        // filled once the activity is open.
        String shown = ((TextView) activity.findViewById(R.id.tv_doctor_info)).getText().toString();
        assertTrue(shown, shown.startsWith("李医生  妇产科  主任医师"));
    }
}
