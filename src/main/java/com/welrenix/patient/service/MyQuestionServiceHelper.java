package com.welrenix.patient.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.welrenix.library.entity.QuestionParam;
import com.welrenix.library.entity.Session;

public class MyQuestionServiceHelper {
    /**
     * Starts MyQuestionService with the parameter and receiver it reads as extras. The receiver
     * may be null.
     */
    public static void loadQuestion(Context context, QuestionParam questionParam, ResultReceiver resultReceiver){
        Intent intent = new Intent(context, MyQuestionService.class);
        intent.putExtra(MyQuestionService.INTENT_PARA_QUESTIONPARAM, questionParam);
        intent.putExtra(MyQuestionService.INTENT_PARA_RESULTRECEIVER, resultReceiver);
        context.startService(intent);
    }

    /**
     * Builds a patient QuestionParam from the session's token and user id, then sets QuestionId.
     * No receiver is passed, so the service only stores the result through MyQuestionHelper.
     */
    public static void loadQuestion(Context context, Session session, int questionId){
        QuestionParam param = QuestionParam.generatePatientQuestionParam(session.mUserToken, session.mUserId);
        param.QuestionId = questionId;
        loadQuestion(context, param, null);
    }
}
