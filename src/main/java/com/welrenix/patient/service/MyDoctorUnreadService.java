package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.patient.event.MyDoctorUnreadCountEvent;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

public class MyDoctorUnreadService extends IntentService {

    private static final String EXTRA_USERID = "EXTRA_USERID";
    public MyDoctorUnreadService() {
        super("MyDoctorUnreadService");
    }

    public static void startLoadUnread(Context context, int userId){
        Intent intent = new Intent(context, MyDoctorUnreadService.class);
        intent.putExtra(EXTRA_USERID, userId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing user id defaults to 0 and is still sent in the request.
        int userId = intent.getIntExtra(EXTRA_USERID, 0);
        ResponseResult<Integer> responseResult = PatientRequestHandler.newInstance(this).unComFQQuantity(userId);
        if (responseResult != null){
            // A null response posts nothing. Otherwise the boxed count is unboxed for the event.
            EventBus.getDefault().post(new MyDoctorUnreadCountEvent(responseResult.mResultResponse.intValue()));
        }
    }
}
