/*
 * Starts the launcher splash against a local REST address and waits out its timers to see what it
 * opens next. The route depends on the guide flag in LocalPublicConfig and on a Patient saved in
 * LocalPrivateConfig. setUp clears the private config, so each test starts with no logged-in
 * patient. The guide test drives GuideActivity directly and checks that its last page saves the
 * flag and leaves for the login.
 */
package com.welrenix.dududoctor.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welrenix.dududoctor.StartApp;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.choosestatus.ChooseStatusActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher splash, after its timers, to the guide, the login or the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The login screen is referred to by class name only and compared with the started component's
     * class name.
     */
    private static final String LOGIN = "com.welrenix.dududoctor.user.ui.login.LoginActivity";
    private Application app;

    @Before
    public void setUp() {
        // Points NetConfig.API_URL at the address StartApp.startRestStandIn returns, before any
        // activity that might make a request is created.
        NetConfig.API_URL = StartApp.startRestStandIn();
        app = RuntimeEnvironment.getApplication();
        LocalPrivateConfig.getInstance().clear();
    }

    /** Starts the manifest's launcher activity and returns what it starts once the splash is over. */
    private Intent launchAndWait() {
        // Resolves the launcher through the package manager, so the test fails if the manifest's
        // launcher is no longer SplashActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // 2300 ms and then 300 ms: the next screen must start after 2.3 s and no later than 2.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertNull("nothing before the splash ends", shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Consumes the intent, so a second launchAndWait in the same test returns only what the
        // second splash started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensGuide() {
        Intent next = launchAndWait();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notLoggedInOpensLoginWithChooseStatusAsTarget() {
        LocalPublicConfig.getInstance().saveGuidePageShowed();
        Intent next = launchAndWait();
        assertEquals(LOGIN, next.getComponent().getClassName());
        // The login intent carries a whole Intent under "mTargetActivityName", and its component
        // names the screen to open after login.
        Intent target = next.getParcelableExtra("mTargetActivityName");
        assertEquals(ChooseStatusActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void loggedInOpensMainTabsOnTab0FirstThenTab1() {
        LocalPublicConfig.getInstance().saveGuidePageShowed();
        // Saving a Patient with a nonzero UserId into LocalPrivateConfig is what makes the splash
        // treat the user as logged in.
        Patient patient = new Patient();
        patient.UserId = 7;
        LocalPrivateConfig.getInstance().savePatient(patient);

        Intent next = launchAndWait();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from tab 0.
        assertEquals(0, next.getIntExtra(MainTabActivity.EXTRA_TAB_INDEX, -1));
        // A second launch in the same test must pick tab 1, so the splash keeps some state from
        // one launch to the next.
        next = launchAndWait();
        assertEquals(1, next.getIntExtra(MainTabActivity.EXTRA_TAB_INDEX, -1));
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the title is fading in
        // Destroyed while the title is fading in; the 3000 ms idle that follows passes the 2.6 s
        // mark, so any start that survived destroy would be seen.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void guideStartButtonOnLastPageSavesGuideAndLeaves() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(com.welrenix.dududoctor.R.id.btn_start);
        // The start button stays GONE until the last page is reached.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(com.welrenix.dududoctor.R.id.view_imgpager)).setCurrentItem(2, false);
        assertEquals(View.VISIBLE, start.getVisibility());

        // One click must do three things: save the guide flag, start the login, and finish the
        // guide.
        start.performClick();
        assertTrue(LocalPublicConfig.getInstance().isGuidePageShowed());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LOGIN, next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
