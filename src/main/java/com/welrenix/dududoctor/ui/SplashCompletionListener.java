/*
 * Decides what happens when splash playback ends. For the index_long clip the video view is
 * started again; for any other clip the fragment's delegate, if set, is told that playback
 * completed.
 */
package com.welrenix.dududoctor.ui;

import android.media.MediaPlayer;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.splash.SplashFragment;

class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
    final SplashFragment fragment;
    final int videoId;

    SplashCompletionListener(SplashFragment fragment, int videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (R.raw.index_long == videoId)
            fragment.mVideoView.start();
        else if (fragment.delegate != null)
            fragment.delegate.onCompletion(mp);
    }
}
