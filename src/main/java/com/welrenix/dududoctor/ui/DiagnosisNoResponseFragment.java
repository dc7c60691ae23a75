/*
 * Drives the screen shown when no doctor has answered a question yet. It shows a running mm:ss
 * wait time and offers to keep waiting or to cancel. A WaitingTimeUtils delegate feeds elapsed
 * milliseconds into UiHolder, which data binding displays, and status polling through
 * StatusUpdateService starts with the view. Keeping waiting sends a request whose response
 * finishes this screen and then, based on the question's AuditStatus, opens the waiting,
 * conversation or payment screen. A FinishUiEvent naming this class also closes the host activity.
 */
package com.welrenix.dududoctor.ui;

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
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.databinding.DignosisNoResponseBinding;
import com.welrenix.dududoctor.entity.QuestionInfo;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.event.FinishUiEvent;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.utils.WaitingTimeUtils;

import de.greenrobot.event.EventBus;


import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiagnosisNoResponseFragment extends BaseDiagnosisPushEventHandleFragment {
    private WaitingTimeUtils waitingTimeUtils = new WaitingTimeUtils();
    private UiHolder uiHolder = new UiHolder();

    public static final String PARAM_QUESTION_ID = "param_question_id";

    public static DiagnosisNoResponseFragment newInstance(int questionId) {
        DiagnosisNoResponseFragment fragment = new DiagnosisNoResponseFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_QUESTION_ID, questionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here and is undone only in onDestroy, so FinishUiEvent reaches the
        // fragment from view creation until it is destroyed.
        EventBus.getDefault().register(this);
        DignosisNoResponseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_no_response, container, false);
        binding.setEvent(new ClickEvent());
        binding.setUiHolder(uiHolder);
        waitingTimeUtils.setDelegate(timeCallBack);
        // Shows zero elapsed time until the first tick arrives.
        uiHolder.setTimeOrPhone("00:00");
        // The question id comes from the arguments set by newInstance. The value 2 and the user id
        // are passed through as given.
        StatusUpdateService.startUpdate(getActivity(), 2, getSession().userId, getArguments().getInt(PARAM_QUESTION_ID));
        return binding.getRoot();
    }

    public void onEventMainThread(FinishUiEvent event) {
        // Events aimed at other classes are ignored. A match finishes the whole host activity, not
        // just this fragment.
        if(event.clazz.equals(getClass())){
            Logger.e("DEBUG", "finisi: " + event.getClass().getName());
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Callback<RestApiResponse<QuestionInfo>> waitingCallback = new Callback<RestApiResponse<QuestionInfo>>() {
        @Override
        public void success(RestApiResponse<QuestionInfo> questionInfoRestApiResponse, Response response) {
            // The response can arrive after the fragment has left its activity. Without this check
            // the calls below would run against a null activity.
            if (getActivity() == null) {
                return;
            }
            // Closes the loading dialog opened by toGoonWaiting, whether or not the status is OK.
            dismissDialog();
            if (!RestApiResponse.isStatusOkAndMustDec(questionInfoRestApiResponse)) {
                ResultHandler.handleError(getActivity(), questionInfoRestApiResponse);
            }else{
                // Polling stops and this screen finishes before the next screen is chosen. finish
                // does not detach the fragment at once, so getActivity still serves as the Context
                // for the starts below.
                StatusUpdateService.stopUpdate(getActivity());
                getActivity().finish();
                QuestionInfo info = questionInfoRestApiResponse.Result;
                int status = info.AuditStatus;
                // Status 4 opens the waiting-call screen. Status 2 opens the conversation with a
                // from value of 1 and no push. Status 3 opens the payment screen. Status 1 opens
                // the waiting-call screen only when IsTimeOut is not 1. Status 0, status 1 with
                // IsTimeOut 1, or any other value only finishes this screen.
                if(status != 0){
                    if(4 == status){
                        DiagnosisWaitingCallActivity.intent2Here(getActivity(), info.QuestionId);
                    }else if(2 == status){
                        DiagnosisConversationActivity.intent2Here(getActivity(), 1, info.DoctorId, info.QuestionId, false);
                    }else if(3 == status){
                        PaymentActivity.intent2Here(getActivity(), info.QuestionId, info.DoctorId);
                    }else if(1 == status && 1 != info.IsTimeOut){
                        DiagnosisWaitingCallActivity.intent2Here(getActivity(), info.QuestionId);
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null) {
                return;
            }
            dismissDialog();
            ResultHandler.handleError(getActivity(), error);
        }
    };


    /**
     * Bindable state for the layout. Setters must notify so that bound views refresh.
     */
    public class UiHolder extends BaseObservable {
        @Bindable
        public String timeOrPhone = "";
        @Bindable
        public Spanned doctorNumsDes = new SpannableString("");

        private int doctorNums = 0;

        public void setTimeOrPhone(String timeOrPhone) {
            this.timeOrPhone = timeOrPhone;
            // Without this notification the bound text would keep its old value.
            notifyPropertyChanged(18);
        }

        public void setDoctorNums(int doctorNums) {
        }
    }

    public class ClickEvent {
        public void toGoonWaiting(View view) {
            UmengEventHandler.submitEvent(getActivity(), "dudu_WaitAnotherRound");
            Session session = DuduDoctorApplication.getSession();
            int questionId = getArguments().getInt(PARAM_QUESTION_ID);
            // The loading dialog stays up until waitingCallback dismisses it, on either success or
            // failure.
            showLoadingDialog();
            DuduDoctorRequestHandler.newInstance(getActivity())
                    .goOnWaitingDiagnosis(session.userId, questionId,  waitingCallback);
        }

        public void toClose(View view) {
            UmengEventHandler.submitEvent(getActivity(), "dudu_CancelAnotherRound");
            // The literal key equals PARAM_QUESTION_ID, so this reads the same question id.
            cancelDiagnosis(getArguments().getInt("param_question_id"));
        }
    }

    private WaitingTimeUtils.IOnTimeCallBack timeCallBack = new WaitingTimeUtils.IOnTimeCallBack() {
        // For example, 3,725,000 ms (one hour, two minutes, five seconds) gives 62 % 60 = 2
        // minutes and 3725 % 60 = 5 seconds, shown as 02:05.
        @Override
        public void onTime(long time) {
            // The tick is in milliseconds. Only minutes and seconds are shown, so anything past an
            // hour wraps round.
            uiHolder.setTimeOrPhone(String.format("%02d:%02d", time / 60000 % 60, time / 1000 % 60));
        }
    };
}
