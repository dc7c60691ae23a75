/*
 * Registers a push token with the server from a started service. register puts the user ID, token
 * and platform into an intent. onStartCommand rebuilds them as an UpdatePushTokenParam and calls
 * RestApi.updatePushToken. The service stops itself once that call succeeds or fails, and the
 * returned Patient is only logged.
 */
package com.welrenix.dududoctor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.UpdatePushTokenParam;
import com.welrenix.dududoctor.network.retrofit.RestApi;

import rx.Subscriber;

public class RegisterPushService extends Service {
    /**
     * Extra keys shared by register and onStartCommand.
     */
    private static final String EXTRA_PARA_USERID="com.welrenix.dududoctor.service.userid";
    private static final String EXTRA_PARA_PUSHTOKEN="com.welrenix.dududoctor.service.pushtoken";
    private static final String EXTRA_PARA_PUSHPLAT="com.welrenix.dududoctor.service.pushplat";

    public RegisterPushService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding returns null.
        return null;
    }

    public static void register(Context context, int userId, String pushToken, int pushPlat){
        Intent intent=new Intent(context,RegisterPushService.class);
        intent.putExtra(EXTRA_PARA_USERID,userId);
        intent.putExtra(EXTRA_PARA_PUSHTOKEN,pushToken);
        intent.putExtra(EXTRA_PARA_PUSHPLAT,pushPlat);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Service.onStartCommand returns START_STICKY by default, so a restart can deliver a null
        // intent. Such an intent carries no token, and nothing is sent.
        if(intent==null){
            return super.onStartCommand(intent,  flags,  startId);
        }
        // Missing ints default to 0 and a missing token to null, and these values are sent as they
        // are.
        int userId=intent.getIntExtra(EXTRA_PARA_USERID,0);
        String pushToken=intent.getStringExtra(EXTRA_PARA_PUSHTOKEN);
        int pushPlat=intent.getIntExtra(EXTRA_PARA_PUSHPLAT, 0);
        UpdatePushTokenParam para=new UpdatePushTokenParam(userId,pushToken,pushPlat);

        RestApi.getInstance()
                .updatePushToken(para)
                .subscribe(new Subscriber<RestApiResponse<Patient>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("DEBUG","update-push-token(error): ");
                        // stopSelf() takes no start ID, so it stops the service even if another
                        // register call has started since.
                        RegisterPushService.this.stopSelf();
                    }

                    @Override
                    public void onNext(RestApiResponse<Patient> patientRestApiResponse) {
                        Logger.e("DEBUG", "update-push-token(success): ");
                        RegisterPushService.this.stopSelf();
                    }
                });
        return super.onStartCommand(intent, flags, startId);
    }
}
