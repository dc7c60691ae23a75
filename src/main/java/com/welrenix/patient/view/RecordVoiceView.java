/*
 * A recording panel that shows a running mm:ss counter and a volume image while a RecordUtils
 * recorder writes to a file named from the inflate time with an .amr suffix. startRecord resets
 * the counter, schedules a one-second tick that posts to the UI thread to advance it, starts the
 * recorder and polls the amplitude every 300 ms. stopRecord ends all three and restores the idle
 * look; cancelRecord also has the recorder discard the recording.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.utils.RecordUtils;
import com.welrenix.patient.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RecordVoiceView extends LinearLayout {
	/**
	 * The name and start time are set once in onFinishInflate, so each start reuses the same name
	 * and the two-minute poll limit counts from inflation, not from the latest start.
	 */
	String mVoiceName;
	long mStartmTime;
	TextView mTvTimeTip;
	TextView mTvCancelText;
	RecordUtils mRecorder;
	/**
	 * Seconds elapsed, starting at -1 so that the first tick, which runs at once, shows 00:00.
	 */
	int mTime = -1;
	ScheduledExecutorService mScheduledExecutorService;
	String mMinuteStr;
	String mSecondsStr;
	ImageView mImgVoiceState;
	
	public RecordVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RecordVoiceView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvTimeTip = (TextView)this.findViewById(R.id.tv_time_tip);
		mRecorder = new RecordUtils("Patient");
		mStartmTime = System.currentTimeMillis();
		mVoiceName = String.valueOf(mStartmTime) + ".amr";
		mTvCancelText = (TextView)this.findViewById(R.id.tv_cancel_text);
		mImgVoiceState = (ImageView)this.findViewById(R.id.img_voice_state);
	}
	
	public void change2CancelMode(){
		mTvCancelText.setText(R.string.record_voice_cancel_tip2);
		mImgVoiceState.setImageResource(R.drawable.ic_dialog_cancel);
	}
	
	public void change2RecordMode(){
		mTvCancelText.setText(R.string.record_voice_cancel_tip);
		mImgVoiceState.setImageResource(R.drawable.ic_dialog_mic);
	}
	
	public void stopRecord(){
		// Stops amplitude polling, the recorder and the ticker, and puts back the idle background
		// and the record-mode hint.
		mHandler.removeCallbacks(mPollTask);
    	mRecorder.stop();
    	mTvTimeTip.setBackgroundResource(R.drawable.sound_animation00);
		change2RecordMode();
    	if(mScheduledExecutorService != null) {
	        mScheduledExecutorService.shutdown();
	    }
	}
	
	public void startRecord(){
		mTime = -1;
		mTvTimeTip.setText("00:00");
		// A new single-thread scheduler on each start; the initial delay of 0 makes the first tick
		// run at once.
		mScheduledExecutorService = Executors.newScheduledThreadPool(1);
	    mScheduledExecutorService.scheduleWithFixedDelay(new Runnable(){
	
	            @Override
	            public void run() {
	            	mTvTimeTip.post(new Runnable() {
	            		
	            		@Override
	            		public void run() {
	            			// Ticks already posted when the scheduler shuts down are dropped here,
	            			// so the counter freezes on stopRecord.
	            			if(!mScheduledExecutorService.isShutdown())
	            				mTvTimeTip.setText(getTimeStr(++mTime));
	            		}
	            	});
	                
	            }
	    }, 0, 1, TimeUnit.SECONDS);
	    mRecorder.start(mVoiceName);
	    mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}
	
	/**
	 * Splits seconds into zero-padded minutes and seconds: 75 gives 01:15, 605 gives 10:05;
	 * minutes are not capped, so 3600 gives 60:00.
	 */
	private String getTimeStr(int secondes) {
		int minute = secondes / 60;
		int second = secondes - minute*60;
		if(minute < 10){
			mMinuteStr = "0" + minute;
		}else {
			mMinuteStr = String.valueOf(minute);
		}
		if (second < 10) {
			mSecondsStr = "0" + second;
		}else {
			mSecondsStr = String.valueOf(second);
		}
		return String.format("%s:%s", mMinuteStr, mSecondsStr);
	}
	
	public void cancelRecord(){
		stopRecord();
		// Stops first, then has the recorder drop its output.
		mRecorder.cancel();
	}
	
	public String getPath(){
		return mRecorder.getPath();
	}
	
	/**
	 * Last tick count in seconds, or -1 if no tick has run.
	 */
	public int getRecordDuration(){
		return mTime;
	}

	private static final int POLL_INTERVAL = 300;

	private Handler mHandler = new Handler();

	private Runnable mPollTask = new Runnable() {
	        @Override
	        public void run() {
	                double amp = mRecorder.getAmplitude();
	                updateDisplay(amp);
	                long intervalTime = System.currentTimeMillis()-mStartmTime;
	                //录音最大时长2分钟
	                if((intervalTime)/1000 < 120){
	                	mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	                }
	        }
	};

	private void updateDisplay(double signalEMA) {
		if(mRecorder.isStop()){
			return;
		}
       // The amplitude is truncated to an int: 0 to 8 each pick their own frame, 9 to 11 reuse
       // frame 08, and any other value leaves the background unchanged. Example: 3.7 shows frame
       // 03.
       switch ((int) signalEMA) {
               case 0:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation00);
                       break;
               case 1:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation01);
                       break;
               case 2:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation02);
                       break;
               case 3:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation03);
                       break;
               case 4:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation04);
                       break;
               case 5:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation05);
                       break;
               case 6:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation06);
                       break;
               case 7:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation07);
                       break;
               case 8:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation08);
                       break;
               case 9:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation08);
                       break;
               case 10:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation08);
                       break;
               case 11:
            	   mTvTimeTip.setBackgroundResource(R.drawable.sound_animation08);
                       break;
       }
	}
}
