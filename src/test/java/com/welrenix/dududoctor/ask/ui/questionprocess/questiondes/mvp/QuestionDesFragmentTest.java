/*
 * Drives QuestionDesActivity, started with an empty DiagnosisDesParam, through committing a
 * question. The first test checks three things: the phone field is prefilled from the logged-in
 * patient, only a non-blank description enables the call button, and a commit opens the waiting
 * screen and finishes the description page. The second test creates a question first, so the next
 * commit is turned away to SubmitQuestionCheckActivity.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.mvp;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.QuestionDesActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Describing a question: a blank description keeps the call button off; a filled one is committed
 * (multipart) and the waiting screen opens on the new question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class QuestionDesFragmentTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void blankIsRefusedAndAFilledQuestionIsCommitted() throws Exception {
        Patient patient = AskTestSupport.login();
        Intent intent = QuestionDesActivity.newIntent(RuntimeEnvironment.getApplication(), new DiagnosisDesParam());
        QuestionDesActivity activity = AskTestSupport.open(QuestionDesActivity.class, intent);
        EditText description = (EditText) activity.findViewById(R.id.et_illness_des);
        Button call = (Button) activity.findViewById(R.id.btn_call_doc);
        assertEquals(patient.Mobile, ((EditText) activity.findViewById(R.id.et_phone_number)).getText().toString());

        // Whitespace alone counts as blank, so three spaces must leave the button disabled.
        description.setText("   ");
        assertFalse(call.isEnabled());

        description.setText("宝宝发烧38度");
        assertTrue(call.isEnabled());
        call.performClick();
        Intent next = AskTestSupport.next(activity);
        assertEquals(DiagnosisWaitingCallActivity.class.getName(), next.getComponent().getClassName());
        // The new question's id travels in ARG_QUESTIONID, and its status is then read from the
        // server. Status 10 is the same one the pay test expects for a question asked again.
        int questionId = next.getIntExtra("ARG_QUESTIONID", 0);
        assertEquals(10, AskTestSupport.status(patient, questionId));
        // The description page finishes itself once the waiting screen is started, so going back
        // does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQuestionWhileACallGoesOnIsSentToTheStatusCheck() throws Exception {
        Patient patient = AskTestSupport.login();
        // This earlier question is left in progress, so the new commit below is the one the server
        // turns away.
        AskTestSupport.question(patient, true, false, false);
        Intent intent = QuestionDesActivity.newIntent(RuntimeEnvironment.getApplication(), new DiagnosisDesParam());
        QuestionDesActivity activity = AskTestSupport.open(QuestionDesActivity.class, intent);
        ((EditText) activity.findViewById(R.id.et_illness_des)).setText("宝宝咳嗽");
        activity.findViewById(R.id.btn_call_doc).performClick();
        // the server refuses it (a call is going on) and returns no question
        assertEquals(SubmitQuestionCheckActivity.class.getName(), AskTestSupport.next(activity).getComponent().getClassName());
    }
}
