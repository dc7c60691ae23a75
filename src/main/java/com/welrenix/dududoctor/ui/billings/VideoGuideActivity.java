/*
 * Hosts the billing video guide under a toolbar with a back arrow. The fragment is chosen from the
 * boolean extra "mInit" set by intent2Here: true gives the init variant, and false or an absent
 * extra gives the regular guide.
 */
package com.welrenix.dududoctor.ui.billings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

public class VideoGuideActivity extends DuduDoctorBaseActivity{

    /**
     * Copy of the launch extra, read only when the fragment is first set up.
     */
    private boolean mInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoguide);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toobar);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment that was already added, so a
        // new one is added only on a first start.
        if (savedInstanceState == null)
            setupVideoGuideFragment();
    }

    public static void intent2Here(Context context,boolean init){
        Intent intent = new Intent(context, VideoGuideActivity.class);
        intent.putExtra("mInit",init);
        context.startActivity(intent);
    }
    private void setupVideoGuideFragment(){
        mInit = getIntent().getBooleanExtra("mInit",false);
        BillingsVideoGuideBase2Fragment videoGuideBase =
                mInit? new BillingsVideoGuideInitFragment() : new BillingsVideoGuideFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frag_container,videoGuideBase).commit();
    }
}
