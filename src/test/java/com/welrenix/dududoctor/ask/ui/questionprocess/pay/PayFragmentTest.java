/*
 * Drives PaymentActivity against the StubServer for each way a served question can be settled.
 * open() starts the page and waits for its content to show. pay() taps the pay button and waits a
 * bounded time for whatever activity that starts, returning null when none appears. PayTask and
 * WXAPIFactory decide whether the Alipay and WeChat steps answer paid, and tearDown puts PayTask
 * back to unpaid after each test.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.pay;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.service.FreeDiagnosisIntentService;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.patient.wxapi.WXPayEntryActivity;
import com.welrenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a served question: price and coupon shown; a covering coupon pays it, WeChat and Alipay
 * (their stand-ins; WeChat answers through WXPayEntryActivity) leave it unpaid unless paid; a free question is confirmed and can be asked again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PayFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and read by text() and pay(); each call to open() replaces it with the newly
     * opened page.
     */
    private PaymentActivity activity;

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
        PayTask.setAnswerPaid(false);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until R.id.vg_root is visible before any field is read, so the assertions see the
     * filled page.
     */
    private void open(int questionId) throws Exception {
        PaymentActivity.intent2Here(app, questionId, AskTestSupport.DOCTOR);
        activity = AskTestSupport.open(PaymentActivity.class, shadowOf(app).getNextStartedActivity());
        UserTestSupport.waitUntil(() -> activity.findViewById(R.id.vg_root).getVisibility() == View.VISIBLE);
    }

    private Intent pay() throws Exception {
        MicroClassTestSupport.allowNextTap();
        activity.findViewById(R.id.btn_payment).performClick();
        // Polls up to 60 rounds of UserTestSupport.idle(50) plus a 50 ms sleep, so at least 3 s
        // pass before giving up. peek leaves the intent in place for the final get.
        for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            UserTestSupport.idle(50);
            Thread.sleep(50);
        }
        // Null when nothing was started within those rounds, which the unpaid Alipay case relies
        // on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCoveringCouponPays() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, true, false);
        open(questionId);
        // The coupon of 15.00 covers the whole price, so the total is 0.00 and the button reads
        // 下一步.
        assertEquals("-¥15.00", text(R.id.tv_coupon_price));
        assertEquals("0.00", text(R.id.tv_pay_price_all));
        assertEquals("下一步", text(R.id.btn_payment));

        assertEquals(AppraiseDoctorActivity.class.getName(), pay().getComponent().getClassName());
        assertEquals(320, AskTestSupport.status(patient, questionId));
    }

    @Test
    public void onlinePaymentStaysUnpaidUntilPaid() throws Exception {
        Patient patient = AskTestSupport.login();
        // The first question is paid with the coupon and appraised. The second then has no coupon,
        // as 无可用优惠券 shows, and its full 15.00 must be paid online.
        int first = AskTestSupport.question(patient, true, true, false);
        AskTestSupport.payByCoupon(patient, first);
        AskTestSupport.appraise(patient, first);
        int questionId = AskTestSupport.question(patient, true, true, false);
        open(questionId);
        assertEquals("无可用优惠券", text(R.id.tv_coupon_price));
        assertEquals("15.00", text(R.id.tv_pay_price_all));
        assertEquals(true, ((CheckBox) activity.findViewById(R.id.rb_weixin)).isChecked());

        Intent wechat = pay();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // Creating WXPayEntryActivity with the intent delivers WeChat's answer, and while it
        // answers unpaid nothing further is started.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).create();
        assertNull(shadowOf(app).getNextStartedActivity());
        WXAPIFactory.setAnswerPaid(true);
        Robolectric.buildActivity(WXPayEntryActivity.class, pay()).create();
        assertEquals(AppraiseDoctorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        open(questionId);
        ((CheckBox) activity.findViewById(R.id.rb_zhifubao)).setChecked(true);
        assertNull(pay());
        // After an unpaid Alipay answer, pay() found nothing started and the question keeps status
        // 31.
        assertEquals(31, AskTestSupport.status(patient, questionId));

        PayTask.setAnswerPaid(true);
        assertEquals(AppraiseDoctorActivity.class.getName(), pay().getComponent().getClassName());
        // Opening the appraisal page follows the client's paid answer; the status of 320 is
        // checked only after the StubServer records the payment.
        StubServer.paymentPaid(questionId);
        assertEquals(320, AskTestSupport.status(patient, questionId));
    }

    @Test
    public void anAlipayResultAfterThePageIsGoneOpensNothing() throws Exception {
        Patient patient = AskTestSupport.login();
        int first = AskTestSupport.question(patient, true, true, false);
        AskTestSupport.payByCoupon(patient, first);
        AskTestSupport.appraise(patient, first);
        open(AskTestSupport.question(patient, true, true, false));
        ((CheckBox) activity.findViewById(R.id.rb_zhifubao)).setChecked(true);
        PayTask.setAnswerPaid(true);
        MicroClassTestSupport.allowNextTap();
        // The tap is made directly rather than through pay(), since pay() would wait for a started
        // activity before the page could be closed.
        activity.findViewById(R.id.btn_payment).performClick();
        // the page is destroyed while Alipay is open; its answer comes afterwards
        AskTestSupport.closeAll();
        // The paid answer still shows its toast, and once it has, no activity may have been
        // started by the page that is gone.
        UserTestSupport.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFreeQuestionIsConfirmedAndAskedAgain() throws Exception {
        Patient patient = AskTestSupport.login();
        int questionId = AskTestSupport.question(patient, true, true, true);
        open(questionId);
        assertEquals("本次问诊免费", text(R.id.tv_free_diagnosis));
        assertEquals("再问一次", text(R.id.btn_payment));
        // Opening a free question starts FreeDiagnosisIntentService. Robolectric only records that
        // start, so the test creates the service and delivers the intent itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FreeDiagnosisIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(FreeDiagnosisIntentService.class, service).create().startCommand(0, 1);
        UserTestSupport.waitUntil(() -> {
            try {
                return AskTestSupport.status(patient, questionId) == 320;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        Intent again = pay();
        assertEquals(DiagnosisWaitingCallActivity.class.getName(), again.getComponent().getClassName());
        // 再问一次 asks a new question rather than paying: the waiting screen opens on a new question
        // id with status 10, the same status a question committed from the description screen
        // gets.
        assertEquals(10, AskTestSupport.status(patient, again.getIntExtra("ARG_QUESTIONID", 0)));
    }
}
