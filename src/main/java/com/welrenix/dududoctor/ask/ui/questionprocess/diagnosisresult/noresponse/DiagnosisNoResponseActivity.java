/*
 * Hosts the no-response screen. intent2Here puts a question id into the intent, and onCreate adds
 * a DiagnosisNoResponseFragment built from that id to the content view.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.noresponse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

/**
 *
 * 无响应
 */
public class DiagnosisNoResponseActivity extends DuduDoctorBaseActivity {

    private static final String EXTRA_QUESTIONID = "EXTRA_QUESTIONID";

    public static void intent2Here(Context context, int questionId){
        Intent intent = new Intent(context, DiagnosisNoResponseActivity.class);
        intent.putExtra(EXTRA_QUESTIONID, questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding another would stack a duplicate.
        if (null == savedInstanceState) {
            // The question id falls back to 0 when the extra is missing.
            int questionId = getIntent().getIntExtra(EXTRA_QUESTIONID, 0);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, DiagnosisNoResponseFragment.newInstance(questionId)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
