/*
 * Shows the screen for a question that no doctor answered, where the patient can queue again or
 * stop waiting. onCreateView registers with EventBus, binds the click handler and a UiHolder, and
 * sets a WaitingTimeUtils callback that writes an mm:ss string into the UiHolder. Waiting again
 * calls goOnWaitingDiagnosis, then finishes the activity and opens the screen chosen by the
 * returned AuditStatus. A FinishUiEvent naming this class also closes the activity. onDestroy
 * unregisters from EventBus and cancels any pending request.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.noresponse;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.ask.BR;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.ask.databinding.DignosisNoResponseBinding;
import com.welrenix.dududoctor.ask.entity.DiagnosisQuestionParam;
import com.welrenix.dududoctor.ask.entity.QuestionInfo;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.service.StatusUpdateService;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.FinishUiEvent;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.WaitingTimeUtils;

import de.greenrobot.event.EventBus;


import rx.Subscriber;
import rx.Subscription;

/**
 * 无响应界面
 */
public class DiagnosisNoResponseFragment extends BaseDiagnosisPushEventHandleFragment {

    /**
     * Its ticks are delegated to timeCallBack once onCreateView sets the delegate.
     */
    private WaitingTimeUtils waitingTimeUtils = new WaitingTimeUtils();
    private UiHolder uiHolder = new UiHolder();
    public static final String PARAM_QUESTION_ID = "param_question_id";
    /**
     * Kept so that onDestroy can cancel a request still in flight.
     */
    private Subscription goOnWaitingSubscription;



    private WaitingTimeUtils.IOnTimeCallBack timeCallBack = new WaitingTimeUtils.IOnTimeCallBack() {

        @Override
        public void onTime(long space) {
            // space is in milliseconds. For example, 125000 gives 125000/60000%60 = 2 minutes and
            // 125000/1000%60 = 5 seconds, shown as 02:05. Minutes wrap at 60, so whole hours are
            // not shown.
            uiHolder.setTimeOrPhone(String.format("%02d:%02d", space / 60000 % 60, space / 1000 % 60));

        }


    };


    /**
     * The question id is stored in the arguments so it survives fragment recreation.
     */
    public static DiagnosisNoResponseFragment newInstance(int questionId) {
        DiagnosisNoResponseFragment fragment = new DiagnosisNoResponseFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PARAM_QUESTION_ID, questionId);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration lets onEventMainThread receive FinishUiEvent. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        DignosisNoResponseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_no_response, container, false);
        binding.setEvent(new ClickEvent());
        binding.setUiHolder(uiHolder);
        waitingTimeUtils.setDelegate(timeCallBack);
        // Placeholder text shown before the first tick.
        uiHolder.setTimeOrPhone("00:00");
        return binding.getRoot();
    }


    public class ClickEvent {
        //重新开始等待问题
        public void toGoonWaiting(View v) {
            UmengEventHandler.submitEvent(getActivity(), "dudu_WaitAnotherRound");
            int questionId = getArguments().getInt(PARAM_QUESTION_ID);
            // The loading dialog is dismissed in both onError and onNext.
            showLoadingDialog();
            // Sends the current patient's UserId together with the question id. The subscription
            // is stored so it can be cancelled later.
            goOnWaitingSubscription = RestApi.newInstance().goOnWaitingDiagnosis(new DiagnosisQuestionParam(getPatient().UserId, questionId)).subscribe(new Subscriber<RestApiResponse<QuestionInfo>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    ResultHandler.handleError(getContext(), e);
                }

                @Override
                public void onNext(RestApiResponse<QuestionInfo> questionInfoRestApiResponse) {
                    dismissDialog();
                    // Status polling is stopped and this activity is finished before routing, so
                    // the next screen replaces this one.
                    StatusUpdateService.stopUpdate(getActivity());
                    getActivity().finish();
                    QuestionInfo questionInfo = questionInfoRestApiResponse.Result;
                    int type = questionInfo.AuditStatus;
                    // Routing by AuditStatus: 0 opens nothing, 4 opens the waiting screen, 2 opens
                    // the conversation and 3 opens payment. 1 opens the waiting screen only when
                    // IsTimeOut is not 1. Any other value opens nothing after the finish above.
                    if (0 == type) {
                    } else if (4 == (type)) {
                        DiagnosisWaitingCallActivity.intent2Here(getActivity(), questionInfo.QuestionId); //待接单
                    } else if (2 == (type)) {
                        DiagnosisConversationActivity.intent2Here(getActivity(), 1, questionInfo.DoctorId, questionInfo.QuestionId, false);
                    } else if (3 == (type)) {
                        PaymentActivity.intent2Here(getActivity(), questionInfo.QuestionId, questionInfo.DoctorId); //待支付
                    } else if(1 == (type) && 1 != (questionInfo.IsTimeOut) ){
                        DiagnosisWaitingCallActivity.intent2Here(getActivity(), questionInfo.QuestionId); //治疗中... 重新进队列，返回待接单
                    }
                }
            });

        }

        //结束等待
        public void toClose(View v) {
            UmengEventHandler.submitEvent(getActivity(), "dudu_CancelAnotherRound");

            // Ends the wait for the question id stored in the arguments, using the inherited
            // cancelDiagnosis.
            cancelDiagnosis(getArguments().getInt(PARAM_QUESTION_ID));

        }
    }


    public void onEventMainThread(FinishUiEvent event) {
        // Finishes only when the event names this fragment's runtime class, so events aimed at
        // other screens are ignored.
        if (event.clazz.equals(getClass())) {
            Logger.e("DEBUG", "finisi: " + event.getClass().getName());
            getActivity().finish();
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stays null when "wait again" was never pressed.
        if (goOnWaitingSubscription != null) {
            goOnWaitingSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Observable state read by the layout binding.
     */
    public class UiHolder extends BaseObservable {
        @Bindable
        public String timeOrPhone = "";
        @Bindable
        public Spanned doctorNumsDes = new SpannableString("");
        private int doctorNums = 0;

        public void setTimeOrPhone(String timeOrPhone) {
            this.timeOrPhone = timeOrPhone;
            // Notifying with the BR id refreshes only the views bound to timeOrPhone.
            notifyPropertyChanged(BR.timeOrPhone);
        }

        public void setDoctorNums(int doctorNums) {
        }
    }
}
