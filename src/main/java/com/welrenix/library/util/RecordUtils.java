/*
 * Records microphone audio into AMR-NB files in a folder on external storage, and tracks elapsed
 * time and loudness. start(name) replaces any earlier recorder and begins writing a file; pause
 * and start() suspend and resume; stop ends recording, and cancel also deletes the file. Durations
 * are measured from mStartTime, which resuming moves forward by the paused interval. mIsRecording
 * is static, so all instances share it.
 */
package com.welrenix.library.util;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RecordUtils {

    private static final double EMA_FILTER = 0.6;

	private MediaRecorder mRecorder = null;
	private String mPath;
	String mVoicepath;
	public static boolean mIsRecording = false;
	long mStartTime;
	long mEndTime;
	
	private double mEMA = 0.0;
	private long mPauseTime;
	
	public RecordUtils(String path) {
		// E.g. path "voice" becomes the external storage root plus "/voice"; mkdir creates only
		// that last folder.
		mPath = android.os.Environment.getExternalStorageDirectory() + "/" + path;
		File file = new File(mPath);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	public boolean start(String voicename) {
		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return false;
		}
		// Any earlier recorder is stopped and released first; stop can throw, for example when
		// nothing was captured, and catching it lets release still run.
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (java.lang.RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		mVoicepath = mPath + "/" + voicename;
		
		try {
			File file = new File(mVoicepath);
			if(!file.exists()){
				file.createNewFile();
			}
			mRecorder.setOutputFile(mVoicepath);
			mRecorder.prepare();
			mRecorder.start();
			// The smoothing state restarts with each new recording.
			mEMA = 0.0;
			
			mStartTime = System.currentTimeMillis();
			mIsRecording = true;
		} catch (IllegalStateException e) {
			System.out.print(e.getMessage());
			return false;
		} catch (IOException e) {
			System.out.print(e.getMessage());
			return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
				mEndTime = System.currentTimeMillis();
			} catch (java.lang.RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
        mIsRecording = false;
	}

    public boolean isStop() {
        return mRecorder == null;
    }
	
	public void pause(){
		if(mRecorder != null){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.pause();
			} else {
				mRecorder.stop();
			}
			mPauseTime = System.currentTimeMillis();
            mIsRecording = false;
		}
	}
	
	public void cancel(){
		stop();
		File file = new File(mVoicepath);
		file.delete();
		mVoicepath = null;
		mEndTime = 0;
		mStartTime = 0;
	}
	
	public void start(){
		if(mRecorder != null){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.resume();
			} else {
				mRecorder.start();
			}
			// Start at 1000 ms, pause at 5000 ms, resume at 8000 ms gives mStartTime 4000, so at
			// 10000 ms the elapsed time is 6 s: 4 s before the pause plus 2 s after.
			mStartTime += System.currentTimeMillis() - mPauseTime;
            mIsRecording = true;
		}
	}
	
	public int getAmplitude() {
		int amplitude = 0;
		if (mRecorder != null) {
			int rate = mRecorder.getMaxAmplitude();
            Log.e("record", "get Amplitude 音量大小为： " + rate);
			if(rate > 1){
				// Converts to decibels relative to 200: rate 2000 gives 20 and rate 200 gives 0;
				// rates from 2 to 199 give negative values, and rates of 0 or 1 leave 0.
				double db = 20 * Math.log10(rate / 200.0);
				amplitude = (int) db;
			}
		}
		return amplitude;
	}

	public String getPath() {
		return mVoicepath;
	}
	
	/**
	 * 获取录音时长
	 * @return
	 */
	public int getRecordDuration() {
		// Rounds to whole seconds, e.g. 2500 ms gives 3.
		float duration = (mEndTime - mStartTime) / 1000f;
		return Math.round(duration);
	}
	
	/**
	 * 即时计算录音时长
	 * @return
	 */
	public int calcRecordDuration() {
		long currentTime = System.currentTimeMillis();
		float duration = (currentTime - mStartTime) / 1000f;
		return Math.round(duration);
	}
	

	
    /**
     * We use an exponential moving average to smooth the amplitude readings
     * 
     * @return
     */
    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // New readings weigh 0.6: with a previous value of 10 and an amplitude of 20, the result
        // is 0.6*20 + 0.4*10 = 16.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
}
