/*
 * Hosts the payment screen as a single PayFragment. The static launchers pack a question id, a
 * doctor id and, optionally, the calling class into the intent. onCreate copies these into the
 * fragment's arguments, registers the activity on EventBus and calls
 * StatusUpdateService.stopUpdate. EventBus registration is paired with unregistering in onDestroy.
 */
package com.welrenix.dududoctor.ui.questionprocess.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;

import de.greenrobot.event.EventBus;

public class PaymentActivity extends DuduDoctorBaseActivity {
    private static final String ARG_QUESTIONID = "ARG_QUESTIONID";
    private static final String ARG_DOCTORID = "ARG_DOCTORID";
    private static final String ARG_FROMCLASS = "ARG_FROMCLASS";
    /**
     * Null unless the activity was opened through toHereFromClass.
     */
    private Class mFromClass;
    public static void intent2Here(Context context, int questionId, int doctoId) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(ARG_QUESTIONID, questionId);
        intent.putExtra(ARG_DOCTORID, doctoId);
        context.startActivity(intent);
    }
    /**
     * Same extras as intent2Here, plus FLAG_ACTIVITY_NEW_TASK so it can be started from a context
     * that is not an activity.
     */
    public static void toHereNewTask(Context context, int questionId, int doctoId) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_QUESTIONID, questionId);
        intent.putExtra(ARG_DOCTORID, doctoId);
        context.startActivity(intent);
    }
    /**
     * A Class object is Serializable, so it can travel as an intent extra and be read back with
     * getSerializableExtra.
     */
    public static void toHereFromClass(Context context, int questionId,int doctoId,Class fromClass) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(ARG_QUESTIONID, questionId);
        intent.putExtra(ARG_DOCTORID, doctoId);
        intent.putExtra(ARG_FROMCLASS,  fromClass);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from being made on this instance.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Missing extras fall back to 0 for both ids.
        int mQuestionId = getIntent().getIntExtra(ARG_QUESTIONID,0);
        int doctorId = getIntent().getIntExtra(ARG_DOCTORID,0);
        mFromClass = (Class) getIntent().getSerializableExtra(ARG_FROMCLASS);
        // On recreation the FragmentManager restores the existing PayFragment, so adding another
        // one here would stack two on android.R.id.content.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_doctorid", doctorId);
            bundle.putInt("param_questionid",mQuestionId);
            // The fragment gets param_fromclass only when a caller class was given, so it can test
            // for its absence.
            if(mFromClass!=null)
                bundle.putSerializable("param_fromclass",mFromClass);
            PayFragment fragment = new PayFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
        StatusUpdateService.stopUpdate(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        if(mFromClass==null) {

        }
        // Always finishes and returns true to the base class, whatever mFromClass holds.
        finish();
        return true;
    }
}
