/*
 * Hosts the waiting-for-doctor screen. Three launch helpers start it in a new task with a question
 * id, with a question id and doctor name, or with an OrderStatus. onCreate resolves the question
 * id and passes it, along with the doctor name, to DiagnosisWaitingCallFragment as arguments.
 * While the screen is resumed and the id is positive, StatusUpdateService polls the question;
 * polling stops on pause. The activity registers with EventBus on creation and unregisters on
 * destroy.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.ask.entity.OrderStatus;
import com.welrenix.dududoctor.ask.service.StatusUpdateService;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

import de.greenrobot.event.EventBus;

public class DiagnosisWaitingCallActivity extends DuduDoctorBaseActivity {
  private static final String ARG_ORDERSTATUS = "ARG_ORDERSTATUS";
  private static final String ARG_QUESTIONID = "ARG_QUESTIONID";
  private static final String ARG_DOCTORNAME = "ARG_DOCTORNAME";
  private int mQuestionId;

  public static void intent2Here(Context context, int questionId) {
    Intent intent = new Intent(context, DiagnosisWaitingCallActivity.class);
    // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context, such as a
    // service.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(ARG_QUESTIONID, questionId);
    context.startActivity(intent);
  }

  public static void intent2Here(Context context, int questionId, String doctorName) {
    Intent intent = new Intent(context, DiagnosisWaitingCallActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(ARG_QUESTIONID, questionId);
    intent.putExtra(ARG_DOCTORNAME, doctorName);
    context.startActivity(intent);
  }

  /**
   * This overload sets no question id; onCreate takes it from the order status.
   */
  public static void intent2Here(Context context, OrderStatus orderStatus) {
    Intent intent = new Intent(context, DiagnosisWaitingCallActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(ARG_ORDERSTATUS, orderStatus);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The guard avoids a second registration, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Defaults to 0 when neither extra is present, which disables polling.
    OrderStatus orderStatus = getIntent().getParcelableExtra(ARG_ORDERSTATUS);
    // An OrderStatus extra takes precedence over ARG_QUESTIONID.
    mQuestionId = orderStatus != null ? orderStatus.QuestionId : getIntent().getIntExtra(ARG_QUESTIONID, 0);
    String doctorName = getIntent().getStringExtra(ARG_DOCTORNAME);
    // The fragment is created only on first creation; on recreation the fragment manager restores
    // it, and only a log line is written.
    if (savedInstanceState == null) {
      Bundle args = new Bundle();
      args.putInt(DiagnosisWaitingCallFragment.PARAM_QUESTION_ID, mQuestionId);
      args.putString(DiagnosisWaitingCallFragment.PARAM_DOCTOR_NAME, doctorName);
      DiagnosisWaitingCallFragment fragment = new DiagnosisWaitingCallFragment();
      fragment.setArguments(args);
      getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment)
        .commit();
    } else {
      Logger.e("lib_push", "onCreate()");
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Logger.e("lib_push", "onNewIntent()");
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.e("WWW###", "---> onResume >" + mQuestionId);
    if (mQuestionId > 0) {
      // Polling restarts on every resume for the current patient's UserId and this question.
      StatusUpdateService.startUpdate(this, getPatient().UserId, mQuestionId, 10);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The stop condition mirrors the start condition in onResume, so a screen that never polled
    // does not stop the service.
    if (mQuestionId > 0) {
      StatusUpdateService.stopUpdate(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public boolean onPreBackPressed(boolean isHome) {
    return true;
  }

  @Override
  protected boolean isShowNavigationButton() {
    return false;
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
  }
}
