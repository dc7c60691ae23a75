/*
 * Runs once a splash video is prepared. Only the long intro video is set to loop, and it schedules
 * the skip button to appear after a delay; other videos get no setup here.
 */
package com.welrenix.dududoctor.ui.splash;

import android.media.MediaPlayer;

import com.welrenix.dududoctor.R;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final SplashFragment splashFragment;
    final int videoId;

    VideoPreparedListener(SplashFragment splashFragment, int videoId) {
        this.splashFragment = splashFragment;
        this.videoId = videoId;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (R.raw.index_long == videoId) {
            mp.setLooping(true);
            splashFragment.runnable = new DelayedSkipRunnable(this, mp);
            // The delay is 3000 milliseconds, so the skip button shows three seconds after the
            // player is ready, through the fragment's handler.
            splashFragment.handler.postDelayed(splashFragment.runnable, 3000);
        }
    }
}
