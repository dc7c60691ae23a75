/*
 * Submits a patient question to the server and reports the result through a ResultReceiver
 * supplied by the caller. startActionSendQuestion parcels the question parameters and the receiver
 * into an Intent. onHandleIntent stores the receiver in a field and calls submitQuestion with the
 * service as listener, and the callbacks later read that field. On success the returned question
 * is saved locally before it is sent back.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;

public class SendQuestionService extends IntentService implements HttpSyncHandler.OnResponseListener<Question> {
    public  static final String EXTRA_PARA_RESULTRECEIVER ="EXTRA_PARA_RESULTRECEIVER";
    public  static final String EXTRA_PARA_QUESTION ="EXTRA_PARA_QUESTION";
    private static final String EXTRA_SUUBMITQUESTIONPARAM="EXTRA_SUUBMITQUESTIONPARAM";

    /**
     * Set from each handled intent and read by both callbacks, so it must be assigned before
     * submitQuestion is called.
     */
    ResultReceiver mRsultReceiver ;

    public SendQuestionService() {
        super("SendQuestionService");
    }

    /**
     * Starts this service to submit the given question. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionSendQuestion(Context context,SubmitQuestionParam submitQuestionParam, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, SendQuestionService.class);
        intent.putExtra(EXTRA_SUUBMITQUESTIONPARAM,submitQuestionParam);
        intent.putExtra(EXTRA_PARA_RESULTRECEIVER,resultReceiver);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        mRsultReceiver = intent.getParcelableExtra(EXTRA_PARA_RESULTRECEIVER);
        final SubmitQuestionParam submitQuestionParam = intent.getParcelableExtra(EXTRA_SUUBMITQUESTIONPARAM);
        PatientRequestHandler.newInstance(this).submitQuestion(submitQuestionParam, this);
    }

    @Override
    public void onSuccess(ResponseResult<Question> result) {
        if (result == null) {
            onFailure(result);
        } else {
            Bundle  bundle = new Bundle() ;
            // Every outcome is sent with result code 2, so receivers tell them apart by the
            // bundle's contents: error keys, a question under EXTRA_PARA_QUESTION, or a null
            // bundle from onFailure.
            if(result.ErrorCode >0)
            {
                bundle.putString("ErrorMessage", result.ErrorMessage);
                bundle.putString("ErrorCode", result.ErrorMessage);
                mRsultReceiver.send(2, bundle);
            }else {
                // An ErrorCode of zero or below counts as success. The question is written to
                // local storage through MyQuestionHelper before the receiver is told.
                new MyQuestionHelper(this).insertOrReplace(result.mResultResponse);
                bundle.putParcelable(EXTRA_PARA_QUESTION,result.mResultResponse);
                mRsultReceiver.send(2, bundle);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<Question> errorResult) {
        mRsultReceiver.send(2, null);
    }
}
