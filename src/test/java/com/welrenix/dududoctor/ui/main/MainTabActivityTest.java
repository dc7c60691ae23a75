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

    @Before
    public void setUp() {
        NetConfig.API_URL = StartApp.startRestStandIn();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static int currentTab(MainTabActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.view_pager_main)).getCurrentItem();
    }

    @Test
    public void generateIntentOpensAskedTabAndEventSwitches() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                MainTabActivity.generateIntent(app, 3, null)).setup().get();
        idle();
        assertEquals(3, currentTab(activity));

        EventBus.getDefault().post(new OnChangeTabEvent(0, -1));
        idle();
        assertEquals(0, currentTab(activity));
    }

    @Test
    public void jump2HereOpensSmartClassSubTab() {
        MainTabActivity.jump2Here(app, 2, "2");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        idle();
        assertEquals(2, currentTab(controller.get()));
        SmartClassFragment smartClass = null;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SmartClassFragment) smartClass = (SmartClassFragment) f;
        }
        assertEquals(SmartClassFragment.TabIndex.TAB_FOOD,
                ((ViewPager) smartClass.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }
}
