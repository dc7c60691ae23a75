/*
 * Hosts a web page fragment for one question record, chosen by the id in the launch intent. On
 * back press it opens the question record list on its mic question tab.
 */
package com.welrenix.dududoctor.ui.questionrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.webpage.WebpageForNativeFragment;

public class QuestionRecordDetailActivity extends DuduDoctorBaseActivity {

    public static Intent generateIntent(Context context, int questionId) {
        Intent intent = new Intent(context, QuestionRecordDetailActivity.class);
        intent.putExtra("mQuestionId", questionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment it already holds, and adding again would stack a second copy. A question id
        // of 42 gives QUESTION_RECORD_DETAIL followed by "42", and a missing extra gives 0.
        if(savedInstanceState == null) {
            final int questionId = getIntent().getIntExtra("mQuestionId", 0);
            String url = NetConfig.BusinessUrl.QUESTION_RECORD_DETAIL + questionId;

            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WebpageForNativeFragment.newInstanceForURL(url)).commit();
        }
    }

    @Override
    public boolean onPreBackPressed(boolean isTitleBackKey) {
        // Starts the list activity with tab 1 (TAB_MICQUESTION) before reporting false back to the
        // caller.
        Intent intent = QuestionRecordActivity.generateIntent(this, QuestionRecordActivity.QuestionRecordTab.TAB_MICQUESTION);
        startActivity(intent);
        return false;
    }
}
