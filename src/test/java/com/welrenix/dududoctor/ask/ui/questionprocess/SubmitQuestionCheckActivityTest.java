/*
 * Drives the question-status check screen through every stage of one question and asserts which
 * screen it hands off to. Every case goes through check, which builds the Router intent, opens the
 * checker through AskTestSupport, takes the next started activity and requires the checker to
 * finish itself. The logged-out case points NetConfig.API_URL at a fresh StubServer and clears the
 * stored local config. The logged-in case moves a single question forward on the stub server
 * between checks, so the steps must run in the order written.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess;

import android.content.Intent;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.QuestionDesActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Router's ask address (as pushes and the class test's result use it) checks the user's open
 * question with the server and starts the screen where the question stands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SubmitQuestionCheckActivityTest {

    /**
     * Returns the started intent so callers can read its extras. The class-name comparison runs
     * first, so a wrong route fails here before any extra is read.
     */
    private Intent check(String expected) throws Exception {
        Intent intent = Router.newInstance().setAddress(RouterAddress.ASKModule.SUBMITQUESTIONCHECKSTATUS).getIntent(RuntimeEnvironment.getApplication());
        SubmitQuestionCheckActivity activity = AskTestSupport.open(SubmitQuestionCheckActivity.class, intent);
        Intent next = AskTestSupport.next(activity);
        assertEquals(expected, next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void loggedOutAsksForLoginThenDescribes() throws Exception {
        // The API base URL is a static field, so it is set before the checker opens.
        // StubServer.start returns the address the checker then talks to.
        NetConfig.API_URL = StubServer.start();
        // Clearing the stored config leaves no logged-in user, and that is what sends the checker
        // to login.
        LocalPrivateConfig.getInstance().clear();
        Intent login = check("com.welrenix.dududoctor.user.ui.login.LoginActivity");
        // The login intent carries the intended destination as a parcelable Intent under
        // mTargetActivityName, so login can continue to the description screen.
        Intent target = login.getParcelableExtra("mTargetActivityName");
        assertEquals(QuestionDesActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void theOpenQuestionDecidesTheScreen() throws Exception {
        Patient patient = AskTestSupport.login();
        // With no open question yet, the checker goes to the description screen.
        check(QuestionDesActivity.class.getName());

        // A fresh question that no doctor has taken sends the check to the waiting screen, which
        // gets the id under ARG_QUESTIONID.
        int questionId = AskTestSupport.question(patient, false, false, false);
        assertEquals(questionId, check(DiagnosisWaitingCallActivity.class.getName()).getIntExtra("ARG_QUESTIONID", 0));

        // Accepting and calling on the server moves the question to the conversation screen. That
        // screen's key is mQuestionId, not ARG_QUESTIONID.
        StubServer.acceptQuestion(questionId, AskTestSupport.DOCTOR);
        StubServer.callPatient(questionId);
        assertEquals(questionId, check(DiagnosisConversationActivity.class.getName()).getIntExtra("mQuestionId", 0));

        StubServer.closeQuestion(questionId, false);
        assertEquals(questionId, check(PaymentActivity.class.getName()).getIntExtra("ARG_QUESTIONID", 0));

        AskTestSupport.payByCoupon(patient, questionId);
        assertEquals(questionId, check(AppraiseDoctorActivity.class.getName()).getIntExtra("mQuestionId", 0));

        // Once appraised, the question no longer counts as open, so the check returns to the
        // description screen.
        AskTestSupport.appraise(patient, questionId);
        check(QuestionDesActivity.class.getName());
    }
}
