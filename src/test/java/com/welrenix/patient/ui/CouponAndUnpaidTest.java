/*
 * Drives the coupon picker and the paid-but-not-asked list through Robolectric against a local
 * old-protocol server that setUp starts, and each test logs in a new account. The first test opens
 * ChooseCouponActivity, waits for the server-fed list, adds codes through AddCouponDialogFragment
 * and reads the result intent the screen finishes with. The second test pays for doctor 201
 * through PatientRequestHandler, with no UI, using the account's first coupon. It then opens
 * PayNotQuestionActivity to check that the doctor is listed and that a tap leads to
 * DoctorDetailActivity. Every check on asynchronous UI goes through waitUntil.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.Coupon;
import com.welrenix.patient.entity.CouponsResponse;
import com.welrenix.patient.entity.PayQuestionCheck;
import com.welrenix.patient.entity.SubmitPayParam;
import com.welrenix.patient.network.PatientRequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons and the paid-not-asked list of the 3.x app against the old-protocol stand-in: a new user's
 * welcome coupon, a coupon added by its code (once), the chosen coupon handed back; a doctor paid
 * with the coupon waits in PayNotQuestionActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class CouponAndUnpaidTest {
    /**
     * Static so the count outlives the test instances JUnit creates, one per test method. Each
     * login then gets a number not used earlier in the run: the first test logs in as 13900071000,
     * the second as 13900071001.
     */
    private static int phones;
    private Application app;
    private Patient patient;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        OldServerTestSupport.startServer();
        patient = OldServerTestSupport.login(app, "1390007" + (1000 + phones++));
    }

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    /**
     * The custom refresh view holds the real ListView under android.R.id.list, and headers,
     * footers and item clicks all live on that inner list.
     */
    private static ListView listOf(com.welrenix.library.view.RefreshListView view) {
        return (ListView) view.findViewById(android.R.id.list);
    }

    /**
     * Counts data rows only. One header, one footer and one coupon give an adapter count of 3, and
     * 3 - 1 - 1 = 1. It returns -1 while no adapter is set, so waitUntil keeps polling until the
     * first load arrives.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void addCoupon(ChooseCouponActivity activity, String code) {
        // Idling the main looper commits the show transaction, so the fragment can be found by its
        // tag and its view exists before the code is typed in.
        new AddCouponDialogFragment().show(activity.getSupportFragmentManager(), "add");
        shadowOf(Looper.getMainLooper()).idle();
        AddCouponDialogFragment dialog = (AddCouponDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add");
        ((EditText) dialog.getView().findViewById(R.id.edittext)).setText(code);
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aCouponAddedByItsCodeIsListedAndTheChosenOneReturns() throws Exception {
        ChooseCouponActivity activity = AskTestSupport.open(ChooseCouponActivity.class, new Intent(app, ChooseCouponActivity.class));
        ListView list = listOf(activity.mListViewVochers);
        // the welcome coupon of a new account (stubs/server/data-3x.json: 15 yuan)
        waitUntil(() -> rows(list) == 1);
        // Position getHeaderViewsCount() is the first data row; its view is built directly from
        // the adapter to read the amount text.
        TextView money = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_money);
        assertEquals("￥15", money.getText().toString());

        addCoupon(activity, "DUDU10");
        waitUntil(() -> rows(list) == 2);
        // a code counts once a user
        addCoupon(activity, "dudu10");
        waitUntil(() -> "该兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone proves little; the list must still hold two rows, so no duplicate coupon
        // was added.
        assertEquals(2, rows(list));

        // The second data row is the coupon just added, listed after the welcome coupon.
        Coupon added = (Coupon) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        assertEquals(1000, added.DenominationType);
        // Selecting that row and pressing send must finish with RESULT_OK and a Coupon parcel
        // whose id matches the row clicked.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        activity.mBtnSend.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Coupon chosen = shadowOf(activity).getResultIntent().getParcelableExtra(ChooseCouponActivity.EXTRA_CHOOSED_COUPON);
        assertEquals(added.CouponId, chosen.CouponId);
    }

    @Test
    public void aDoctorPaidWithTheCouponWaitsForTheQuestion() throws Exception {
        // await blocks until the listener receives the response. A first page of 20 is plenty for
        // a new account.
        CouponsResponse coupons = OldServerTestSupport.<CouponsResponse>await(l ->
                PatientRequestHandler.newInstance(app).getUserCoupon(patient.UserId, 0, 20, l)).mResultResponse;
        SubmitPayParam pay = new SubmitPayParam();
        pay.UserId = patient.UserId;
        pay.DoctorId = 201;
        pay.Money = 1500;
        // The first listed coupon pays. The test requires ErrorCode 0 before opening the list, so
        // a failed payment fails here rather than as a timeout on the list.
        pay.UseCouponId = coupons.Coupons.get(0).CouponId;
        assertEquals(0, OldServerTestSupport.<PayQuestionCheck>await(l ->
                PatientRequestHandler.newInstance(app).submitBalanceAndPointsPayQuestion(pay, l)).ErrorCode);

        PayNotQuestionActivity activity = AskTestSupport.open(PayNotQuestionActivity.class, new Intent(app, PayNotQuestionActivity.class));
        ListView list = listOf(activity.mListView);
        // Exactly one row: the doctor just paid for.
        waitUntil(() -> rows(list) == 1);
        TextView name = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_doctor_name);
        assertEquals("李医生", name.getText().toString());

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(DoctorDetailActivity.class.getName(), page.getComponent().getClassName());
        // The default of 0 in getIntExtra makes a missing mDoctorId extra fail against 201.
        assertEquals(201, page.getIntExtra("mDoctorId", 0));
    }
}
