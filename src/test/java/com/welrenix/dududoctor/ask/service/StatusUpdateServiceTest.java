/*
 * Drives StatusUpdateService by hand under Robolectric and checks that its polling of a question's
 * status follows the StubServer's changes. Each test creates the service once, and poll() hands it
 * every start intent that StatusUpdateService.startUpdate queues, so one instance sees each start
 * of that test. The first test moves from the waiting poll to the conversation poll. The second
 * starts the same poll twice. The third lets the first check fail for lack of a token before the
 * doctor acts.
 */
package com.welrenix.dududoctor.ask.service;

import android.app.Application;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The status polling of the waiting and conversation screens sees the doctor's changes: the call
 * opens the conversation, the end of the service the payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class StatusUpdateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric only records the start intent that startUpdate sends, so the intent is taken
     * from the application and passed to the controller's startCommand with start id 1. Emptying
     * the queue of started activities afterwards means the next activity the tests read is one the
     * polling starts, not one left from earlier.
     */
    private void poll(ServiceController<StatusUpdateService> service, Patient patient, int questionId, int waitingFor) {
        StatusUpdateService.startUpdate(app, patient.UserId, questionId, waitingFor);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    @Test
    public void pollingFollowsTheDoctor() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, false, false, false);
        ServiceController<StatusUpdateService> service = Robolectric.buildService(StatusUpdateService.class).create();
        poll(service, patient, questionId, StatusUpdateService.OnPollAction.WAITINGCALL);

        // Both server changes come after polling began, so the conversation screen can only come
        // from the service seeing them.
        StubServer.acceptQuestion(questionId, AskTestSupport.DOCTOR);
        StubServer.callPatient(questionId);
        assertEquals(DiagnosisConversationActivity.class.getName(), AskTestSupport.next(null).getComponent().getClassName());

        // The same service instance is switched to the conversation poll, and closing the question
        // must then start the payment screen.
        poll(service, patient, questionId, StatusUpdateService.OnPollAction.WAITINGCONVERSATION);
        StubServer.closeQuestion(questionId, false);
        assertEquals(PaymentActivity.class.getName(), AskTestSupport.next(null).getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void aSecondStartKeepsTheServicePolling() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, false, false, false);
        ServiceController<StatusUpdateService> service = Robolectric.buildService(StatusUpdateService.class).create();
        poll(service, patient, questionId, StatusUpdateService.OnPollAction.WAITINGCALL);
        poll(service, patient, questionId, StatusUpdateService.OnPollAction.WAITINGCALL);
        // After two starts with the same question and poll action, the service must not have
        // called stopSelf.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void aFailedCheckDoesNotEndPolling() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, false, false, false);
        ServiceController<StatusUpdateService> service = Robolectric.buildService(StatusUpdateService.class).create();
        LocalPrivateConfig.getInstance().clear(); // the first check is refused (no token)
        poll(service, patient, questionId, StatusUpdateService.OnPollAction.WAITINGCALL);
        // Leaves time for the refused check to run before the token is saved back, so the later
        // success shows that polling went on after the failure.
        Thread.sleep(1000);
        LocalPrivateConfig.getInstance().savePatient(patient);
        StubServer.acceptQuestion(questionId, AskTestSupport.DOCTOR);
        StubServer.callPatient(questionId);
        assertEquals(DiagnosisConversationActivity.class.getName(), AskTestSupport.next(null).getComponent().getClassName());
        service.destroy();
    }
}
