/*
 * Opened with a question id, it fetches that question's order status for the signed-in user,
 * forwards to the screen matching the status, then closes itself. onCreate checks the id and the
 * session. onStart starts the request behind a loading dialog, and handleIntent2 picks the target
 * screen by AllAuditStatus. Every request outcome, and dismissing the dialog, ends in finish,
 * whose override also sets the closing transition.
 */
package com.welrenix.dududoctor.ui.questionprocess;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.ask.entity.OrderStatus;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;

import rx.Subscriber;
import rx.Subscription;

/**
 * 检查问题状态
 */
public class StatusUpdateActivity extends DuduDoctorBaseActivity {

    public static Intent getIntent(Context context, int questionId) {
        Intent intent = new Intent(context, StatusUpdateActivity.class);
        // The extra key must match the name read back in onCreate; this overload carries only the
        // question id.
        intent.putExtra("mQuestionId", questionId);
        return intent;
    }

    public static Intent getIntent(Context context, int questionId, boolean isJump2ServicePhoto) {
        Intent intent = new Intent(context, StatusUpdateActivity.class);
        intent.putExtra("mQuestionId", questionId);
        intent.putExtra("mIsJump2ServicePhoto", isJump2ServicePhoto);
        return intent;
    }

    /**
     * 0 is the value used when the extra is absent, and it makes onCreate close the activity.
     */
    private int mQuestionId = 0;
    private boolean mIsJump2ServicePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏Actionbar
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        // Calling finish inside onCreate makes Android skip onStart, so no status request is made
        // without a question id and a valid session.
        if(mQuestionId == 0){
            finish();
        }else{
            Session session = DuduDoctorApplication.getSession();
            if(!session.isValid()){
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs from onStart, so it starts again if the activity becomes visible again
        // before it has closed.
        checkStatusOfService2();
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        return false;
    }

    // 跳转逻辑2：按订单状态跳转
    private void checkStatusOfService2(){
        // The loading dialog may be null; when it is shown, dismissing it also closes this
        // activity.
        Dialog dialog = showLoadingDialog();
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }

        // The request is keyed by the session user and mQuestionId, and its subscription is added
        // to the activity's composite subscription.
        Subscription subscription = RestApi.newInstance().checkOrderStatus(DuduDoctorApplication.getSession().userId, mQuestionId)
                .subscribe(new Subscriber<RestApiResponse<OrderStatus>>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onNext(RestApiResponse<OrderStatus> orderStatusRestApiResponse) {
                        dismissDialog();
                        // A failed response only shows its ErrorMessage, and no screen is opened.
                        if(orderStatusRestApiResponse.isSuccess()){
                            handleIntent2(orderStatusRestApiResponse.Result);
                        }else{
                            showToast(orderStatusRestApiResponse.ErrorMessage);
                        }
                        // onNext closes the activity itself, so closing does not wait for
                        // onCompleted.
                        finish();
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    public void handleIntent2(OrderStatus orderStatus){
        // A null status, or any code not listed, opens nothing, and the activity just closes.
        // Codes 31 and 34 both open the payment page in a new task. Code 320 opens the appraisal
        // page using mQuestionId from the intent rather than the response's QuestionId.
        if (orderStatus != null) {
            // 服务中
            if(orderStatus.AllAuditStatus == 2){
                DiagnosisConversationActivity.intent2Here(this, 0, orderStatus.DoctorId, orderStatus.QuestionId);
            }else if(orderStatus.AllAuditStatus == 0 || orderStatus.AllAuditStatus == 35 || orderStatus.AllAuditStatus == 321){
                // 0-提交中, 35-咨询取消, 321-关闭状态-服务结束后
                toOtherActivity(MainTabActivity.class);
            }else if(orderStatus.AllAuditStatus == 10){
                // 提交成功
                LocalConfig.putLong("SubmitTime", orderStatus.CreateTime * 1000L);
                // Code 10 first stores CreateTime times 1000L under SubmitTime. The long literal
                // keeps the product in long range, so 1500000000 gives 1500000000000 rather than
                // wrapping as an int. The waiting-call page is then started from the application
                // context, not from this activity.
                DiagnosisWaitingCallActivity.intent2Here(DuduDoctorApplication.getInstance(), orderStatus.QuestionId);
            }else if(orderStatus.AllAuditStatus == 11){
                // 10分钟未成功
                Intent intent = new Intent(this, Diagnosis10mClosedActivity.class);
                startActivity(intent);
            }else if(orderStatus.AllAuditStatus == 31){
                // 待支付
                PaymentActivity.toHereNewTask(this, orderStatus.QuestionId, orderStatus.DoctorId);
            }else if(orderStatus.AllAuditStatus == 34){
                // 支付异常
                PaymentActivity.toHereNewTask(this, orderStatus.QuestionId, orderStatus.DoctorId);
            }else if(orderStatus.AllAuditStatus == 320){
                // 待评论 跳转
                AppraiseDoctorActivity.intent2Here(this, mQuestionId, orderStatus.DoctorId);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish call, so all exit paths use the same (-1, -1) transition
        // arguments.
        overridePendingTransition(-1,-1);
    }
}
