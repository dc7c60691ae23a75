/*
 * Shows one question record's detail as a web page. generateIntent stores the id under
 * "mQuestionId", and onCreate appends it to the detail URL and adds a WebpageForNativeFragment for
 * that URL into the content view. Back opens the record list on the TAB_MICQUESTION tab.
 */
package com.welrenix.dududoctor.ask.ui.questionrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.webpage.WebpageForNativeFragment;

/**
 * 问诊记录详情
 */
public class QuestionRecordDetailActivity extends DuduDoctorBaseActivity {

    public static Intent generateIntent(Context context, int questionId)
    {
        Intent intent = new Intent(context, QuestionRecordDetailActivity.class);
        intent.putExtra("mQuestionId", questionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the one already added, so adding again would stack a second page.
        if (savedInstanceState == null) {
            // A missing extra gives id 0, so the URL then ends in "0".
            int mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
            String url = NetConfig.BusinessUrl.QUESTION_RECORD_DETAIL + mQuestionId;
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WebpageForNativeFragment.newInstanceForURL(url)).commit();
        }
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        Intent intent = QuestionRecordActivity.generateIntent(this, QuestionRecordActivity.QuestionRecordTab.TAB_MICQUESTION);
        startActivity(intent);
        return false;
    }
}
