/*
 * Calls RootViewManagerModule's methods directly, the way JS would, with a set-up
 * MilestoneActivity as the React context's current activity. It checks their effects: flags
 * written to LocalPrivateConfig, the current activity finishing, an event posted on the default
 * EventBus, and an intent to the evaluation screen. setUp builds a new context and activity for
 * every test.
 */
package com.welrenix.dududoctor.react;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.react.BaseReactActivityTest;
import com.welrenix.dududoctor.event.OnSportsPageTypeChangedEvent;
import com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RootViewManagerAndroid called as JS calls it from a React screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseReactActivityTest.App.class)
public class RootViewManagerModuleTest {

    private ReactApplicationContext reactContext;
    private MilestoneActivity activity;

    @Before
    public void setUp() {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(MilestoneActivity.class);
        reactContext.onHostResume(activity);
    }

    @Test
    public void changeWelcomeScreenSetsTheFlagTheMilestoneScreenReads() {
        // Taken before the call, so a stored time at or after it shows the module wrote the
        // current time and not an older one.
        long before = System.currentTimeMillis();
        new RootViewManagerModule(reactContext).changeWelcomeScreen();
        assertTrue(LocalPrivateConfig.getInstance().getBool("showBehaviorList", false));
        assertTrue(LocalPrivateConfig.getInstance().getLong("time", 0) >= before);
    }

    @Test
    public void contraindicationsCheckClosesTheScreenAndTellsTheSportsPage() {
        // Registered only around the two calls and unregistered in finally, so a failing call
        // cannot leave the subscriber on the shared default bus for later tests.
        SportsPage subscriber = new SportsPage();
        EventBus.getDefault().register(subscriber);
        try {
            RootViewManagerModule module = new RootViewManagerModule(reactContext);
            // The page type is set before the status change; it must be stored as 1.
            module.changeSportsPageByType(1);
            module.nofifyContraindicationsCheckStatusChanged();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // Checked after unregistering, which works because the event was already delivered while
        // the calls ran.
        assertEquals(1, LocalPrivateConfig.getInstance().getSportsPageType());
        assertTrue(activity.isFinishing());
        // Exactly one event, so the two calls together post it only once.
        assertEquals(1, subscriber.events.size());
    }

    /**
     * Stands for the sports page; EventBus calls only subscribers of public classes.
     */
    public static class SportsPage {
        /**
         * Filled by EventBus while the calls run, then read by the test after they return.
         */
        final List<Object> events = new ArrayList<>();

        public void onEvent(OnSportsPageTypeChangedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void sportsAssessOpensTheEvaluation() {
        new RootViewManagerModule(reactContext).jump2SportsAssessScreen();
        // The module starts the evaluation screen from the current activity, so the intent is read
        // from that activity's shadow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportEvaluteActivity.class.getName(), intent.getComponent().getClassName());
    }

}
