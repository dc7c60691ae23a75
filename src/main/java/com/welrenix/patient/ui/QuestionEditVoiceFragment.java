/*
 * Runs a pop-up for recording, replaying and deleting one voice clip of up to two minutes.
 * Pressing the record image starts RecordUtils and a one-second timer that counts mTime on the
 * main thread. Releasing keeps the clip if three or more seconds were counted, and otherwise
 * discards it. The play control drives a MediaPlayer over mVoicePath, and the done button hands
 * the path and seconds to the host activity, which must implement OnVoiceDoneListener. mTime,
 * mVoicePath and mScheduledExecutorService together tell whether the dialog is empty, recording or
 * holding a clip.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.utils.RecordUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.CircleProgress;
import com.welrenix.patient.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QuestionEditVoiceFragment extends PopDialogFragment implements View.OnClickListener, View.OnTouchListener , MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener{
    private static final int POLL_INTERVAL = 300;
    private static final String EXTRA_VOICEPATH = "EXTRA_VOICEPATH";
    private static final String EXTRA_VOICEDUR = "EXTRA_VOICEDUR";

    OnVoiceDoneListener mOnVoiceDoneListener;
    @InjectView(R.id.ibtn_close)
    ImageButton mIbtnClose;
    @InjectView(R.id.ibtn_done)
    ImageButton mIbtnDone;
    @InjectView(R.id.tv_voice_length)
    TextView mTvVoiceLength;
    @InjectView(R.id.img_voice_state)
    ImageView mImgVoiceState;
    @InjectView(R.id.cp_voice)
    CircleProgress mCpVoice;
    @InjectView(R.id.ibtn_del_record)
    ImageButton mIbtnDelRecord;
    /**
     * Time of the last press in milliseconds; it also names the clip file.
     */
    long mStartmTime ;
    String mVoiceName;
    RecordUtils mRecorder;
    /**
     * Seconds counted for the clip. It is -1 just after a press, so the first timer tick shows
     * 00:00. It is 0 when there is no clip, or the passed duration for an opened clip.
     */
    int mTime = -1;
    /**
     * Non-null once a recording has started in this dialog; a shut-down executor means that
     * recording has ended.
     */
    ScheduledExecutorService mScheduledExecutorService;

    AnimationDrawable mAnimationDrawable;
    private Handler mHandler = new Handler();
    Animation mAnim;

    String mMinuteStr;
    String mSecondsStr;
    String mVoicePath;
    MediaPlayer mPlayer;


    public static QuestionEditVoiceFragment newInstance(String voicePath, int dur) {
        QuestionEditVoiceFragment questionEditVoiceFragment = new QuestionEditVoiceFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_VOICEPATH, voicePath);
        args.putInt(EXTRA_VOICEDUR, dur);
        questionEditVoiceFragment.setArguments(args);
        return questionEditVoiceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questionedit_voice, container, false);
        ButterKnife.inject(this, view);
        mIbtnClose.setOnClickListener(this);
        mIbtnDone.setOnClickListener(this);
        mIbtnDelRecord.setOnClickListener(this);
        mImgVoiceState.setOnTouchListener(this);
        mCpVoice.setOnClickListener(this);
        mCpVoice.setDefaultPaintColor(getResources().getColor(R.color.blue));

        // Keeps the screen on while the dialog is shown, so it does not turn off during recording
        // or playback; onDestroyView clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRecorder = new RecordUtils("Patient");
        // A duration above zero means a clip already exists, so the dialog opens in the recorded
        // state with that path. Otherwise mVoicePath stays null and the dialog starts empty.
        mTime = getArguments().getInt(EXTRA_VOICEDUR, 0);
        if(mTime > 0) {
            mVoicePath = getArguments().getString(EXTRA_VOICEPATH);
            change2RecordStopState();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ibtn_close) {
            dismiss();
        }
        else if(id == R.id.ibtn_done){
            // Dismisses first and then stops the recorder; mTime still holds the seconds that were
            // counted.
            dismiss();
            stopRecord();
            // Only a recording made in this dialog takes the recorder's path; an opened clip keeps
            // the path it was given.
            if (mScheduledExecutorService != null) {
                mVoicePath = mRecorder.getPath();
            }
            // Zero seconds means there is no clip, as after a delete, so the host is not called.
            if(mTime > 0) {
                mOnVoiceDoneListener.onEditVoiceDone(mVoicePath, mTime);
            }
        }
        else if(id==R.id.ibtn_del_record) {
            // Removes the file, tells the host, then returns the dialog to its empty state.
            File file = new File(mVoicePath);
            if(file.exists()) file.delete();
            mOnVoiceDoneListener.onVoiceDel();;
            change2DefaultState();
        }
        else if(id == R.id.cp_voice) {
            // Toggles playback: a press while playing stops it, and any other press replays from
            // the start.
            if(mPlayer!=null && mPlayer.isPlaying()) {
                stopPlay();
            }
            else {
                startPlay(mVoicePath);
            }
        }
    }

    /**
     * Stops the recorder and the seconds timer, then shows the recorded state. Calling shutdown
     * again on an executor that is already shut down has no effect.
     */
    private void stopRecord() {
        mRecorder.stop();
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
        }
        change2RecordStopState();
    }

    /**
     * Shows the play control's parent and hides the record image. It then writes mTime as mm:ss,
     * so 75 seconds shows as 01:15.
     */
    private void change2RecordStopState() {
        ((View)mCpVoice.getParent()).setVisibility(View.VISIBLE);
        mImgVoiceState.setVisibility(View.INVISIBLE);

        if(mAnimationDrawable!=null) {
            mAnimationDrawable.stop();
        }
        mImgVoiceState.setImageResource(R.drawable.btn_record_normal);

        mTvVoiceLength.setText(getTimeStr(mTime));

    }

    /**
     * Returns to the empty state. If playback is running it is stopped; otherwise any recording
     * still running is stopped. It then hides the play control, shows the prompt, sets mTime to 0
     * and clears mVoicePath.
     */
    private void change2DefaultState() {
        if(mPlayer!=null && mPlayer.isPlaying()) {
            stopPlay();
        }
        else if(mScheduledExecutorService!=null){
            mRecorder.stop();
            mScheduledExecutorService.shutdown();
        }
        ((View)mCpVoice.getParent()).setVisibility(View.GONE);
        mImgVoiceState.setVisibility(View.VISIBLE);
        mImgVoiceState.setImageResource(R.drawable.btn_record_normal);
        mTvVoiceLength.setText(R.string.longpress_record);
        mTime = 0;
        mVoicePath = null;
    }

    /**
     * Stops playback and shows the play image again. A stopped MediaPlayer needs preparing before
     * it can start again, which startPlay does after reset.
     */
    private void stopPlay() {
        if(mPlayer!=null) {
            mPlayer.stop();
            mCpVoice.stopCartoom();
            mCpVoice.setBackgroundResource(R.drawable.btn_play2);
        }
    }
    private void startPlay(String path) {
        // A null or empty path does nothing; the player is created once and then reused.
        if(!TextUtils.isEmpty(path)) {
            if(mPlayer==null) {
                mPlayer=new MediaPlayer();
                mPlayer.setLooping(false);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnPreparedListener(this);
            }

            if(mPlayer.isPlaying()) {
                mPlayer.stop();

            }

            try {

                // reset returns the player to its idle state, so setDataSource is allowed again
                // after an earlier play or stop.
                mPlayer.reset();
                mPlayer.setDataSource(path);
                // prepare blocks until the player is ready, so start can follow at once and
                // onPrepared has nothing to do.
                mPlayer.prepare();
                mPlayer.start();

                mCpVoice.setBackgroundResource(R.drawable.btn_stop);
                // The ring animation is given mTime, the clip length in seconds.
                mCpVoice.startCartoom(mTime);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the clip ends on its own, the control shows the play image again.
        mCpVoice.setBackgroundResource(R.drawable.btn_play2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity receives the done and delete events; an activity without the
            // interface fails here at attach time.
            mOnVoiceDoneListener = (OnVoiceDoneListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnEditDoneListener");
        }
    }


    private void updateDisplay(double signalEMA) {

        switch ((int) signalEMA) {
            case 0:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_0);

                break;
            case 1:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_1);
                break;
            case 2:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_2);

                break;
            case 3:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_3);

                break;
            case 4:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_4);

                break;
            case 5:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_5);

                break;
            case 6:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_6);

                break;
            case 7:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_7);

                break;
            case 8:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_8);

                break;
            case 9:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_9);
                break;
            case 10:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_10);
                break;
            case 11:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_11);
                break;
            default:
                mImgVoiceState.setImageResource(R.drawable.btn_record_pressed_0);
                break;


        }

    }

    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mRecorder.getAmplitude();
            updateDisplay(amp);
            if((System.currentTimeMillis() - mStartmTime)/1000<120) {   //未达到最长语音(2分钟)
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
            else {
                stopRecord();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // A timer that has not been shut down means a recording is still running. It is stopped so
        // the recorder does not keep going while the dialog is not visible.
        if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
            stopRecord();
        }
        stopPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Counts the seconds of a recording. A single-thread scheduler ticks once a second, starting
     * now, and each tick posts to the main thread, where mTime and the views are changed.
     */
    private void startRecordTimer() {
        mTime = -1;
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                mTvVoiceLength.post(new Runnable() {
                    @Override
                    public void run() {

                        // The tick that finds mTime at 120, the two-minute limit, keeps the clip
                        // and ends the recording.
                        if (mTime >= 120) {
                            handlerOnStop();
                            UIUtils.showToast(getActivity(), "最长只能录制两分钟");
                        } else {
                            if(!mScheduledExecutorService.isShutdown()) {   //这里需要判断一下，因为这是post到主线程执行的，执行时定时器可能已经结束
                                mTvVoiceLength.setText(getTimeStr(++mTime));
                            }
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }
    /**
     * Formats seconds as two-digit minutes and seconds, so 125 becomes 02:05; 100 or more minutes
     * print all their digits. It also overwrites mMinuteStr and mSecondsStr.
     */
    private String getTimeStr(int time) {
        int mins = time / 60;
        int secs = time - mins * 60;
        if (mins < 10) {
            mMinuteStr = "0" + mins;
        } else {
            mMinuteStr = String.valueOf(mins);
        }
        if (secs < 10) {
            mSecondsStr = "0" + secs;
        } else {
            mSecondsStr = String.valueOf(secs);
        }
        return String.format("%s:%s", mMinuteStr, mSecondsStr);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(mAnimationDrawable==null) {
                    // The frame animation is loaded once and reused for every press.
                    mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_frame_anim);
                }
                mStartmTime = System.currentTimeMillis();
                // The clip file is named after the press time in milliseconds, with an .amr
                // extension.
                mVoiceName = mStartmTime+".amr";

                mImgVoiceState.setImageDrawable(mAnimationDrawable);
                mAnimationDrawable.start();
                mRecorder.start(mVoiceName);
                startRecordTimer();
                // Returning true on the press keeps this view receiving the up or cancel event of
                // the same gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fewer than three counted seconds drops the clip and resets the dialog. For
                // example, a release at 2.5 s comes after the ticks at 0, 1 and 2 s, so mTime is
                // 2.
                if(mTime<3) {
                    UIUtils.showToast(getActivity(), R.string.error_voice_too_short2);
                    change2DefaultState();
                }
                else {
                    handlerOnStop();
                }
                break;
        }
        return false;
    }

    /**
     * Keeps the recording: stops the animation, takes the recorder's path into mVoicePath, then
     * stops and shows the recorded state.
     */
    private void handlerOnStop() {
        mAnimationDrawable.stop();
        mVoicePath = mRecorder.getPath();
        stopRecord();

    }


    /**
     * Callbacks to the host: a kept clip with its path and length in seconds, or the deletion of
     * the clip.
     */
    public interface OnVoiceDoneListener {
        public void onEditVoiceDone(String path, int dur);
        public void onVoiceDel();
    }

}
