/*
 * Stand-in for the old Alipay SDK's com.alipay.android.app.sdk.AliPay: hands each payment on to
 * the PayTask stand-in, so it is answered UNPAID unless a test set it paid.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

public class AliPay {
    private final Activity activity;

    public AliPay(Activity activity, Handler handler) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        return new PayTask(activity).pay(orderInfo);
    }
}
