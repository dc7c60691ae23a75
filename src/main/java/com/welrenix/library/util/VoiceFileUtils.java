/*
 * Plays one local voice file at a time through a static MediaPlayer, and keeps the view of the
 * playing file in its playing state until playback ends or is stopped. release is the one place
 * that frees the player, resets the view and clears currentPlayPath, and every way out of playback
 * goes through it.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.welrenix.dududoctor.corelib.utils.RecordUtils;
import com.welrenix.library.view.IVoicePlayView;

import java.io.IOException;

/**
 * 语音回复的本地文件和播放: one player for the whole app, so starting a voice stops the one that
 * plays; currentPlayPath is the file that plays now (null when none).
 */
public class VoiceFileUtils {
    public static String currentPlayPath;
    private static MediaPlayer sPlayer;
    private static IVoicePlayView sPlayView;

    Context mContext;

    public VoiceFileUtils(Context context) {
        mContext = context;
    }

    /**
     * The local path of the voice at this address (the download goes there when it is not yet
     * there), in RecordUtils' voice folder.
     */
    public String getLocalPath(String url) {
        return new RecordUtils().getLocalPath(url);
    }

    /**
     * Plays the file and shows it on the view; a second call for the file that plays stops it.
     */
    public void playAmrFile2(String filePath, IVoicePlayView view) throws IOException {
        // Checked before release, because release clears currentPlayPath: while a plays, a second
        // call for a only stops it, and a call for b stops a, resets a's view, then starts b.
        // filePath must not be null.
        boolean same = filePath.equals(currentPlayPath);
        release();
        if (same) {
            return;
        }
        sPlayer = new MediaPlayer();
        sPlayer.setDataSource(filePath);
        sPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        // prepare blocks until the player is ready and may throw IOException, which goes to the
        // caller.
        sPlayer.prepare();
        sPlayer.start();
        // Set only after start, so currentPlayPath names a file only once that file is playing.
        currentPlayPath = filePath;
        sPlayView = view;
        view.change2StartState();
    }

    public boolean isPlaying() {
        // Both must be set; release clears them together.
        return sPlayer != null && currentPlayPath != null;
    }

    /** 关闭播放器 */
    public static void release() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        if (sPlayView != null) {
            sPlayView.change2StopState();
            sPlayView = null;
        }
        currentPlayPath = null;
    }
}
