/*
 * A screen where a patient rates a doctor for a question with stars and optional text, then sends
 * the rating to the server. The static intent2Here helpers start it with either a parcelled Doctor
 * or just a doctor id, plus the question id and optionally the caller's class. onCreate reads
 * those extras and either shows the passed doctor at once or fetches the doctor by id and shows it
 * when the reply arrives. onClick builds an AppraiseParam on the first press and refills its text
 * and rating on every press. The activity itself is the Retrofit callback for that submit, and a
 * successful reply leaves the screen through onPrePressNavigationButton.
 */
package com.welrenix.dududoctor.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.AppraiseParam;
import com.welrenix.dududoctor.entity.AppraiseResult;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.utils.FresoUtils;
import com.welrenix.dududoctor.utils.InputMethodUtils;
import com.welrenix.dududoctor.utils.NetWorkUtils;
import com.welrenix.dududoctor.view.ResizeLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppraiseDoctorActivity extends DuduDoctorBaseActivity implements View.OnClickListener, Callback<RestApiResponse<AppraiseResult>> {

    /**
     * Passing the whole Doctor lets onCreate bind the header directly, with no request for doctor
     * details.
     */
    public static void intent2Here(Context context, Doctor doctor, int questionId) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctor", doctor);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    /**
     * Only the id is sent, so onCreate loads the doctor when the id is above 0.
     */
    public static void intent2Here(Context context, int questionId, int doctorId) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    /**
     * With any from class set, leaving this screen only finishes it instead of also opening
     * MainTabActivity.
     */
    public static void intent2Here(Context context, int questionId, int doctorId, Class from) {
        Intent intent = new Intent(context, AppraiseDoctorActivity.class);
        intent.putExtra("mDoctorId", doctorId);
        intent.putExtra("mQuestionId", questionId);
        intent.putExtra("mFromClass", from);
        context.startActivity(intent);
    }

    /**
     * This is null unless the activity was started through the helper that takes a class.
     * onPrePressNavigationButton treats null as a cue to open the main tab.
     */
    private Class mFromClass;
    @Bind(R.id.tv_doctor_info)
    TextView mTvDoctorInfo;
    @Bind(R.id.ratingbar)
    RatingBar mRatingbar;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.btn_payment)
    Button mBtnPayment;
    @Bind(R.id.image)
    SimpleDraweeView mImage;
    @Bind(R.id.resizeLayout)
    ResizeLayout mResizeLayout;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    private Doctor mDoctor;
    private int mQuestionId;
    private int mDoctorId;
    private AppraiseParam mAppraiseParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_rating);
        ButterKnife.bind(this);
        // Hides the soft keyboard for the content box and asks focus for the doctor info text, so
        // the content box is not focused on entry.
        InputMethodUtils.hide(this, mEtContent);
        mTvDoctorInfo.requestFocus();
        // A passed doctor gives the id; otherwise a missing extra gives 0, and then no doctor
        // detail request is made.
        mDoctor = getIntent().getParcelableExtra("mDoctor");
        mDoctorId = mDoctor != null ? mDoctor.DoctorId : getIntent().getIntExtra("mDoctorId", 0);
        // A missing question id gives 0.
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        mFromClass = (Class) getIntent().getSerializableExtra("mFromClass");
        mBtnPayment.setOnClickListener(this);
        // Clears any notification whose id equals the question id.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(mQuestionId);
        // With no doctor and no positive id, neither branch runs and the header stays as the
        // layout defines it.
        if (mDoctor == null && mDoctorId > 0) {
            loadDoctorData();
        } else if (mDoctor != null) {
            bindData();
        }
        // When the soft keyboard appears, the scroll view jumps to its bottom.
        mResizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                if (isShow) {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
    }

    /**
     * Shows a loading dialog and fetches the doctor by mDoctorId; every path dismisses the dialog.
     * On an OK status it stores the result and fills the header. A non-OK reply goes to
     * ResultHandler. A network failure only closes the dialog and leaves the header unfilled.
     */
    private void loadDoctorData() {
        this.showLoadingDialog();
        getRequestHandler().getDoctorDetail(mDoctorId, new Callback<RestApiResponse<Doctor>>() {
            @Override
            public void success(RestApiResponse<Doctor> doctorRestApiResponse, Response response) {
                if(!RestApiResponse.isStatusOk(doctorRestApiResponse)) {
                    dismissDialog();
                    ResultHandler.handleError(AppraiseDoctorActivity.this, doctorRestApiResponse);
                } else {
                    mDoctor = doctorRestApiResponse.Result;
                    dismissDialog();
                    bindData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
            }
        });
    }

    /**
     * Requires mDoctor to be set. The text is the nickname, department and title separated by two
     * spaces, then the hospital name on a second line after the CRLF.
     */
    private void bindData() {
        FresoUtils.setImageByUrl(mImage, mDoctor.Head, R.drawable.ic_doctor_head);
        mTvDoctorInfo.setText(mDoctor.NickName + "  " + mDoctor.DepartmentName + "  " + mDoctor.ProfessionTitle + "\r\n" + mDoctor.HospitalName);
    }

    /**
     * A rating of 0 stops the submit with a toast, and without a network connection the press does
     * nothing. The param is created once, so the question, user and doctor ids are fixed at the
     * first press. The content (trimmed) and the rating are refreshed on every press. TrustValue
     * truncates the rating, so 3.5 stars is sent as 3.
     */
    @Override
    public void onClick(View v) {
        if (mRatingbar.getRating() == 0) {
            showToast("请选择星级");
        } else if (NetWorkUtils.isNetworkConnected(this)) {
            showLoadingDialog();
            if (mAppraiseParam == null) {
                mAppraiseParam = new AppraiseParam();
                mAppraiseParam.QuestionId = mQuestionId;
                mAppraiseParam.UserId = getSession().userId;
                mAppraiseParam.DoctorId = mDoctorId;
            }
            mAppraiseParam.Content = mEtContent.getText().toString().trim();
            mAppraiseParam.TrustValue = (int) mRatingbar.getRating();
            getRequestHandler().appraiseDoctor(mAppraiseParam, this);
        }
    }

    /**
     * Opens the main tab first only when no from class was passed, then finishes in either case.
     * Returning true reports the press as handled.
     */
    @Override
    protected boolean onPrePressNavigationButton(boolean isHome) {
        if(mFromClass == null) {
            toOtherActivity(MainTabActivity.class);
        }
        finish();
        return true;
    }

    /**
     * Any ErrorCode other than SUCCEED goes to ResultHandler. On success the server's message is
     * shown as a toast and the screen is left as it would be on a navigation press.
     */
    @Override
    public void success(RestApiResponse<AppraiseResult> appraiseResultRestApiResponse, Response response) {
        dismissDialog();
        if ("SUCCEED".equals(appraiseResultRestApiResponse.ErrorCode)) {
            showToast(appraiseResultRestApiResponse.ErrorMessage);
            onPrePressNavigationButton(false);
        } else {
            ResultHandler.handleError(AppraiseDoctorActivity.this, appraiseResultRestApiResponse);
        }
    }

    /**
     * Transport errors also dismiss the dialog, so the submit button can be pressed again.
     */
    @Override
    public void failure(RetrofitError error) {
        dismissDialog();
        ResultHandler.handleError(AppraiseDoctorActivity.this, error);
    }

}
