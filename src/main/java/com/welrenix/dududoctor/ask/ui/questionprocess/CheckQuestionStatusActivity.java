/*
 * Fetches the order status of one question for the current patient once, opens the screen that
 * matches it, and then finishes. onCreate reads the question id and finishes when it is 0 or the
 * patient is not valid. onStart sends the request behind a loading dialog whose dismissal also
 * finishes the activity. handleIntent2 maps AllAuditStatus to the next screen, much as
 * StatusUpdateService does, but without polling.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.ask.entity.OrderStatus;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.router.Router;

import rx.Subscriber;
import rx.Subscription;

public class CheckQuestionStatusActivity extends DuduDoctorBaseActivity {

    public static Intent getIntent(Context context, int questionId) {
        Intent intent = new Intent(context, CheckQuestionStatusActivity.class);
        // The key "mQuestionId" must match the key read in onCreate.
        intent.putExtra("mQuestionId", questionId);
        return intent;
    }

    public static Intent getIntent(Context context, int questionId, boolean isJump2ServicePhoto) {
        Intent intent = new Intent(context, CheckQuestionStatusActivity.class);
        intent.putExtra("mQuestionId", questionId);
        intent.putExtra("mIsJump2ServicePhoto", isJump2ServicePhoto);
        return intent;
    }

    private int mQuestionId;
    private boolean mIsJump2ServicePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        // 0 is the value getIntExtra returns when the extra is missing, so a missing id ends the
        // activity at once; finishing inside onCreate also keeps onStart, and so the request, from
        // running.
        if (mQuestionId == 0) {
            finish();
            return;
        } else if (!getPatient().isValid()){
            finish();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sending the check from onStart instead of onCreate repeats it whenever the activity
        // becomes visible again, though it normally finishes after the first reply.
        checkStatusOfService2();
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        return false;
    }

    private void checkStatusOfService2() {
        Dialog dialog = showLoadingDialog();
        // showLoadingDialog may return null, and then nothing is attached; otherwise dismissing
        // the dialog, whether by the user or by dismissDialog, finishes the activity.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        // A single request with no repeat; every outcome dismisses the dialog and calls finish().
        Subscription subscription = RestApi.newInstance()
                .checkOrderStatus(getPatient().UserId, mQuestionId)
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
                        // A reply that is not a success shows its ErrorMessage as a toast and
                        // opens no screen before the activity finishes.
                        if (orderStatusRestApiResponse.isSuccess()) {
                            handleIntent2(orderStatusRestApiResponse.Result);
                        } else {
                            showToast(orderStatusRestApiResponse.ErrorMessage);
                        }
                        finish();
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    public void handleIntent2(OrderStatus orderStatus) {
        // A null Result and any status not listed below open nothing; the caller still finishes
        // the activity.
        if (orderStatus != null) {
            if (orderStatus.AllAuditStatus == 2) {
                DiagnosisConversationActivity.intent2Here(this, 0, orderStatus.DoctorId, orderStatus.QuestionId);
            } else if (orderStatus.AllAuditStatus == 0 || orderStatus.AllAuditStatus == 35 || orderStatus.AllAuditStatus == 321) {
                // No FLAG_ACTIVITY_NEW_TASK is set here because an activity context can start
                // activities in its own task.
                Router.newInstance()
                        .setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity")
                        .start(this);
            } else if (orderStatus.AllAuditStatus == 10) {
                // CreateTime is multiplied by the long literal 1000l, turning seconds into
                // milliseconds in long arithmetic: 1600000000 becomes 1600000000000, which is
                // larger than Integer.MAX_VALUE (2147483647).
                LocalPrivateConfig.getInstance().putLong("SubmitTime", orderStatus.CreateTime*1000l);
                DiagnosisWaitingCallActivity.intent2Here(this, orderStatus.QuestionId);
            } else if (orderStatus.AllAuditStatus == 11) {
                Intent intent = new Intent(this, Diagnosis10mClosedActivity.class);
                startActivity(intent);
            } else if (orderStatus.AllAuditStatus == 31) {//待支付
                PaymentActivity.toHereNewTask(CheckQuestionStatusActivity.this,orderStatus.QuestionId,orderStatus.DoctorId);
            } else if (orderStatus.AllAuditStatus == 34) {//待支付
                // Status 34 is handled the same way as 31.
                PaymentActivity.toHereNewTask(CheckQuestionStatusActivity.this,orderStatus.QuestionId,orderStatus.DoctorId);
            } else if (orderStatus.AllAuditStatus == 320) {//待评论
                AppraiseDoctorActivity.intent2Here(CheckQuestionStatusActivity.this,mQuestionId,orderStatus.DoctorId);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after super.finish() so that it applies to
        // this activity's closing transition.
        overridePendingTransition(-1, -1);
    }
}
