package com.welrenix.dududoctor.ui.smartclassdetail;

import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static com.welrenix.dududoctor.ui.smartclassdetail.P10TestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.P10TestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The 4.x class detail page (SmartClassDetailActivity): the class's first lesson in its player,
 * started by the user and reported played to the REST stand-in (SmartClass/ClassStatus).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SmartClassDetailActivityTest {
    private ActivityController<SmartClassDetailActivity> controller;

    @After
    public void tearDown() {
        PlayVideoActivity.mIsCanPlayVideoWith3G = false;
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void firstLessonPlaysAndIsReported() throws Exception {
        startServerAndLogin("13800080311");
        controller = Robolectric.buildActivity(SmartClassDetailActivity.class,
                SmartClassDetailActivity.generateIntent(RuntimeEnvironment.getApplication(), 301, 201, "孕期营养课")).setup().visible();
        SmartClassVideoFragment video = find(controller.get().getSupportFragmentManager(), SmartClassVideoFragment.class);
        TextView name = (TextView) video.getView().findViewById(R.id.tv_class_name);
        waitUntil(() -> "孕期营养课 叶酸与饮食".contentEquals(name.getText()));
        assertEquals("叶酸从孕前三个月补到孕早期结束", ((TextView) video.getView().findViewById(R.id.tv_class_section_name)).getText().toString());

        String url = NetConfig.API_URL + "/static/v1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 300));
        SweetVideoViewFragment player = find(video.getChildFragmentManager(), SweetVideoViewFragment.class);
        player.getView().findViewById(R.id.image_play).performClick();
        // not on Wi-Fi: the player starts once the user agrees to use mobile data
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        waitUntil(() -> {
            try {
                return UserTestSupport.await(RestApi.newInstance().getSmartClassDetail(301, userId, 201)).Result.VideoResult.get(0).PlayVideoStatus == 2;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }
}
