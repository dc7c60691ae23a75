/*
 * Walks the illness description screen from opening to commit. DiagnosisDesActivity is opened with
 * a DiagnosisDesParam for department 3. The test checks that the call button stays disabled for a
 * short text and becomes enabled once the description is long enough and a phone number is filled
 * in. The click must then start DiagnosisWaitingCallActivity with the new question id, leave that
 * question at status 10 on the server and finish the description screen. tearDown closes whatever
 * AskTestSupport opened.
 */
package com.welrenix.dududoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 4.x 病情描述 (DiagnosisDesActivity/Fragment): describe, commit to the REST stand-in, wait for the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisDesJobTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void describesAndCommitsQuestion() throws Exception {
        Patient patient = AskTestSupport.login();
        DiagnosisDesFragment.DiagnosisDesParam param = new DiagnosisDesFragment.DiagnosisDesParam();
        param.departmentId = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisDesActivity.class)
                .putExtra(DiagnosisDesActivity.EXTRA_DIAGNOSISDESPARAM, param);
        Activity activity = AskTestSupport.open(DiagnosisDesActivity.class, intent);

        EditText des = (EditText) activity.findViewById(R.id.et_illness_des);
        des.setText("宝宝发烧");
        // Lets the main looper run the screen's input checks before the button state is read.
        UserTestSupport.idle(50);
        // The four-character text falls short of the ten-character minimum named in the message,
        // so the button stays off.
        assertFalse("10 characters at least", activity.findViewById(R.id.btn_call_doc).isEnabled());
        des.setText("宝宝发烧38度两天了, 精神还好");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13912340002");
        UserTestSupport.idle(50);
        assertTrue(activity.findViewById(R.id.btn_call_doc).isEnabled());
        activity.findViewById(R.id.btn_call_doc).performClick();

        Intent waiting = AskTestSupport.next(activity);
        assertEquals(DiagnosisWaitingCallActivity.class.getName(), waiting.getComponent().getClassName());
        // A missing extra reads as 0, so the check below also proves the id was passed.
        int questionId = waiting.getIntExtra("ARG_QUESTIONID", 0);
        assertTrue(questionId > 0);
        // The server must report status 10 for the question right after commit.
        assertEquals(10, AskTestSupport.status(patient, questionId));
        assertTrue(activity.isFinishing());
    }
}
