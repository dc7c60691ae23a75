/*
 * Shows a voice clip's duration and an animated status icon, and plays the clip on click. bindData
 * makes sure the clip is on local storage: if it is missing, it starts VoiceDownloadService and
 * shows a progress bar; if it exists, it stores the local path as the view's tag. The tag is the
 * shared state: while it is null a click does nothing, otherwise the click plays that path through
 * VoiceFileUtils. Download results come back through a MyResultReceiver, and only the receiver
 * from the latest bindData is forwarded, so a reused view ignores results from earlier bindings.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.library.R;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.library.service.VoiceDownloadService;
import com.welrenix.library.util.HttpUtils;
import com.welrenix.library.util.RecordUtils;
import com.welrenix.library.util.UIUtils;
import com.welrenix.library.util.VoiceFileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class VoicePlayView extends RelativeLayout implements IVoicePlayView, View.OnClickListener, MediaPlayer.OnCompletionListener, MyResultReceiver.Receiver {
    ImageView mImgStatus;
    TextView mTvDur;
    ProgressBar mProgressBar;
    VoiceFileUtils mVoiceHandler;

    int mVoiceLength;

    public VoicePlayView(Context context) {
        super(context);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImgStatus = (ImageView) findViewById(R.id.img_status);
        mTvDur = (TextView) findViewById(R.id.tv_dur);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        setOnClickListener(this);
        // The cast needs img_status to have an AnimationDrawable background; the view then starts
        // on the stopped first frame.
        mDrawable = (AnimationDrawable) mImgStatus.getBackground();

        change2StopState();
    }

    @Override
    public void bindData(String voiceUrl, int duration) {
        // Both early returns leave text, visibility and tag unchanged, so a reused view keeps
        // whatever the previous binding showed.
        if (TextUtils.isEmpty(voiceUrl))
            return;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // A duration of 12 is shown as 12''.
        mTvDur.setText(duration + "''");
        setVisibility(View.VISIBLE);
        mVoiceHandler = new VoiceFileUtils(getContext().getApplicationContext());
        String savePath = mVoiceHandler.getLocalPath(voiceUrl);
        if (!new File(savePath).exists()) {
            //文件不存在，去下载播放文件
            mTvDur.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            // A fresh receiver per binding; its Handler posts results to the thread that called
            // bindData.
            final MyResultReceiver receiver = new MyResultReceiver(new Handler());
            receiver.setReceiver(new MyResultReceiver.Receiver() {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    // Results from a receiver replaced by a later bindData are dropped here.
                    if (receiver == mResultReceiver) {
                        VoicePlayView.this.onReceiveResult(resultCode, resultData);
                    }
                }
            });
            mResultReceiver = receiver;
            // Clearing the tag makes clicks do nothing until the download reports a path.
            setTag(null);
            VoiceDownloadService.startDownload(getContext(), savePath, voiceUrl, mResultReceiver);
        } else {
            //文件已存在
            mImgStatus.setVisibility(View.VISIBLE);
            mTvDur.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mResultReceiver = null;
            setTag(savePath);
            // The icon animates only when this path is the one VoiceFileUtils records as currently
            // playing.
            if (savePath.equals(VoiceFileUtils.currentPlayPath)) {
                change2StartState();
            } else {
                change2StopState();
            }
        }
    }

    AnimationDrawable mDrawable;

    /**
     * 切换到开始状态
     */
    @Override
    public void change2StartState() {
        // Fetched here when onFinishInflate has not cached the drawable.
        if (mDrawable == null) {
            mDrawable = (AnimationDrawable) mImgStatus.getBackground();
        }
        mDrawable.start();
    }

    /**
     * 切换至停止状态
     */
    @Override
    public void change2StopState() {
        if (mDrawable != null) {
            mDrawable.stop();
            // Selecting frame 0 shows the idle icon rather than whichever frame the animation
            // stopped on.
            mDrawable.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Playback is blocked while recording and when no local path is tagged.
        if (RecordUtils.mIsRecording)
            return;
        if (v.getTag() == null) {
            return;
        }
        String voicePath = v.getTag().toString();
        if (!TextUtils.isEmpty(voicePath)) {
            try {
                mVoiceHandler.playAmrFile2(voicePath, this);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed start releases the shared player and tells the user with a toast.
                VoiceFileUtils.release();// 关闭播放器
                UIUtils.showToast(getContext(), "播放失败");
            }
        }

    }

    /**
     * An empty string means no local file is ready yet.
     */
    public String getVoicePath() {
        return getTag() == null ? "" : getTag().toString();
    }

    /**
     * @return 语音时长
     */
    public int getVoiceLength() {
        return mVoiceLength;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 音频播放结束
    }

    MyResultReceiver mResultReceiver;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The icon and duration come back whether or not the download succeeded; the tag is set
        // only when a result bundle arrives, from its content key.
        mImgStatus.setVisibility(View.VISIBLE);
        mTvDur.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable drawable = (AnimationDrawable) mImgStatus.getBackground();
                drawable.stop();
                drawable.selectDrawable(0);
            }
        });
        if (resultData != null) {
            String savePath = resultData.getString("content");
            setTag(savePath);
        }
    }

    /**
     * Goes through the same recording and tag checks as a real click.
     */
    public void performPlayClick() {
        onClick(this);
    }

    /**
     * Downloads on a background thread and holds the view weakly, so a finished task does not keep
     * a discarded view alive.
     */
    private static class FileDownloadTask extends AsyncTask<String, Void, String> {
        WeakReference<VoicePlayView> weakView;
        String savePath;

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        public FileDownloadTask(VoicePlayView playView, String path) {
            super();
            weakView = new WeakReference<VoicePlayView>(playView);
            savePath = path;
        }

        @Override
        protected String doInBackground(String... imageURL) {
            String path = imageURL[0];
            // On failure the task returns null, and onPostExecute then sets the view's tag to
            // null, so clicks do nothing.
            boolean isSaved = HttpUtils.httpDownload(path, savePath);
            if (!isSaved) {
                return null;
            }
            return savePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            final VoicePlayView voiceView = weakView.get();
            if (voiceView != null) {
                voiceView.mImgStatus.setVisibility(View.VISIBLE);
                voiceView.mTvDur.setVisibility(View.VISIBLE);
                voiceView.mProgressBar.setVisibility(View.GONE);
                voiceView.setTag(filePath);
                voiceView.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationDrawable drawable = (AnimationDrawable) voiceView.mImgStatus.getBackground();
                        drawable.stop();
                        drawable.selectDrawable(0);
                    }
                });
            }
        }

    }

}
