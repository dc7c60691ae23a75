/*
 * Screen shown when no one responded to a question, offering to wait another round or to close.
 * onCreateView registers with EventBus, binds a UiHolder and a ClickEvent to the layout, and
 * resets the time text to "00:00". onDestroy unregisters and cancels any pending wait request.
 * toGoonWaiting asks the REST API to continue waiting, finishes this screen, and opens the next
 * screen chosen by the returned AuditStatus. toClose cancels the question through the inherited
 * cancelDiagnosis. A FinishUiEvent naming this class finishes the hosting activity.
 */
package com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse;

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
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.databinding.DignosisNoResponseBinding;
import com.welrenix.dududoctor.entity.DiagnosisQuestionParam;
import com.welrenix.dududoctor.entity.QuestionInfo;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.event.FinishUiEvent;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.utils.WaitingTimeUtils;

import de.greenrobot.event.EventBus;


import rx.Subscriber;
import rx.Subscription;

/**
 * 无人响应界面 界面
 */
public class DiagnosisNoResponseFragment extends BaseDiagnosisPushEventHandleFragment {
    /**
     * Argument key for the question id, which both click handlers read back from getArguments.
     */
    public static final String PARAM_QUESTION_ID = "param_question_id";


    public static DiagnosisNoResponseFragment newInstance(int questionId) {
        DiagnosisNoResponseFragment fragment = new DiagnosisNoResponseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_QUESTION_ID, questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private WaitingTimeUtils waitingTimeUtils = new WaitingTimeUtils();
    private UiHolder uiHolder = new UiHolder();
    /**
     * Holds the latest request from toGoonWaiting so that onDestroy can unsubscribe it.
     */
    private Subscription goOnWaitingSubscription;

    private WaitingTimeUtils.IOnTimeCallBack timeCallBack = new WaitingTimeUtils.IOnTimeCallBack() {
        @Override
        public void onTime(long space) {
            // Space is in milliseconds and is shown as minutes and seconds, each taken mod 60. For
            // example, 125000 gives "02:05", and hours are dropped, so 3725000 also gives "02:05".
            uiHolder.setTimeOrPhone(String.format("%02d:%02d", space / 60000 % 60, space / 1000 % 60));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        DignosisNoResponseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_no_response, container, false);
        binding.setEvent(new ClickEvent());
        binding.setUiHolder(uiHolder);

        waitingTimeUtils.setDelegate(timeCallBack);
        uiHolder.setTimeOrPhone("00:00");
        return binding.getRoot();
    }

    /**
     * EventBus delivers this on the main thread by parameter type. Events are ignored unless their
     * clazz equals this fragment's exact runtime class.
     */
    public void onEventMainThread(FinishUiEvent updateEvent) {
        if (updateEvent.clazz.equals(getClass())) {
            Logger.e("DEBUG", "finisi: " + updateEvent.getClass().getName());
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (goOnWaitingSubscription != null) {
            goOnWaitingSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Observable state read by the layout. Changes reach the view only through
     * notifyPropertyChanged.
     */
    public class UiHolder extends BaseObservable {
        private int doctorNums = 0;
        @Bindable
        public Spanned doctorNumsDes = new SpannableString("");
        @Bindable
        public String timeOrPhone = "";

        public void setTimeOrPhone(String phoneOrTime) {
            timeOrPhone = phoneOrTime;
            // generated binding id of timeOrPhone
            notifyPropertyChanged(15);
        }

        public void setDoctorNums(int doctorNums) {
        }
    }

    public class ClickEvent {
        /**
         * The question id comes from the fragment arguments and the user id from the session,
         * forming the wait request.
         */
        public void toGoonWaiting(View view) {
            UmengEventHandler.submitEvent(getActivity(), "dudu_WaitAnotherRound");
            Session session = getSession();
            int questionId = getArguments().getInt(PARAM_QUESTION_ID);
            // The dialog is dismissed in onError or onNext; onCompleted does nothing.
            showLoadingDialog();
            goOnWaitingSubscription = getRestApi()
                    .goOnWaitingDiagnosis(new DiagnosisQuestionParam(session.userId, questionId))
                    .subscribe(new Subscriber<RestApiResponse<QuestionInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialog();
                            // The error is handed to ResultHandler, and this screen stays open so
                            // the user can retry.
                            ResultHandler.handleError(getContext(), e);
                        }

                        @Override
                        public void onNext(RestApiResponse<QuestionInfo> questionInfoRestApiResponse) {
                            dismissDialog();
                            StatusUpdateService.stopUpdate(getActivity());
                            // This screen is finished before the next one is started, and
                            // getActivity is still used as the launch context.
                            getActivity().finish();
                            QuestionInfo questionInfo = questionInfoRestApiResponse.Result;
                            // Status 4, and status 1 when IsTimeOut is not 1, open the
                            // waiting-call screen. Status 2 opens the conversation and 3 opens
                            // payment. Status 0 and any unlisted value open nothing.
                            int status = questionInfo.AuditStatus;
                            if (status == 0) {
                            } else if (4 == status) {
                                DiagnosisWaitingCallActivity.intent2Here(getActivity(), questionInfo.QuestionId);
                            } else if (2 == status) {
                                // The arguments 1 and false are passed through as they stand.
                                DiagnosisConversationActivity.intent2Here(getActivity(), 1, questionInfo.DoctorId, questionInfo.QuestionId, false);
                            } else if (3 == status) {
                                PaymentActivity.intent2Here(getActivity(), questionInfo.QuestionId, questionInfo.DoctorId);
                            } else if (1 == status) {
                                if (1 == questionInfo.IsTimeOut) {
                                } else {
                                    DiagnosisWaitingCallActivity.intent2Here(getActivity(), questionInfo.QuestionId);
                                }
                            }
                        }
                    });
        }

        public void toClose(View view) {
            UmengEventHandler.submitEvent(getActivity(), "dudu_CancelAnotherRound");
            // Uses the same argument key as toGoonWaiting, so both actions act on the same
            // question.
            cancelDiagnosis(getArguments().getInt(PARAM_QUESTION_ID));
        }

    }

}
