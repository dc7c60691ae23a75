/*
 * Shows the waiting screen after a diagnosis request is submitted. It inflates a data-bound layout
 * and ticks once a second to refresh the elapsed time and a simulated queue count. It leaves the
 * screen when the waiting push arrives or when the user taps out. UiHolder carries the bound text
 * and ClickEvent the bound click handlers, and both read the fragment's fields such as
 * mQuestionId. The ticking runnable is started in onCreateView and removed in onDestroy, along
 * with the EventBus registration.
 */
package com.welrenix.dududoctor.ui;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.databinding.DiagnosisWaitingCllBinding;
import com.welrenix.dududoctor.event.ConversationEvent;
import com.welrenix.dududoctor.ui.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.utils.UIUtils;
import com.welrenix.dududoctor.view.ProgressStepView;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * 诊断等待接听页
 *
 */
public class DiagnosisWaitingCallFragment extends BaseDiagnosisPushEventHandleFragment {

	/**
	 * Key for the question id argument; toClose uses the id stored in mQuestionId.
	 */
	public static final String PARAM_QUESTION_ID = "param_question_id";
	public static final String PARAM_DOCTOR_NAME = "param_doctor_name";
	public static final int MIN_LINE_NUM = 5;
	public static final int MAX_LINE_NUM = 8;
	public static boolean isCountDownEnd = false;
	private DiagnosisWaitingCllBinding binding;
	private long submitTime;//提交时间
	private String mDoctorName;
	private int mQuestionId;

	private ClickEvent clickEvent = new ClickEvent();
	private UiHolder uiHolder = new UiHolder();

	Handler testHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			EventBus.getDefault().post(new ConversationEvent(1,"等待"));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, mQuestionId stays 0 and mDoctorName stays null, which selects the
		// queue-count text in onCreateView.
		if(getArguments() != null) {
			mQuestionId = getArguments().getInt(PARAM_QUESTION_ID);
			mDoctorName = getArguments().getString(PARAM_DOCTOR_NAME, null);
		}
	}
	public int getQuestionId() {
		return mQuestionId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_waiting_call, container, false);
		binding.setEvent(clickEvent);
		// With no doctor name, setPatientNums(0) only renders the initial random count. With a
		// name, the doctor wait message replaces the queue text and the ticker never changes it.
		if(TextUtils.isEmpty(mDoctorName)) {
			uiHolder.setPatientNums(0);
		} else {
			uiHolder.setWaitText(getString(R.string.text_doctor_wait, mDoctorName));
		}
		binding.setUiHolder(uiHolder);

        ProgressStepView stepView = binding.stepView;
        stepView.stepTo(1);

		// Removing first keeps a single self-rescheduling chain if the view is created again while
		// an earlier chain is still pending.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
		// If no SubmitTime is stored, the default is the current time, so the clock starts at
		// 00:00.
		submitTime = LocalConfig.getLong("SubmitTime", System.currentTimeMillis());
		long space = System.currentTimeMillis() - submitTime;
		// Minutes and seconds are each taken modulo 60 and hours are dropped, so 3,725,000 ms
		// shows as 02:05.
		String time = String.format("%02d:%02d", space / 60000 % 60, space / 1000 % 60);
		uiHolder.setTimeOrPhone(time);
		return binding.getRoot();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		binding.vgCall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout can run before vgCall is measured. Waiting for a positive width and then
				// removing the listener starts the water view once, with half of vgCall's width,
				// the red color and 2dp converted to pixels.
				if(binding.vgCall.getWidth() > 0) {
					// removeOnGlobalLayoutListener exists only from API 16 on; older versions use
					// the deprecated name.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						binding.vgCall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						binding.vgCall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					binding.waterView.exec(binding.vgCall.getWidth()/2, getResources().getColor(R.color.app_view_red), UIUtils.dip2Px(getActivity(), 2));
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
		super.onWaitingBeenCalled();
		// While the app is in the background nothing happens here, and the user stays on this
		// screen.
		if(DuduDoctorApplication.getInstance().isAppForeground()) {
			DiagnosisConversationActivity.intent2Here(getActivity(), 0, pushResult.doctorId, mQuestionId, false);
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the one-second ticker so onTick no longer updates uiHolder once the fragment is
		// gone.
		handler.removeCallbacks(runnable);
		EventBus.getDefault().unregister(this);
		binding.waterView.release();
		super.onDestroy();
	}
	private int mCounter = 0;
	private Handler handler = new Handler();
	/**
	 * Runs onTick and then reposts itself, so it fires about once a second until its callbacks are
	 * removed.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			onTick();
			handler.postDelayed(this, 1000);
		}
	};
	private void onTick() {
		mCounter ++;
		// The queue count drops only when there is no doctor name. Starting from 5, it becomes 4
		// at tick 30, 3 at tick 60, 2 at tick 120 and 1 at tick 180, and after that setPatientNums
		// leaves it at 1.
		if(TextUtils.isEmpty(mDoctorName)){
			if(mCounter == 30) {
				uiHolder.setPatientNums(1);
			} else if((mCounter % 60) == 0 ) {
				uiHolder.setPatientNums ( 1);
			}
		}
		long space = System.currentTimeMillis() - submitTime;
		String time = String.format("%02d:%02d", space / 60000 % 60, space / 1000 % 60);
		uiHolder.setTimeOrPhone(time);
	}

	public class UiHolder extends BaseObservable{
		@Bindable
		public String timeOrPhone = "";
		@Bindable
		public Spanned patientNumsDes = new SpannableString("");

		/**
		 * nextInt(8) gives 0 to 7 and %4 folds that to 0 to 3, so the count starts between 5 and
		 * 8. For example, 6 gives 6 % 4 + 5 = 7.
		 */
		private int patientNums = (new Random().nextInt(MAX_LINE_NUM))%4 + MIN_LINE_NUM;

		public void setTimeOrPhone(String timeOrPhone) {
			this.timeOrPhone = timeOrPhone;
			notifyPropertyChanged(18);
		}

		public void setPatientNums(int patientNums) {
			// Once the count is 1, further calls are ignored, so the ticker's steps of 1 stop
			// there.
			if(this.patientNums != 1) {
				this.patientNums -= patientNums;
				// Rebuilds the styled description from text_doc_show with the new count before
				// notifying the binding.
				patientNumsDes = Html.fromHtml(getString(R.string.text_doc_show, this.patientNums));
				notifyPropertyChanged(16);
			}

		}

		public void setWaitText(String waitText) {
			patientNumsDes = new SpannableString(waitText);
			notifyPropertyChanged(16);
		}
	}

	public class ClickEvent{
		public void toClose(View v) {
			// Records the cancel-while-waiting analytics event, then hands the question to the
			// base class's cancelDiagnosis.
			UmengEventHandler.submitEvent(getActivity(), "dudu_CancelWhenWait");
			cancelDiagnosis(mQuestionId);
		}
		public void toWaitingOut(View v) {
			// A tap is ignored while the app is in the background; the overload without arguments
			// skips this check.
			if(DuduDoctorApplication.getInstance().isAppForeground()) {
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
