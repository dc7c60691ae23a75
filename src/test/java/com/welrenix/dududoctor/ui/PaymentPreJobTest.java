/*
 * Checks the payment preview screen when it is opened with no extras. The screen must look up the
 * order status itself, fill in the price and the doctor, and on the payment button start
 * PaymentActivity with both the question id and the doctor id. The question is created answered
 * and unpaid for a fresh login, so it is the one the screen finds.
 */
package com.welrenix.dududoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 4.x 支付前确认 (PaymentPreActivity): the answered question's doctor and price, read from the stand-in, then on to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPreJobTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void showsDoctorAndPriceThenPays() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, true, false);

        // started without the status: the screen asks Order/checkStatus itself
        Activity activity = AskTestSupport.open(PaymentPreActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentPreActivity.class));
        TextView price = (TextView) activity.findViewById(R.id.tv_price);
        // The price is filled in only after the status reply arrives, so the test waits for
        // non-empty text before comparing it.
        UserTestSupport.waitUntil(() -> price.getText().length() > 0);
        assertEquals("15.00元", price.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_doctor_info)).getText().toString().startsWith("李医生"));

        activity.findViewById(R.id.btn_payment).performClick();
        Intent pay = AskTestSupport.next(activity);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(questionId, pay.getIntExtra("ARG_QUESTIONID", 0));
        // The doctor id must match AskTestSupport.DOCTOR; 0 would mean the extra was missing.
        assertEquals(AskTestSupport.DOCTOR, pay.getIntExtra("ARG_DOCTORID", 0));
    }
}
