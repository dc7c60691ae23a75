/*
 * Sets no content view of its own. It asks the server for the latest status of one question's
 * order, opens the screen that matches that status, then finishes. onCreate reads the question id
 * and finishes early when the id is 0 or the session is invalid; onStart sends the request.
 * handleIntent2 maps the returned AllAuditStatus to a target screen and posts FinishUiEvent
 * messages naming other diagnosis screens. setCheckStatus is a second mapping over AuditStatus
 * codes from a different response type.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.OrderStatus;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.event.FinishUiEvent;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StatusUpdateActivity extends DuduDoctorBaseActivity {
    private int mQuestionId;
    private boolean mIsJump2ServicePhoto;

    /**
     * Both builders put the id under the key that onCreate reads; the second also stores a boolean
     * flag under its own key.
     */
    public static Intent getIntent(Context context, int questionId) {
        Intent intent = new Intent(context, StatusUpdateActivity.class);
        intent.putExtra("mQuestionId", questionId);
        return intent;
    }

    public static Intent getIntent(Context context, int questionId, boolean isJump2ServicePhoto) {
        Intent intent = new Intent(context, StatusUpdateActivity.class);
        intent.putExtra("mQuestionId", questionId);
        intent.putExtra("mIsJump2ServicePhoto", isJump2ServicePhoto);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // 0 is the default when the extra is absent, so a missing or zero id finishes the activity
        // at once.
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        if (mQuestionId == 0) {
            finish();
        } else {
            Session session = DuduDoctorApplication.getSession();
            if (!session.isValid()) {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this activity sends the status request again.
        checkStatusOfService2();
    }

    @Override
    protected boolean onPrePressNavigationButton(boolean isHome) {
        return false;
    }

    /**
     * 请求更新订单最新状态
     */
    private void checkStatusOfService2() {
        showLoadingDialog();
        // Every outcome dismisses the dialog and finishes this activity. A failed request, or a
        // response that isStatusOk rejects, finishes without navigating; an accepted response
        // first hands its Result to handleIntent2.
        DuduDoctorRequestHandler.newInstance(getApplicationContext()).checkOrderStatus(getSession().userId, mQuestionId, new Callback<RestApiResponse<OrderStatus>>() {
            @Override
            public void success(RestApiResponse<OrderStatus> orderStatusRestApiResponse, Response response) {
                dismissDialog();
                if (!RestApiResponse.isStatusOk(orderStatusRestApiResponse)) {
                    finish();
                } else {
                    handleIntent2(orderStatusRestApiResponse.Result);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                finish();
            }
        });
    }

    /**
     * 获取订单后刷新跳转状态
     */
    public void handleIntent2(OrderStatus orderStatus) {
        if (orderStatus == null) {
            finish();
            return;
        }
        // Example: AllAuditStatus 31 or 34 opens PaymentActivity in a new task and posts finish
        // events for the conversation, waiting and closed screens. Codes 0, 35 and 321 go to
        // MainTabActivity, 320 opens the appraisal screen, and an unlisted code just finishes.
        switch (orderStatus.AllAuditStatus) {
            case 0:
                toOtherActivity(MainTabActivity.class);
                break;
            case 2: //医生端：待接诊已关闭-》医生端：服务列表-》咨询界面
                DiagnosisConversationActivity.intent2Here(this, 0, orderStatus.DoctorId, orderStatus.QuestionId);
                // Each FinishUiEvent carries an activity class and is delivered to whatever
                // EventBus subscribers handle it; here it names the waiting and closed screens.
                EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
                EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
                break;
            case 10: //医生端：无人接诊倒计时-》医生端：待接诊（未关闭）
                // Multiplying by 1000L makes the product a long: a CreateTime of 1,500,000,000
                // gives 1,500,000,000,000, which would overflow int arithmetic.
                LocalConfig.putLong("SubmitTime", orderStatus.CreateTime * 1000L);
                // Started from the application instance rather than from this activity, which
                // finishes right after handleIntent2 returns.
                DiagnosisWaitingCallActivity.intent2Here(DuduDoctorApplication.getInstance(), orderStatus.QuestionId);
                break;
            case 11: //医生端：待接诊已关闭
                Diagnosis10mClosedActivity.toHereNewTask(this, Diagnosis10mClosedActivity.class, false, Diagnosis10mClosedFragment.class, null, -1);
                break;
            case 31: //医生端：进行中-》医生端：订单详情未支付
                PaymentActivity.toHereNewTask(this, orderStatus.QuestionId, orderStatus.DoctorId);
                EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
                EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
                EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
                break;
            case 34: //医生端：作废
                PaymentActivity.toHereNewTask(this, orderStatus.QuestionId, orderStatus.DoctorId);
                EventBus.getDefault().post(new FinishUiEvent(DiagnosisConversationActivity.class));
                EventBus.getDefault().post(new FinishUiEvent(DiagnosisWaitingCallActivity.class));
                EventBus.getDefault().post(new FinishUiEvent(Diagnosis10mClosedActivity.class));
                break;
            case 35: //退款
                toOtherActivity(MainTabActivity.class);
                break;
            case 320: //待评价
                AppraiseDoctorActivity.intent2Here(this, mQuestionId, orderStatus.DoctorId);
                break;
            case 321: //退款
                toOtherActivity(MainTabActivity.class);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    /**
     * Delegates to the application's own record of which screen class is shown; setCheckStatus
     * uses it to gate most of its branches.
     */
    private boolean isCurrentShow(Class classTemp) {
        return DuduDoctorApplication.getInstance().isCurrentShow(classTemp);
    }

    /**
     * 请求更新订单最新状态 回调处理
     */
    private void setCheckStatus(CheckStatusForService data) {
        // Walks AuditStatus codes 0 to 6 in order and opens at most one screen; a null record
        // finishes the activity instead. Apart from code 1, each branch also requires
        // isCurrentShow to return true for its named class. A code outside 0 to 6, or one whose
        // check fails, opens nothing.
        if (data == null) {
            finish();

            return;
        }
        //0-验证手机；
        if (data.AuditStatus == 0 && isCurrentShow(ValidatePhoneActivity.class)) {
            ValidatePhoneActivity.toHere(this, ValidatePhoneActivity.class);
        }
        //1-选择服务；
        else if (1 == data.AuditStatus) {
            SingleFragmentActivity.openPage(this, false, DiagnosisOutServiceFragment.class, null);
        }
        //2-提交病例
        else if (2 == data.AuditStatus
                && isCurrentShow(DiagnosisConversationActivity.class)) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_doctor_id", data.DoctorId);
            DiagnosisConversationActivity.intent2Here(this, 0, data.DoctorId, data.QuestionId);
        }
        //3-评价医生
        else if (3 == data.AuditStatus
                && isCurrentShow(AppraiseDoctorActivity.class)) {
            AppraiseDoctorActivity.intent2Here(this, data.QuestionId, data.DoctorId);
        }
        //4-订单支付
        else if (4 == data.AuditStatus
                && isCurrentShow(SingleFragmentActivity.class)) {
            PaymentActivity.intent2Here(this, data.QuestionId, data.DoctorId);
        }
        //5-待接诊中10分钟倒计时
        else if (5 == data.AuditStatus
                && isCurrentShow(DiagnosisWaitingCallActivity.class)) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_question_id", data.QuestionId);
            DiagnosisWaitingCallActivity.intent2Here(this, data.QuestionId);
        }
        //6-进入诊后咨询
        else if (6 == data.AuditStatus
                && isCurrentShow(DiagnosisConversationActivity.class)) {
            DiagnosisConversationActivity.intent2Here(this, 0, data.DoctorId, data.QuestionId);
        }
    }
}
