/*
 * Opens recipe 401 from the REST server started by startServerAndLogin and checks its sections,
 * video playback and collecting. The detail screen's play button leads through a confirmation
 * dialog to PlayVideoSimpleActivity, whose intent carries a SweetVideoParam. The video URL from
 * that parameter is registered with ShadowMediaPlayer before the player activity is built.
 * Collecting is checked first by the tip dialog appearing and then by reading IsCollect back from
 * the server. tearDown resets a static flag of PlayVideoActivity, because static state outlives
 * each test.
 */
package com.welrenix.dududoctor.ui.fooddetail;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SweetVideoViewFragment;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.allowNextTap;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recipe (from the food sub-tab, the today tab, push 19 and favorites through generateIntent):
 * its sections from the REST stand-in, the video played, collect sent with the tip dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class FoodDetailActivityTest {

    @After
    public void tearDown() {
        // A static field keeps its value across tests in the same run, so it is reset to false and
        // no later test starts with 3G playback already allowed.
        PlayVideoActivity.mIsCanPlayVideoWith3G = false;
    }

    @Test
    public void recipeShowsPlaysAndIsCollected() throws Exception {
        startServerAndLogin("13800010008");
        Application app = RuntimeEnvironment.getApplication();
        FoodDetailActivity activity = Robolectric.buildActivity(FoodDetailActivity.class,
                FoodDetailActivity.generateIntent(app, 401, false)).setup().visible().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_food_name);
        // The recipe is loaded off the main thread, so the name is polled until the server's title
        // appears.
        waitUntil(() -> "南瓜米糊".contentEquals(name.getText()));
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.view_nestedable);
        // Without a layout pass the RecyclerView creates no item views, and findText would find
        // none of the section texts.
        layout(sections);
        assertNotNull(findText(sections, "营养科医生推荐"));
        assertNotNull(findText(sections, "南瓜"));
        assertNotNull(findText(sections, "步骤1/2"));
        assertNotNull(findText(sections, "与米粉调匀"));
        assertNotNull(findText(sections, "注意过敏"));

        allowNextTap();
        activity.findViewById(R.id.btn_play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideoSimpleActivity.class.getName(), play.getComponent().getClassName());
        SweetVideoViewFragment.SweetVideoParam param = play.getParcelableExtra(SweetVideoViewFragment.EXTRA_SWEETVIDEOPARAM);
        // ShadowMediaPlayer fails on a data source it has no info for; MediaInfo(60000, 300) gives
        // a 60000 ms duration and a 300 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(param.videoUrl), new ShadowMediaPlayer.MediaInfo(60000, 300));
        PlayVideoSimpleActivity player = Robolectric.buildActivity(PlayVideoSimpleActivity.class, play).setup().visible().get();
        // The player's title comes from the SweetVideoParam the detail screen built, so it matches
        // the recipe name.
        assertEquals("南瓜米糊", player.getTitle().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_view).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_collect);
        // The tip dialog is added with an empty tag, which is how the test finds it once the
        // collect call has returned.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof CollectTipDialogFragment);
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // IsCollect 1 from the server shows the collect request reached it, not just that the
        // dialog opened.
        assertEquals(1, UserTestSupport.await(RestApi.newInstance().getBabyFoodInfo(userId, 401)).Result.IsCollect);
    }
}
