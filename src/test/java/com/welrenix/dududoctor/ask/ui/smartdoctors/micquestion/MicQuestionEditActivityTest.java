/*
 * Pays for a short question with the welcome coupon and follows it to the question's record. The
 * editor opens for a doctor priced at 500 hundredths. The coupon is applied while the screen
 * loads, so the pay button shows ￥0.00. After a description is typed, the pay dialog offers only
 * the locked coupon. Paying starts the detail page, whose back action starts the records list on
 * the short-question tab.
 */
package com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.AskTestSupport;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity;
import com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordDetailActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid short question: the welcome coupon covers the doctor's price, the pay dialog locks to the
 * coupon, the server settles it and the question's record opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class MicQuestionEditActivityTest {

    @After
    public void tearDown() {
        AskTestSupport.closeAll();
    }

    @Test
    public void aCouponPaidQuestionOpensItsRecord() throws Exception {
        AskTestSupport.login();
        Doctor doctor = new Doctor();
        // AskTestSupport.DOCTOR names the test server's doctor, so the server can price and settle
        // the question.
        doctor.DoctorId = AskTestSupport.DOCTOR;
        doctor.NickName = "李医生";
        doctor.DepartmentId = 4;
        doctor.WeQuestionPrice = 500;
        Intent intent = MicQuestionEditActivity.generateIntent(RuntimeEnvironment.getApplication(), doctor);
        MicQuestionEditActivity activity = AskTestSupport.open(MicQuestionEditActivity.class, intent);
        Button pay = (Button) activity.findViewById(R.id.btn_call_doc);
        // The label shows what is left to pay: a 5.00 coupon against a price of 500 hundredths,
        // that is 5.00, leaves ￥0.00. The text is polled because the coupon arrives
        // asynchronously.
        UserTestSupport.waitUntil(() -> "￥0.00 去支付".equals(pay.getText().toString()));
        // With no description typed, the button stays disabled even though the amount is known.
        assertFalse(pay.isEnabled());

        ((EditText) activity.findViewById(R.id.et_illness_des)).setText("宝宝湿疹怎么护理");
        // After the description is typed, the click is handled and opens the pay dialog.
        pay.performClick();
        // The dialog fragment is committed asynchronously, so the test polls its tag before
        // reaching its Dialog.
        UserTestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") != null);
        Dialog dialog = ((PayDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayDialogFragment")).getDialog();
        RadioButton coupon = (RadioButton) dialog.findViewById(R.id.rb_coupon);
        assertTrue(coupon.isChecked());
        // Checked and disabled: the payer cannot switch away from the coupon when it covers the
        // whole price.
        assertFalse(coupon.isEnabled());
        // The amount taken off matches the full price, 5.00.
        assertEquals("已使用优惠券抵扣5.00元", ((TextView) dialog.findViewById(R.id.tv_des_coupon)).getText().toString());

        dialog.findViewById(R.id.btn_pay).performClick();
        Intent record = AskTestSupport.next(activity);
        // Lets the delayed toast post before it is read.
        UserTestSupport.idle(300);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The question id travels in the record intent; 0 is only the fallback when the extra is
        // absent.
        int questionId = record.getIntExtra("mQuestionId", 0);

        QuestionRecordDetailActivity detail = AskTestSupport.open(QuestionRecordDetailActivity.class, record);
        WebView web = (WebView) detail.findViewById(R.id.webView);
        // The detail page loads the detail URL with the question id appended.
        assertEquals(NetConfig.BusinessUrl.QUESTION_RECORD_DETAIL + questionId, shadowOf(web).getLastLoadedUrl());
        // The argument false goes straight to the activity's own back hook, so this back press
        // starts the records list rather than returning to the editor.
        detail.onPreBackPressed(false);
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuestionRecordActivity.class.getName(), list.getComponent().getClassName());
        // The -1 default makes a missing tab extra fail the check instead of matching a tab.
        assertEquals(QuestionRecordActivity.QuestionRecordTab.TAB_MICQUESTION, list.getIntExtra("mTab", -1));
    }
}
