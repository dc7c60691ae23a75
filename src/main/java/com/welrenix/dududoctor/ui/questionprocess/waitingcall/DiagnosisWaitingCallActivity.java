/*
 * Hosts the waiting-for-call fragment for one question. The intent2Here overloads start it in a
 * new task with either a question id, optionally with a doctor name, or an OrderStatus; onCreate
 * resolves the id, preferring the OrderStatus, and passes the id and doctor name to the fragment
 * as arguments. While the activity is resumed and the id is positive, it runs StatusUpdateService
 * for the session user and this question, and it stops the service on pause. It registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.welrenix.dududoctor.ui.questionprocess.waitingcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.entity.OrderStatus;
import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;

import de.greenrobot.event.EventBus;

public class DiagnosisWaitingCallActivity extends DuduDoctorBaseActivity  {

    private static final String ARG_QUESTIONID = "ARG_QUESTIONID";
    private static final String ARG_ORDERSTATUS = "ARG_ORDERSTATUS";
    private static final String ARG_DOCTORNAME = "ARG_DOCTORNAME";
    private int mQuestionId;

    public static void intent2Here(Context context, int questionId) {
        Intent intent = new Intent(context, DiagnosisWaitingCallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an Activity, such as a
        // service or the application context.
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
     * Sets no question id. onCreate then takes it from the order status.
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
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not yet registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        OrderStatus orderStatus = getIntent().getParcelableExtra(ARG_ORDERSTATUS);
        // Falls back to 0 when neither extra is present, and 0 keeps onResume from starting the
        // status service.
        mQuestionId = orderStatus != null ? orderStatus.QuestionId : getIntent().getIntExtra(ARG_QUESTIONID, 0);
        String doctorName = getIntent().getStringExtra(ARG_DOCTORNAME);
        // On recreation the fragment manager restores the fragment with its saved arguments, so it
        // is not added again.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(DiagnosisWaitingCallFragment.PARAM_QUESTION_ID, mQuestionId);
            bundle.putString(DiagnosisWaitingCallFragment.PARAM_DOCTOR_NAME, doctorName);
            DiagnosisWaitingCallFragment fragment = new DiagnosisWaitingCallFragment();
            fragment.setArguments(bundle);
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
        // Only logs; the new intent is not read, so mQuestionId keeps the value set in onCreate.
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
        // Started on each resume and stopped in onPause, so updates run only while this screen is
        // in the foreground.
        if (mQuestionId > 0)
            StatusUpdateService.startUpdate(this, getSession().userId, mQuestionId, 10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mQuestionId > 0)
            StatusUpdateService.stopUpdate(this);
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
