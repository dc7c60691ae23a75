/*
 * Serves as a base fragment for the diagnosis screens, turning pushed conversation events into
 * overridable hooks and running the patient's cancel-diagnosis flow. onEventMainThread sorts each
 * ConversationEvent by type. A refusal is acted on only while the app is in the foreground, and
 * then the fragment jumps to the closed screen. The other three event types go straight to empty
 * hooks for subclasses. Cancelling runs from a confirm dialog to a RestApi call, then to
 * handleCancelResult, which routes on the returned error code and finishes the host activity. The
 * in-flight request is kept in the fragment's composite subscription, so dismissing the loading
 * dialog stops it.
 */
package com.welrenix.dududoctor.ask.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.service.StatusUpdateService;
import com.welrenix.dududoctor.ask.ui.questionprocess.CheckQuestionStatusActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.entity.ConversationEvent;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * Description: 处理问诊推送流程事件
 */

public class BaseDiagnosisPushEventHandleFragment extends BaseFragment {
    /**
     * Holds the cancel request started by handleCancelAction; the same subscription is also added
     * to the composite subscription.
     */
    Subscription mSubscription;

    //处理服务推送的问诊事件
    public void onEventMainThread(ConversationEvent event) {
        Logger.i("DEBUG", "BaseDiagnosisRefuseFragment -> onEventMainThread() " + event.toString());
        // A refused diagnosis in the background is dropped entirely: neither the hook runs nor any
        // screen opens. The success, start and end types are handled whatever the foreground
        // state, and any other type is ignored.
        if (ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_REFUSED == event.event) {
            //只有当前在前台才需要处理
            if (BaseDuduDoctorApplication.getInstance().isAppForeground()) {
                // The subclass hook runs before the closed screen starts and the host activity
                // finishes, so it still has a live activity to work with.
                onDiagnosisRefused();
                //跳转到对应界面
                Intent intent = new Intent(getContext(), Diagnosis10mClosedActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        } else if (ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_SUCCESS == event.event) {
            //接线
            onWaitingBeenCalled(event.data);
        } else if (ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_START == event.event) {
            //会话开始
            onConversationStart();
        } else if (ConversationEvent.ConversationEventType.TYPE_DIAGNOSIS_END == event.event) {
            //会话结束
            onConversationEnd();
        }
    }

    //推送消息: 问诊退回
    protected void onDiagnosisRefused() {
    }

    //推送消息: 接线
    protected void onWaitingBeenCalled(ConversationEvent.PushResult pushResult) {

    }

    //推送消息: 接线
    protected void onWaitingBeenCalled() {

    }

    //推送消息: 会话开始
    protected void onConversationStart() {

    }

    //推送消息: 会话结束
    protected void onConversationEnd() {

    }

    //确认取消诊断
    protected void cancelDiagnosis(final int questionId) {
        // The string array needs at least three entries or the indexing throws. Index 0 is passed
        // after the null argument, and indices 2 and 1 follow the gravity.
        String[] items = getResources().getStringArray(R.array.dialog_diagnosis_cancel);
        DialogUtils.showCustomDialogV2(getActivity(), null, items[0], Gravity.CENTER, items[2], items[1],
                true, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog, int requestCode, int which) {
                        // Only which == 0 starts the cancel request; any other button leaves the
                        // diagnosis as it is.
                        if (which == 0) {
                            handleCancelAction(questionId);
                        }
                    }
                }, 0);
    }

    private void handleCancelAction(int questionId) {
        Dialog loadingDialog = showLoadingDialog();
        // Cancelling the loading dialog unsubscribes everything in the composite subscription, not
        // just this request, and then closes the host activity.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getCompositeSubscription().unsubscribe();
                getActivity().finish();
            }
        });

        mSubscription = RestApi.newInstance()
                .cancelDiagnosis(getPatient().UserId, questionId)
                .subscribe(new Subscriber<RestApiResponse<Question>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed, the error is reported through
                        // ResultHandler and status updates are stopped, but the activity stays
                        // open.
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                        StatusUpdateService.stopUpdate(getContext());
                    }

                    @Override
                    public void onNext(RestApiResponse<Question> questionRestApiResponse) {
                        dismissDialog();
                        handleCancelResult(questionRestApiResponse);
                    }
                });
        // Adding the subscription to the composite is what lets the dialog's cancel listener above
        // abort this request.
        getCompositeSubscription().add(mSubscription);
    }

    private void handleCancelResult(RestApiResponse<Question> result) {
        Question question = result.Result;
        // The server error code is mapped to a type: 2 opens the conversation, 15 opens the status
        // check and 14 opens waiting-for-call. Any other type opens nothing and just finishes the
        // activity.
        int type = CheckStatusForService.getType(result.ErrorCode);
        if (2 == type) {
            //进入会话中
            if (question == null) return;
            DiagnosisConversationActivity.intent2Here(getActivity(), 1,
                    question.DoctorId, question.QuestionId, false);
        } else if (15 == type) {
            //跳转问诊状态界面
            if (question == null) return;
            startActivity(CheckQuestionStatusActivity.getIntent(getActivity(), question.QuestionId));
        } else if (14 == type) {
            //进入等待接线中
            if (question == null) return;
            DiagnosisWaitingCallActivity.intent2Here(getActivity(), question.QuestionId);
        }
        // Reached after any routing, and for unknown types, so the current screen always closes
        // once a non-null question has been routed.
        dismissDialog();
        getActivity().finish();
    }
}
