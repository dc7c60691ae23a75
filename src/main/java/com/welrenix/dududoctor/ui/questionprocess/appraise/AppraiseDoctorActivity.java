/*
 * Screen where the user rates a doctor for a question and submits the rating. The intent carries
 * either a Doctor or a doctor id, plus a question id. onCreate reads these, cancels the
 * notification keyed by the question id, and either shows the passed Doctor or fetches it by id.
 * The submit button is enabled only while the rating is non-zero. onClick builds an AppraiseParam,
 * submits it, and on success opens AppraiseSuccessFragment in a SingleFragmentActivity, with share
 * data when the response has a coupon config, then finishes.
 */
package com.welrenix.dududoctor.ui.questionprocess.appraise;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.AppraiseParam;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.TrustAppraise;
import com.welrenix.dududoctor.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.utils.InputMethodUtils;
import com.welrenix.dududoctor.utils.NetWorkUtils;
import com.welrenix.dududoctor.utils.ShareUrlUtils;
import com.welrenix.dududoctor.view.ResizeLayout;

import java.util.HashMap;

import rx.Subscriber;

public class AppraiseDoctorActivity extends DuduDoctorBaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_doctor_info)
    TextView mTvDoctorInfo;
    @BindView(R.id.ratingbar)
    RatingBar mRatingbar;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.btn_payment)
    Button mBtnPayment;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.resizeLayout)
    ResizeLayout mResizeLayout;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    /**
     * Comes from the passed Doctor when there is one, otherwise from the mDoctorId extra; it is
     * sent with the rating.
     */
    private int mDoctorId;
    /**
     * Either read from the intent or filled by loadDoctorData; bindData reads its fields.
     */
    private Doctor mDoctor;
    private int mQuestionId;
    /**
     * Created on the first submit and then reused, so a retry after a failed request keeps the
     * same ids and updates only content and rating.
     */
    private AppraiseParam mAppraiseParam;
    private Class mFromClass;

    /**
     * Passing the whole Doctor lets onCreate show it at once without a network fetch.
     */
    public static void intent2Here(Context context, Doctor doctor, int questionId) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctor", doctor);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    /**
     * Parameter order is question id first, then doctor id; only the id is passed, so onCreate
     * fetches the doctor.
     */
    public static void intent2Here(Context context, int questionId, int doctorId) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    /**
     * Also stores fromClass as a Serializable extra, read back into mFromClass.
     */
    public static void intent2Here(Context context, int questionId, int doctorId, Class fromClass) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        intent.putExtra("mFromClass", fromClass);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_rating);
        ButterKnife.bind(this);
        // Hides the soft keyboard and moves focus to the info text, so the content field is not
        // focused when the screen opens.
        InputMethodUtils.hide(this, mEtContent);
        mTvDoctorInfo.requestFocus();
        // Missing extras read as 0. A doctor id of 0 skips loading, but a question id of 0 is
        // still used for the notification cancel and for the submit. A passed doctor gives the id.
        mDoctor = getIntent().getParcelableExtra("mDoctor");
        mDoctorId = mDoctor != null ? mDoctor.DoctorId : getIntent().getIntExtra("mDoctorId", 0);
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        // Null when the screen was started by either of the first two overloads.
        mFromClass = (Class) getIntent().getSerializableExtra("mFromClass");

        mBtnPayment.setOnClickListener(this);

        // 清除通知栏消息
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id used is the question id, so a missing extra cancels notification 0.
        notificationManager.cancel(mQuestionId);

        // Loads only when no Doctor is held yet and the id is positive; a passed Doctor is shown.
        if (mDoctor == null && mDoctorId > 0) {
            loadDoctorData();
        } else if (mDoctor != null) {
            bindData();
        }
        // Whenever the keyboard reports it is shown, the ScrollView jumps to its bottom, where the
        // content field and submit button sit below the rating.
        mResizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean show) {
                if(show){
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        // Called once for the starting rating, then again on every rating change, so the button
        // state always follows the current rating.
        checkDataValidate();
        mRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                checkDataValidate();
            }
        });

    }

    /**
     * Shows the loading dialog; onError and onNext both dismiss it, and onCompleted does nothing.
     */
    private void loadDoctorData() {
        showLoadingDialog();
        getRestApi().getDoctorDetail(mDoctorId).subscribe(new Subscriber<RestApiResponse<Doctor>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                showError(e);
            }

            @Override
            public void onNext(RestApiResponse<Doctor> doctorRestApiResponse) {
                dismissDialog();
                // The response's Result becomes mDoctor, and bindData then fills the image and
                // text from it.
                mDoctor = doctorRestApiResponse.Result;
                bindData();
            }
        });
    }

    private void bindData() {
        // Shows the head image cropped to a circle, passing R.drawable.ic_doctor_head as the
        // default image.
        ImageLoader.newInstance(this).loadWithCircle(mImage, mDoctor.Head, R.drawable.ic_doctor_head);
        // Name, department and title are separated by two spaces on the first line, with the
        // hospital after "\r\n"; for example "Li  Pediatrics  Chief\r\nCity Hospital".
        mTvDoctorInfo.setText(mDoctor.NickName + "  " + mDoctor.DepartmentName + "  " + mDoctor.ProfessionTitle + "\r\n" + mDoctor.HospitalName);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within the base class's double-click check are ignored, so the request is
        // not sent twice.
        if (isFastDoubleClick()) {
            return;
        }
        // A zero rating is checked again here and answered with a toast, although the button is
        // disabled at zero.
        if (mRatingbar.getRating() == 0) {
            showToast("请选择星级");
            return;
        }
        // With no network the method returns before the loading dialog appears.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            return;
        }
        showLoadingDialog();
        // Ids are set only when the param is first built; later submits reuse them.
        if (mAppraiseParam == null) {
            mAppraiseParam = new AppraiseParam();
            mAppraiseParam.QuestionId = mQuestionId;
            mAppraiseParam.UserId = getSession().userId;
            mAppraiseParam.DoctorId = mDoctorId;
        }
        // Content is trimmed, so input made only of spaces is sent as an empty string.
        mAppraiseParam.Content = mEtContent.getText().toString().trim();
        // The cast truncates the float rating, so 3.5 stars is sent as 3.
        mAppraiseParam.TrustValue = (int) mRatingbar.getRating();
        getRestApi().submitDoctorRating(mAppraiseParam).subscribe(new Subscriber<RestApiResponse<TrustAppraise>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                showError(e);
            }

            @Override
            public void onNext(RestApiResponse<TrustAppraise> doctorRestApiResponse) {
                dismissDialog();
                SocialShareActivity.SocialShareParam shareParam = null;
                // Share data is built only when both Result and its CouponConfig are present;
                // otherwise null is passed on, and the success page then shows no share menu.
                if (doctorRestApiResponse.Result != null && doctorRestApiResponse.Result.CouponConfig != null) {
                    TrustAppraise.CouponInfo couponInfo = doctorRestApiResponse.Result.CouponConfig;
                    shareParam = new SocialShareActivity.SocialShareParam();
                    shareParam.Title = "嘟嘟医生HiDoc，听专业医生讲孕育知识！";
                    shareParam.Content = couponInfo.Content;
                    shareParam.ImgUrl = couponInfo.ImgUrl;
                    HashMap<String, String> paramsMap = new HashMap<>();
                    // String concatenation turns the coupon values into query parameter text, for
                    // example an InvitationMoney of 5 becomes "5".
                    paramsMap.put("InvitationMoney", "" + couponInfo.InvitationMoney);
                    paramsMap.put("CouponNumber", "" + couponInfo.CouponNumber);
                    shareParam.Url = ShareUrlUtils.generateUrl(couponInfo.Url, paramsMap);
                }
                // Opens a SingleFragmentActivity hosting AppraiseSuccessFragment with the share
                // data as its arguments, then finishes this screen.
                SingleFragmentActivity.openPage2(AppraiseDoctorActivity.this, SingleFragmentActivity.class, true, AppraiseSuccessFragment.class,
                        AppraiseSuccessFragment.newArguments(shareParam));
                finish();
            }
        });
    }

    private void checkDataValidate() {
        // dataValidate is true when the rating is zero, so the button is disabled at 0 and enabled
        // at any other value such as 2.0.
        boolean dataValidate = mRatingbar.getRating() == 0;
        mBtnPayment.setEnabled(dataValidate ? false : true);
    }

    @Override
    public boolean onPreBackPressed(boolean isSystemPressed) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard again when the screen is destroyed, using the content field it was
        // opened for.
        InputMethodUtils.hide(this, mEtContent);
    }
}
