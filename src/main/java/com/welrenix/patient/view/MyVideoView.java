/*
 * A VideoView that reports the start and end of playback to one listener. Each call to startIme
 * sets the prepared, completion and error listeners, then sets the path and starts playback;
 * prepared maps to onStart, and completion or error map to onStop.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video of PlayVideoDialogFragment: startIme plays the address and tells the listener when it
 * starts and when it ends (played through or failed).
 */
public class MyVideoView extends VideoView {
    OnVideoViewListener mOnVideoViewListener;

    public interface OnVideoViewListener {
        void onStart();

        void onStop();
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoViewListener(OnVideoViewListener onVideoViewListener) {
        mOnVideoViewListener = onVideoViewListener;
    }

    public void startIme(String url) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mOnVideoViewListener != null) {
                    mOnVideoViewListener.onStart();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnVideoViewListener != null) {
                    mOnVideoViewListener.onStop();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnVideoViewListener != null) {
                    mOnVideoViewListener.onStop();
                }
                // Returning true marks the error handled, so VideoView shows no error dialog and
                // the completion listener is not called as well; onStop therefore fires once.
                return true;
            }
        });
        setVideoPath(url);
        start();
    }
}
