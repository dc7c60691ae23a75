/*
 * Plays a local audio file with one reused MediaPlayer and optionally runs a frame animation while
 * it plays. start checks the path, calls startPlay, reads the duration and starts the animation;
 * stop halts both, releases the player and drops it so the next play creates a new one. On
 * completion the player calls either the listener set through setOnCompleteListener or this
 * object, whose onCompletion calls stop.
 */
package com.welrenix.library.common;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;

import ch.boye.httpclientandroidlib.util.TextUtils;

import java.io.File;
import java.io.IOException;

public class VoicePlayItem implements MediaPlayer.OnCompletionListener {
    private MediaPlayer mPlayer;// 读取并播放音乐
    public int mDuration;// 音频时长
    public String mUrl;// 语音路径

    public AnimationDrawable mAnim;// 播放录音时的 动画 动画图为叠加图片，通过Anim播放器

    private MediaPlayer.OnCompletionListener mListener;
    private static final String TAG = VoicePlayItem.class.getSimpleName();

    public VoicePlayItem(String url) {
        this.mUrl = url;
    }

    public VoicePlayItem(String url, AnimationDrawable anim) {
        this.mUrl = url;
        this.mAnim = anim;
    }

    public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        mListener = listener;
    }

    /**
     * 开始播放语音，首先判断文件是否为空，其次就根据长度来算时长
     * 
     * @return 时长（秒），文件不存在时为 0
     */
    public int start() {
        // Only a non-empty path to an existing file plays; otherwise 0 is returned and nothing
        // starts.
        if (!TextUtils.isEmpty(mUrl) && new File(mUrl).exists()) {
            startPlay(mUrl);
            // Milliseconds are rounded up to whole seconds, so 2300 ms gives 3.
            mDuration = (int) Math.ceil(mPlayer.getDuration() / 1000.0);
            if (mAnim != null) {
                mAnim.start();
            }
            return mDuration;
        }
        else
        {
            return 0;
        }
    }

    /**
     * 播放语音
     * 
     * @param url 播放地址
     */
    public void startPlay(String url) {

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        mPlayer.reset();
        try {
            mPlayer.setDataSource(url);
            // prepare is synchronous, so this call blocks until the file is ready to play.
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setLooping(false);// 不循环播放

            // A custom listener replaces this object's own, so the automatic stop, animation reset
            // and release at completion happen only when none is set.
            if (mListener != null) {
                mPlayer.setOnCompletionListener(mListener);
            }
            else
            {
                mPlayer.setOnCompletionListener(this);
            }

        } catch (IllegalArgumentException illegal) {
            Log.e(TAG, illegal.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException ioException) {
            Log.e(TAG, ioException.getMessage());
        }
    }

    /**
     * 手动停止播放
     */

    public void stop() {
        if (mAnim != null) {
            mAnim.stop();
            // Shows the first frame again so the animation rests on its starting image.
            mAnim.selectDrawable(0);
        }

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 判断播放器播放状态
     * 
     * @return 是否正在播放
     */

    public boolean isRunning() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }

        return false;

    }

    /**
     * 当播放完毕后，自动调用该方法，做播放完成后的处理
     * 
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }
}
