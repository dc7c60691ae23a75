package com.valrerex.sweetvideoplayer;

import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SweetVideoViewTest {

    private static final String PATH = "/sdcard/class01.mp4";

    private SweetVideoView videoView;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        videoView = new SweetVideoView(activity);
        activity.setContentView(videoView);
        videoView.setOnSweetVideoViewListener(new SweetVideoView.OnSweetVideoViewListener() {
            @Override
            public void onPrePlay() {
                events.add("prePlay");
            }

            @Override
            public void onPlayBeginning() {
                events.add("beginning");
            }

            @Override
            public void onPlayingProgress(float progress) {
            }

            @Override
            public void onPlayError(int code, String msg) {
                events.add("error " + code + " " + msg);
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        });
    }

    @Test
    public void playsPreparedVideoToTheEnd() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(60000, 300));

        videoView.play(PATH);
        assertEquals(SweetVideoView.Status.PLAYING, videoView.getCurrentStatus());

        // prepared: the view waits for the first frame, the player is started
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("prePlay", "beginning"), events);
        assertEquals(SweetVideoView.Status.LOADING, videoView.getCurrentStatus());
        assertTrue(videoView.mPlayer.isPlaying());
        assertEquals(60000, videoView.mPlayer.getDuration());

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("prePlay", "beginning", "complete"), events);
        assertEquals(SweetVideoView.Status.COMPLETE, videoView.getCurrentStatus());
        assertFalse(videoView.mPlayer.isPlaying());
    }

    @Test
    public void playbackErrorIsReportedWithItsMessage() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleErrorAtOffset(5000, IMediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), info);

        videoView.play(PATH);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals("error " + IMediaPlayer.MEDIA_ERROR_TIMED_OUT + " 视频加载超时", events.get(events.size() - 1));
        assertFalse(videoView.mPlayer.isPlaying());
        assertFalse(events.contains("complete"));
    }

    @Test
    public void unreadableVideoIsReportedAsUnknownError() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(PATH), new IOException("no such file"));

        videoView.play(PATH);

        assertEquals("error 1 无法播放该视频", events.get(events.size() - 1));
        assertFalse(videoView.mPlayer.isPlaying());
    }
}
