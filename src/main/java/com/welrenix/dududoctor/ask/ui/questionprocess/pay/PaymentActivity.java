/*
 * Hosts the payment screen. Three launchers put the question and doctor ids into the intent;
 * toHereFromClass also adds the launching class, and toHereNewTask adds a new-task flag. onCreate
 * registers with EventBus, reads the extras (0 when missing) and, on first creation, passes them
 * to a PayFragment under its own argument keys. Each time the activity is created it also stops
 * StatusUpdateService polling. Back press always finishes the activity.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.ask.service.StatusUpdateService;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 支付
 */
public class PaymentActivity extends DuduDoctorBaseActivity {

    private static final String ARG_QUESTIONID = "ARG_QUESTIONID";
    private static final String ARG_DOCTORID = "ARG_DOCTORID";
    private static final String ARG_FROMCLASS = "ARG_FROMCLASS";
    /**
     * Null unless the activity was started through toHereFromClass.
     */
    private Class mFromClass;

    public static void intent2Here(Context context, int questionId, int doctoId){
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(ARG_QUESTIONID, questionId);
        intent.putExtra(ARG_DOCTORID, doctoId);
        context.startActivity(intent);
    }

    public static void toHereNewTask(Context context, int questionId, int doctoId){
        Intent intent = new Intent(context, PaymentActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity,
        // such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_QUESTIONID, questionId);
        intent.putExtra(ARG_DOCTORID, doctoId);
        context.startActivity(intent);
    }

    public static void toHereFromClass(Context context, int questionId, int doctoId, Class fromClass){
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(ARG_QUESTIONID, questionId);
        intent.putExtra(ARG_DOCTORID, doctoId);
        // Class is Serializable, so it goes through putExtra's Serializable overload and is read
        // back with getSerializableExtra.
        intent.putExtra(ARG_FROMCLASS, fromClass);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        int mQuestionId = getIntent().getIntExtra(ARG_QUESTIONID, 0);
        int doctorId = getIntent().getIntExtra(ARG_DOCTORID, 0);
        mFromClass = (Class)getIntent().getSerializableExtra(ARG_FROMCLASS);
        // Only on first creation; after recreation the restored PayFragment keeps its original
        // arguments.
        if (null == savedInstanceState){
            Bundle arg = new Bundle();
            // The extras are renamed to the argument keys the PayFragment receives.
            arg.putInt("param_doctorid", doctorId);
            arg.putInt("param_questionid", mQuestionId);
            // The launching class is passed on only when one was supplied.
            if(mFromClass != null)
                arg.putSerializable("param_fromclass", mFromClass);
            PayFragment fragment = new PayFragment();
            fragment.setArguments(arg);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        StatusUpdateService.stopUpdate(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        if(mFromClass == null){
            //TODO jump to home
        }
        finish();
        return true;
    }
}
