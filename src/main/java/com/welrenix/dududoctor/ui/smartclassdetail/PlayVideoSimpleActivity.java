/*
 * Hosts a SweetVideoViewFragment under a toolbar and feeds it parameters from the starting Intent.
 * toHere packs the title and the SweetVideoParam. onCreate unpacks them, points the fragment at
 * this activity's toolbar by id, and adds the fragment only on first creation. Back presses are
 * offered to the fragment first whenever one is attached.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

/**
 * 只播放一个视频: 标题栏加一个{@link SweetVideoViewFragment}, 播放参数由调用方给出.
 */
public class PlayVideoSimpleActivity extends DuduDoctorBaseActivity {

    public static void toHere(Context context, String title, SweetVideoViewFragment.SweetVideoParam sweetVideoParam) {
        Intent intent = new Intent(context, PlayVideoSimpleActivity.class);
        intent.putExtra("mTitle", title);
        intent.putExtra(SweetVideoViewFragment.EXTRA_SWEETVIDEOPARAM, sweetVideoParam);
        context.startActivity(intent);
    }

    /**
     * 只有视频地址时(3.x 医生的介绍视频), 无标题, 自动播放
     */
    public static void intent2Here(Context context, String videoUrl) {
        SweetVideoViewFragment.SweetVideoParam param = new SweetVideoViewFragment.SweetVideoParam();
        param.videoUrl = videoUrl;
        param.isAutoPlay = true;
        // Passing null as title puts a null mTitle extra in the Intent, so the toolbar gets no
        // title text.
        toHere(context, null, param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("mTitle"));
        // 重建时由FragmentManager恢复播放器
        if (savedInstanceState == null) {
            // The Intent must carry the param. Without it the next line throws a
            // NullPointerException when setting toolbarResId.
            SweetVideoViewFragment.SweetVideoParam param = getIntent().getParcelableExtra(SweetVideoViewFragment.EXTRA_SWEETVIDEOPARAM);
            param.toolbarResId = R.id.toolbar;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_videoview_container, SweetVideoViewFragment.newInstance(param))
                    .commit();
        }
    }

    protected SweetVideoViewFragment getSweetVideoViewFragment() {
        // Returns null when the container holds no fragment, for example before the first commit
        // has been executed.
        return (SweetVideoViewFragment) getSupportFragmentManager().findFragmentById(R.id.frag_videoview_container);
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // 全屏时先回到竖屏
        SweetVideoViewFragment fragment = getSweetVideoViewFragment();
        // With no player attached, the base activity's back handling is used.
        return fragment != null ? fragment.onPreBackPressed(isHome) : super.onPreBackPressed(isHome);
    }
}
