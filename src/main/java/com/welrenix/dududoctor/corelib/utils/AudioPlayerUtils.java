/*
 * Plays one audio file at a time through a single MediaPlayer, which each startPlay call replaces.
 * Its lifecycle events go to the listener given at construction. Preparation is asynchronous, so
 * playback and onStart only happen later, in the prepared callback. stop halts playback but keeps
 * the player; release frees it, and isPlaying then reads false until the next startPlay.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.media.MediaPlayer;

/**
 * 播放本地音频文件
 */
public class AudioPlayerUtils {
    private MediaPlayer mMediaPlayer;
    private StatusListener mListener;

    public AudioPlayerUtils(StatusListener listener) {
        mListener = listener;
    }

    /**
     * 异步准备, 准备好后开始播放并回调 onStart
     */
    public void startPlay(String path) {
        // Any earlier player is freed first, so two files never play at once and its native
        // resources are not kept.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (mListener != null) mListener.onStart();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) mListener.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Without a listener this returns false, so MediaPlayer treats the error as
                // unhandled.
                return mListener != null && mListener.onError(mp, what, extra);
            }
        });
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Bad paths or states from setDataSource end up here, and prepareAsync is skipped, so
            // neither onStart nor onCompletion follows.
            if (mListener != null) mListener.onException(e);
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying can throw IllegalStateException in some player states, and that case reads
            // as not playing.
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (mMediaPlayer != null && isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public interface StatusListener {
        void onStart();

        boolean onError(MediaPlayer mp, int what, int extra);

        void onCompletion(MediaPlayer mp);

        void onException(Exception e);
    }
}
