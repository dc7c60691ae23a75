/*
 * Calls PlayVideoModule.play with maps built the way JS would pass them, then inspects the intent
 * the module starts from the milestone screen. setUp makes that screen the React context's current
 * activity. Without useSystem the module opens the in-app player with a title extra and a
 * SweetVideoParam. With useSystem set to true it hands the URL to an ACTION_VIEW intent instead.
 */
package com.welrenix.dududoctor.react;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welrenix.dududoctor.corelib.react.BaseReactActivityTest;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SweetVideoViewFragment;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PlayVideoAndroid called as JS calls it from a React screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseReactActivityTest.App.class)
public class PlayVideoModuleTest {

    private ReactApplicationContext reactContext;
    private MilestoneActivity activity;

    /**
     * Runs before each test, so every test gets a new context and activity, and starts are read
     * from that activity's shadow.
     */
    @Before
    public void setUp() {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(MilestoneActivity.class);
        reactContext.onHostResume(activity);
    }

    @Test
    public void playVideoOpensTheAppPlayer() {
        // JavaOnlyMap.of takes keys and values in alternation, so this map holds only a title and
        // a URL.
        new PlayVideoModule(reactContext).play(JavaOnlyMap.of("title", "抬头训练", "videoUrl", "http://127.0.0.1/v.mp4"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoSimpleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("抬头训练", intent.getStringExtra("mTitle"));
        // The player's settings travel as one Parcelable under the fragment's extra key, not as
        // separate extras.
        SweetVideoViewFragment.SweetVideoParam param = intent.getParcelableExtra(SweetVideoViewFragment.EXTRA_SWEETVIDEOPARAM);
        assertEquals("http://127.0.0.1/v.mp4", param.videoUrl);
        // Auto-play is expected to be on even though the map passes no such key.
        assertTrue(param.isAutoPlay);
    }

    @Test
    public void playVideoWithTheSystemPlayerHandsOverTheUrl() {
        new PlayVideoModule(reactContext).play(JavaOnlyMap.of("videoUrl", "http://127.0.0.1/v.mp4", "useSystem", true));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URL becomes the intent's data, so whichever installed player handles ACTION_VIEW
        // gets it.
        assertEquals("http://127.0.0.1/v.mp4", intent.getDataString());
    }
}
