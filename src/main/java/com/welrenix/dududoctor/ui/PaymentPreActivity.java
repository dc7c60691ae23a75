/*
 * Shows a confirmation screen before payment, with the doctor's details, the fee and the order
 * time for the current user's pending service, plus a button that opens PaymentActivity. The
 * service record comes from the launching intent or, when that is absent, from
 * checkStatusForService on the server. bindData draws the record only once it is stored in
 * mCheckStatusForService. A fetched record whose AuditStatus is 3 skips this screen and goes
 * straight to payment. The button uses the stored record when there is one and otherwise fetches
 * again.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.AsyncImageLoader;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentPreActivity extends DuduDoctorBaseActivity {
    public static void intent2Here(Context context) {
        intent2Here(context, null);
    }
    /**
     * NEW_TASK lets a non-Activity context start this screen. A null record is still put as the
     * extra, so onCreate falls back to the network lookup.
     */
    public static void intent2Here(Context context, CheckStatusForService checkStatusForService) {
        Intent intent = new Intent(context, PaymentPreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mCheckStatusForService", checkStatusForService);
        context.startActivity(intent);
    }

    @Bind(R.id.btn_payment) Button mBtnPayment;
    @Bind(R.id.image) ImageView mImage;
    @Bind(R.id.tv_doctor_info) TextView mTvDoctorInfo;
    @Bind(R.id.tv_price) TextView mTvPrice;
    @Bind(R.id.tv_date) TextView mTvDate;
    /**
     * Holds the service record that is shown and passed on to payment. It is null until it arrives
     * by intent or from the server, and each successful fetch replaces it with the server's
     * Result.
     */
    private CheckStatusForService mCheckStatusForService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_pre);
        // Binding must come before the listener below because it assigns mBtnPayment.
        ButterKnife.bind(this);
        mBtnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventHandler.submitEvent(PaymentPreActivity.this, "dudu_PayButtonTap");
                // A click before any record has arrived, or after a fetch returned none, starts a
                // new lookup instead of opening payment.
                if(mCheckStatusForService == null){
                    checkStatusOfService(DuduDoctorApplication.getSession());
                }else{
                    PaymentActivity.intent2Here(PaymentPreActivity.this, mCheckStatusForService.QuestionId, mCheckStatusForService.DoctorInfo.DoctorId);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
                }
            }
        });

        mCheckStatusForService = getIntent().getParcelableExtra("mCheckStatusForService");
        if(mCheckStatusForService != null){
            bindData();
        }else{
            checkStatusOfService(DuduDoctorApplication.getSession());
        }
    }

    private void toPayActivity(){

    }

    private void checkStatusOfService(Session session){
        // The loading dialog stays up until the callback arrives, and both callback paths dismiss
        // it before doing anything else.
        showLoadingDialog();
        DuduDoctorRequestHandler.newInstance(this).checkStatusForService(session.userId, new Callback<RestApiResponse<CheckStatusForService>>() {
            @Override
            public void success(RestApiResponse<CheckStatusForService> checkStatusForServiceRestApiResponse, Response response) {
                dismissDialog();
                if(RestApiResponse.isStatusOk(checkStatusForServiceRestApiResponse)){
                    mCheckStatusForService = checkStatusForServiceRestApiResponse.Result;
                    // When the status is OK but Result is empty, the server's ErrorMessage is
                    // shown, or a fixed fallback text if that message is empty.
                    if(mCheckStatusForService == null){
                        showToast(!TextUtils.isEmpty(checkStatusForServiceRestApiResponse.ErrorMessage) ?
                                checkStatusForServiceRestApiResponse.ErrorMessage :
                                "数据获取失败");
                    }else{
                        if(mCheckStatusForService.AuditStatus == 3){
                            PaymentActivity.intent2Here(PaymentPreActivity.this, mCheckStatusForService.QuestionId, mCheckStatusForService.DoctorInfo.DoctorId);
                            finish();
                            // Passing 0, 0 disables the transition animation for this finish.
                            PaymentPreActivity.this.overridePendingTransition(0, 0);
                        }else{
                            bindData();
                        }
                    }
                }else{
                    ResultHandler.handleError(PaymentPreActivity.this, checkStatusForServiceRestApiResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                ResultHandler.handleError(PaymentPreActivity.this, error);
            }
        });
    }

    private void bindData(){
        // The record may arrive after the user has left, so nothing is drawn on a finishing
        // activity.
        if(mCheckStatusForService != null &&
                !isFinishing()){
            AsyncImageLoader.load(mCheckStatusForService.DoctorInfo.Head, mImage, R.drawable.ic_doctor_head);
            mTvDoctorInfo.setText(mCheckStatusForService.DoctorInfo.NickName + "  "
                    + mCheckStatusForService.DoctorInfo.DepartmentName + "  "
                    + mCheckStatusForService.DoctorInfo.ProfessionTitle + "\r\n"
                    + mCheckStatusForService.DoctorInfo.HospitalName);

            // Money is in hundredths, so 12345 becomes "123.45元". The span then draws only the
            // final character, the 元 suffix, at 14 dip.
            String result = String.format("%.2f元", mCheckStatusForService.Money / 100.0f);
            SpannableString sp = new SpannableString(result);
            sp.setSpan(new AbsoluteSizeSpan(14, true), result.length() - 1, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(sp);
            // OrderCreateTime is in seconds. Multiplying by the long 1000L gives milliseconds in
            // long arithmetic, so 1 becomes 1000.
            mTvDate.setText(DateFormatUtil.formatTo("yyyy.MM.dd HH:mm", mCheckStatusForService.OrderCreateTime * 1000L));
        }
    }

    @Override
    protected boolean onPrePressNavigationButton(boolean isHome) {
        // Whatever the value of isHome, navigation goes to MainPageActivity and this screen
        // finishes.
        toOtherActivity(MainPageActivity.class);
        finish();
        return true;
    }
}
