/*
 * Hosts DiagnosisNoResponseFragment for one question id. intent2Here stores the id in the
 * launching intent. onCreate reads it back, falling back to 0 if absent, and passes it to the
 * fragment.
 */
package com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.noresponse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;

/**
 * 问诊无人响应
 */
public class DiagnosisNoResponseActivity extends DuduDoctorBaseActivity {

    private static final String EXTRA_QUESTIONID = "EXTRA_QUESTIONID";
    public static void intent2Here(Context context, int questionId) {
        Intent intent = new Intent(context, DiagnosisNoResponseActivity.class);
        intent.putExtra(EXTRA_QUESTIONID, questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager restores the existing fragment. Adding only on
        // the first creation prevents a duplicate copy in the content view.
        if (savedInstanceState == null) {
            int questionId = getIntent().getIntExtra(EXTRA_QUESTIONID, 0);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DiagnosisNoResponseFragment.newInstance(questionId))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
