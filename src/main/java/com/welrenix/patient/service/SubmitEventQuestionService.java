/*
 * Looks up a doctor for a question and, when the doctor allows a free repeat question, resubmits
 * that question. The outcome is posted as a ConversationActivity.DoctorCheckEvent on EventBus. The
 * service calls the request handler synchronously and reads the returned results directly instead
 * of using a listener. When the handler returns, the event is posted, with the doctor and the
 * check result left unset when their requests yield nothing.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.ui.ConversationActivity;

import de.greenrobot.event.EventBus;

/**
 * 提交任务
 */
public class SubmitEventQuestionService extends IntentService {
    private static final String EXTRA_DOCTORID = "EXTRA_DOCTORID";
    private static final String EXTRA_USERID = "EXTRA_USERID";
    private static final String EXTRA_QUESTION = "EXTRA_QUESTION";


    /**
     * Starts this service to perform action Get doctor detail. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startEventQuestion(Context context, Question question, int docotorId,int userId) {
        Intent intent = new Intent(context, SubmitEventQuestionService.class);
        intent.putExtra(EXTRA_DOCTORID, docotorId);
        intent.putExtra(EXTRA_USERID, userId);
        intent.putExtra(EXTRA_QUESTION, question);
        context.startService(intent);
    }

    public SubmitEventQuestionService() {
        super("SubmitEventQuestionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.hasExtra(EXTRA_DOCTORID);
        final int docotorId = intent.getIntExtra(EXTRA_DOCTORID,0);
        final int userId = intent.getIntExtra(EXTRA_USERID,0);
        // The question extra is dereferenced right away, so callers must always supply one.
        final Question question = intent.getParcelableExtra(EXTRA_QUESTION);
        final int questionId = question.QuestionId;

        // The event starts out with the submitted question, so listeners get it back even when the
        // doctor lookup fails.
        ConversationActivity.DoctorCheckEvent event = new ConversationActivity.DoctorCheckEvent();
        event.question = question;
        ResponseResult<Doctor> responseResult = PatientRequestHandler.newInstance(this).getDoctorDetail(docotorId, userId, questionId);
        if(responseResult != null && responseResult.mResultResponse != null)
        {
            Doctor doctor = responseResult.mResultResponse;
            event.doctor = doctor;
            // Only a doctor with AuthReQuestion equal to 1 and a RepetitionPrice of 0 triggers the
            // resubmission. Any other combination posts the doctor without a check result.
            if(doctor.AuthReQuestion == 1 && doctor.RepetitionPrice == 0)
            {
                event.questionChecResult = PatientRequestHandler.newInstance(this).submitReQuestionForActivity(userId,docotorId,questionId);
                if(event.questionChecResult != null && event.questionChecResult.ErrorCode == 0)
                {
                    Question passQuestion = event.questionChecResult.mResultResponse;
                    // The server's question replaces the original only when ErrorCode is 0 and the
                    // returned question is not closed. Otherwise the event keeps the submitted
                    // question but still carries the check result.
                    if(passQuestion != null && passQuestion.IsClosed == 0)
                    {
                        event.question = passQuestion;
                    }
                }
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
