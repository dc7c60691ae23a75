/*
 * Hosts a LearnedDetailListFragment that fills the content area, built from the leftId and postsId
 * intent extras with 0 as its third argument.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

/**
 * 多个笔记，视频详情
 */
public class LearnedDetailListActivity extends DuduDoctorBaseActivity {

    int leftId;
    int postsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy; the id fields then stay 0.
        if (savedInstanceState == null) {
            leftId = getIntent().getIntExtra("leftId", 0);
            postsId = getIntent().getIntExtra("postsId", 0);
            LearnedDetailListFragment learnedDetailListFragment = new LearnedDetailListFragment();
            learnedDetailListFragment.setArguments(LearnedDetailListFragment.newArgs(leftId,postsId,0));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,learnedDetailListFragment).commit();
        }
    }
}
