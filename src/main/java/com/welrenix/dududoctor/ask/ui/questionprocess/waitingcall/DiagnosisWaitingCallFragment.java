/*
 * The waiting screen after a question is submitted. It shows the time elapsed since the stored
 * submit time, either a queue count or a doctor-specific waiting text, two step indicators, and an
 * animation that starts after layout. A Handler runnable ticks every second, refreshing the
 * elapsed time and lowering the queue count. destroy() stops the ticks, unregisters EventBus,
 * releases the animation and removes the stored submit time; onDestroyView, onDestroy and onDetach
 * each call it. A push reporting that the call was accepted opens the conversation screen, but
 * only while the app is in the foreground.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall;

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

import com.welrenix.dududoctor.ask.BR;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.ask.databinding.DiagnosisWaitingCllBinding;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.noresponse.DiagnosisNoResponseActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.ask.view.ProgressStepView;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.ConversationEvent;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * 等待接诊页面
 */
public class DiagnosisWaitingCallFragment extends BaseDiagnosisPushEventHandleFragment {

  public static final String PARAM_QUESTION_ID = "param_question_id";
  public static final String PARAM_DOCTOR_NAME = "param_doctor_name";
  private int mQuestionId;
  private long submitTime;
  /**
   * Bounds for the random initial queue count in UiHolder.
   */
  public static final int MIN_LINE_NUM = 5, MAX_LINE_NUM = 8;
  private DiagnosisWaitingCllBinding binding;
  private ClickEvent clickEvent = new ClickEvent();
  private UiHolder uiHolder = new UiHolder();

  private int mCounter = 0;
  private Handler handler = new Handler();
  /**
   * The runnable reposts itself every second until destroy removes it; the first post is made in
   * onCreateView.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      onTick();
      handler.postDelayed(this, 1000);
    }
  };
  private String mDoctorName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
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
    EventBus.getDefault().register(this);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_waiting_call, container, false);
    binding.setEvent(clickEvent);
    // Without a doctor name, setPatientNums(0) renders the initial count unchanged. With a name,
    // the waiting text is shown instead, and onTick never touches the count.
    if (TextUtils.isEmpty(mDoctorName)) {
      uiHolder.setPatientNums(0);
    } else {
      uiHolder.setWaitText(getString(R.string.text_doctor_wait, mDoctorName));
    }
    binding.setUiHolder(uiHolder);

    ProgressStepView stepView = binding.stepView;
    stepView.stepTo(1);
    binding.progressStepV2.stepTo(2);

    handler.postDelayed(runnable, 1000);

    // If no submit time is stored, the current time is used, so the elapsed display starts at
    // 00:00.
    submitTime = LocalPrivateConfig.getInstance().getLong("SubmitTime", System.currentTimeMillis());
    // 已等待时间
    long tempTime = System.currentTimeMillis() - submitTime;
    String elapsed = formatMinutesSeconds(tempTime);
    uiHolder.setTimeOrPhone(elapsed);
    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    binding.vgCall.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener waits until vgCall has a width, then removes itself so the animation starts
        // only once. The animation gets half that width, the app red colour, and 2dp converted to
        // pixels.
        if (binding.vgCall.getWidth() > 0) {
          // removeOnGlobalLayoutListener exists from API 16; older versions use the deprecated
          // name.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            binding.vgCall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            binding.vgCall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
          binding.waterView.exec(binding.vgCall.getWidth() / 2, DiagnosisWaitingCallFragment.this.getResources().getColor(R.color.app_view_red), UIUtils.dip2Px(getActivity(), 2));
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
    // 接诊成功
    if (BaseDuduDoctorApplication.getInstance().isAppForeground()) {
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
   * The handler and EventBus steps are guarded, so running this from all three lifecycle callbacks
   * in sequence does not fail on those steps.
   */
  private void destroy() {
    if (handler != null && runnable != null) {
      handler.removeCallbacks(runnable);
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (binding != null && binding.waterView != null) {
      binding.waterView.release();
    }
    LocalPrivateConfig.getInstance().remove("SubmitTime");
  }

  /**
   * 每秒更新已等待时间和排队人数
   */
  private void onTick() {
    // The queue count drops by one at tick 30 and at every multiple of 60. A start of 5 becomes 4
    // at 30s, 3 at 60s, 2 at 120s and 1 at 180s, then stays there.
    mCounter++;
    if (TextUtils.isEmpty(mDoctorName)) {
      if (mCounter == 30) {
        uiHolder.setPatientNums(1);
      } else if (mCounter % 60 == 0) {
        uiHolder.setPatientNums(1);
      }
    }
    String elapsed = formatMinutesSeconds(System.currentTimeMillis() - submitTime);
    uiHolder.setTimeOrPhone(elapsed);
  }

  /**
   * Uses the absolute value, so a submit time in the future still formats. 125000 ms gives
   * "02:05"; minutes are not capped, so 6000000 ms gives "100:00".
   */
  private String formatMinutesSeconds(long leftMillis) {
    long abs = Math.abs(leftMillis);
    int m = (int) (abs / 1000 / 60);
    int s = (int) (abs / 1000 % 60);
    return (m < 10 ? "0" + m : m + "") + ":" + (s < 10 ? "0" + s : s + "");
  }

  //点击事件Model
  public class ClickEvent {
    public void toClose(View view) {
      UmengEventHandler.submitEvent(getActivity(), "dudu_CancelWhenWait");
      cancelDiagnosis(mQuestionId);
    }

    public void toWaitingOut(View view) {
      // This overload navigates only while the app is in the foreground; the overload with no
      // arguments navigates and finishes unconditionally.
      if (BaseDuduDoctorApplication.getInstance().isAppForeground()) {
        toWaitingOut();
      }
    }

    public void toWaitingOut() {
      DiagnosisNoResponseActivity.intent2Here(getActivity(), mQuestionId);
      getActivity().finish();
    }
  }

  //页面数据Model
  public class UiHolder extends BaseObservable {
    @Bindable
    public String timeOrPhone = "";
    @Bindable
    public Spanned patientNumsDes = new SpannableString("");
    /**
     * nextInt(8) gives 0 to 7; taking it modulo 4 gives 0 to 3, and adding 5 gives an initial
     * count of 5 to 8.
     */
    private int patientNums = new Random().nextInt(MAX_LINE_NUM) % (MAX_LINE_NUM - MIN_LINE_NUM + 1) + MIN_LINE_NUM;

    public void setTimeOrPhone(String timeOrPhone) {
      this.timeOrPhone = timeOrPhone;
      notifyPropertyChanged(BR.timeOrPhone);
    }

    public void setPatientNums(int patientNums) {
      // Once the count reaches 1 it is frozen. Any other value is lowered by the argument and
      // re-rendered, so an argument of 0 only redraws the text.
      if (this.patientNums != 1) {
        this.patientNums -= patientNums;
        patientNumsDes = Html.fromHtml(getString(R.string.text_doc_show, this.patientNums));
        notifyPropertyChanged(BR.patientNumsDes);
      }
    }

    /**
     * Replaces the queue description with plain text and leaves patientNums unchanged.
     */
    public void setWaitText(String text) {
      patientNumsDes = new SpannableString(text);
      notifyPropertyChanged(BR.patientNumsDes);
    }
  }
}
