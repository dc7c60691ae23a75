/*
 * Lets the patient rate a doctor with stars and a text comment for one question. Three intent2Here
 * overloads pass either a Doctor object or a doctor id, plus the question id and an optional
 * source class. onCreate cancels the question's notification and shows the doctor header, loading
 * details when only an id was given. The submit button stays disabled until the rating is above
 * zero. A tap posts an AppraiseParam, then opens AppraiseSuccessFragment with share data built
 * from any coupon in the reply, and finishes.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.appraise;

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

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.AppraiseParam;
import com.welrenix.dududoctor.ask.entity.TrustAppraise;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.ShareUrlUtils;
import com.welrenix.dududoctor.corelib.view.ResizeLayout;

import java.util.HashMap;

import rx.Subscriber;

public class AppraiseDoctorActivity extends DuduDoctorBaseActivity implements View.OnClickListener {
    TextView mTvDoctorInfo;
    RatingBar mRatingbar;
    EditText mEtContent;
    ResizeLayout mResizeLayout;
    ScrollView mScrollView;
    Button mBtnPayment;
    ImageView mImage;
    private AppraiseParam mAppraiseParam;
    private Doctor mDoctor;
    private int mDoctorId;
    private int mQuestionId;
    private Class mFromClass;//跳转过来的源Class

    /**
     * Passes the whole Doctor, so the header binds at once with no detail request.
     */
    public static void intent2Here(Context context, Doctor doctor, int questionId) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctor", doctor);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    /**
     * Passes only the ids; the header is filled after a getDoctorDetail request.
     */
    public static void intent2Here(Context context, int questionId, int doctorId) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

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
        mTvDoctorInfo = $(R.id.tv_doctor_info);
        mRatingbar = $(R.id.ratingbar);
        mEtContent = $(R.id.et_content);
        mBtnPayment = $(R.id.btn_payment);
        mImage = $(R.id.image);
        mResizeLayout = $(R.id.resizeLayout);
        mScrollView = $(R.id.scroll_view);
        InputMethodUtils.hide(this, mEtContent);
        mTvDoctorInfo.requestFocus();
        mDoctor = getIntent().getParcelableExtra("mDoctor");
        // A passed Doctor's id takes precedence over the "mDoctorId" extra.
        mDoctorId = mDoctor != null ? mDoctor.DoctorId : getIntent().getIntExtra("mDoctorId", 0);
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        mFromClass = (Class) getIntent().getSerializableExtra("mFromClass");

        mBtnPayment.setOnClickListener(this);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the question id, so the notification for this question is removed
        // on entering the page; a missing extra cancels id 0.
        notificationManager.cancel(mQuestionId);

        // A passed doctor is shown as is; otherwise the header is loaded only for a doctor id above
        // 0, and stays blank without one.
        if (mDoctor == null && mDoctorId > 0) {
            loadDoctorData();
        } else if (mDoctor != null) {
            bindData();
        }

        // When the soft keyboard appears, the scroll view jumps to the bottom so the comment box
        // and button stay visible.
        mResizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                if (isShow) {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
        // Runs once for the initial rating, and again on every rating change below.
        checkDataValidate();
        mRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                checkDataValidate();
            }
        });
    }
    private void loadDoctorData() {
        showLoadingDialog();
        RestApi.newInstance()
                .getDoctorDetail(mDoctorId)
                .subscribe(new Subscriber<RestApiResponse<Doctor>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the header stays empty, but rating and submitting still work
                        // because mDoctorId is already set.
                        dismissDialog();
                        showError(e);
                    }

                    @Override
                    public void onNext(RestApiResponse<Doctor> doctorDetailRestApiResponse) {
                        dismissDialog();
                        mDoctor = doctorDetailRestApiResponse.Result;
                        bindData();
                    }
                });
    }

    private void bindData() {
        ImageLoader.newInstance(this).loadWithCircle(mImage, mDoctor.Head, R.drawable.ic_doctor_head);
        // For example, it shows "NickName  Department  Title" on one line and the hospital name on
        // the next.
        mTvDoctorInfo.setText(mDoctor.NickName + "  " + mDoctor.DepartmentName + "  " + mDoctor.ProfessionTitle + "\r\n" + mDoctor.HospitalName);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored, so a rating is not submitted twice.
        if (!isFastDoubleClick()) {
            if (mRatingbar.getRating() == 0) {
                showToast("请选择星级");
                return;
            }
            // Without a network connection the tap does nothing further.
            if (NetWorkUtils.isNetworkConnected(this)) {
                showLoadingDialog();
                // The param is built once and kept, so a retry after an error reuses the same
                // question, user and doctor ids and refreshes only content and rating.
                if (mAppraiseParam == null) {
                    mAppraiseParam = new AppraiseParam();
                    mAppraiseParam.QuestionId = mQuestionId;
                    mAppraiseParam.UserId = getPatient().UserId;
                    mAppraiseParam.DoctorId = mDoctorId;
                }
                mAppraiseParam.Content = mEtContent.getText().toString().trim();
                // The float rating is truncated, so 3.5 stars is sent as 3.
                mAppraiseParam.TrustValue = (int) mRatingbar.getRating();
                RestApi.newInstance()
                        .submitDoctorRating(mAppraiseParam)
                        .subscribe(new Subscriber<RestApiResponse<TrustAppraise>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissDialog();
                                showError(e);
                            }

                            @Override
                            public void onNext(RestApiResponse<TrustAppraise> response) {
                                dismissDialog();
                                SocialShareParam socialShareParam = null;
                                // Share data is built only when the reply has a coupon config;
                                // otherwise null is passed and the success page shows no share
                                // menu.
                                if (response.Result != null && response.Result.CouponConfig != null) {
                                    TrustAppraise.CouponInfo info = response.Result.CouponConfig;
                                    socialShareParam = new SocialShareParam();
                                    socialShareParam.Title = "嘟嘟医生HiDoc，听专业医生讲孕育知识！";
                                    socialShareParam.Content = info.Content;
                                    socialShareParam.ImgUrl = info.ImgUrl;
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("InvitationMoney", "" + info.InvitationMoney);
                                    params.put("CouponNumber", "" + info.CouponNumber);
                                    // ShareUrlUtils combines the coupon URL with the invitation
                                    // money and coupon number as parameters.
                                    socialShareParam.Url = ShareUrlUtils.generateUrl(info.Url, params);
                                }
                                // The success page opens inside SingleFragmentActivity, and this
                                // screen finishes so that back does not return to the rating form.
                                SingleFragmentActivity.openPage2(AppraiseDoctorActivity.this, SingleFragmentActivity.class, true, AppraiseSuccessFragment.class, AppraiseSuccessFragment.newArguments(socialShareParam));
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * 检查数据有效性
     */
    private void checkDataValidate() {
        boolean disable = mRatingbar.getRating() == 0;
        // A zero rating disables the button, matching the check in onClick.
        mBtnPayment.setEnabled(!disable);

    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // Back finishes the screen directly and reports the press as handled by returning true.
        finish();
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard after the screen is destroyed so it does not stay open over the next
        // screen.
        InputMethodUtils.hide(this, mEtContent);
    }
}
