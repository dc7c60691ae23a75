/*
 * Drives the pregnancy course screen and the motion detail screen under Robolectric against the
 * test server that UserTestSupport starts, with a user logged in first. Each test builds the
 * course activity from a Router intent carrying a pregnancy day and a sport level. It then polls
 * with UserTestSupport.waitUntil until the asynchronous load has filled the views, and only then
 * asserts. The motion tests go through openMotion, which finds a row in the motion list by its
 * text, clicks it, and builds the captured intent into a new MotionDetailActivity, because
 * Robolectric records started activities rather than launching them.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.view.SportsMotionListView;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The day's course (opened by the Router address the training screen uses) and a motion's detail
 * (opened from its row in the course), both as the REST stand-in has them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SportsCourseTest {

    @Test
    public void courseOfTheDayShowsItsMotionsAndTools() throws Exception {
        // The server is started logged out before every login, so each test sets up its own user
        // session before the course is requested.
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800013002");
        // The Router builds the intent from the activity's class name and puts the arguments in as
        // extras; day 100 at level 2 is the course whose tools and time are asserted below.
        Intent intent = Router.newInstance()
                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity")
                .addArgument("mPregnantDays", 100)
                .addArgument("mSportLevel", 2)
                .getIntent(RuntimeEnvironment.getApplication());
        SportsPregnantCourseActivity activity = Robolectric.buildActivity(SportsPregnantCourseActivity.class, intent).setup().visible().get();
        // The tools and time are filled by an asynchronous request, so the test polls until the
        // view is there before reading its text.
        UserTestSupport.waitUntil(() -> activity.findViewById(R.id.tvTools) != null);
        assertEquals("所需器械：瑜伽垫、椅子", ((TextView) activity.findViewById(R.id.tvTools)).getText().toString());
        assertEquals("20分钟", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
    }

    /** Logs in, opens the level-1 course and taps the named motion; returns its detail once titled. */
    private MotionDetailActivity openMotion(String phone, String name) throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login(phone);
        Intent course = Router.newInstance()
                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity")
                .addArgument("mPregnantDays", 100)
                .addArgument("mSportLevel", 1)
                .getIntent(RuntimeEnvironment.getApplication());
        SportsPregnantCourseActivity page = Robolectric.buildActivity(SportsPregnantCourseActivity.class, course).setup().visible().get();
        UserTestSupport.waitUntil(() -> page.findViewById(R.id.sportsMotionListView) != null);
        // The custom list view's RecyclerView field is read directly, so this test depends on that
        // field being reachable from this package.
        RecyclerView motions = ((SportsMotionListView) page.findViewById(R.id.sportsMotionListView)).mRecyclerView;
        // Rows exist only after the list has loaded and laid out, so the test waits for one
        // holding the motion name; row returns null until then.
        UserTestSupport.waitUntil(() -> row(motions, name) != null);
        row(motions, name).performClick();
        // The click only records the detail intent, so it is taken from the course activity's
        // shadow and built into a MotionDetailActivity by hand.
        Intent intent = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        MotionDetailActivity activity = Robolectric.buildActivity(MotionDetailActivity.class, intent).setup().visible().get();
        TextView title = (TextView) activity.findViewById(R.id.tvSportsTitle);
        // The title is set once the detail request returns, so a title equal to the name marks the
        // detail as loaded and callers can assert on the other fields at once.
        UserTestSupport.waitUntil(() -> name.contentEquals(title.getText()));
        return activity;
    }

    @Test
    public void motionDetailShowsTheMotion() throws Exception {
        MotionDetailActivity activity = openMotion("13800013003", "猫式伸展");
        assertEquals("分类：腰背", ((TextView) activity.findViewById(R.id.tvCategory)).getText().toString());
        assertEquals("起始姿势", ((TextView) activity.findViewById(R.id.tvMotionsText)).getText().toString());
        // the banner's picture (GroupImgArray) comes from the stand-in, loaded at the banner's height
        View banner = activity.findViewById(R.id.rvMotionsBanner);
        ImageView picture = (ImageView) banner.findViewById(R.id.imageView);
        // The picture loads asynchronously, so this polls until the drawable's intrinsic height
        // equals the banner's laid-out height.
        UserTestSupport.waitUntil(() -> picture.getDrawable().getIntrinsicHeight() == banner.getHeight());
    }

    @Test
    public void motionDetailWithoutGroupPicturesShowsTheMotion() throws Exception {
        MotionDetailActivity activity = openMotion("13800033002", "侧卧抬腿");
        assertEquals("分类：腿部", ((TextView) activity.findViewById(R.id.tvCategory)).getText().toString());
        // the detail came without an error: no error toast follows
        UserTestSupport.idle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scans only the children the RecyclerView currently has attached, so a row that is not bound
     * is never found. It returns the first child with a view in its subtree whose text contains
     * the given text, ignoring case as FIND_VIEWS_WITH_TEXT does, and null otherwise.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A fresh list for each child keeps an earlier child's matches from making a later
            // child count as found.
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }
}
