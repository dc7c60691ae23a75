/*
 * When the index_long clip is prepared, loops it and schedules a SplashSkipRunnable on the
 * fragment's handler 3000 ms later, storing the runnable in fragment.runnable. Other clips get no
 * action here.
 */
package com.welrenix.dududoctor.ui;

import android.media.MediaPlayer;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.splash.SplashFragment;

class SplashPreparedListener implements MediaPlayer.OnPreparedListener {
    final SplashFragment fragment;
    final int videoId;

    SplashPreparedListener(SplashFragment fragment, int videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        if (R.raw.index_long == videoId) {
            mp.setLooping(true);
            fragment.runnable = new SplashSkipRunnable(this, mp);
            fragment.handler.postDelayed(fragment.runnable, 3000);
        }
    }
}
