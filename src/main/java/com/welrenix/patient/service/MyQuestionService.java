/*
 * Loads a page of the patient's questions. onHandleIntent reads the QuestionParam and optional
 * ResultReceiver and marks the request key EXCUTING in the static ACTION_CACHE before requesting.
 * The listener inserts the questions through MyQuestionHelper and marks the key COMPLETE, or
 * removes the key on failure. The receiver gets COMPLETE with a bundle holding request code 0, or
 * FAIL with no bundle.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyQuestionService extends IntentService {
    public static final String INTENT_PARA_QUESTIONPARAM = "INTENT_PARA_QUESTIONPARAM";
    public static final String INTENT_PARA_RESULTRECEIVER = "EXTRA_PARA_RESULTRECEIVER";
    public static final String INTENT_PARA_REQUESTCODE = "INTENT_PARA_REQUESTCODE";
    /**
     * Static, so it keeps request states across service instances for the life of the process.
     */
    static HashMap<String, ActionStateEnum> ACTION_CACHE = new HashMap<>();

    String mRequestId;
    QuestionParam mQuestionParam;
    ResultReceiver mResultReceiver;
    MyQuestionHelper mHelper;

    public MyQuestionService() {
        super("MyQuestionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The parameter must be present; MyQuestionServiceHelper always puts it.
        mQuestionParam =  intent.getParcelableExtra(INTENT_PARA_QUESTIONPARAM);
        // The key joins SubUserId and Start. For example, SubUserId 3 and Start 20 give "3_20".
        mRequestId = "" + mQuestionParam.SubUserId + "_" + mQuestionParam.Start;
        mResultReceiver = (ResultReceiver) intent.getParcelableExtra(INTENT_PARA_RESULTRECEIVER);
        ActionStateEnum action = ACTION_CACHE.get(mRequestId);
        // The key is marked EXCUTING whatever state it held before.
        ACTION_CACHE.put(mRequestId, ActionStateEnum.EXCUTING);
        // Created before the request because onSuccess inserts through it.
        mHelper = new MyQuestionHelper(this);
        PatientRequestHandler.newInstance(this).getQuestionsList(mQuestionParam, mQuestionListener);
    }

    private HttpSyncHandler.OnResponseListener<ArrayList<Question>> mQuestionListener
            = new HttpSyncHandler.OnResponseListener<ArrayList<Question>>() {
        @Override
        public void onSuccess(ResponseResult<ArrayList<Question>> result) {
            mHelper.insertQuestions(result.mResultResponse);
            // A completed key stays in the map, while a failed one is removed below.
            ACTION_CACHE.put(mRequestId, ActionStateEnum.COMPLETE);
            Bundle bundle = new Bundle();
            bundle.putSerializable(INTENT_PARA_REQUESTCODE, 0);
            if (mResultReceiver != null) {
                mResultReceiver.send(ActionStateEnum.COMPLETE.getValue(), bundle);
            }
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<Question>> errorResult) {
            ACTION_CACHE.remove(mRequestId);
            if (mResultReceiver != null) {
                mResultReceiver.send(ActionStateEnum.FAIL.getValue(), null);
            }
        }
    };

}
