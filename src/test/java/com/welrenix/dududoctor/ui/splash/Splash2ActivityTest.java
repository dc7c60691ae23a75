/*
 * Drives Splash2Activity under Robolectric's paused main looper and moves virtual time forward by
 * hand, so every delayed task in the splash runs only when a test asks for it. The title starts
 * INVISIBLE, is VISIBLE by 1.2 s, and the next screen starts between 1.2 s and 2.5 s. Which screen
 * that is depends on LocalPublicConfig: the guide flag first, then the saved status and date. The
 * route test changes that config between runs, so its steps must stay in order.
 */
package com.welrenix.dududoctor.ui.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.ui.choosestatus.ChooseStatusActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 4.x splash: the title fades in, then the guide (first run), the stage choice or the main tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class Splash2ActivityTest {

    /**
     * Builds a new activity on every call, so each call sees the config as it stands at that
     * moment. The total wait is 1200 + 1300 = 2500 ms.
     */
    private String nextAfterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Splash2Activity activity = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        View title = activity.findViewById(R.id.img_title);
        assertEquals(View.INVISIBLE, title.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.VISIBLE, title.getVisibility());
        // peek leaves the queue as it is; this checks that nothing started while the title was
        // still appearing.
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // get removes the intent from the queue, so the next call sees only what its own splash
        // started. If nothing started, next is null and the following line throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<Splash2Activity> splash = Robolectric.buildActivity(Splash2Activity.class).setup();
        // Stops 1000 ms into the 2500 ms splash, before anything would start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the title is fading in
        // Tears the activity down the way leaving it with back does. The following 3000 ms goes
        // well past the 2500 ms mark, so a timer that outlived destroy would have started
        // something.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void leadsToGuideThenStageChoiceThenMainTabs() {
        assertEquals(GuideActivity.class.getName(), nextAfterSplash());
        // With the guide marked as shown, the second run skips the guide. With a status also
        // saved, the third run goes straight to the main tabs.
        LocalPublicConfig.getInstance().saveGuidePageShowed();
        assertEquals(ChooseStatusActivity.class.getName(), nextAfterSplash());
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, System.currentTimeMillis());
        assertEquals(MainTabActivity.class.getName(), nextAfterSplash());
    }
}
