/*
 * Decides where a request to ask a question should lead. It first gets today's diagnosis payment
 * info, either cached on the application or fetched. A signed-out user is then sent to the
 * out-of-service page or to login. For a signed-in user, it asks the server for the current
 * service status and opens the conversation, appraisal, payment, waiting-call,
 * question-description or out-of-service page. The entry extras fill mParam, which the
 * question-description page receives. The flow ends in finish, which also drops pending requests,
 * and cancelling or dismissing the loading dialog also closes the activity.
 */
package com.welrenix.dududoctor.ui.questionprocess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.login.LoginActivity;
import com.welrenix.dududoctor.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ui.questionprocess.questiondes.QuestionDesActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.utils.DoctorServiceTimeUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * 提交问题check流程
 */
public class SubmitQuestionCheckActivity extends DuduDoctorBaseActivity {
    /**
     * Used as the request code for startActivityForResult in submitQuestion(Context).
     */
    public static final int ACTIVITY_RESULT_CODE = 1000;

    private static final String EXTRA_DEPTID = "DepartmentId";
    private static final String EXTRA_FEATURESID = "FeaturesId";
    private static final String EXTRA_DOCTORNAME = "DoctorName";
    private static final String EXTRA_DOCTORID = "DoctorId";
    private static final String EXTRA_IS2CUSTOMSERVICE = "Is2CustomService";

    public static void submitQuestion(Context context){
        // The context must be an Activity or this cast throws; only this entry point asks for a
        // result, which the checks set to RESULT_OK.
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        activity.startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    public static void submitQuestion(Context context, boolean is2CustomService){
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        // onCreate reads this as false when another entry point leaves it out; the value is handed
        // to the conversation page.
        intent.putExtra(EXTRA_IS2CUSTOMSERVICE, is2CustomService);
        context.startActivity(intent);
    }

    public static void submitQuestionForTopic(Context context, int deptId, int featuresId){
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_DEPTID, deptId);
        // A features id above 0 marks the entry as topic-driven, which later sends unmatched
        // statuses to the question page.
        intent.putExtra(EXTRA_FEATURESID, featuresId);
        context.startActivity(intent);
    }

    public static void submitQuestion2Doctor(Context context, int doctorId, int deptId, String doctorName){
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_DEPTID, deptId);
        // A doctor id above 0 also counts as topic-driven in onCreate.
        intent.putExtra(EXTRA_DOCTORID, doctorId);
        intent.putExtra(EXTRA_DOCTORNAME, doctorName);
        context.startActivity(intent);
    }

    private DiagnosisDesParam mParam;
    private boolean mIsFromTopicPage;
    private boolean mIs2CustomService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("SubmitQuestion", "onCreate");
        // A recreated instance closes at once instead of running the checks again.
        if(savedInstanceState != null){
            finish();
        }else{
            // A tap anywhere on the window's decor view closes the activity.
            getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mParam = new DiagnosisDesParam();
            mParam.featureId = getIntent().getIntExtra(EXTRA_FEATURESID, 0);
            mParam.departmentId = getIntent().getIntExtra(EXTRA_DEPTID, 0);
            mParam.doctorName = getIntent().getStringExtra(EXTRA_DOCTORNAME);
            mParam.doctorId = getIntent().getIntExtra(EXTRA_DOCTORID, 0);
            // Example: submitQuestion2Doctor with doctorId 7 gives true, while
            // submitQuestion(context) leaves both ids at 0 and gives false.
            mIsFromTopicPage = mParam.featureId > 0 || mParam.doctorId > 0;
            mIs2CustomService = getIntent().getBooleanExtra(EXTRA_IS2CUSTOMSERVICE, false);

            askQuestion();
        }

    }

    @Override
    public Dialog showLoadingDialog() {
        // Cancelling or dismissing the dialog finishes the activity, so any dismissDialog call
        // made while it is shown ends the flow.
        Dialog dialog = super.showLoadingDialog();
        if (dialog != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
                });
        }
        return dialog;
    }

    private void askQuestion() {
        UmengEventHandler.submitEvent(this, "dudu_CallButtonTap");
        DignosisPaymentInfo info = DuduDoctorApplication.dignosisPaymentInfo;
        // Cached payment info is reused only if DoctorServiceTimeUtils counts it as today's;
        // otherwise it is cleared before refetching, so a stale copy is not left behind.
        if (info != null && DoctorServiceTimeUtils.isToday(info)) {
            toPage();
        } else {
            DuduDoctorApplication.dignosisPaymentInfo = null;
            initServiceInfo2();
        }
    }

    private void initServiceInfo2(){
        // 设置状态检查
        showLoadingDialog();
        // onCompleted does nothing, because toPage carries the flow on and decides when to close.
        Subscription subscription = RestApi.getInstance().getDiagnosisPaymentInfo()
                .subscribe(new Subscriber<RestApiResponse<DignosisPaymentInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch reports the error and closes without reaching toPage.
                        ResultHandler.handleError(SubmitQuestionCheckActivity.this, e);
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onNext(RestApiResponse<DignosisPaymentInfo> dignosisPaymentInfoRestApiResponse) {
                        // Stored on the application, so toPage and handleResult read the same
                        // payment info.
                        DuduDoctorApplication.dignosisPaymentInfo = dignosisPaymentInfoRestApiResponse.Result;
                        toPage();
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    private void toPage() {
        Session session = getSession();
        // Signed-out users skip the status request. Outside service time they see the
        // out-of-service page; inside it they go to login with a question-description intent built
        // from mParam.
        if (!session.isValid()) {
            dismissDialog();
            // 先做服务判断 如果有登录后在做操作
            boolean isService = DoctorServiceTimeUtils.isInService(DuduDoctorApplication.dignosisPaymentInfo, 8, 22);
            if (!isService) {
                SingleFragmentActivity.openPage(this, false, DiagnosisOutServiceFragment.class, null);
                finish();
            } else {
                LoginActivity.jump2Here(this, QuestionDesActivity.newIntent(this, mParam));
                finish();
            }
        } else {
            checkStatusOfService2(session);
        }
    }

    private void checkStatusOfService2(Session session){
        // 设置状态检查
        showLoadingDialog();
        // The user id is sent as a String.
        Subscription subscription = RestApi.getInstance().checkStatusForService(session.userId + "")
                .subscribe(new Subscriber<RestApiResponse<CheckStatusForService>>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both close the activity; a successful response is
                        // handled in onNext, which comes before completion.
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // Even on error, the result is set to RESULT_OK.
                        sendCheckCompleteEvent(false);
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onNext(RestApiResponse<CheckStatusForService> checkStatusForServiceRestApiResponse) {
                        handleResult(checkStatusForServiceRestApiResponse);
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    private void handleResult(RestApiResponse<CheckStatusForService> response){
        // Service time is checked again against the stored payment info; outside it, the
        // out-of-service page opens whatever the status response contains.
        boolean isService = DoctorServiceTimeUtils.isInService(DuduDoctorApplication.dignosisPaymentInfo, 8, 22);
        if (!isService) {
            SingleFragmentActivity.openPage(this, false, DiagnosisOutServiceFragment.class, null);
            sendCheckCompleteEvent(true);
            finish();
        } else {
            // The WARNING_NoExistOrder code opens the question page, and the flow still goes on to
            // setCheckStatus with the response's Result.
            if (response.ErrorCode.equalsIgnoreCase("WARNING_NoExistOrder")) {
                // 无单时
                QuestionDesActivity.submitQuestion(this, mParam);
                sendCheckCompleteEvent(true);
            }
            CheckStatusForService data = response.Result;
            setCheckStatus(data);
            dismissDialog();
            finish();
        }
    }

    private void sendCheckCompleteEvent(boolean isSuccess){
        // Every call sets RESULT_OK.
        setResult(RESULT_OK);
    }

    private void setCheckStatus (CheckStatusForService data) {
        // Null data opens nothing. The first branch excludes codes 31, 34 and 320, so those still
        // reach their own pages below even with ServiceStatus 1. For example, ServiceStatus 1 with
        // AllAuditStatus 2 opens the out-of-service page, not the conversation.
        if (data != null) {
            if (data.ServiceStatus == 1 && 31 != data.AllAuditStatus && 34 != data.AllAuditStatus && 320 != data.AllAuditStatus) {
                SingleFragmentActivity.openPage(SubmitQuestionCheckActivity.this, false, DiagnosisOutServiceFragment.class, null);
                sendCheckCompleteEvent(true);
            } else if (2 == data.AllAuditStatus) {
                Bundle bundle = new Bundle();
                bundle.putInt("param_doctor_id", data.DoctorId);
                // mIs2CustomService from the entry extras is handed to the conversation page.
                DiagnosisConversationActivity.intent2Here(SubmitQuestionCheckActivity.this, 0, data.DoctorId, data.QuestionId, mIs2CustomService);
                sendCheckCompleteEvent(true);
            } else if (320 == data.AllAuditStatus) {
                AppraiseDoctorActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId, data.DoctorId);
                sendCheckCompleteEvent(true);
            } else if (31 == data.AllAuditStatus || 34 == data.AllAuditStatus) {
                PaymentActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId, data.DoctorId);
                sendCheckCompleteEvent(true);
            } else if(10 == data.AllAuditStatus){
                // CreateTime times 1000L is stored as a long under SubmitTime before the
                // waiting-call page opens.
                LocalConfig.putLong("SubmitTime", data.CreateTime * 1000L);
                Bundle bundle = new Bundle();
                bundle.putInt("param_question_id", data.QuestionId);
                // A special doctor id above 0 makes the waiting-call page also receive that
                // doctor's name.
                if (data.SpecialDoctorId > 0) {
                    bundle.putString("param_doctor_name", data.SpecialDoctorName);
                    DiagnosisWaitingCallActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId, data.SpecialDoctorName);
                } else {
                    DiagnosisWaitingCallActivity.intent2Here(SubmitQuestionCheckActivity.this, data.QuestionId);
                }
                sendCheckCompleteEvent(true);
            } else {
                // Other codes open the question page only for topic or doctor entries; a plain
                // entry just sets the result and closes.
                if (mIsFromTopicPage) {
                    QuestionDesActivity.submitQuestion(SubmitQuestionCheckActivity.this, mParam);
                    sendCheckCompleteEvent(true);
                } else {
                    sendCheckCompleteEvent(true);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Unsubscribing the composite subscription stops any request still pending, so none of its
        // callbacks runs after the activity has closed.
        dismissDialog();
        getCompositeSubscription().unsubscribe();
        super.finish();
    }

    /**
     * Holds a success flag that is set only through its constructor.
     */
    public static class CheckCompleteEvent {
        boolean isSuccess;
        public CheckCompleteEvent (boolean isSucceess) {
            this.isSuccess = isSucceess;
        }
    }
}
