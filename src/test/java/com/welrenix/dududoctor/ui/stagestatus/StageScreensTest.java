/*
 * setUp logs in a user and stores status 1 with a due date 200 days ahead, in seconds. Both tests
 * then open screens through their own static starters and build activities from the captured
 * intents. The first test checks which tab the stage list opens on. The second goes from the daily
 * status screen's baby page to the fetus week page. That page fills in asynchronously, so the test
 * waits for its title before reading the other fields.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.ui.stagestatus.view.BabyStatusView;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stage screens a pregnant user (due in 200 days, week 11) reaches: the stage list (StageMainFragment, as
 * the today tab's status section opens it) and the fetus week page (BabyDetailFragment, from the daily status
 * screen's baby page), both read from the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class StageScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800000153");
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, System.currentTimeMillis() / 1000L + 200 * 86400L);
    }

    @Test
    public void stageListOpensOnTheUsersStageTab() throws Exception {
        // openPage starts from the application, so the intent is taken from the application's
        // shadow.
        SingleFragmentActivity.openPage(app, StageMainFragment.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // visible() attaches the window, so the TabLayout and ViewPager lay out their tabs and
        // pages.
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();

        assertEquals("全部动态", activity.getTitle().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // The selected tab and the pager's current item must both be 1, matching the stored status
        // 1, whose tab is titled "孕期".
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("孕期", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void fetusWeekOpensFromTheBabyPage() throws Exception {
        EveryDataStatusActivity.toHere(app);
        EveryDataStatusActivity status = Robolectric.buildActivity(EveryDataStatusActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The status screen loads asynchronously; this polls until its fragment and that
        // fragment's view both exist.
        UserTestSupport.waitUntil(() -> status.getSupportFragmentManager().findFragmentByTag("fragment_stage") != null
                && status.getSupportFragmentManager().findFragmentByTag("fragment_stage").getView() != null);
        ViewPager pages = (ViewPager) status.getSupportFragmentManager().findFragmentByTag("fragment_stage").getView().findViewById(R.id.view_pager);
        // Child 1 of the pager is taken to be the baby page, and its tv_to_detail link opens the
        // detail.
        pages.getChildAt(1).findViewById(R.id.tv_to_detail).performClick();

        // The start comes from the status activity, so its own shadow holds the intent.
        Intent intent = shadowOf(status).getNextStartedActivity();
        // SingleFragmentActivity reads the fragment's class name from CLASS_FRAGMENT.
        assertEquals(BabyDetailFragment.class.getName(), intent.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        final TextView title = (TextView) activity.findViewById(R.id.tv_title);
        // Polls until the server's reply has filled in the title.
        UserTestSupport.waitUntil(() -> title.getText().length() > 0);
        // 280 - 200 = 80 days of pregnancy, which is 11 full weeks plus 3 days. That places the
        // user in week 12, shown as "孕12周" and "12/40周".
        assertEquals("孕12周", title.getText().toString());
        assertEquals("12/40周", ((TextView) activity.findViewById(R.id.tv_week_indicator)).getText().toString());
        assertEquals("体重：14g", ((TextView) activity.findViewById(R.id.tv_weight)).getText().toString());
        UserTestSupport.idle(600); // the week's picture is bound into the banner 500 ms later
        assertNotNull(((BabyStatusView) activity.findViewById(R.id.baby_status_view)).getViewPager().findViewById(R.id.iv_banner));
    }
}
