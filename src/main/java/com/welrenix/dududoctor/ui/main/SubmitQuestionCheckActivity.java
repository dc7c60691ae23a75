/*
 * Routes the user to the right consultation screen. Cached payment info is reused if it is for
 * today; otherwise it is fetched again. The route then depends on whether a valid session exists,
 * whether the service check passes, and the question status the server reports. Nearly every path
 * opens another screen and finishes this one. Otherwise a department list fragment replaces the
 * window content, and its callbacks either start a new question or close the activity with an
 * animation. State is shared through the application-wide payment info cache and the fields filled
 * once in onCreate.
 */
package com.welrenix.dududoctor.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.Department;
import com.welrenix.dududoctor.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.ui.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ui.DiagnosisConversationActivity;
import com.welrenix.dududoctor.ui.DiagnosisDesActivity;
import com.welrenix.dududoctor.ui.DiagnosisDesFragment;
import com.welrenix.dududoctor.ui.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ui.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.PaymentActivity;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.utils.DoctorServiceTimeUtils;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the DepartmentListFragment listener, so the fragment shown by initDepartmentDialog
 * reports a selection or a close back here.
 */
public class SubmitQuestionCheckActivity extends DuduDoctorBaseActivity implements DepartmentListFragment.OnFragmentInteractionListener {
    /**
     * Extra keys shared by the static launchers below and by onCreate, which reads them back with
     * 0, null or false as defaults.
     */
    private static final String EXTRA_FEATURESID = "FeaturesId";
    private static final String EXTRA_DEPTID = "DepartmentId";
    private static final String EXTRA_DOCTORID = "DoctorId";
    private static final String EXTRA_DOCTORNAME = "DoctorName";
    private static final String EXTRA_IS2CUSTOMSERVICE = "Is2CustomService";
    /**
     * Built once in onCreate and handed unchanged to DiagnosisDesActivity whenever routing skips
     * the department list.
     */
    private DiagnosisDesFragment.DiagnosisDesParam mParam;
    /**
     * True when a feature id or doctor id above zero was supplied; a department id alone does not
     * set it.
     */
    private boolean mIsFromTopicPage;
    private boolean mIs2CustomService;

    /**
     * Each launcher casts the context to Activity after starting, so callers must pass an Activity
     * or a ClassCastException follows.
     */
    public static void submitQuestion(Context context){
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(-1, -1);
    }

    public static void submitQuestion(Context context, boolean is2CustomService){
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_IS2CUSTOMSERVICE, is2CustomService);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(-1, -1);
    }

    public static void submitQuestionForTopic(Context context, int departmentId, int featureId){
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_DEPTID, departmentId);
        intent.putExtra(EXTRA_FEATURESID, featureId);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(-1, -1);
    }

    public static void submitQuestion2Doctor(Context context, int doctorId, int departmentId, String doctorName){
        Intent intent = new Intent(context, SubmitQuestionCheckActivity.class);
        intent.putExtra(EXTRA_DEPTID, departmentId);
        intent.putExtra(EXTRA_DOCTORID, doctorId);
        intent.putExtra(EXTRA_DOCTORNAME, doctorName);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(-1, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("SubmitQuestion", "onCreate");
        // A recreated instance finishes at once instead of routing again, so a restored screen
        // never re-runs the network checks.
        if(savedInstanceState != null){
            finish();
            return;
        }
        mParam = new DiagnosisDesFragment.DiagnosisDesParam();
        mParam.featureId = getIntent().getIntExtra(EXTRA_FEATURESID, 0);
        mParam.departmentId = getIntent().getIntExtra(EXTRA_DEPTID, 0);
        mParam.doctorName = getIntent().getStringExtra(EXTRA_DOCTORNAME);
        mParam.doctorId = getIntent().getIntExtra(EXTRA_DOCTORID, 0);
        // Example: submitQuestion2Doctor(ctx, 12, 3, name) gives doctor id 12 > 0, so true; plain
        // submitQuestion leaves both extras at 0, so false.
        mIsFromTopicPage = getIntent().getIntExtra(EXTRA_FEATURESID, 0) > 0 || getIntent().getIntExtra(EXTRA_DOCTORID, 0) > 0;
        mIs2CustomService = getIntent().getBooleanExtra(EXTRA_IS2CUSTOMSERVICE, false);
        askQuestion();
    }

    /**
     * Cancelling the loading dialog ends the whole activity rather than leaving it open with
     * nothing to show.
     */
    @Override
    protected Dialog showLoadingDialog(boolean isCancelable) {
        Dialog dialog = super.showLoadingDialog(isCancelable);
        if(dialog != null){
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        return dialog;
    }

    /**
     * Reuses the cached payment info only while DoctorServiceTimeUtils.isToday accepts it;
     * anything older or missing triggers a refetch.
     */
    private void askQuestion(){
        UmengEventHandler.submitEvent(this, "dudu_CallButtonTap");
        DignosisPaymentInfo paymentInfo = DuduDoctorApplication.dignosisPaymentInfo;
        if (paymentInfo == null || !DoctorServiceTimeUtils.isToday(paymentInfo)) {
            // Cleared before fetching, so a failed fetch leaves no outdated value cached for later
            // checks.
            DuduDoctorApplication.dignosisPaymentInfo = null;
            initServiceInfo();
        }else{
            toPage();
        }
    }

    private void initServiceInfo(){
        showLoadingDialog();
        DuduDoctorRequestHandler.newInstance(this).getDiagnosisPaymentInfo(new Callback<RestApiResponse<DignosisPaymentInfo>>() {
            @Override
            public void success(RestApiResponse<DignosisPaymentInfo> serviceInfo, Response response) {
                // On success the loading dialog is deliberately left up; the next step dismisses
                // it in initDepartmentDialog, checkStatusOfService's callback or finish.
                if(RestApiResponse.isStatusOkAndMustDec(serviceInfo)) {
                    DuduDoctorApplication.dignosisPaymentInfo = serviceInfo.Result;
                    toPage();
                }else{
                    ResultHandler.handleError(SubmitQuestionCheckActivity.this, serviceInfo);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ResultHandler.handleError(SubmitQuestionCheckActivity.this, error);
                dismissDialog();
                finish();
            }
        });
    }

    /**
     * Without a valid session the route is chosen locally; with one, the server's question status
     * decides.
     */
    private void toPage(){
        Session session = DuduDoctorApplication.getSession();
        if(!session.isValid()){
            // Checks the service window from the cached payment info using the bounds 8 and 22;
            // the same check appears in checkStatusOfService.
            boolean isInService = DoctorServiceTimeUtils.isInService(DuduDoctorApplication.dignosisPaymentInfo, 8, 22);
            if(!isInService){
                SingleFragmentActivity.openPage(this, false, DiagnosisOutServiceFragment.class, null);
                finish();
            }else if(mIsFromTopicPage) {
                DiagnosisDesActivity.submitQuestion(this, mParam);
                finish();
            }else{
                initDepartmentDialog();
            }
        }else{
            checkStatusOfService(session);
        }
    }

    /**
     * A non-OK reply is still routed. The out-of-service page takes precedence, then the
     * WARNING_NoExistOrder code is treated like having no question yet. Any other error is
     * reported before finishing.
     */
    private void checkStatusOfService(Session session) {
        showLoadingDialog();
        getRequestHandler().checkStatusForService(session.userId, new Callback<RestApiResponse<CheckStatusForService>>() {
            @Override
            public void success(RestApiResponse<CheckStatusForService> checkStatusForServiceRestApiResponse, Response response) {
                dismissDialog();
                if(RestApiResponse.isStatusOk(checkStatusForServiceRestApiResponse)){
                    setCheckStatus(checkStatusForServiceRestApiResponse != null?checkStatusForServiceRestApiResponse.Result:null);
                }else{
                    boolean isInService = DoctorServiceTimeUtils.isInService(DuduDoctorApplication.dignosisPaymentInfo, 8, 22);
                    if(!isInService){
                        SingleFragmentActivity.openPage(SubmitQuestionCheckActivity.this, false, DiagnosisOutServiceFragment.class, null);
                        finish();
                    }else if(checkStatusForServiceRestApiResponse.ErrorCode.equalsIgnoreCase("WARNING_NoExistOrder")){
                        if(mIsFromTopicPage) {
                            DiagnosisDesActivity.submitQuestion(SubmitQuestionCheckActivity.this, mParam);
                            finish();
                        }else{
                            initDepartmentDialog();
                        }
                    }else {
                        ResultHandler.handleError(SubmitQuestionCheckActivity.this, checkStatusForServiceRestApiResponse);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                ResultHandler.handleError(SubmitQuestionCheckActivity.this, error);
                finish();
            }
        });
    }

    /**
     * Order of checks matters. With ServiceStatus 1, only AllAuditStatus 31, 34 and 320 get past
     * the first branch. So status 1 with 2 opens the out-of-service page, while status 1 with 320
     * still reaches the appraisal screen.
     */
    private void setCheckStatus(CheckStatusForService response) {
        if(response == null) {
            initDepartmentDialog();
        }else if(response.ServiceStatus == 1 && 31 != response.AllAuditStatus && 34 != response.AllAuditStatus && 320 != response.AllAuditStatus){
            SingleFragmentActivity.openPage(this, false, DiagnosisOutServiceFragment.class, null);
            finish();
        }else if(2 == response.AllAuditStatus) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_doctor_id", response.DoctorId);
            DiagnosisConversationActivity.intent2Here(this, 0, response.DoctorId, response.QuestionId, mIs2CustomService);
            finish();
        }else if(320 == response.AllAuditStatus){
            AppraiseDoctorActivity.intent2Here(this, response.QuestionId, response.DoctorId);
            finish();
        }else if(31 == response.AllAuditStatus || 34 == response.AllAuditStatus){ // 或者已支付
            PaymentActivity.intent2Here(this, response.QuestionId, response.DoctorId);
            finish();
        }else if(10 == response.AllAuditStatus) { // 等待接听状态
            // 记录提交时间
            LocalConfig.putLong("SubmitTime", 1000L * response.CreateTime);
            Bundle bundle = new Bundle();
            bundle.putInt("param_question_id", response.QuestionId);
            // A SpecialDoctorId above zero selects the overload that also passes the special
            // doctor's name.
            if(response.SpecialDoctorId > 0){
                bundle.putString("param_doctor_name", response.SpecialDoctorName);
                DiagnosisWaitingCallActivity.intent2Here(this, response.QuestionId, response.SpecialDoctorName);
            }else{
                DiagnosisWaitingCallActivity.intent2Here(this, response.QuestionId);
            }
            finish();
        }else{
            // Any other status takes the same route as having no existing order: straight to the
            // description screen, or to the department list.
            if(mIsFromTopicPage) {
                DiagnosisDesActivity.submitQuestion(this, mParam);
                finish();
            }else{
                initDepartmentDialog();
            }
        }
    }

    /**
     * Dismisses any loading dialog first, then replaces the window content with a new department
     * list. The four animations cover enter, exit and their pop counterparts.
     */
    private void initDepartmentDialog() {
        dismissDialog();
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.dialog_enter, R.anim.dialog_exit,
                        R.anim.dialog_enter, R.anim.dialog_exit
                )
                .replace(android.R.id.content, new DepartmentListFragment())
                .commit();
    }
    /**
     * Every exit path goes through here, so the loading dialog is always dismissed; -1 is passed
     * for both animations, as in the launchers.
     */
    @Override
    public void finish() {
        dismissDialog();
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onFragmentClosedClickInteraction() {
        finishPageInAnimation();
    }

    /**
     * Swapping in an empty Fragment plays dialog_exit on the department list. The 500 ms delay
     * lets that animation run before the activity finishes.
     */
    private void finishPageInAnimation() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.dialog_enter, R.anim.dialog_exit
                        )
                .replace(android.R.id.content, new Fragment())
                .commit();
        findViewById(android.R.id.content).postDelayed(new Runnable() {
            @Override
            public void run() {
                SubmitQuestionCheckActivity.this.finish();
            }
        }, 500);
    }

    @Override
    public void onDepatmentSelected(Department department) {
        // Records the chosen department name as an analytics event. The description screen then
        // opens with the department id only, not mParam.
        HashMap<String, String> data = new HashMap<>();
        data.put("department", department.DepartmentName);
        UmengEventHandler.submitEvent(this, "dudu_departmentSelect", data);
        DiagnosisDesActivity.submitQuestion(this, department.DepartmentId);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and replaced by the animated close, so the default immediate
        // finish never runs; other keys pass through.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishPageInAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
