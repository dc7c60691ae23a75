/*
 * Drives the waiting and conversation screens for one question and checks the polling each one
 * starts and how each EventBus push moves the flow on. assertPolls reads the next service start
 * the screens sent and checks that it targets StatusUpdateService with the right question and poll
 * action. push posts a ConversationEvent as if it had arrived from outside. The main test walks
 * through waiting, conversation, talking and payment in order, making each server change before
 * its push. The other tests open the conversation or waiting screen by other routes and check the
 * status or poll each begins with.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.OrderStatus;
import com.welrenix.dududoctor.ask.service.StatusUpdateService;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisCallingConversitionFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.entity.ConversationEvent;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting for the call and the conversation: each screen polls the question's status while shown,
 * and the question pushes take it on while the app is in front (the manifest's application counts
 * that): claimed: conversation, call: talking, over: payment.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisWaitingCallActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedService consumes the intent, so each call checks the next start in order; a
     * missing extra reads as 0 and fails the match.
     */
    private void assertPolls(int questionId, int waitingFor) {
        Intent poll = shadowOf(app).getNextStartedService();
        assertEquals(StatusUpdateService.class.getName(), poll.getComponent().getClassName());
        assertEquals(questionId, poll.getIntExtra("ARG_QUESTIONID", 0));
        assertEquals(waitingFor, poll.getIntExtra("ARG_POLLACTION", 0));
    }

    /**
     * Only the question and doctor ids are filled in, and the event number picks the step.
     * EventBus.getDefault() delivers the event to whichever subscriber is registered.
     */
    private void push(int event, int questionId) {
        ConversationEvent.PushResult data = new ConversationEvent.PushResult();
        data.questionId = questionId;
        data.doctorId = AskTestSupport.DOCTOR;
        EventBus.getDefault().post(new ConversationEvent(event, data));
    }

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void waitingCallAndConversation() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, false, false, false);
        DiagnosisWaitingCallActivity.intent2Here(app, questionId);
        DiagnosisWaitingCallActivity waiting = AskTestSupport.open(DiagnosisWaitingCallActivity.class, shadowOf(app).getNextStartedActivity());
        // The screen gets UserTestSupport.idle(100) before the countdown is read, and the
        // countdown must then show 00:00.
        UserTestSupport.idle(100);
        assertEquals("00:00", ((TextView) waiting.findViewById(R.id.tv_timedown)).getText().toString());
        assertPolls(questionId, StatusUpdateService.OnPollAction.WAITINGCALL);

        StubServer.acceptQuestion(questionId, AskTestSupport.DOCTOR);
        push(1, questionId);
        // The conversation is started by the waiting screen itself, which finishes so only the
        // conversation stays.
        Intent conversation = shadowOf(waiting).getNextStartedActivity();
        assertEquals(DiagnosisConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertTrue(waiting.isFinishing());

        DiagnosisConversationActivity talk = AskTestSupport.open(DiagnosisConversationActivity.class, conversation);
        TextView doctor = (TextView) talk.findViewById(R.id.tv_name_etc);
        // The header here uses single spaces, where the appraisal screen's header starts with
        // double ones.
        UserTestSupport.waitUntil(() -> "李医生 妇产科 主任医师".equals(doctor.getText().toString()));
        TextView status = (TextView) talk.findViewById(R.id.tv_call_status);
        assertEquals("医生即将来电", status.getText().toString());
        // 发送图片 is hidden on the screen (DiagnosisConversationActivity) and in its call fragment
        assertEquals(View.GONE, talk.getSupportFragmentManager().findFragmentByTag(DiagnosisCallingConversitionFragment.class.getSimpleName())
                .getView().findViewById(R.id.btn_transfer_image).getVisibility());
        // The conversation screen switches the poll to WAITINGCONVERSATION, which is the next
        // service start after the waiting screen's.
        assertPolls(questionId, StatusUpdateService.OnPollAction.WAITINGCONVERSATION);

        StubServer.callPatient(questionId);
        push(2, questionId);
        UserTestSupport.idle(100);
        assertEquals("通话中", status.getText().toString());

        StubServer.closeQuestion(questionId, false);
        push(3, questionId);
        // The payment screen is started by the conversation screen and carries the same question
        // id.
        Intent pay = shadowOf(talk).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(questionId, pay.getIntExtra("ARG_QUESTIONID", 0));
    }

    @Test
    public void conversationOpenedDuringTheCallShowsTalking() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, false, false);
        // No push is sent in this test, so the talking status has to come from what the screen
        // gets when it opens.
        DiagnosisConversationActivity.intent2Here(app, 1, AskTestSupport.DOCTOR, questionId, false);
        DiagnosisConversationActivity talk = AskTestSupport.open(DiagnosisConversationActivity.class, shadowOf(app).getNextStartedActivity());
        UserTestSupport.idle(100);
        assertEquals("通话中", ((TextView) talk.findViewById(R.id.tv_call_status)).getText().toString());
    }

    @Test
    public void recreatedConversationPollsItsQuestion() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, false, false);
        DiagnosisConversationActivity.intent2Here(app, 1, AskTestSupport.DOCTOR, questionId, false);
        ActivityController<DiagnosisConversationActivity> talk = Robolectric.buildActivity(DiagnosisConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        try {
            assertPolls(questionId, StatusUpdateService.OnPollAction.WAITINGCONVERSATION);
            // Recreation must start a fresh WAITINGCONVERSATION poll for the same question.
            talk.recreate();
            assertPolls(questionId, StatusUpdateService.OnPollAction.WAITINGCONVERSATION);
        } finally {
            // The activity built by the controller is torn down in finally, so it does not outlive
            // a failed assertion.
            talk.pause().stop().destroy();
        }
    }

    @Test
    public void openedWithItsOrderStatusPollsItsQuestion() throws Exception {
        Patient patient = AskTestSupport.login();
        // Only QuestionId is set on the OrderStatus, and that is enough for the screen to start
        // its poll.
        OrderStatus orderStatus = new OrderStatus();
        orderStatus.QuestionId = AskTestSupport.question(patient, false, false, false);
        DiagnosisWaitingCallActivity.intent2Here(app, orderStatus);
        AskTestSupport.open(DiagnosisWaitingCallActivity.class, shadowOf(app).getNextStartedActivity());
        assertPolls(orderStatus.QuestionId, StatusUpdateService.OnPollAction.WAITINGCALL);
    }
}
