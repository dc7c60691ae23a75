/*
 * Shows the period history screen by placing a BLSRecordListFragment into the frag_container view
 * of its layout.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.os.Bundle;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

public class BLSRecordListActivity extends DuduDoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blsrecord_list);
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second list in the container.
        if (savedInstanceState == null) {
            BLSRecordListFragment blsRecordListFragment
                    = new BLSRecordListFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frag_container, blsRecordListFragment)
                    .commit();
        }
    }
}
