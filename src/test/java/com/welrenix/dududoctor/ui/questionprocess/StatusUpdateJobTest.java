/*
 * Checks StatusUpdateActivity: given a question id, it asks the server for the order status and,
 * for a question in service, opens DiagnosisConversationActivity with the question and doctor ids,
 * then finishes. Login, the question and opening the activity all go through AskTestSupport, and
 * tearDown releases what it holds.
 */
package com.welrenix.dududoctor.ui.questionprocess;

import android.app.Activity;
import android.content.Intent;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * 4.x 状态更新 (StatusUpdateActivity): asks the stand-in for the question's order status and opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusUpdateJobTest {

    /**
     * Runs after every test, including failed ones.
     */
    @After
    public void tearDown() {
        // Releases what AskTestSupport opened, so the next test starts clean.
        AskTestSupport.closeAll();
    }

    @Test
    public void questionInServiceOpensConversation() throws Exception {
        // A logged-in patient is needed before a question can be created for them.
        Patient patient = AskTestSupport.login();
        // Creates the question on the server and returns its id.
        int questionId = AskTestSupport.question(patient, true, false, false);

        Activity activity = AskTestSupport.open(StatusUpdateActivity.class, StatusUpdateActivity.getIntent(RuntimeEnvironment.getApplication(), questionId));
        // The next activity this one started.
        Intent next = AskTestSupport.next(activity);
        assertEquals(DiagnosisConversationActivity.class.getName(), next.getComponent().getClassName());
        // The conversation receives the same question id that was passed in.
        assertEquals(questionId, next.getIntExtra("mQuestionId", 0));
        // The doctor id comes from AskTestSupport.DOCTOR, the doctor the question was created
        // with.
        assertEquals(AskTestSupport.DOCTOR, next.getIntExtra("mDoctorId", 0));
        // The activity may finish only after the start, so the test waits instead of checking
        // once.
        UserTestSupport.waitUntil(activity::isFinishing);
    }
}
