/*
 * Runs after the delay set by SplashPreparedListener to show the fragment's skip button and attach
 * a SkipClickListener holding this player. The run does nothing if the fragment is detached or
 * being removed, the player is null, or the button is already visible.
 */
package com.welrenix.dududoctor.ui;

import android.media.MediaPlayer;
import android.view.View;

class SplashSkipRunnable implements Runnable {
    final SplashPreparedListener listener;
    final MediaPlayer mp;

    SplashSkipRunnable(SplashPreparedListener listener, MediaPlayer mp) {
        this.listener = listener;
        this.mp = mp;
    }

    @Override
    public void run() {
        if (!listener.fragment.isDetached() && !listener.fragment.isRemoving()
                && mp != null && listener.fragment.btnSkip.getVisibility() != View.VISIBLE) {
            listener.fragment.btnSkip.setVisibility(View.VISIBLE);
            listener.fragment.btnSkip.setOnClickListener(new SkipClickListener(this));
        }
    }
}
