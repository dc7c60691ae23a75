/*
 * Plays the raw video index_long in a VideoView inside this fragment's own layout. The VideoView's
 * prepared, completion and error events go to listener objects built with this fragment, and the
 * root view gets a touch listener built the same way. delegate is the OnStatusListener given
 * through setOnStatusListener.
 */
package com.welrenix.dududoctor.ui.splash;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.welrenix.dududoctor.R;

/**
 * 4.x 启动视频: 盖在页面上播放 index_long (循环), 3 秒后出现"跳过"; 跳过或播放出错时告诉 OnStatusListener.
 * 播放期间挡住下面页面的触摸.
 */
public class SplashFragment extends Fragment {
    public VideoView mVideoView;
    public View btnSkip;
    public OnStatusListener delegate;
    public Runnable runnable;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     */
    public final Handler handler = new Handler();

    public interface OnStatusListener {
        void onCompletion(MediaPlayer mp);

        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public void setOnStatusListener(OnStatusListener listener) {
        delegate = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_video, container, false);
        mVideoView = (VideoView) view.findViewById(R.id.videoview);
        btnSkip = view.findViewById(R.id.btn_skip);
        view.setOnTouchListener(new BlockingTouchListener(this));
        mVideoView.setOnPreparedListener(new VideoPreparedListener(this, R.raw.index_long));
        mVideoView.setOnCompletionListener(new CompletionListener(this, R.raw.index_long));
        mVideoView.setOnErrorListener(new ErrorListener(this));
        mVideoView.setVideoURI(Uri.parse("android.resource://" + inflater.getContext().getPackageName() + "/" + R.raw.index_long));
        mVideoView.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending post of runnable, so it cannot run once the view is gone; this happens
        // before super tears the view down.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }
}
