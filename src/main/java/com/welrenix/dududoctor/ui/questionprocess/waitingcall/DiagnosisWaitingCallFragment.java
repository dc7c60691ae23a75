/*
 * Shows the waiting-for-call screen: a clock of time elapsed since submission, a queue-ahead count
 * or the doctor's wait text, and a ripple animation sized to the call area. A Handler ticks once a
 * second, recomputing the clock from the stored submit time and, when no doctor name was given,
 * lowering the shown queue count. When a waiting-been-called push arrives while the app is in the
 * foreground, it opens the conversation screen and finishes its activity. onDestroyView, onDestroy
 * and onDetach each call destroy(), which stops the timer, unregisters from EventBus, releases the
 * animation and clears the stored submit time.
 */
package com.welrenix.dududoctor.ui.questionprocess.waitingcall;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.welrenix.dududoctor.BR;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.databinding.DiagnosisWaitingCllBinding;
import com.welrenix.dududoctor.event.ConversationEvent;
import com.welrenix.dududoctor.ui.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.utils.UIUtils;
import com.welrenix.dududoctor.view.ProgressStepView;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class DiagnosisWaitingCallFragment extends BaseDiagnosisPushEventHandleFragment {


    /**
     * Bounds of the random starting queue count in UiHolder.
     */
    public static final int MAX_LINE_NUM = 8;
    public static final int MIN_LINE_NUM = 5;
    public static final String PARAM_DOCTOR_NAME = "param_doctor_name";
    public static final String PARAM_QUESTION_ID = "param_question_id";

    private DiagnosisWaitingCllBinding binding;
    private ClickEvent clickEvent = new ClickEvent();
    private UiHolder uiHolder = new UiHolder();
    private int mQuestionId;
    private String mDoctorName;

    private int mCounter = 0;
    private Handler handler = new Handler();

    /**
     * Reposts itself after every tick, so ticking goes on until destroy() removes the callback.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onTick();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuestionId = getArguments().getInt(PARAM_QUESTION_ID);
            // Null when no doctor name was passed, which selects the queue-count display.
            mDoctorName = getArguments().getString(PARAM_DOCTOR_NAME, null);
        }
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    private long submitTime;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in destroy(), which onDestroyView runs, so a recreated view
        // registers again without a duplicate.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_waiting_call, container, false);
        binding.setEvent(clickEvent);
        if (TextUtils.isEmpty(mDoctorName)) {
            // Subtracting 0 only renders the random starting count.
            uiHolder.setPatientNums(0);
        } else {
            uiHolder.setWaitText(getString(R.string.text_doctor_wait, mDoctorName));
        }
        binding.setUiHolder(uiHolder);
        ProgressStepView stepView = binding.stepView;
        stepView.stepTo(1);
        binding.progressStepV2.stepTo(2);
        handler.postDelayed(runnable, 1000);
        // Falls back to the current time when no submit time is stored, so the clock then starts
        // at 00:00.
        submitTime = LocalConfig.getLong("SubmitTime", System.currentTimeMillis());
        long tempTime = System.currentTimeMillis() - submitTime;
        String d = down(tempTime);
        uiHolder.setTimeOrPhone(d);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.vgCall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a layout with a real width, then removes itself so the animation
                // starts once, centred on half that width.
                if (binding.vgCall.getWidth() > 0) {
                    // removeOnGlobalLayoutListener exists from API 16; older versions use
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= 16) {
                        binding.vgCall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        binding.vgCall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    binding.waterView.exec(binding.vgCall.getWidth() / 2, getResources().getColor(R.color.app_view_red), UIUtils.dip2Px(getActivity(), 2));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onWaitingBeenCalled(ConversationEvent.PushResult pushResult) {
        // Calls the no-argument super method, not this overload.
        super.onWaitingBeenCalled();
        // In the background nothing opens and the waiting screen stays up.
        if (DuduDoctorApplication.getInstance().isAppForeground()) {
            DiagnosisConversationActivity.intent2Here(getActivity(), 0, pushResult.doctorId, mQuestionId, false);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        destroy();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        destroy();
        super.onDetach();
    }

    /**
     * The null and isRegistered checks let the second and third calls, from onDestroyView,
     * onDestroy and onDetach, pass without error.
     */
    private void destroy() {
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (binding != null && binding.waterView != null)
            binding.waterView.release();
        // Clears the stored submit time, so a later onCreateView starts the clock from the current
        // time.
        LocalConfig.remove("SubmitTime");
    }

    private void onTick() {
        ++mCounter;
        if (TextUtils.isEmpty(mDoctorName)) {
            // Without a doctor name the count drops by one at tick 30 and at each multiple of 60,
            // e.g. starting at 7 it shows 6 at 30 s and 5 at 60 s, and it stops at 1.
            if (mCounter == 30) {
                uiHolder.setPatientNums(1);
            } else if (mCounter % 60 == 0) {
                uiHolder.setPatientNums(1);
            }
        }
        // Elapsed time comes from the wall clock, not from mCounter, so late ticks do not make the
        // display drift.
        String d = down(System.currentTimeMillis() - submitTime);
        uiHolder.setTimeOrPhone(d);
    }

    // 将毫秒数格式化为 mm:ss
    private String down(long leftMillis) {
        String ss = null;
        // Math.abs turns a future submit time into a positive span; e.g. 125000 ms gives m=2, s=5
        // and "02:05". Minutes are not capped, so 100 minutes shows "100:00".
        long abs = Math.abs(leftMillis);
        int m = (int) (abs / 1000 / 60);
        int s = (int) (abs / 1000 % 60);
        ss = (m < 10 ? "0" + m : "" + m) + ":" + (s < 10 ? "0" + s : "" + s);
        return ss;
    }

    public class UiHolder extends BaseObservable {
        @Bindable
        public String timeOrPhone = "";
        @Bindable
        public Spanned patientNumsDes = new SpannableString("");
        /**
         * nextInt(8) gives 0..7, % 4 maps that to 0..3 and + 5 to 5..8, e.g. 6 gives 6 % 4 = 2,
         * then 7.
         */
        private int patientNums = new Random().nextInt(MAX_LINE_NUM) % (MAX_LINE_NUM - MIN_LINE_NUM + 1) + MIN_LINE_NUM;

        public void setTimeOrPhone(String timeOrPhone) {
            this.timeOrPhone = timeOrPhone;
            notifyPropertyChanged(BR.timeOrPhone);
        }

        public void setPatientNums(int patientNums) {
            // Once the count is 1, further calls are ignored and the text is left as it is, so
            // stepping by 1 never goes below 1.
            if (this.patientNums == 1)
                return;

            this.patientNums -= patientNums;
            // The string resource is a format filled with the count and parsed as HTML, so it can
            // carry markup.
            patientNumsDes = Html.fromHtml(getString(R.string.text_doc_show, this.patientNums));
            notifyPropertyChanged(BR.patientNumsDes);
        }

        public void setWaitText(String text) {
            // Replaces the queue text with plain text; onTick calls setPatientNums only when no
            // doctor name is set, so this text is not overwritten then.
            patientNumsDes = new SpannableString(text);
            notifyPropertyChanged(BR.patientNumsDes);
        }

    }

    public class ClickEvent {
        public void toClose(View view) {
            // Reports the cancel event before asking to cancel this question.
            UmengEventHandler.submitEvent(getActivity(), "dudu_CancelWhenWait");
            cancelDiagnosis(mQuestionId);
        }

        /**
         * Navigates only while the app is in the foreground; the no-argument overload skips this
         * check.
         */
        public void toWaitingOut(View view) {
            if (DuduDoctorApplication.getInstance().isAppForeground()) {
                toWaitingOut();
            }
        }

        public void toWaitingOut() {
            // Opens the no-response screen for this question and finishes the host activity.
            DiagnosisNoResponseActivity.intent2Here(getActivity(), mQuestionId);
            getActivity().finish();
        }
    }

}
