/*
 * Hosts SplashFragment in a SingleFragmentActivity and records the players it reports through
 * OnStatusListener. The VideoView's prepared and completion callbacks are fired by hand through
 * its shadow, using one MediaPlayer the test creates. The test checks that the video loops, that
 * its natural end reports nothing, and that the skip button appears about 3 s later. Clicking skip
 * must report completion exactly once, with that same player.
 */
package com.welrenix.dududoctor.ui.splash;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 4.x splash video: it loops, a skip button comes 3 s after it starts and ends the splash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SplashFragmentSkipTest {

    @Test
    public void skipAppearsAfterThreeSecondsAndEndsTheSplash() {
        // Null arguments: the fragment is created with no Bundle.
        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class, SplashFragment.class, null);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // Takes the SplashFragment instance that the activity added, so its fields and listener
        // can be reached.
        SplashFragment splash = find(activity.getSupportFragmentManager(), SplashFragment.class);
        // Each player passed to onCompletion is kept here, so both the number of calls and the
        // instance can be checked.
        final List<MediaPlayer> ended = new ArrayList<>();
        splash.setOnStatusListener(new SplashFragment.OnStatusListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ended.add(mp);
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors are not exercised here; the listener just returns true.
                return true;
            }
        });
        MediaPlayer player = new MediaPlayer();
        // Simulates prepare on the test's own player; the fragment must switch looping on in
        // response.
        shadowOf(splash.mVideoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        // A natural end of the looping video must not reach the listener.
        shadowOf(splash.mVideoView).getOnCompletionListener().onCompletion(player);
        assertTrue("the long video plays on", ended.isEmpty());

        // 2900 ms then 200 ms: the skip button must still be GONE at 2.9 s and VISIBLE by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, splash.btnSkip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, splash.btnSkip.getVisibility());
        // Skipping has to report completion with the player that was prepared, not a new one.
        splash.btnSkip.performClick();
        assertEquals(1, ended.size());
        assertEquals(player, ended.get(0));
    }
}
