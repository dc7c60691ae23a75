/*
 * Preloads short raw-resource sounds into one SoundPool and plays them by resource id. initEnv
 * loads each resource and records the sample id it returns against that resource id in id2id, and
 * play looks up the sample id there. Loading is asynchronous, so the callback reports when each
 * sample is ready. A sound played before its load completes may not be heard.
 */
package com.welrenix.dududoctor.physicaltraining.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.RawRes;
import android.util.SparseIntArray;

import com.orhanobut.logger.Logger;

public class SoundPoolHelper {
    private static final String TAG = "SoundPoolHelper";
    public interface OnPlayerCallback {
        void onLoadComplete(SoundPool soundPool, int sampleId, int status);
    }

    private OnPlayerCallback onPlayerCallback;
    private SoundPool soundPlayer;
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned for it.
     */
    private SparseIntArray id2id;

    private SoundPoolHelper() {
        soundPlayer = ready();
    }

    public static SoundPoolHelper newInstance() {
        return new SoundPoolHelper();
    }

    /**
     * The load listener reads the callback field when each sample finishes, so a later initEnv
     * call redirects notifications for loads that are still pending. If no resources are passed,
     * id2id is not replaced.
     */
    public SoundPoolHelper initEnv(Context context, OnPlayerCallback onPlayerCallback, @RawRes int... soundRes) {
        this.onPlayerCallback = onPlayerCallback;
        if (soundPlayer == null) {
            soundPlayer = ready();
        }
        soundPlayer.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (SoundPoolHelper.this.onPlayerCallback != null) {
                    SoundPoolHelper.this.onPlayerCallback.onLoadComplete(soundPool, sampleId, status);
                }
            }
        });
        if (soundRes != null && soundRes.length > 0) {
            id2id = new SparseIntArray(soundRes.length);
            for (int soundId : soundRes) {
                // Each load returns at once with a sample id, and the sample only becomes playable
                // after onLoadComplete fires.
                id2id.put(soundId, soundPlayer.load(context, soundId, 1));
            }
        }
        return this;
    }

    private SoundPool ready() {
        // Assigns the field as well as returning the pool. The pool allows up to 10 sounds at once
        // on the music stream.
        return soundPlayer = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
    }

    public void play(@RawRes int soundId) {
        // -1 marks a resource that was never loaded through initEnv.
        int playId = id2id.get(soundId, -1);
        if (playId == -1) {
            Logger.e("the " + soundId + " not found.");
        } else {
            // Plays at full left and right volume, priority 0, no loop (0) and normal rate 1f.
            soundPlayer.play(playId, 1, 1, 0, 0, 1f);
        }
    }

    public void release() {
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        id2id.clear();
    }
}
