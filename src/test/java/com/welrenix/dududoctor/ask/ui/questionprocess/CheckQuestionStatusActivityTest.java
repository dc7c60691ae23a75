/*
 * Checks how CheckQuestionStatusActivity picks the screen to open. One test feeds statuses
 * straight to handleIntent2; the other starts the activity on a real question, so the activity
 * fetches the status from StubServer itself.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess;

import android.content.Intent;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.entity.OrderStatus;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A question's status decides the screen it reopens on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class CheckQuestionStatusActivityTest {

    private String routeOf(int allAuditStatus) {
        // get() without setup() builds the activity without running its lifecycle, so onCreate
        // does not run and handleIntent2 alone picks the screen.
        CheckQuestionStatusActivity activity = Robolectric.buildActivity(CheckQuestionStatusActivity.class).get();
        OrderStatus status = new OrderStatus();
        status.AllAuditStatus = allAuditStatus;
        status.QuestionId = 7;
        status.DoctorId = 201;
        activity.handleIntent2(status);
        // A status that starts no activity leaves null here, and the test then fails on
        // getComponent().
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void routesByStatus() {
        // Status 2 opens the conversation, 10 the waiting-for-call screen, 11
        // Diagnosis10mClosedActivity, 31 and 34 the payment screen and 320 the appraisal screen; 0
        // and 321 go back to the main tab, which is checked by its class name as text.
        assertEquals(DiagnosisConversationActivity.class.getName(), routeOf(2));
        assertEquals(DiagnosisWaitingCallActivity.class.getName(), routeOf(10));
        assertEquals(Diagnosis10mClosedActivity.class.getName(), routeOf(11));
        assertEquals(PaymentActivity.class.getName(), routeOf(31));
        assertEquals(PaymentActivity.class.getName(), routeOf(34));
        assertEquals(AppraiseDoctorActivity.class.getName(), routeOf(320));
        assertEquals("com.welrenix.dududoctor.ui.main.MainTabActivity", routeOf(0));
        assertEquals("com.welrenix.dududoctor.ui.main.MainTabActivity", routeOf(321));
    }

    @Test
    public void asksTheServerWhenStarted() throws Exception {
        Patient patient = AskTestSupport.login();
        // With served set, the doctor accepts and calls, so the status the activity fetches leads
        // to the conversation.
        int questionId = AskTestSupport.question(patient, true, false, false);
        Intent intent = CheckQuestionStatusActivity.getIntent(RuntimeEnvironment.getApplication(), questionId);
        CheckQuestionStatusActivity activity = Robolectric.buildActivity(CheckQuestionStatusActivity.class, intent).setup().get();
        Intent next = AskTestSupport.next(activity);
        assertEquals(DiagnosisConversationActivity.class.getName(), next.getComponent().getClassName());
        // The question id is passed on in the extra mQuestionId, and the checking activity closes
        // itself once it has picked the next screen.
        assertEquals(questionId, next.getIntExtra("mQuestionId", 0));
        assertTrue(activity.isFinishing());
    }
}
