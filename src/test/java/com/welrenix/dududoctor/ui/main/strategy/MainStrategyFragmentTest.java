/*
 * Checks tab 0 of the main screen: MainStrategyFragment shows one page per stage, opens the page
 * of the status stored in LocalPublicConfig, and each stage page has tabs, each with a
 * StrategyListFragment filled from the stub server. The helpers find the page by its "index"
 * argument and lay out its first list so rows can be searched by text. One test follows a tap on a
 * strategy to its path detail; the other posts a NewLabelUpdateEvent and checks that the
 * strategy's NEW badge goes away.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.path.PathDetailFragment;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.find;
import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.findText;
import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.startServer;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 0: the stage page of the stored status, its tabs, and the strategies of the first tab from the
 * REST stand-in; a strategy opens its path detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class MainStrategyFragmentTest {
    /**
     * The application context, used to read started activities.
     */
    private Application app;

    @Before
    public void setUp() {
        // Each test starts the stub server anew.
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void stagePageListsStrategiesOfItsFirstTab() throws Exception {
        // 育儿, baby born 100 days ago
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(2, System.currentTimeMillis() / 1000 - 100 * 86400);
        // Status 2 and a birth date 100 days back (now in seconds minus 100 × 86400) are stored
        // before the screen is built, because the screen picks its stage from them.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.generateIntent(app, 0, null)).setup().visible().get();
        MainStrategyFragment strategy = find(activity.getSupportFragmentManager(), MainStrategyFragment.class);
        // The stage pager only exists once the fragment's view has been built, so the lookup waits
        // for it.
        waitUntil(() -> strategy.getView() != null && strategy.getView().findViewById(R.id.view_pager) != null);
        ViewPager stages = (ViewPager) strategy.getView().findViewById(R.id.view_pager);
        // The pager opens on item 2, the same number as the stored status.
        assertEquals(2, stages.getCurrentItem());

        // The stage pages are child fragments that are added later, so the test waits for at least
        // one.
        waitUntil(() -> find(strategy.getChildFragmentManager(), StrategyItemFragment.class) != null);
        StrategyItemFragment stage = stage(strategy, 2);
        // The stage header's title shows the stage name.
        assertEquals("育儿", ((TextView) stage.getView().findViewById(R.id.view_header).findViewById(R.id.tv_title)).getText().toString());
        CustomTabLayout tabs = (CustomTabLayout) stage.getView().findViewById(R.id.tabs);
        // The stage shows four tabs, and the first one is checked by name.
        assertEquals(4, tabs.getChildCount());
        assertEquals("产后恢复", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab)).getText().toString());

        // Only the first tab's list is loaded and searched.
        RecyclerView list = shownList(stage);
        // A strategy that must be done, shown in the first tab.
        TextView required = findText(list, "产后42天复查");
        assertNotNull(required);
        assertNotNull(findText(list, "产后恢复操"));

        ((View) required.getParent()).performClick();
        // The tap is read from the application's shadow, because the list item starts the activity
        // itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PathDetailFragment.class.getName(), next.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
        // The strategy id reaches the fragment inside the arguments bundle, not as a plain intent
        // extra.
        assertEquals(604, next.getBundleExtra(SingleFragmentActivity.ARGUMENTS_TO_FRAGMENT).getInt("strategyId"));
    }

    @Test
    public void readOtherStrategyLosesItsNewLabel() throws Exception {
        // 育儿: the first tab holds one required (604) and one other strategy (605), both new
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(2, System.currentTimeMillis() / 1000 - 100 * 86400);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.generateIntent(app, 0, null)).setup().visible().get();
        // The same status as the first test, so the first tab holds the same two strategies.
        MainStrategyFragment strategy = find(activity.getSupportFragmentManager(), MainStrategyFragment.class);
        waitUntil(() -> strategy.getView() != null && find(strategy.getChildFragmentManager(), StrategyItemFragment.class) != null);
        StrategyItemFragment stage = stage(strategy, 2);
        RecyclerView list = shownList(stage);
        // While the strategy is new, a badge is appended to the same TextView, so its text differs
        // from the bare title.
        assertNotEquals("产后恢复操", findText(list, "产后恢复操").getText().toString()); // the NEW badge follows

        // Posting the event on the default EventBus marks strategy 605 as read, and the list
        // redraws without its badge.
        EventBus.getDefault().post(new NewLabelUpdateEvent(605));
        // The rows are bound again only on a new layout pass, so the updated text shows after this
        // call.
        layout(list);
        assertEquals("产后恢复操", findText(list, "产后恢复操").getText().toString());
    }

    /**
     * Returns the stage page whose "index" argument equals index, or null when none does.
     */
    private static StrategyItemFragment stage(MainStrategyFragment strategy, int index) {
        StrategyItemFragment stage = null;
        for (android.support.v4.app.Fragment f : strategy.getChildFragmentManager().getFragments()) {
            // Every child fragment must have arguments, or getInt throws; if two match, the later
            // one wins.
            if (f.getArguments().getInt("index") == index) stage = (StrategyItemFragment) f;
        }
        return stage;
    }

    /** The stage's first strategy list once loaded, laid out tall enough to show every row. */
    private static RecyclerView shownList(StrategyItemFragment page) throws Exception {
        // The list fragment appears and loads later; more than two items means the first tab's
        // strategies have arrived.
        waitUntil(() -> find(page.getChildFragmentManager(), StrategyListFragment.class) != null
                && find(page.getChildFragmentManager(), StrategyListFragment.class).getItemCount() > 2);
        RecyclerView list = (RecyclerView) find(page.getChildFragmentManager(), StrategyListFragment.class)
                .getView().findViewById(R.id.recyclerview);
        // Laid out so that its rows exist as views that findText can reach.
        layout(list);
        return list;
    }

    /**
     * Measures and lays the list out at an exact 480 × 4000 pixels, so that rows are created for
     * every item that fits.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
