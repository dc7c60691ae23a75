/*
 * Shows that the no-response screen's wait-on action hands the same question back to the waiting
 * screen and finishes. The question is created on the stub server, and its id travels through
 * intent2Here into the screen. From there it goes into the waiting screen's ARG_QUESTIONID extra.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.noresponse;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * No doctor answered yet: "wait on" puts the question (from the screen's intent) back in the queue
 * and returns to the waiting screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DiagnosisNoResponseActivityTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void waitingOnReturnsToTheQueue() throws Exception {
        Patient patient = AskTestSupport.login();
        // The question is created without a doctor taking it, so it is still waiting.
        int questionId = AskTestSupport.question(patient, false, false, false);
        Application app = RuntimeEnvironment.getApplication();
        // intent2Here starts the activity on the application, so the intent is read back from the
        // application's shadow.
        DiagnosisNoResponseActivity.intent2Here(app, questionId);
        DiagnosisNoResponseActivity activity = AskTestSupport.open(DiagnosisNoResponseActivity.class, shadowOf(app).getNextStartedActivity());

        ((ViewGroup) activity.findViewById(R.id.tv_time_down).getParent()).getChildAt(0).performClick();
        Intent waiting = AskTestSupport.next(activity);
        assertEquals(DiagnosisWaitingCallActivity.class.getName(), waiting.getComponent().getClassName());
        // The id from the intent reaches the waiting screen unchanged; the default 0 would fail
        // the match.
        assertEquals(questionId, waiting.getIntExtra("ARG_QUESTIONID", 0));
        // The no-response screen finishes itself rather than staying under the waiting screen.
        assertTrue(activity.isFinishing());
    }
}
