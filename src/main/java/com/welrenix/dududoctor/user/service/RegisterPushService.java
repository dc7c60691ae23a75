/*
 * Uploads a push token to the server from a background Service. register() rejects an empty token,
 * narrows the platform code to 0, 1 or 2, and starts this service with user id, token and platform
 * as Intent extras. onStartCommand reads the same extras back, wraps them in an
 * UpdatePushTokenParam and subscribes to RestApi.updatePushToken. The service stops itself when
 * that call delivers a response or an error. onBind returns null, so the service is only started
 * and never bound.
 */
package com.welrenix.dududoctor.user.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdatePushTokenParam;
import com.welrenix.dududoctor.user.network.RestApi;

import rx.Subscriber;

public class RegisterPushService extends Service {

    /**
     * These three keys are the only link between register() and onStartCommand(). Both must use
     * the same constants, or the values read back fall to their defaults of 0 or null.
     */
    private static final String EXTRA_PARA_USERID = "com.welrenix.dududoctor.service.userid";
    private static final String EXTRA_PARA_PUSHTOKEN = "com.welrenix.dududoctor.service.pushtoken";
    private static final String EXTRA_PARA_PUSHPLAT = "com.welrenix.dududoctor.service.pushplat";


    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return null;
    }

    public static void register(Context context, int userId, String pushToken, int plat) {
        // A null or empty token stops here with a log line, so no service is started and no
        // request is made.
        if (TextUtils.isEmpty(pushToken)) {
            Logger.e("[PUSH]", "RegisterPushService -> register(), pushToken is null, return.");
            return;
        }

        // Unknown platforms fall back to 2
        int pushPlat = 2;
        if (plat == 0) {
            pushPlat = 0;
        } else if (plat == 1) {
            pushPlat = 1;
        } else if (plat == 2) {
            pushPlat = 2;
        }

        Intent intent = new Intent(context, RegisterPushService.class);
        intent.putExtra(EXTRA_PARA_USERID, userId);
        intent.putExtra(EXTRA_PARA_PUSHTOKEN, pushToken);
        intent.putExtra(EXTRA_PARA_PUSHPLAT, pushPlat);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result;
        // A null Intent can arrive when the system restarts the service on its own, and in that
        // case nothing is sent.
        if (intent == null) {
            result = super.onStartCommand(intent, flags, startId);
        } else {
            int userId = intent.getIntExtra(EXTRA_PARA_USERID, 0);
            String pushToken = intent.getStringExtra(EXTRA_PARA_PUSHTOKEN);
            int pushPlat = intent.getIntExtra(EXTRA_PARA_PUSHPLAT, 0);
            UpdatePushTokenParam param = new UpdatePushTokenParam(userId, pushToken, pushPlat);

            RestApi.newInstance().updatePushToken(param).subscribe(new Subscriber<RestApiResponse<Patient>>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.e("[PUSH]", "update-push-token(error): ");
                    // Both outcomes stop the service, so it lives only as long as one request.
                    // onCompleted is left empty because onNext has already called stopSelf.
                    RegisterPushService.this.stopSelf();
                }

                @Override
                public void onNext(RestApiResponse<Patient> patientRestApiResponse) {
                    Logger.e("[PUSH]", "update-push-token(success): ");
                    RegisterPushService.this.stopSelf();
                }
            });

            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }
}
