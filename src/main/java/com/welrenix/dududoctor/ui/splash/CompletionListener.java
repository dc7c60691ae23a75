/*
 * Handles the end of a splash video. The long intro video restarts the fragment's VideoView, and
 * any other video hands completion to the fragment's delegate if one is set.
 */
package com.welrenix.dududoctor.ui.splash;

import android.media.MediaPlayer;

import com.welrenix.dududoctor.R;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final SplashFragment splashFragment;
    final int videoId;

    CompletionListener(SplashFragment splashFragment, int videoId) {
        this.splashFragment = splashFragment;
        this.videoId = videoId;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The long video never reaches the delegate by this path; it leaves the splash only
        // through the skip button.
        if (R.raw.index_long == videoId) {
            splashFragment.mVideoView.start();
        } else if (splashFragment.delegate != null) {
            splashFragment.delegate.onCompletion(mp);
        }
    }
}
