/*
 * Checks which ViewPager page MainTabActivity shows for generateIntent, jump2Here, onNewIntent and
 * an OnChangeTabEvent posted on EventBus. setUp points NetConfig.API_URL at a REST server before
 * any activity is built. Each test stores its controller in a field so tearDown can destroy the
 * activity. After every step the main looper is run 300 ms forward, so tab switches the activity
 * delays or posts have happened before the page is read.
 */
package com.welrenix.dududoctor.ui.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.StartApp;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs: the tab that generateIntent/jump2Here ask for, and OnChangeTabEvent. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private Application app;
    /**
     * Set by each test; tearDown depends on it, so a test that builds no activity would leave it
     * null there.
     */
    private ActivityController<MainTabActivity> controller;

    @After
    public void tearDown() {
        controller.destroy(); // unregisters it from the EventBus, which outlives the test
    }

    @Before
    public void setUp() {
        NetConfig.API_URL = StartApp.startRestStandIn();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Advancing the main looper clock by 300 ms runs work posted with a delay up to that long,
        // not only work that is ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static int currentTab(MainTabActivity activity) {
        // The current tab is read as the ViewPager's current item, so tab numbers here are page
        // indexes.
        return ((ViewPager) activity.findViewById(R.id.view_pager_main)).getCurrentItem();
    }

    @Test
    public void generateIntentOpensAskedTabAndEventSwitches() {
        // The second argument, 3, asks for the fourth page; the test expects currentTab to read 3.
        controller = Robolectric.buildActivity(MainTabActivity.class, MainTabActivity.generateIntent(app, 3, null)).setup();
        MainTabActivity activity = controller.get();
        idle();
        assertEquals(3, currentTab(activity));

        // The event's first value, 0, moves the running activity to the first page without a new
        // intent.
        EventBus.getDefault().post(new OnChangeTabEvent(0, -1));
        idle();
        assertEquals(0, currentTab(activity));
    }

    @Test
    public void jump2HereOpensSmartClassSubTabAndLaterTabOnNewIntent() {
        // jump2Here starts the activity through the application, so its intent is taken from the
        // application's shadow and used to build the controller.
        MainTabActivity.jump2Here(app, 2, "2");
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        idle();
        assertEquals(2, currentTab(controller.get()));
        SmartClassFragment smartClass = null;
        // Every fragment is checked and the last SmartClassFragment found is kept; if there is
        // none, the getView call below throws.
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SmartClassFragment) smartClass = (SmartClassFragment) f;
        }
        // The sub-tab string "2" passed to jump2Here is expected to select the page whose index is
        // TabIndex.TAB_FOOD in the class fragment's own pager.
        assertEquals(SmartClassFragment.TabIndex.TAB_FOOD,
                ((ViewPager) smartClass.getView().findViewById(R.id.view_pager)).getCurrentItem());

        // singleTask: a later jump reaches the running activity through onNewIntent
        controller.newIntent(MainTabActivity.generateIntent(app, 1, null));
        idle();
        // After newIntent the same activity shows page 1, so the tab comes from the new intent
        // rather than from the one it was started with.
        assertEquals(1, currentTab(controller.get()));
    }
}
