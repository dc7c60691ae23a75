/*
 * Records microphone audio as AMR-NB into a folder on external storage and maps remote voice URLs
 * to local files under VOICEFOLDER. The usual order is start(name), optionally pause() and
 * start(), then stop() or cancel(). Start and end times kept between these calls give the
 * duration, and an EMA of the decibel level smooths a live level display. mIsRecording is static,
 * so it reflects the last start, stop or pause on any instance.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 录音控制类
 */
public class RecordUtils {

    private MediaRecorder mRecorder = null;
    /**
     * Resolved once when the class loads. getLocalPath always uses this folder, even when the
     * instance records into a custom one.
     */
    public static String VOICEFOLDER = Environment.getExternalStorageDirectory() + "/DuDuDoctor/Audio";
    String mVoicepath;
    /**
     * 录音是否正在进行
     */
    public static boolean mIsRecording = false;

    /**
     * Weight of the newest sample in getAmplitudeEMA; the previous average keeps 0.4.
     */
    private static final double EMA_FILTER = 0.6;
    private double mEMA = 0.0;
    long mStartTime;
    long mEndTime;

    /**
     * 录音文件夹（默认 VOICEFOLDER）
     */
    private String mFolder = VOICEFOLDER;

    public RecordUtils() {
        File file = new File(VOICEFOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 录音存放在外部存储下的 path 文件夹
     */
    public RecordUtils(String path) {
        // The path is taken relative to the external storage root and the folder is created if it
        // is missing.
        mFolder = Environment.getExternalStorageDirectory() + "/" + path;
        File file = new File(mFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /*
    判断voice是否已经存在指定的本地目录
     */
    public boolean isExistsLocal(String voiceUrl) {
        String localPath = getLocalPath(voiceUrl);

        File f = new File(localPath);

        return f.exists();
    }

    /**
     * 获取指定url的本地存储路径
     *
     * @param voiceUrl
     */
    public String getLocalPath(String voiceUrl) {
        //分割出文件名
        String fileName = voiceUrl.substring(voiceUrl.lastIndexOf('/') + 1);

        // "/v/abc.amr" maps to VOICEFOLDER + "/abc.amr". A url with no slash is used whole as the
        // file name.
        String localPath = VOICEFOLDER + "/" + fileName;

        return localPath;
    }

    /**
     * 下载指定url的语音文件
     *
     * @param voiceUrl
     */
    public String downloadVoice(String voiceUrl) {
        //文件存储的路径
        String savePath = getLocalPath(voiceUrl);

        // Returns the local path on success and null when the download fails.
        boolean isSuccess = HttpUtils.httpDownload(voiceUrl, savePath);

        return isSuccess ? savePath : null;
    }

    /**
     * 开始录音
     *
     * @param voicePath 录音文件名
     * @return 是否成功
     */
    public boolean start(String voicePath) {
        //检查SD卡是否已插入
        String state = android.os.Environment.getExternalStorageState();
        // Returns false unless external storage is mounted.
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return false;
        }
        // Any previous recorder is stopped and released first. stop throws when nothing was
        // recorded, which is caught so the release still happens.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
        // start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//麦克风音频源
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 设置输出格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); //音频格式
        mVoicepath = mFolder + "/" + voicePath;
        try {
            File file = new File(mVoicepath);
            if (!file.exists()) {
                file.createNewFile();
            }
            mRecorder.setOutputFile(mVoicepath);
            mRecorder.prepare();
            mRecorder.start();
            // The EMA and start time reset only after recording has really started.
            mEMA = 0.0;
            mStartTime = System.currentTimeMillis();
            mIsRecording = true;
            return true;
        } catch (IllegalStateException e) {
            System.out.print(e.getMessage());
        } catch (IOException e) {
            System.out.print(e.getMessage());
        } catch (Exception ex) {

        }
        // Any failure returns false and leaves mIsRecording unchanged.
        return false;
    }

    /**
     * 录音结束
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                // The end time is set only when stop succeeds, otherwise the earlier value stays.
                mEndTime = System.currentTimeMillis();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        mIsRecording = false;
    }

    /**
     * 录音是否已经结束
     *
     * @return
     */
    public boolean isStop() {
        return mRecorder == null;
    }

    /**
     * 暂停录制
     */
    public void pause() {
        if (mRecorder != null) {
            // Pause exists only from API 24. Below that the recording is stopped instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mRecorder.pause();
            } else {
                mRecorder.stop();
            }
            mIsRecording = false;
        }
    }

    /**
     * 录音取消
     *
     * @param voicePath
     */
    public void cancel(String voicePath) {
        // Stops, deletes the file and zeroes both times, so getRecordDuration then returns 0.
        stop();
        File file = new File(voicePath);
        file.delete();
        mVoicepath = null;
        mEndTime = 0;
        mStartTime = 0;
    }

    /**
     * 录音取消
     */
    public void cancel() {
        cancel(mVoicepath);
    }

    /**
     * 重新从暂停开始录制
     */
    public void start() {
        // Resumes on API 24 and above, otherwise calls start again on the same recorder. Does
        // nothing when no recorder exists.
        if (mRecorder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mRecorder.resume();
            } else {
                mRecorder.start();
            }
            mIsRecording = true;
        }
    }

    /**
     * 获取声音大小
     *
     * @return
     */
    public int getAmplitude() {
        if (mRecorder != null) {
            int maxAmplitude = mRecorder.getMaxAmplitude();
            Log.e("record", "get Amplitude 音量大小为： " + maxAmplitude);
            int result=0;
            // Decibels relative to 200: 2000 gives 20*log10(10) = 20, 200 gives 0, and values
            // below 200 give negative numbers. A peak of 0 or 1 returns 0.
            if (maxAmplitude > 1) {
                result=(int) (20 * Math.log10(maxAmplitude / 200.0));
            }
            return result;
        } else
            return 0;
    }

    /**
     * 获取工作路径
     *
     * @return
     */
    public String getPath() {
        return mVoicepath;
    }

    /**
     * set path
     *
     * @param voicePath
     */
    public void setPath(String voicePath) {
        this.mVoicepath = voicePath;
    }

    /**
     * 获取录音时长
     *
     * @return
     */
    public int getRecordDuration() {
        // Rounds to whole seconds between start and stop, so 2499 ms gives 2 and 2500 ms gives 3.
        float time = (float) ((mEndTime - mStartTime)) / 1000;
        int dur =Math.round(time);
        return dur;
    }

    public int calcRecordDuration() {
        long endTime = System.currentTimeMillis();
        // Elapsed time so far, for use while still recording.
        float time = (float) ((endTime - mStartTime)) / 1000;
        return Math.round(time);
    }

    /**
     * 获取衰减后的值
     *
     * @return
     */
    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // From 0, two samples of 20 give 0.6*20 = 12, then 0.6*20 + 0.4*12 = 16.8.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public static String getVoiceEcode(String voicePath) {
        File file = new File(voicePath);
        String encode = null;
        try {
            FileInputStream in = new FileInputStream(file);

            // Reads the whole file into memory and returns its Base64 text, or null on an I/O
            // failure.
            byte[] buffer = new byte[(int) file.length()];
            new DataInputStream(in).readFully(buffer);

            encode= Base64Helper.encode(buffer);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encode;
    }
}
