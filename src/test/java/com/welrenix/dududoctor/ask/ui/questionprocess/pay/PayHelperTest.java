/*
 * Runs PayHelper against Alipay's PayTask and watches for a success toast. payAndGetToast builds a
 * bare activity, pays and pumps the main looper until a toast appears. With the default answer no
 * toast comes, and after setAnswerPaid(true) the toast reads 支付成功.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Alipay through its stand-in: unpaid by default, paid only when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PayHelperTest {

    /**
     * Up to 50 rounds of a 20 ms sleep and a one-second main-looper idle. It returns null when no
     * toast appears by the end.
     */
    private String payAndGetToast() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PayHelper(activity).pay("order");
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unpaidShowsNoSuccess() throws InterruptedException {
        // No toast within the rounds means the unpaid answer produced no success message.
        assertNull(payAndGetToast());
    }

    @Test
    public void paidShowsSuccess() throws InterruptedException {
        PayTask.setAnswerPaid(true);
        assertEquals("支付成功", payAndGetToast());
    }
}
