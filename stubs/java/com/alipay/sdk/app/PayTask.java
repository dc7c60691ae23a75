/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (no registry serves the SDK). A
 * billing stand-in: it reaches no network and answers every payment UNPAID (resultStatus 6001,
 * cancelled by the user); only a test's own call to setAnswerPaid(true) makes it answer 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /**
     * Static, so setAnswerPaid(true) holds for every later PayTask and AliPay payment, in later
     * tests too, until it is set back to false.
     */
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** There is no Alipay account on the device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /** Answers in Alipay's form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** Stand-in only, for tests: whether payments are answered as paid (false by default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }
}
