package com.welrenix.dududoctor.physicaltraining.doing;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.cache.TrainingCache;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.signin.SignInMainFragment;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingResponse;
import com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The day's level-1 course (warm-up, rest, motion, heart rate) from the REST stand-in, started from
 * the course page once its zip is downloaded, run as the training screen runs it: each motion's
 * ready cues, its timer, a pause that holds the timer, the rest, the last motion's heart rate and
 * the closing feeling; the result is sent and read back. Voices last 0.2 s (Robolectric's player).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DoTrainingSequenceTest {
    private DoTrainingFragment training;

    @Test
    public void courseRunsThroughPauseRestAndLastMotionToTheSentResult() throws Exception {
        UserTestSupport.startServerLoggedOut();
        int uid = UserTestSupport.login("13800013004").UserId;
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, System.currentTimeMillis() / 1000 + 180 * 86400);
        int days = UserStatusDesc.getPragnantDays();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // the cache folder is fixed when the app first reads it: drop a course an earlier test unpacked there
        TrainingCache.clearTrainingCoursesCache("");
        UserTestSupport.waitUntil(() -> !new File(BaseViewModel.CACHE_DIR, "training_prefix_sports1201").exists());

        Intent course = Router.newInstance()
                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity")
                .addArgument("mPregnantDays", days)
                .addArgument("mSportLevel", 1)
                .getIntent(RuntimeEnvironment.getApplication());
        SportsPregnantCourseActivity page = Robolectric.buildActivity(SportsPregnantCourseActivity.class, course).setup().visible().get();
        View download = page.findViewById(R.id.progressBar);
        // the download view shows from the start, but takes a tap only once the course (its tools) came
        UserTestSupport.waitUntil(() -> page.findViewById(R.id.tvTools) != null
                && download.getVisibility() == View.VISIBLE && page.findViewById(R.id.viewDownload).getVisibility() == View.VISIBLE);
        download.performClick();
        UserTestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(DoTrainingActivity.class.getName(), intent.getComponent().getClassName());

        DoTrainingActivity activity = Robolectric.buildActivity(DoTrainingActivity.class, intent).setup().visible().get();
        training = (DoTrainingFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // warm-up: its ready cues end, its 10 s timer runs, then the rest's cues and countdown
        UserTestSupport.waitUntil(() -> overlay("tag_ReadyFragment") == null);
        assertEquals(1, training.getViewModel().currentActionIndex);
        assertEquals(4, training.getViewModel().actionsAll);
        UserTestSupport.waitUntil(() -> overlay("tag_RestFragment") != null);
        assertEquals(1, training.getViewModel().getActionsDonNum());
        UserTestSupport.waitUntil(() -> overlay("tag_RestFragment") == null);

        // the next motion: ready, then a tap pauses it; while paused its timer stands
        UserTestSupport.waitUntil(() -> overlay("tag_ReadyFragment") != null);
        UserTestSupport.waitUntil(() -> overlay("tag_ReadyFragment") == null);
        assertEquals(3, training.getViewModel().currentActionIndex);
        UserTestSupport.idle(3000);
        training.getView().performClick();
        UserTestSupport.idle(100);
        View playPause = dialogView("tag_PauseFragment", R.id.iv_play_pause);
        playPause.performClick();
        UserTestSupport.idle(30000);
        assertNotNull(overlay("tag_PauseFragment"));
        assertEquals(1, training.getViewModel().getActionsDonNum());
        Thread.sleep(600); // the pause view ignores a second tap within 0.5 s (wall clock)
        playPause.performClick();
        UserTestSupport.idle(100);
        assertNull(overlay("tag_PauseFragment"));

        // the last motion (heart rate): its ready view, its timer, then the heart-rate choice
        UserTestSupport.waitUntil(() -> overlay("tag_ReadyFragment") != null);
        assertEquals(2, training.getViewModel().getActionsDonNum());
        UserTestSupport.waitUntil(() -> overlay("tag_TrainingFeelingsEtcFragment") != null);
        dialogView("tag_TrainingFeelingsEtcFragment", R.id.btn_ok).performClick();
        UserTestSupport.idle(100);

        // past the last motion: the feeling is chosen and the result sent
        UserTestSupport.waitUntil(() -> overlay("tag_TrainingFeelingsEtcFragment") != null);
        dialogView("tag_TrainingFeelingsEtcFragment", R.id.btn_ok).performClick();
        UserTestSupport.waitUntil(() -> overlay("tag_TrainingDoneFragment") != null);

        TrainingResponse day = UserTestSupport.await(RestApi.newInstance().obtainSignInSpecifyDayRecord(uid, days)).Result;
        assertEquals(1, day.SportsJourneyList.size());
        TrainingRecord record = day.SportsJourneyList.get(0);
        assertEquals("孕期舒缓操", record.SportsTitle);
        assertEquals(3, record.NowSportsSum);
        assertEquals(120, record.NowSecondHeartRate);
        assertEquals("稍费力", record.NowSportsFeel);

        // the done screen's button leads to the sign-in page
        DialogFragment done = (DialogFragment) overlay("tag_TrainingDoneFragment");
        View sure = ((ViewGroup) ((ViewGroup) ((ViewGroup) done.getDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        sure.performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInMainFragment.class.getName(), signIn.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
    }

    @Test
    public void restIntroHoldsWhileTheScreenIsStoppedAndGoesOnAfter() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        RestFragment rest = RestFragment.newInstance(3);
        rest.show(host.get().getSupportFragmentManager(), "tag_RestFragment");
        UserTestSupport.idle(100);
        // the app goes to the background during the first intro voice, and stays there
        host.pause().stop();
        UserTestSupport.idle(10000);
        assertTrue(rest.isAdded());
        host.start().resume();
        UserTestSupport.waitUntil(() -> !rest.isAdded());
    }

    @Test
    public void restEndVoiceHoldsWhileTheScreenIsStoppedAndGoesOnAfter() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        DataSource end = DataSource.toDataSource(app, new BaseViewModel(app, app.getPackageName()).getUriById(R.raw.rest_end));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(end) ? 1500 : 200, 0));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        RestFragment rest = RestFragment.newInstance(3);
        rest.show(host.get().getSupportFragmentManager(), "tag_RestFragment");
        // three intro voices, then the countdown: the end voice starts 1 s in and lasts 1.5 s
        UserTestSupport.idle(600 + 2200);
        host.pause().stop();
        UserTestSupport.idle(10000);
        assertTrue(rest.isAdded());
        host.start().resume();
        UserTestSupport.waitUntil(() -> !rest.isAdded());
    }

    private Fragment overlay(String tag) {
        Fragment f = training.getChildFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() ? f : null;
    }

    private View dialogView(String tag, int id) {
        return ((DialogFragment) overlay(tag)).getDialog().findViewById(id);
    }
}
