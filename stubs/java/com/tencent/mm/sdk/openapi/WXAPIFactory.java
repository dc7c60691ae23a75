/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (no registry serves this
 * old SDK). Its IWXAPI plays the WeChat app without a network: a sign-in request is answered
 * with an authorization code of its own making, a payment with "cancelled" (unpaid) unless a
 * test's own call to setAnswerPaid(true) says otherwise. The answer goes, as WeChat sends it, to
 * the app's activity "*.wxapi.WXEntryActivity" (sign-in) or "*.wxapi.WXPayEntryActivity"
 * (payment) named in the manifest, which hands its intent to handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    static volatile boolean answerPaid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiStandIn(context, appId);
    }

    /**
     * The checkSignature argument is ignored here, while the real factory uses it to decide
     * whether to check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }

    /** Stand-in only, for tests: whether payments are answered as paid (false by default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }
}
