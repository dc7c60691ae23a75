/*
 * Checks a lesson from end to end: tapping the first row of the detail's lesson list asks whether
 * to play on mobile data; agreeing sets a static flag and starts PlayVideoActivity with the video
 * URL. The test gives ShadowMediaPlayer a one-minute clip, runs the main looper past its end, and
 * then expects the lessons list to mark the lesson watched and the server to report it done.
 * tearDown clears the static flag, so the next test is asked again.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartLessonsFragment;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A lesson of the class detail's timetable plays in PlayVideoActivity through the video player;
 * watching it to the end reports the lesson done to the REST stand-in and marks its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PlayVideoActivityTest {

    @After
    public void tearDown() {
        // The flag is static and would carry over into the next test.
        PlayVideoActivity.mIsCanPlayVideoWith3G = false;
    }

    @Test
    public void lessonPlaysAndIsReportedDone() throws Exception {
        // A fresh user, so no lesson starts out watched.
        startServerAndLogin("13800010003");
        Application app = RuntimeEnvironment.getApplication();
        SmartClassVideoDetailActivity detail = Robolectric.buildActivity(SmartClassVideoDetailActivity.class,
                SmartClassVideoDetailActivity.generateIntent(app, 301, 201, "孕期营养课")).setup().visible().get();
        RecyclerView lessons = (RecyclerView) find(detail.getSupportFragmentManager(), SmartLessonsFragment.class)
                .getView().findViewById(R.id.recyclerView);
        // The lesson rows load asynchronously.
        waitUntil(() -> lessons.getAdapter().getItemCount() > 2);
        layout(lessons);
        // The tap goes to the row's lesson layout, which is the part that starts playback.
        lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_lesson).performClick();
        // not on Wi-Fi: the player starts once the user agrees to use mobile data
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Agreeing in the dialog sets the static flag before playback starts.
        assertTrue(PlayVideoActivity.mIsCanPlayVideoWith3G);

        // The player is started from the application's context, so its shadow records it.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        SweetVideoViewFragment.SweetVideoParam param = play.getParcelableExtra(SweetVideoViewFragment.EXTRA_SWEETVIDEOPARAM);
        // The video URL is the stub server's base plus the file path.
        assertEquals(com.welrenix.dududoctor.network.NetConfig.API_URL + "/static/v1.mp4", param.videoUrl);
        // The player only knows sources registered here: a clip 60000 ms long that takes 300 ms to
        // prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(param.videoUrl), new ShadowMediaPlayer.MediaInfo(60000, 300));
        // The player must be visible to start playback.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().visible().get();
        // The title joins the class title and the lesson title with a space.
        assertEquals("孕期营养课 叶酸与饮食", player.getTitle().toString());

        // Running the looper 61 seconds covers the 300 ms preparation and the 60 seconds of
        // playback, so completion fires.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // Marking the row needs a server round trip, so the test waits for it; the label shows
        // watched rather than tested.
        waitUntil(() -> findText(lessons, "已观看") != null); // its test not taken yet
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // The server stores the first video's PlayVideoStatus as 2 after the report.
        assertEquals(2, UserTestSupport.await(RestApi.newInstance().getSmartClassDetail(301, userId, 201)).Result.VideoResult.get(0).PlayVideoStatus);
    }
}
