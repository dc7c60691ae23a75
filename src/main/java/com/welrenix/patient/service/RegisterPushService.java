/*
 * Sends a user's push token to the server on the service's worker thread. register packs the user
 * id and token into an Intent and starts the service; onHandleIntent unpacks them and calls
 * updatePushToken with the service itself as the response listener. Both listener callbacks are
 * empty, so the outcome of the request is not reported anywhere.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.network.PatientRequestHandler;

public class RegisterPushService extends IntentService implements HttpSyncHandler.OnResponseListener<Patient>{
    private static final String EXTRA_PARA_USERID = "com.welrenix.patient.service.userid";
    private static final String EXTRA_PARA_PUSHTOKEN = "com.welrenix.patient.service.pushtoken";

    public RegisterPushService() {
        super("RegisterPushService");
    }

    /**
     * Starts this service to register the push token for the given user. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void register(Context context, int userId, String pushToken) {
        Intent intent = new Intent(context, RegisterPushService.class);
        intent.putExtra(EXTRA_PARA_USERID, userId);
        intent.putExtra(EXTRA_PARA_PUSHTOKEN, pushToken);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing user id extra reads as 0, which the check below treats as no user and skips
        // the request. The token may be null when its extra is absent.
        final int userId = intent.getIntExtra(EXTRA_PARA_USERID, 0);
        final String pushToken = intent.getStringExtra(EXTRA_PARA_PUSHTOKEN);

        if(userId > 0) {
            PatientRequestHandler.newInstance(this).updatePushToken(userId, pushToken, this);
        }
    }

    @Override
    public void onSuccess(ResponseResult<Patient> result) {
    }

    @Override
    public void onFailure(ResponseResult<Patient> errorResult) {
    }
}
