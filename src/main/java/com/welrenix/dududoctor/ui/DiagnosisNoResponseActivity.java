/*
 * Shows the no-response screen for one question by placing a DiagnosisNoResponseFragment in the
 * content view. intent2Here carries the question id as an extra. On the first create the id is
 * read, defaulting to 0, and passed to the fragment. Recreation relies on the fragment manager
 * restoring the fragment.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;

public class DiagnosisNoResponseActivity extends DuduDoctorBaseActivity {
    private static final String EXTRA_QUESTIONID ="EXTRA_QUESTIONID";
    public static void intent2Here(Context context, int questionId) {
        Intent intent = new Intent(context, DiagnosisNoResponseActivity.class);
        intent.putExtra(EXTRA_QUESTIONID, questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            int questionId = getIntent().getIntExtra(EXTRA_QUESTIONID, 0);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DiagnosisNoResponseFragment.newInstance(questionId)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
