/*
 * Sends the free-diagnosis request for a user and a question in the background. startFreeDiganosis
 * packs both IDs into an intent and starts the service. onHandleIntent reads them back into a
 * PayInfo and subscribes to RestApi.freeDiagnosis. The reply and any error are ignored.
 */
package com.welrenix.dududoctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.entity.NullResult;
import com.welrenix.dududoctor.entity.PayInfo;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.retrofit.RestApi;

import rx.Subscriber;

public class FreeDiagnosisIntentService extends IntentService {

    public FreeDiagnosisIntentService() {
        super("FreeDiagnosisIntentService");
    }

    public static void startFreeDiganosis(Context context,int UserId,int QuestionId){
        Intent intent = new Intent(context, FreeDiagnosisIntentService.class);
        intent.setAction("FreeDiagnosisIntentService");
        intent.putExtra("user_id",UserId);
        intent.putExtra("question_id",QuestionId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra reads as 0, and the request is still sent with that ID.
            final int UserId = intent.getIntExtra("user_id",0);
            final int QuestionId = intent.getIntExtra("question_id",0);
            PayInfo param=new PayInfo();
            param.UserId=UserId;
            param.QuestionId=QuestionId;
            freeDiagnosis(param);
        }
    }

    private void  freeDiagnosis(PayInfo param){
        // onHandleIntent returns right after subscribing. Whether the call runs before the
        // IntentService stops depends on the scheduler RestApi uses.
        RestApi.getInstance().freeDiagnosis(param).subscribe(new Subscriber<RestApiResponse<NullResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                //免费问诊失败
            }

            @Override
            public void onNext(RestApiResponse<NullResult> orderStatusRestApiResponse) {

            }
        });
    }
}
