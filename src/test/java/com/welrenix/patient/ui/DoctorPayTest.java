/*
 * Exercises DoctorPayActivity for doctor 201, which setUp fetches for a new account. The test
 * settles the fee by coupon, WeChat, points, and balance for a re-ask, and also tries Alipay.
 * openPay launches the screen and waits until loading enables the pay button. assertPaid checks
 * the shared end state: QuestionEditActivity started with the doctor marked paid, the pay screen
 * finishing, and the server listing one paid-not-asked doctor. The WeChat and Alipay helpers walk
 * through ChoosePayDialogFragment, while OldProtocol.paymentPaid changes the server's payment
 * state, so the test decides when an order counts as paid.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.wxapi.WXPayEntryActivity;
import com.welrenix.stubserver.OldProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a doctor in the 3.x app against the old-protocol stand-in: the welcome coupon covers
 * 李医生's fee at once; WeChat stays unpaid until the provider reports the order paid (the test's
 * own calls), and then the question editor opens for the paid doctor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DoctorPayTest {
    /**
     * Static so each test's login gets the next unused number. The first test logs in as
     * 13900081000.
     */
    private static int phones;
    private Application app;
    private Patient patient;
    private Doctor doctor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        OldServerTestSupport.startServer();
        patient = OldServerTestSupport.login(app, "1390008" + (1000 + phones++));
        // Every screen opens with this Doctor, fetched with the new patient's id before any test
        // step.
        doctor = OldServerTestSupport.<Doctor>await(l -> PatientRequestHandler.newInstance(app).getDoctorDetail(201, patient.UserId, l)).mResultResponse;
    }

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    private DoctorPayActivity openPay() throws Exception {
        DoctorPayActivity.intent2Here(app, doctor);
        DoctorPayActivity pay = AskTestSupport.open(DoctorPayActivity.class, shadowOf(app).getNextStartedActivity());
        // The test treats an enabled pay button as the sign that loading has ended, so the price
        // text read next is the loaded one.
        waitUntil(() -> pay.btnPay.isEnabled());
        // 李医生 asks 15 yuan
        assertEquals(app.getString(R.string.price_str, 15f), pay.mTvPriceInfo.getText().toString());
        return pay;
    }

    private int paidNotAsked() throws Exception {
        // Asks the server rather than the UI how many doctors this account has paid for without
        // asking yet. The count is 0 before any payment and 1 after.
        ResponseResult<ArrayList<Doctor>> reply = OldServerTestSupport.await(l -> PatientRequestHandler.newInstance(app).getPayNotQuestion(patient.UserId, l));
        return reply.mResultResponse.size();
    }

    /** The question editor opened for the paid doctor, and the pay screen closed. */
    private void assertPaid(DoctorPayActivity pay) throws Exception {
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the start that peek only looked at, so later checks see
        // only newer starts.
        Intent editor = shadowOf(pay).getNextStartedActivity();
        assertEquals(QuestionEditActivity.class.getName(), editor.getComponent().getClassName());
        Doctor paid = editor.getParcelableExtra("EXTRA_PARA_DOCTOR");
        // An IsPayQuestion of 1 on the doctor passed along shows the editor receives a doctor
        // marked as paid.
        assertEquals(1, paid.IsPayQuestion);
        assertTrue(pay.isFinishing());
        assertEquals(1, paidNotAsked());
    }

    @Test
    public void theWelcomeCouponPaysAtOnce() throws Exception {
        DoctorPayActivity pay = openPay();
        // The coupon row is the parent of the money text. It must be visible, since a new account
        // holds the welcome coupon.
        View couponRow = (View) pay.mTvCouponMoney.getParent();
        assertEquals(View.VISIBLE, couponRow.getVisibility());
        couponRow.performClick();
        // The click starts ChooseCouponActivity for a result. Its intent is kept to deliver the
        // result later, and getNextStartedActivity drops the same start from the plain queue, so
        // assertPaid later sees only the editor.
        Intent choose = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).getNextStartedActivity();
        ChooseCouponActivity coupons = AskTestSupport.open(ChooseCouponActivity.class, choose);
        // The send button is null until the views bind and disabled until the coupons load.
        waitUntil(() -> coupons.mBtnSend != null && coupons.mBtnSend.isEnabled());
        android.widget.ListView list = (android.widget.ListView) coupons.mListViewVochers.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        coupons.mBtnSend.performClick();
        // Robolectric does not route results between activities, so the coupon screen's result is
        // handed over by hand. The 15-yuan coupon against the 15-yuan fee leaves 0.
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals(app.getString(R.string.price_str, 0f), pay.mTvPriceInfo.getText().toString());

        // With nothing left to pay, a single click settles the fee without the payment chooser.
        pay.btnPay.performClick();
        assertPaid(pay);
    }

    /** Pay by WeChat; WeChat's answer (the order number) as it reaches WXPayEntryActivity. */
    private Intent payByWeChat(DoctorPayActivity pay) throws Exception {
        pay.btnPay.performClick();
        // The pay click opens the chooser dialog; idling commits it so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ChoosePayDialogFragment choosePay = (ChoosePayDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("ChoosePayDialogFragment");
        ((RadioButton) choosePay.getView().findViewById(R.id.rb_weixin)).setChecked(true);
        choosePay.getView().findViewById(R.id.btn_confirm).performClick();
        // WeChat's answer is started from the application context, hence the application's shadow.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    @Test
    public void weChatStaysUnpaidUntilTheProviderReports() throws Exception {
        DoctorPayActivity pay = openPay();
        AskTestSupport.open(WXPayEntryActivity.class, payByWeChat(pay));
        // Without setAnswerPaid, the answer that reaches WXPayEntryActivity does not settle
        // anything: the pay screen stays open and the server lists nothing as paid.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        assertEquals(0, paidNotAsked());

        // setAnswerPaid(true) alone is not what the test relies on. The order is also marked paid
        // on the server, by the prepay id the answer carries, before WXPayEntryActivity handles
        // it.
        WXAPIFactory.setAnswerPaid(true);
        Intent answer = payByWeChat(pay);
        // the provider reports the order paid
        OldProtocol.paymentPaid(answer.getStringExtra("wx_standin_prepay_id"));
        AskTestSupport.open(WXPayEntryActivity.class, answer);
        assertPaid(pay);
    }

    @Test
    public void pointsThatCoverTheFeeLeaveNothingToPay() throws Exception {
        DoctorPayActivity pay = openPay();
        // a patient with 1500 points, one cent each (ScoreRate 100): they cover the 15 yuan
        pay.mPatient.Score = 1500;
        pay.mChkPoints.setChecked(true);
        // The label must read the points_pay_equals resource filled with 1500 points and 15 yuan.
        assertEquals(app.getString(R.string.points_pay_equals, 1500, 15f), pay.mChkPoints.getText().toString());
        assertEquals(app.getString(R.string.price_str, 0f), pay.mTvPriceInfo.getText().toString());
    }

    /** 李医生's closed question asked again costs his re-ask price, 5 yuan, which 5 yuan of balance pays at once. */
    @Test
    public void aReAskIsPaidAtTheRepetitionPrice() throws Exception {
        // Tops up the balance: a WeChat account order of 500 is created and marked paid on the
        // server at once, giving the 5 yuan the re-ask needs.
        OldProtocol.paymentPaid(OldServerTestSupport.<WeiXinPayReq>await(l -> PatientRequestHandler.newInstance(app).submitWeiXinOrderAccount(patient.UserId, 500, l)).mResultResponse.prepayid);
        SubmitQuestionParam q = new SubmitQuestionParam();
        q.UserId = patient.UserId;
        q.DepartmentId = doctor.DepartmentId;
        q.Description = "宝宝湿疹又复发了";
        q.Token = patient.Token;
        // The question names no doctor. Doctor 201 accepts it through OldProtocol and it is then
        // closed, so it can be asked again.
        int questionId = OldServerTestSupport.<Question>await(l -> PatientRequestHandler.newInstance(app).submitQuestion(q, l)).mResultResponse.QuestionId;
        OldProtocol.acceptQuestion(questionId, 201);
        OldProtocol.closeQuestion(questionId);

        // Passing questionId opens the pay screen on the re-ask path, priced at 5 instead of 15.
        DoctorPayActivity.intent2Here(app, doctor, questionId);
        DoctorPayActivity pay = AskTestSupport.open(DoctorPayActivity.class, shadowOf(app).getNextStartedActivity());
        waitUntil(() -> pay.btnPay.isEnabled());
        assertEquals(app.getString(R.string.price_str, 5f), pay.mTvPriceInfo.getText().toString());
        // The 5-yuan balance covers the 5-yuan price, so 0 is left to pay.
        pay.mChkBalance.setChecked(true);
        assertEquals(app.getString(R.string.price_str, 0f), pay.mTvPriceInfo.getText().toString());
        pay.btnPay.performClick();
        // paid: the question opens again in its conversation
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(ConversationActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    private void chooseAlipay(DoctorPayActivity pay) {
        // The same chooser walk as payByWeChat, but with the Alipay button checked.
        pay.btnPay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChoosePayDialogFragment choosePay = (ChoosePayDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("ChoosePayDialogFragment");
        ((RadioButton) choosePay.getView().findViewById(R.id.rb_alipay)).setChecked(true);
        choosePay.getView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void alipayNeedsItsAppAndStaysUnpaid() throws Exception {
        DoctorPayActivity pay = openPay();
        chooseAlipay(pay);
        // Robolectric's package manager starts with no Alipay package, so the first attempt ends
        // in the not-installed toast.
        assertEquals(app.getString(R.string.progress_notinstall_alipay_error), ShadowToast.getTextOfLatestToast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering a package under that name makes the app see Alipay as installed, so the
        // second attempt shows a progress dialog.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        chooseAlipay(pay);
        Dialog paying = ShadowDialog.getLatestDialog();
        assertTrue(paying.isShowing());
        // Alipay answers 6001 (cancelled): the screen stays and nothing is paid
        waitUntil(() -> !paying.isShowing());
        assertFalse(pay.isFinishing());
        // No activity started at all, so neither the editor nor anything else opened.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertEquals(0, paidNotAsked());
    }
}
