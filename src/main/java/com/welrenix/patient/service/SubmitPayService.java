/*
 * Submits a payment request and hands the WeiXinPayReq returned by the server back to the caller's
 * ResultReceiver. startActionPay parcels the parameters and the receiver into an Intent.
 * onHandleIntent keeps the receiver in a field for the callbacks and calls submitPayQuestion with
 * the service as listener.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.entity.SubmitPayParam;
import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.patient.network.PatientRequestHandler;

public class SubmitPayService extends IntentService implements HttpSyncHandler.OnResponseListener<WeiXinPayReq> {

    private final static String  EXTRA_PARAM_SUBMITPAYPARAM = "EXTRA_PARAM_SUBMITPAYPARAM";
    public static final String EXTRA_PARA_RESULTRECEIVER ="EXTRA_PARA_RESULTRECEIVER";
    ResultReceiver mResultReceiver;


    public static void startActionPay(Context context,SubmitPayParam param,ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, SubmitPayService.class);
        intent.putExtra(EXTRA_PARAM_SUBMITPAYPARAM,param);
        intent.putExtra(EXTRA_PARA_RESULTRECEIVER,resultReceiver);
        context.startService(intent);
    }



    public SubmitPayService() {
        super("SubmitPayService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SubmitPayParam submitPayParam = intent.getParcelableExtra(EXTRA_PARAM_SUBMITPAYPARAM);
        // The receiver must be stored before the request starts, because both callbacks read this
        // field.
        mResultReceiver = intent.getParcelableExtra(EXTRA_PARA_RESULTRECEIVER);
        PatientRequestHandler.newInstance(this).submitPayQuestion(submitPayParam,this);
    }

    @Override
    public void onSuccess(ResponseResult<WeiXinPayReq> result) {
        Bundle resultData = new Bundle();
        // Success sends result code 1 with the payment request under the key WeiXinPayReq. Failure
        // sends code 0 with a null bundle, so receivers branch on the code.
        resultData.putParcelable("WeiXinPayReq", result.mResultResponse);
        mResultReceiver.send(1, resultData );
    }

    @Override
    public void onFailure(ResponseResult<WeiXinPayReq> errorResult) {
        mResultReceiver.send(0,null);
    }
}
