/*
 * Part of the WeChat SDK stand-in (see WXAPIFactory): the IWXAPI that plays the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

class WXApiStandIn implements IWXAPI {
    private static final String EXTRA_TYPE = "wx_standin_type";
    private static final String EXTRA_ERR_CODE = "wx_standin_err_code";
    private static final String EXTRA_CODE = "wx_standin_code";
    private static final String EXTRA_STATE = "wx_standin_state";
    private static final String EXTRA_PREPAY_ID = "wx_standin_prepay_id";
    private static final int TYPE_AUTH = 1;
    private static final int TYPE_PAY = 2;

    private Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * The id is only stored here and nothing is sent, while the real registerApp registers the app
     * with WeChat.
     */
    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return context != null;
    }

    /** The stand-in is the WeChat app, so it counts as installed. */
    @Override
    public boolean isWXAppInstalled() {
        return context != null;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (context == null || appId == null) {
            return false;
        }
        Intent answer = new Intent();
        String entry;
        if (req instanceof SendAuth.Req) {
            entry = ".wxapi.WXEntryActivity";
            answer.putExtra(EXTRA_TYPE, TYPE_AUTH).putExtra(EXTRA_ERR_CODE, 0)
                    .putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""))
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof PayReq) {
            entry = ".wxapi.WXPayEntryActivity";
            answer.putExtra(EXTRA_TYPE, TYPE_PAY).putExtra(EXTRA_ERR_CODE, WXAPIFactory.answerPaid ? 0 : -2)
                    .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
        } else {
            // Any other request, such as a share, gets false here, while the real IWXAPI passes it
            // on to WeChat.
            return false;
        }
        ComponentName target = findActivity(entry);
        if (target == null) {
            return false;
        }
        context.startActivity(answer.setComponent(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (context == null || intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_AUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp = pay;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }

    @Override
    public void detach() {
        context = null;
    }

    /** The app's activity whose class name ends with the given suffix, as WeChat looks it up. */
    private ComponentName findActivity(String suffix) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo activity : activities) {
                    if (activity.name.endsWith(suffix)) {
                        return new ComponentName(context.getPackageName(), activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }
}
