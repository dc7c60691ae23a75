/*
 * Checks the two result pages a question can end on. The ten-minute closed screen shows its status
 * and no service time, and back leads to the main tabs. The out-of-service page is a
 * SingleFragmentActivity hosting DiagnosisOutServiceFragment. It shows the service hours held in a
 * static field on SubmitQuestionCheckActivity, which the test fills from the server before opening
 * the page.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.user.UserTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result pages: closed after ten minutes without a doctor (back leads to the main tabs), and
 * out of service with the service hours the server gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DiagnosisResultFragmentTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    /**
     * Reads a TextView's current text by view id from the given activity.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void closedAndOutOfServicePages() throws Exception {
        AskTestSupport.login();
        // The closed screen opens with a null intent, so it needs no extras.
        Diagnosis10mClosedActivity closed = AskTestSupport.open(Diagnosis10mClosedActivity.class, null);
        assertEquals("医生10分钟内未接诊", text(closed, R.id.tv_status));
        // Only the out-of-service page shows service hours; on the closed screen that view is
        // GONE.
        assertEquals(View.GONE, closed.findViewById(R.id.tv_servie_time).getVisibility());
        // Calling the pre-back hook with false starts the main tabs screen, read next from the
        // activity's shadow.
        closed.onPreBackPressed(false);
        assertEquals("com.welrenix.dududoctor.ui.main.MainTabActivity", shadowOf(closed).getNextStartedActivity().getComponent().getClassName());

        // The out-of-service page reads its hours from this static field, so it must be filled
        // before the page opens.
        SubmitQuestionCheckActivity.dignosisPaymentInfo = await(RestApi.newInstance().getDiagnosisPaymentInfo()).Result;
        SingleFragmentActivity.openPage(RuntimeEnvironment.getApplication(), false, DiagnosisOutServiceFragment.class, null);
        // openPage starts the activity on the application, so the started intent is taken from the
        // application's shadow and opened.
        Activity out = AskTestSupport.open(SingleFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("当前不在服务时间", text(out, R.id.tv_status));
        // The hours text is built from the payment info the stub server returned.
        assertEquals("服务时间 0:00-00:00", text(out, R.id.tv_servie_time));
    }
}
