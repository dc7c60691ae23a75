/*
 * Plays audio URIs one after another through a single MediaPlayer. startSequence fills a queue,
 * and startTravel plays one URI and installs a completion listener that takes the next URI from
 * the queue and plays it, so a sequence runs until the queue is empty. pause and stop set flags
 * that keep a newly prepared item from starting on its own, and resume clears them and restarts
 * the player.
 */
package com.welrenix.dududoctor.physicaltraining.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoicePlayerHelper {
    private static final String TAG = "VoicePlayerHelper";
    public interface OnPlayerCallback {
        void onCompletion(MediaPlayer mp, Uri dataSourceId, boolean isLast);
        void onPrepared(MediaPlayer mp, Uri dataSourceId);
    }

    private OnPlayerCallback onPlayerCallback;
    /**
     * Queue of URIs still to play. getPendingUri always takes from the head.
     */
    private List<Uri> mPendingUris = new ArrayList<>();
    private MediaPlayer mMediaPlayer;
    /**
     * pause and stop set these flags. start and resume clear them. startTravel checks them after
     * prepare, so a newly prepared item starts only when neither is set.
     */
    private boolean mIsPaused = false;
    private boolean mIsStoped = false;

    private VoicePlayerHelper() {}

    public static VoicePlayerHelper newInstance() {
        return new VoicePlayerHelper();
    }

    public VoicePlayerHelper initEnv(OnPlayerCallback onPlayerCallback) {
        this.onPlayerCallback = onPlayerCallback;
        return this;
    }

    /**
     * Reuses the current player when one exists. If isPlaying throws IllegalStateException, the
     * player is treated as unusable and replaced with a new one.
     */
    private void init(Context context, Uri uri) {
        MediaPlayer player = mMediaPlayer;
        if (player == null) {
            player = newPlayer(context, uri);
            mMediaPlayer = player;
        }
        try {
            player.isPlaying();
        } catch (IllegalStateException e) {
            player = newPlayer(context, uri);
            mMediaPlayer = player;
        }
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets MediaPlayer go on to call the completion listener, which in
                // startTravel moves on to the next queued URI.
                return false;
            }
        });
    }

    private MediaPlayer newPlayer(Context context, Uri uri) {
        // create returns null when it fails, so a fresh idle player is used instead.
        MediaPlayer player = MediaPlayer.create(context, uri);
        if (player == null) {
            player = new MediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return player;
    }


    /** resume only. */
    public void resume() {
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            if (!player.isPlaying()) {
                if (mIsStoped) {
                    try {
                        player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                mIsPaused = false;
                mIsStoped = false;
                player.start();
            }
        }
    }

    /**
     * Clears both flags, so this URI plays even after an earlier pause or stop. Any URIs left in
     * the queue still follow it when it completes.
     */
    public void start(Context context, Uri uri) {
        mIsPaused = false;
        mIsStoped = false;
        _start(context, uri);
    }

    private void _start(final Context context, Uri uri) {
        // A null URI is ignored and nothing plays.
        if (uri != null) {
            /** start them */
            startTravel(context, uri);
        }
    }

    /** define action that should to happen per sound played. */
    private void startTravel(final Context context, final Uri url) {
        Logger.d("VoicePlayerHelper -> startTravel()");
        init(context, url);
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            try {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (onPlayerCallback != null) {
                            // isLast is read before the next URI is taken, so it is true only for
                            // the final item.
                            onPlayerCallback.onCompletion(mp, url, mPendingUris.isEmpty());
                        }
                        Uri nextUrl = getPendingUri();
                        if(nextUrl != null) {
                            _start(context, nextUrl);
                        }
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (onPlayerCallback != null) {
                            onPlayerCallback.onPrepared(mp, url);
                        }
                    }
                });
                // reset returns the player to its idle state, so setDataSource is allowed whatever
                // state it was in. prepare then blocks until the source is ready.
                player.reset();
                player.setDataSource(context, url);
                player.prepare();
                // For example, after pause() a call to startSequence still prepares the first URI
                // but does not play it until resume.
                if (!mIsPaused && !mIsStoped) {
                    player.start();
                }
            } catch (IOException e) {
                // If this fails, nothing starts, so the completion listener does not fire and the
                // queue is not advanced by this call.
                e.printStackTrace();
            }
        }
    }

    private Uri getPendingUri() {
        // Returns null when the queue is empty, and otherwise removes and returns the head.
        Uri uri = mPendingUris.isEmpty() ? null : mPendingUris.get(0);
        if (!mPendingUris.isEmpty()) mPendingUris.remove(0);
        return uri;
    }

    /**
     * Replaces the queue when uris is not null. A null array keeps the existing queue and plays
     * its head, and an empty array clears the queue so nothing plays. Unlike start, this method
     * leaves the pause and stop flags as they are.
     */
    public void startSequence(Context context, Uri... uris) {
        if(uris != null) {
            mPendingUris.clear();
            for (Uri uri : uris) {
                mPendingUris.add(uri);
            }
        }
        Uri uri = getPendingUri();
        if(uri != null) {
            startTravel(context, uri);
        }
    }

    public void pause() {
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            Logger.d("VoicePlayerHelper -> pause()");
            // Setting the flag also keeps startTravel from auto-starting a URI that is prepared
            // while paused.
            mIsPaused = true;
            player.pause();
        }
    }

    public void stop() {
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            Logger.d("VoicePlayerHelper -> stop()");
            // This flag tells resume to prepare the player again before calling start.
            mIsStoped = true;
            // it only can be play one time after player.stop().
            player.stop();
        }
    }

    /** through this method u can release memory */
    public void release() {
        final MediaPlayer player = mMediaPlayer;
        // Frees the native resources of the current player.
        if (player != null) {
            player.release();
        }
    }
}
