/*
 * Plays one voice clip taken from a URL. setData maps a remote URL to a file in the app's external
 * "Voice" folder and downloads the file if it is missing, showing a progress view until
 * onDownloadFinished brings back the play button. The button's tag holds the local path. On the
 * first click a VoicePlayItem is built for that path, and later clicks toggle between play and
 * stop. When playback completes, stopPlay resets the animation and icon.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrenix.library.R;
import com.welrenix.library.common.VoicePlayItem;
import com.welrenix.library.util.FileDownloadUtils;

import java.io.File;

public class PrescriptionVoiceView extends RelativeLayout implements FileDownloadUtils.FileDownloadListener,View.OnClickListener,MediaPlayer.OnCompletionListener{
	private CircleProgress mImgVoice;
	private View mProgressView;
	private VoicePlayItem mPlayItem;
	private Context mContext;
	
	public PrescriptionVoiceView(Context context) {
		super(context);
	}
	
	public PrescriptionVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public PrescriptionVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mProgressView = findViewById(R.id.pb);
		mImgVoice = (CircleProgress) findViewById(R.id.cp_voice);
	}
	
	public void setData(String url){
		// Returns without touching any view when the URL is empty or external storage is not
		// mounted.
		if(TextUtils.isEmpty(url)|| !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return;
		}
		
		String localUrl = getFilePath(url);
		// A different file stops the current playback and drops the player, so the next click
		// builds a new one for the new path; the same path keeps the existing player.
		if(mPlayItem != null && !localUrl.equals(mImgVoice.getTag())){
			stopPlay();
			mPlayItem = null;
		}
		mImgVoice.setTag(localUrl);//存放本地url.
		mImgVoice.setOnClickListener(this);
		File downloadFile = new File(localUrl);
		if(downloadFile.exists()){
			mProgressView.setVisibility(View.GONE);
			mImgVoice.setVisibility(View.VISIBLE);
		}else{
			mProgressView.setVisibility(View.VISIBLE);
			mImgVoice.setVisibility(View.GONE);
			// The download writes to the local path and reports back through onDownloadFinished,
			// which swaps the progress view for the play button.
			FileDownloadUtils fileDown = new FileDownloadUtils(localUrl,this);
			fileDown.execute(url);
		}
	}
	
	private String getFilePath(String fileURL) {
		// Any path containing "http" keeps only the text after its last slash under the Voice
		// folder; a URL ending in /clip.amr, for example, maps to the Voice folder plus /clip.amr.
		// Other strings are returned unchanged and treated as local paths.
		if(fileURL.indexOf("http") != -1)
		{
			String VOICE_LOCAL_PATH = mContext.getExternalFilesDir("Voice").getPath();
			String fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1, fileURL.length());
			fileURL = VOICE_LOCAL_PATH + "/" + fileName;
		}
		return fileURL;
	}

	@Override
	public void onClick(View v) {
		if( R.id.cp_voice == v.getId())
		{
			// On the first click the player is built from the local path stored in the tag, and
			// this view is registered for completion.
			if(null == mPlayItem){
				//第一次要初始化.
				mPlayItem = new VoicePlayItem((String)mImgVoice.getTag());
				//设置回掉
				mPlayItem.setOnCompleteListener(this);
				//播放
				startPlay();//
			}else{
				//再播放或暂停
				if(mPlayItem.isRunning()){
					stopPlay();
				}else{
					startPlay();
				}
			}
		}
	}
	

	@Override
	public void onDownloadFinished(String localPath) {
		mProgressView.setVisibility(View.GONE);
		mImgVoice.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 开始播放语音
	 */
	private void startPlay(){
		// The duration returned by start is passed on to the circle animation.
		int duration = mPlayItem.start();
		mImgVoice.startCartoom(duration);
		mImgVoice.setBackgroundResource(R.drawable.ic_doctor_stop_sound);
	}
	
	/**
	 * 停止播放语音
	 */
	public void stopPlay(){
		// stopPlay can run before any player exists, from setData or from outside callers, so a
		// missing player is skipped while the icon is still reset.
		if(mPlayItem != null){
			mPlayItem.stop();
		}
		mImgVoice.stopCartoom();
		mImgVoice.setBackgroundResource(R.drawable.ic_doctor_play_sound);
	}

	/**
	 *是否正在播放
	 */
	public boolean isRunning() {
		// Reports false until the first click has created a player.
		return mPlayItem == null ? false : mPlayItem.isRunning();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Natural completion takes the same path as a manual stop, so the play icon comes back.
		stopPlay();
	}
    
}
