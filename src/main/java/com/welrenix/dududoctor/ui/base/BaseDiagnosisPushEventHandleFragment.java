/*
 * Handles conversation push events for a diagnosis screen and lets the user cancel a pending
 * diagnosis. onEventMainThread maps each event code to an empty protected hook that subclasses
 * override. A refusal also opens the closed-diagnosis screen and finishes the host activity, but
 * only while the app is in the foreground. cancelDiagnosis asks for confirmation, then
 * handleCancelAction shows the loading dialog and sends the cancel request. The request's
 * subscription goes into the shared composite subscription, so cancelling the loading dialog stops
 * it. handleCancelResult turns the response's error code into a status type, opens the matching
 * screen and finishes the activity.
 */
package com.welrenix.dududoctor.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.event.ConversationEvent;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.questionprocess.StatusUpdateActivity;
import com.welrenix.dududoctor.ui.questionprocess.timeout10mclosed.Diagnosis10mClosedActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.utils.DialogUtils;

import rx.Subscriber;
import rx.Subscription;

public class BaseDiagnosisPushEventHandleFragment extends BaseFragment{

    /**
     * Holds the subscription of the most recent cancel request; the same object is also added to
     * the composite subscription, which is what actually gets unsubscribed.
     */
    Subscription mSubscription;

    public void onEventMainThread(ConversationEvent event) {
        Logger.i("DEBUG", "BaseDiagnosisRefuseFragment -> onEventMainThread() " + event.toString());
        // Code -1 means refused; codes other than -1, 1, 2 and 3 are ignored.
        if (-1 == event.event) {
            // In the background a refusal is dropped entirely: neither the hook nor the navigation
            // runs.
            if (DuduDoctorApplication.getInstance().isAppForeground()) {
                onDiagnosisRefused();
                Intent intent = new Intent(getContext(), Diagnosis10mClosedActivity.class);
                startActivity(intent);
                // Finishing after starting the closed screen keeps this screen off the back stack.
                getActivity().finish();
            }
        } else if (1 == event.event) {
            onWaitingBeenCalled(event.data);
        } else if (2 == event.event) {
            onConversationStart();
        } else if (3 == event.event) {
            onConversationEnd();
        }
    }

    protected void onDiagnosisRefused(){}
    protected void onWaitingBeenCalled(ConversationEvent.PushResult pushResult){}
    protected void onWaitingBeenCalled(){}

    protected void onConversationStart(){}
    protected void onConversationEnd(){}

    protected void cancelDiagnosis(final int questionId){
        // Index 0 is the dialog text and indices 2 and 1 are the two button labels, so the array
        // needs at least three entries.
        String[] items = getResources().getStringArray(R.array.dialog_diagnosis_cancel);
        DialogUtils.showCustomDialogV2(getActivity(), null, items[0], Gravity.CENTER,
                items[2], items[1], true, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog, int requestCode, int which) {
                        // Only which == 0 sends the cancel request; any other button value does
                        // nothing here.
                        if (which == 0) {
                            handleCancelAction(questionId);
                        }
                    }
                }, 0);
    }

    private void handleCancelAction(int questionId){
        Dialog dialog = showLoadingDialog();
        // Backing out of the loading dialog unsubscribes everything in the composite, not just
        // this request, and leaves the screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getCompositeSubscription().unsubscribe();
                getActivity().finish();
            }
        });
        mSubscription = RestApi.getInstance().cancelDiagnosis(getSession().userId, questionId)
                .subscribe(new Subscriber<RestApiResponse<Question>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is reported and status polling is stopped, but the
                        // activity stays open.
                        dismissDialog();
                        ResultHandler.handleError(getContext(), e);
                        StatusUpdateService.stopUpdate(getContext());
                    }

                    @Override
                    public void onNext(RestApiResponse<Question> questionRestApiResponse) {
                        dismissDialog();
                        // The dialog is dismissed in onNext, so onCompleted has nothing left to
                        // do.
                        handleCancelResult(questionRestApiResponse);
                    }
                });
        getCompositeSubscription().add(mSubscription);
    }

    private void handleCancelResult(RestApiResponse<Question> result){
        Question question = result.Result;
        // The next screen is chosen from the error code, not from the question. Types other than
        // 14, 2 and 15 open nothing and only finish the activity.
        int type = CheckStatusForService.getType(result.ErrorCode);
        if (14 == type){ // 14=待电话沟通
            // A missing question returns early, so the activity is not finished in that case.
            if (question == null) {
                return;
            }
            DiagnosisWaitingCallActivity.intent2Here(getActivity(), question.QuestionId);
        } else if (2 == type) { // 2=沟通中，弹出沟通界面
            if (question == null) {
                return;
            }
            // The literal 1 and false are fixed arguments for opening the conversation screen
            // after a cancel.
            DiagnosisConversationActivity.intent2Here(getActivity(),
                    1, question.DoctorId, question.QuestionId, false);
        } else if (15 == type) {
            if (question == null) {
                return;
            }
            startActivity(StatusUpdateActivity.getIntent(getActivity(), question.QuestionId));
        }
        dismissDialog();
        // Reached for every type unless a null question returned early above.
        getActivity().finish();
    }

}
