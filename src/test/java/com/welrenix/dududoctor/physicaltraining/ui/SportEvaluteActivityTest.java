/*
 * Runs the intensity assessment end to end. It opens SportEvaluteActivity by its Router address,
 * downloads the assessment zip, passes the safety page, drives the three-motion test in
 * DoTrainingActivity, and reads the result page. Each screen is built by hand from the intent the
 * previous one started, because Robolectric records started activities instead of launching them.
 * The pregnancy status is set on the server, saved locally and stored in LocalPublicConfig before
 * the activity opens, and voice media is fixed at 200 ms.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.cache.TrainingCache;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.DoTrainingActivity;
import com.welrenix.dududoctor.physicaltraining.doing.DoTrainingFragment;
import com.welrenix.dududoctor.physicaltraining.view.SportsMotionListView;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The intensity assessment, opened by the Router address the RN module and the today tab use: the
 * assessment course's motions from the REST stand-in, its zip downloaded, the safety page, the
 * test run to its heart rate, the assessment sent, and the result page with what the server
 * answered (120 beats a minute: medium intensity, the level-2 course's 20 minutes a day).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SportEvaluteActivityTest {

    @Test
    public void assessmentRunsToItsResult() throws Exception {
        UserTestSupport.startServerLoggedOut();
        Patient patient = UserTestSupport.login("13800013001");
        UpdateUserInfoParam status = new UpdateUserInfoParam();
        status.UserId = patient.UserId;
        status.ExpandStatus = 1;
        // A due date 180 days ahead in seconds; it is sent through updateUserInfo, the returned
        // patient is saved locally, and the same value goes to LocalPublicConfig below.
        status.ExpandStatusDate = System.currentTimeMillis() / 1000 + 180 * 86400;
        LocalPrivateConfig.getInstance().savePatient(UserTestSupport.await(
                com.welrenix.dududoctor.user.network.RestApi.newInstance().updateUserInfo(status)).Result);
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, status.ExpandStatusDate);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // the cache folder is fixed when the app first reads it: drop a course an earlier test unpacked there
        TrainingCache.clearTrainingCoursesCache("");
        // Clearing completes after the call returns, so the test waits for the assessment course
        // folder to disappear.
        UserTestSupport.waitUntil(() -> !new File(BaseViewModel.CACHE_DIR, "training_prefix_sports1200").exists());

        Intent intent = Router.newInstance()
                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity")
                .getIntent(RuntimeEnvironment.getApplication());
        SportEvaluteActivity activity = Robolectric.buildActivity(SportEvaluteActivity.class, intent).setup().visible().get();
        // mRecyclerView is read directly from the custom list view; its adapter appears only once
        // the motion list has loaded.
        RecyclerView list = ((SportsMotionListView) activity.findViewById(R.id.sportsListView)).mRecyclerView;
        UserTestSupport.waitUntil(() -> list.getAdapter() != null);
        // header, title, group rows, motions and the footer
        assertTrue(list.getAdapter().getItemCount() > 3);
        Button play = (Button) activity.findViewById(R.id.btnPlay);
        // The play button's text changes once the page is ready; contentEquals compares against
        // the CharSequence without converting it to a String.
        UserTestSupport.waitUntil(() -> "已做好准备".contentEquals(play.getText()));
        assertEquals("孕期运动强度评估", activity.getTitle().toString());

        // the zip is fetched, then the safety page opens; its button starts the test
        activity.findViewById(R.id.progressBar).performClick();
        UserTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SingleFragmentActivity security = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        security.findViewById(R.id.btn_start).performClick();
        Intent test = shadowOf(security).getNextStartedActivity();
        assertEquals(DoTrainingActivity.class.getName(), test.getComponent().getClassName());

        // the test's three motions run; the last one asks for the heart rate (20 in 10 s)
        DoTrainingActivity doing = Robolectric.buildActivity(DoTrainingActivity.class, test).setup().visible().get();
        DoTrainingFragment training = (DoTrainingFragment) doing.getSupportFragmentManager().getFragments().get(0);
        FragmentManager overlays = training.getChildFragmentManager();
        // Two waits in a row follow the action index to 2 and then to 3, the last motion, which
        // asks for the heart rate.
        UserTestSupport.waitUntil(() -> training.getViewModel().currentActionIndex == 2);
        UserTestSupport.waitUntil(() -> training.getViewModel().currentActionIndex == 3);
        UserTestSupport.waitUntil(() -> overlays.findFragmentByTag("tag_TrainingFeelingsEtcFragment") != null);
        ((DialogFragment) overlays.findFragmentByTag("tag_TrainingFeelingsEtcFragment")).getDialog().findViewById(R.id.btn_ok).performClick();

        // past the last motion the assessment is sent at once; the done screen leads to the result
        UserTestSupport.waitUntil(() -> done(overlays) != null);
        // The done dialog's button is reached by position, the first child three levels below the
        // content view, and its click starts the result screen.
        ViewGroup content = (ViewGroup) done(overlays).getDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        SingleFragmentActivity result = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(doing).getNextStartedActivity()).setup().visible().get();
        View root = result.findViewById(android.R.id.content);
        // Gives the result page time to bind the server's answer before its texts are searched.
        UserTestSupport.idle(100);
        // Each search covers the whole content tree, so a text may sit in any child view.
        assertTrue(shows(root, "中强度"));
        assertTrue(shows(root, "20分钟/天"));
        assertTrue(shows(root, "瑜伽垫、椅子"));
    }

    /**
     * Returns null until a fragment exists under the done overlay's tag.
     */
    private static DialogFragment done(FragmentManager overlays) {
        return (DialogFragment) overlays.findFragmentByTag("tag_TrainingDoneFragment");
    }

    /**
     * True when at least one view under root shows the text; for text views, findViewsWithText
     * matches by case-insensitive containment.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
