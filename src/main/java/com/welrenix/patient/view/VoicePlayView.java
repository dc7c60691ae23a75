/*
 * Shows a voice message as a tappable duration label with a play animation, downloading the audio
 * file to local storage first if it is not already there. bindData chooses between the cached and
 * download paths and records the local file path in the view's tag. The tag is the signal that the
 * file is ready, since onClick does nothing while it is null. A static FileDownloadTask fills in
 * the tag when its download finishes, and playback is handed to VoiceFileUtils, which receives
 * this view as an IVoicePlayView to switch the animation.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.utils.HttpUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.util.VoiceFileUtils;
import com.welrenix.library.view.IVoicePlayView;
import com.welrenix.patient.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class VoicePlayView extends RelativeLayout implements IVoicePlayView, View.OnClickListener {

    TextView mTvDur;
    ImageView mImgStatus;
    ProgressBar mProgressBar;
    AnimationDrawable mDrawable;
    int mVoiceLength;
    VoiceFileUtils mVoiceHandler;
    FileDownloadTask mDownloadTask;
    public VoicePlayView(Context context) {
        super(context);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute constructor makes the view clickable.
        this.setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImgStatus = (ImageView) findViewById(R.id.img_status);
        mTvDur = (TextView)findViewById(R.id.tv_dur);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        setOnClickListener(this);
    }


    @Override
    public void bindData(String filePath, int dur) {
        // An empty path leaves the view as it was, including its visibility and tag.
        if(!TextUtils.isEmpty(filePath)){
            mVoiceLength = dur;
            // Clearing the current task first means a download started by an earlier bind, e.g.
            // when the view is reused for another message, is ignored by onPostExecute because it
            // no longer matches mDownloadTask.
            mDownloadTask = null;
            // A duration of 12 is shown as 12''.
            mTvDur.setText(dur+"\'\'");
            setVisibility(VISIBLE);
            // When external storage is not mounted only the label is updated: mVoiceHandler and
            // the tag keep their previous values.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mVoiceHandler = new VoiceFileUtils(getContext().getApplicationContext());
                String savePath = mVoiceHandler.getLocalPath(filePath); // 本地文件路径
                File file = new File(savePath);
                if (!file.exists()) {
                    mImgStatus.setVisibility(View.GONE);
                    mTvDur.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    FileDownloadTask downloadTask = new FileDownloadTask(this, savePath);
                    mDownloadTask = downloadTask;
                    // A null tag makes clicks no-ops until the download completes.
                    setTag(null);
                    downloadTask.execute(filePath);
                } else {
                    mImgStatus.setVisibility(View.VISIBLE);
                    mTvDur.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    setTag(savePath);
                    // currentPlayPath is read from the class rather than an instance, so a rebound
                    // view resumes the animation if its file is the one currently playing.
                    if(savePath.equals(VoiceFileUtils.currentPlayPath)){
                        change2StartState();
                    }else{
                        change2StopState();
                    }
                }
             }
        }
    }

    @Override
    public void change2StartState() {
        // The animation is the status image's background, fetched on first start.
        if(mDrawable == null){
            mDrawable = (AnimationDrawable) mImgStatus.getBackground();
        }
        mDrawable.start();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
    @Override
    public void change2StopState() {
        // Stopping before any start does nothing, because mDrawable is only assigned in
        // change2StartState.
        if(mDrawable != null){
            mDrawable.stop();
            mDrawable.selectDrawable(0);
        }
    }


    /**
     * Static and holding the view only through a WeakReference, so a pending download does not
     * keep the view reachable.
     */
    private static class FileDownloadTask extends AsyncTask<String, Void, String>{

        WeakReference<VoicePlayView> weakView;
        String savePath;

        public FileDownloadTask(VoicePlayView cls, String savePath) {
            weakView = new WeakReference<VoicePlayView>(cls);
            this.savePath = savePath;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            // Returns null when the download fails, which onPostExecute then stores as a null tag,
            // leaving clicks ignored.
            boolean isSaved = HttpUtils.httpDownload(url, savePath);
            if (isSaved){
                return savePath;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            final VoicePlayView voiceView = weakView.get();
            // Applies the result only if the view still exists and this is still its latest task.
            if (voiceView != null && voiceView.mDownloadTask == this) {
                voiceView.mImgStatus.setVisibility(View.VISIBLE);
                voiceView.mTvDur.setVisibility(View.VISIBLE);
                voiceView.mProgressBar.setVisibility(View.GONE);
                voiceView.setTag(filePath);
                voiceView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Resets the animation to its first frame so the finished message starts
                        // in the stopped state.
                        AnimationDrawable drawable = (AnimationDrawable) voiceView.mImgStatus.getBackground();
                        drawable.stop();
                        drawable.selectDrawable(0);
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the local file path; null means no file is ready yet.
        if (v.getTag()==null){
            return;
        }
        String filePath = v.getTag().toString();
        if(!TextUtils.isEmpty(filePath)){
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                UIUtils.showToast(getContext(), R.string.error_no_media_for_voice);
            }else{
                try {
                    // The view itself is passed so the player can switch this view's animation
                    // state.
                    mVoiceHandler.playAmrFile2(filePath, this);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the player state is released before the error toast.
                    VoiceFileUtils.release();
                    UIUtils.showToast(getContext(), "播放失败");
                }
            }
        }
    }


    public boolean isPlaying(){
        // False until a bind with mounted storage has created mVoiceHandler.
        return mVoiceHandler == null ? false : mVoiceHandler.isPlaying();
    }

    public String getVoicePath(){
        return getTag() == null ? "" : getTag().toString();
    }

    public int getVoiceLength(){
        return mVoiceLength;
    }

    public void release(){
        mVoiceLength = 0;
        setTag(null);
        // release is called on the class, not on mVoiceHandler, so it acts on player state shared
        // by every view.
        VoiceFileUtils.release();
    }

    public void performPlayClick(){
        // onClick reads the tag from the view passed in, so passing this view plays its own file.
        onClick(VoicePlayView.this);
    }
}
