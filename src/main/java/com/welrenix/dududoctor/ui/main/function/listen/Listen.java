/*
 * Plays a voice clip given by a path, first resolving it to a local file. On the first start it
 * finds a cached copy or downloads one on an IO thread. Back on the main thread it stores the
 * saved path and calls start again to play it. Playback events from AudioPlayerUtils go to the
 * OnStatusListener, which also hears about download failure, and destroy marks the object canceled
 * and releases the player.
 */
package com.welrenix.dududoctor.ui.main.function.listen;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.utils.AudioPlayerUtils;
import com.welrenix.dududoctor.corelib.utils.RecordUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Listen{
    private String voicePath;
    private String voiceSavedPath;
    private RecordUtils mRecorder;
    private AudioPlayerUtils mPlayer;
    private OnStatusListener onStatusListener;
    /**
     * Decides whether a finished download goes straight on to playback; start sets it true before
     * each download.
     */
    private boolean mIsNeedAutoPlay = true;
    /**
     * Set by destroy and never reset, so once it is set a later start call does not play.
     */
    private boolean isCanceled = false;

    public Listen(String path, OnStatusListener onStatusListener) {
        this.voicePath = path;
        this.onStatusListener = onStatusListener;
        mRecorder = new RecordUtils();
    }

    public void start(){
        // With no saved path yet, start only begins the download; playback happens when the
        // download callback calls start again.
        if (TextUtils.isEmpty(voiceSavedPath)) {
            mIsNeedAutoPlay = true;
            downloadVoicePath(voicePath);
        } else if (!isCanceled){
            mPlayer = new AudioPlayerUtils(new AudioPlayerUtils.StatusListener() {
                @Override
                public void onStart() {
                    if (null != onStatusListener) {
                        onStatusListener.onStart();
                    }
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    boolean result = false;
                    if (null != onStatusListener) {
                        result = onStatusListener.onError(mp, what, extra);
                    }
                    return result;
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != onStatusListener) {
                        onStatusListener.onCompletion(mp);
                    }
                }

                @Override
                public void onException(Exception e) {
                    if (null != onStatusListener) {
                        onStatusListener.onException(e);
                    }
                }
            });

            if (!isCanceled) {
                Logger.d("DEBUG", "start play ");
                mPlayer.startPlay(voiceSavedPath);
            }
        }
    }

    private void downloadVoicePath(final String voiceUrl) {
        Logger.d("DEBUG", "start download... ");
        Observable.just(voiceUrl).subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String voiceUrl) {
                        String savedPath;
                        if (mRecorder.isExistsLocal(voiceUrl)) {
                            savedPath = mRecorder.getLocalPath(voiceUrl);
                        } else {
                            savedPath = mRecorder.downloadVoice(voiceUrl);
                        }
                        return savedPath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String savedPath) {
                        // Runs on the main thread. An empty path reports onDownloadFailure and
                        // leaves voiceSavedPath unset, so a later start tries the download again.
                        if (TextUtils.isEmpty(savedPath)) {
                            if (null != onStatusListener) {
                                onStatusListener.onDownloadFailure();
                            }
                        } else {
                            voiceSavedPath = savedPath;
                            if (mIsNeedAutoPlay) {
                                start();
                            }
                        }
                    }
                });
    }

    public void destroy(){
        // Set before the player is released so that a download finishing afterwards skips playback
        // when it calls start.
        isCanceled = true;
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying(){
        // Reports false when no player exists, e.g. before the download has finished or after
        // destroy.
        return mPlayer != null? mPlayer.isPlaying() : false;
    }

    /**
     * Adds download failure to the player callbacks, so one listener receives both kinds of event.
     */
    public interface OnStatusListener extends AudioPlayerUtils.StatusListener{
        void onDownloadFailure();
    }
}
