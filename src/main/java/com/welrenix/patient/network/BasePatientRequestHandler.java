/*
 * Base request handler for the patient client: it reports the client type "user" and reads the
 * token and open id from the current local session.
 */
package com.welrenix.patient.network;

import android.content.Context;

import com.welrenix.library.network.BaseRequestHandler;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.patient.common.LocalSessionManager;

public class BasePatientRequestHandler extends BaseRequestHandler {

    protected CommonRequestHandler mCommonRequestHandler;

    public BasePatientRequestHandler(Context context) {
        super(context);
        mCommonRequestHandler = CommonRequestHandler.newInstance(context, "user");
    }

    @Override
    public String getClientType() {
        return "user";
    }

    @Override
    public String getToken() {
        // Each call also copies the session token into the common handler, which keeps that
        // handler's token in step with the session.
        String token = LocalSessionManager.getInstance().getSession().mUserToken;
        mCommonRequestHandler.mToken = token;
        return token;
    }

    @Override
    public String getOpenId() {
        return LocalSessionManager.getInstance().getSession().OpenId;
    }
}
