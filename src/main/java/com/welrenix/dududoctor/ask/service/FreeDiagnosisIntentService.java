/*
 * Sends a free-diagnosis request for one user and question from a background IntentService.
 * startFreeDiganosis packs both ids into an Intent. onHandleIntent reads them back into a PayInfo,
 * using 0 when an extra is absent, and freeDiagnosis passes that PayInfo to RestApi.freeDiagnosis.
 */
package com.welrenix.dududoctor.ask.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.ask.entity.PayInfo;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;

import rx.Subscriber;

public class FreeDiagnosisIntentService extends IntentService {

    public FreeDiagnosisIntentService() {
        super("FreeDiagnosisIntentService");
    }

    /**
     * 申请免费问诊
     */
    public static void startFreeDiganosis(Context context, int UserId, int QuestionId) {
        Intent intent = new Intent(context, FreeDiagnosisIntentService.class);
        intent.setAction("FreeDiagnosisIntentService");
        // The extra keys "user_id" and "question_id" must match the keys read in onHandleIntent,
        // or both ids arrive as 0.
        intent.putExtra("user_id", UserId);
        intent.putExtra("question_id", QuestionId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            int userId = intent.getIntExtra("user_id", 0);
            int questionId = intent.getIntExtra("question_id", 0);
            PayInfo payInfo = new PayInfo();
            payInfo.UserId = userId;
            payInfo.QuestionId = questionId;
            freeDiagnosis(payInfo);
        }
    }

    private void freeDiagnosis(PayInfo payInfo) {
        // All three subscriber callbacks are empty, so neither the reply nor a failure is reported
        // anywhere.
        RestApi.newInstance().freeDiagnosis(payInfo)

                .subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> nullResultRestApiResponse) {

                    }
                });
    }
}
