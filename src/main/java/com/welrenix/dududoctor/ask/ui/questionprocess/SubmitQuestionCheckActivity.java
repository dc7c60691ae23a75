/*
 * Decides where a question request should go, using a translucent check screen that finishes once
 * it has routed. A launcher puts optional department, feature, doctor and custom-service extras
 * into the intent. onCreate turns them into a DiagnosisDesParam and calls askQuestion. That step
 * reuses the static payment info only when it is from today, otherwise refetches it, then passes
 * to toPage. A patient that is not valid is sent to the out-of-service page or to login; a valid
 * one gets a service-status check whose result chooses the next activity.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.QuestionDesActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.ask.utils.DoctorServiceTimeUtils;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * <pre>
 * 提问检测页
 * 1 获取医生服务信息
 * 2 检测服务状态(checkStatusForService)
 * 3 转到指定页面
 * </pre>
 */
public class SubmitQuestionCheckActivity extends DuduDoctorBaseActivity {
    /**
     * Request code used only by the single-argument submitQuestion, which is the only launcher
     * that calls startActivityForResult, so only that caller receives the RESULT_OK set in
     * sendCheckCompleteEvent.
     */
    public static final int ACTIVITY_RESULT_CODE = 1000;
    private static final String EXTRA_FEATURESID = "FeaturesId";
    private static final String EXTRA_DOCTORID = "DoctorId";
    private static final String EXTRA_DEPTID = "DepartmentId";
    private static final String EXTRA_DOCTORNAME = "DoctorName";
    private static final String EXTRA_IS2CUSTOMSERVICE = "Is2CustomService";

    /**
     * Static, so it outlives this activity and is shared by every launch; askQuestion reuses it
     * only while DoctorServiceTimeUtils.isToday accepts it, otherwise it is cleared and refetched.
     */
    public static DignosisPaymentInfo dignosisPaymentInfo;//医生服务信息

    private DiagnosisDesParam mParam;
    private boolean mIsFromTopicPage;
    private boolean mIs2CustomService;

    /**
     * 独立提问
     */
    public static void submitQuestion(Context context) {
        // The cast throws ClassCastException if the context is not an Activity, because
        // startActivityForResult needs one.
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        activity.startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    /**
     * 带入客服问题
     */
    public static void submitQuestion(Context context, boolean is2CustomService) {
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_IS2CUSTOMSERVICE, is2CustomService);
        context.startActivity(intent);
    }

    /**
     * 带标题或科室
     */
    public static void submitQuestionForTopic(Context context, int deptId, int featureId) {
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_DEPTID, deptId);
        intent.putExtra(EXTRA_FEATURESID, featureId);
        context.startActivity(intent);
    }

    /**
     * 指定医生
     */
    public static void submitQuestion2Doctor(Context context, int doctorId, int deptId, String doctorName) {
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_DEPTID, deptId);
        intent.putExtra(EXTRA_DOCTORID, doctorId);
        intent.putExtra(EXTRA_DOCTORNAME, doctorName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance finishes at once instead of starting the network check a second
        // time.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Tapping anywhere on the window closes the check screen.
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                finish();
            }
        });
        mParam = new DiagnosisDesParam();
        // Missing extras default to 0, and the doctor name to null.
        mParam.featureId = getIntent().getIntExtra(EXTRA_FEATURESID, 0);
        mParam.departmentId = getIntent().getIntExtra(EXTRA_DEPTID, 0);
        mParam.doctorName = getIntent().getStringExtra(EXTRA_DOCTORNAME);
        mParam.doctorId = getIntent().getIntExtra(EXTRA_DOCTORID, 0);
        // For example, submitQuestion2Doctor(ctx, 15, 3, name) gives doctorId 15, so this is true
        // and setCheckStatus's fallback branch opens the question page; plain submitQuestion
        // leaves both ids at 0 and makes it false.
        mIsFromTopicPage = mParam.featureId > 0 || mParam.doctorId > 0;
        mIs2CustomService = getIntent().getBooleanExtra(EXTRA_IS2CUSTOMSERVICE, false);

        askQuestion();
    }


    @Override
    public Dialog showLoadingDialog() {
        // Any cancel or dismissal of the returned dialog finishes the activity, so backing out of
        // a load also leaves this screen.
        Dialog dialog = super.showLoadingDialog();
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public
                void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public
                void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        return dialog;
    }
    /**
     * 点击电话按钮展示方法
     */
    private
    void askQuestion() {
        // The analytics event is sent on every check, whether the cached info is reused or
        // fetched.
        UmengEventHandler.submitEvent(this, "dudu_CallButtonTap");
        // Cached info from today skips the payment-info request and goes straight to routing.
        if (dignosisPaymentInfo != null && DoctorServiceTimeUtils.isToday(dignosisPaymentInfo)) {
            toPage();
        }else{
            dignosisPaymentInfo = null;
            initServiceInfo2();
        }
    }

    private
    void initServiceInfo2() {
        showLoadingDialog();
        Subscription subscription = RestApi
                .newInstance()
                .getDiagnosisPaymentInfo()
                .subscribe(new Subscriber<RestApiResponse<DignosisPaymentInfo>>() {
                    @Override
                    public
                    void onCompleted() {

                    }

                    @Override
                    public
                    void onError(Throwable e) {
                        ResultHandler.handleError(SubmitQuestionCheckActivity.this, e);
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public
                    void onNext(RestApiResponse<DignosisPaymentInfo> response) {
                        // Result may be null; toPage and DoctorServiceTimeUtils then receive null.
                        dignosisPaymentInfo = response.Result;
                        toPage();
                    }
                });
        // Added to the composite so that finish() unsubscribes a request still in flight.
        getCompositeSubscription().add(subscription);
    }

    private
    void toPage() {
        // A patient that is not valid gets no service-status check, because that request needs the
        // patient's UserId.
        if (!getPatient().isValid()) {
            dismissDialog();
            // With the same info and arguments as handleResult, this picks between the
            // out-of-service page and login.
            boolean isInService = DoctorServiceTimeUtils.isInService(dignosisPaymentInfo, 8, 22);
            if(!isInService){
                SingleFragmentActivity.openPage(SubmitQuestionCheckActivity.this, false, DiagnosisOutServiceFragment.class, null);
                finish();
            }else{
                // The question-description intent is passed to the login helper to go with the
                // login screen.
                CommonIntentUtils.startLoginActivity(SubmitQuestionCheckActivity.this, QuestionDesActivity.newIntent(SubmitQuestionCheckActivity.this, mParam));
                finish();
            }
        } else {
            checkStatusOfService2();
        }
    }


    private
    void checkStatusOfService2() {
        showLoadingDialog();
        Subscription subscription = RestApi
                .newInstance()
                .checkStatusForService(getPatient().UserId + "")
                .subscribe(new Subscriber<RestApiResponse<CheckStatusForService>>() {
                    @Override
                    public
                    void onCompleted() {
                        // Runs after onNext has already finished the activity; the repeat call
                        // only dismisses and finishes again.
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public
                    void onError(Throwable e) {
                        showError(e);
                        // Sets RESULT_OK even on error, so a caller waiting for a result still
                        // gets one.
                        sendCheckCompleteEvent(false);
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public
                    void onNext(RestApiResponse<CheckStatusForService> response) {
                        handleResult(response);
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    private
    void handleResult(RestApiResponse<CheckStatusForService> apiResponse) {
        // The service-time check runs again here, after the patient check, with the payment info
        // fetched or cached earlier.
        boolean isInService = DoctorServiceTimeUtils.isInService(dignosisPaymentInfo, 8, 22);
        if (!isInService) {
            SingleFragmentActivity.openPage(SubmitQuestionCheckActivity.this, false, DiagnosisOutServiceFragment.class, null);
            sendCheckCompleteEvent(true);
            finish();
        } else {
            /** 返回错误码 WARNING_NoExistOrder
             * 跳转到提问页面
             */
            if (apiResponse.ErrorCode.equalsIgnoreCase("WARNING_NoExistOrder")) {
                QuestionDesActivity.submitQuestion(SubmitQuestionCheckActivity.this, mParam);
                sendCheckCompleteEvent(true);
            }

            final CheckStatusForService data = apiResponse.Result;
            setCheckStatus(data);
            dismissDialog();
            finish();
        }
    }

    private void sendCheckCompleteEvent(boolean isSuccess) {
        // The result is RESULT_OK in every case.
        setResult(RESULT_OK);
    }

    /**
     * 判断服务状态，跳转到对应页面
     */
    private
    void setCheckStatus(CheckStatusForService data) {
        // A null Result opens nothing and sets no result; handleResult still finishes.
        if (data != null) {
            // The service-status branch is skipped for statuses 31, 34 and 320. For example,
            // ServiceStatus 1 with AllAuditStatus 320 still reaches the appraise branch, while
            // ServiceStatus 1 with AllAuditStatus 2 opens the out-of-service page instead of the
            // chat.
            if (data.ServiceStatus == 1 && (31 != data.AllAuditStatus && 34 != data.AllAuditStatus && 320 != data.AllAuditStatus)) {
                SingleFragmentActivity.openPage(SubmitQuestionCheckActivity.this, false, DiagnosisOutServiceFragment.class, null);
                sendCheckCompleteEvent(true);
            } else if (2 == data.AllAuditStatus) {
                //跳转聊天页面
                Bundle arg = new Bundle();
                arg.putInt("param_doctor_id", data.DoctorId);
                // The chat page receives doctor, question and the custom-service flag from the
                // launching intent.
                DiagnosisConversationActivity.intent2Here(SubmitQuestionCheckActivity.this, 0,
                        data.DoctorId, data.QuestionId, mIs2CustomService);
                sendCheckCompleteEvent(true);
            } else if (320 == data.AllAuditStatus ) {
                //评价医生
                AppraiseDoctorActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId, data.DoctorId);
                sendCheckCompleteEvent(true);
            } else if (31 == data.AllAuditStatus || 34 == data.AllAuditStatus) {
                //跳转支付页
                PaymentActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId, data.DoctorId);
                sendCheckCompleteEvent(true);
            } else if (10 == data.AllAuditStatus) {
                //等待医生通话
                LocalPrivateConfig.getInstance().putLong("SubmitTime", data.CreateTime * 1000L);
                Bundle arg = new Bundle();
                arg.putInt("param_question_id", data.QuestionId);
                // A positive SpecialDoctorId selects the overload that also shows that doctor's
                // name on the waiting page.
                if (data.SpecialDoctorId > 0) {
                    arg.putString("param_doctor_name", data.SpecialDoctorName);
                    DiagnosisWaitingCallActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId, data.SpecialDoctorName);
                } else {
                    DiagnosisWaitingCallActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId);
                }
                sendCheckCompleteEvent(true);
            } else if(mIsFromTopicPage) {
                QuestionDesActivity.submitQuestion(SubmitQuestionCheckActivity.this, mParam);
                sendCheckCompleteEvent(true);
            } else {
                // Other launches open nothing and only set the result.
                sendCheckCompleteEvent(true);
            }
        }
    }

    @Override
    public
    void finish() {
        // Every exit path, including the dialog and window listeners, goes through here, so the
        // dialog is closed and pending requests are unsubscribed before the activity ends.
        dismissDialog();
        getCompositeSubscription().unsubscribe();
        super.finish();
    }
}
