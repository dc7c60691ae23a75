/*
 * Lets the user describe a question either as typed text or as a voice clip recorded while holding
 * a button, and reports every change to the host activity through OnQuestionDesChangeListener. The
 * mode is read from LocalConfig in onCreate and written back on every changeInputMode. Pressing
 * mCpVoice starts the recorder, a one-thread scheduler that ticks mTime once a second, and a 300
 * ms amplitude poll on mHandler. Releasing stops recording and discards the clip if it ran under 3
 * ticks. After that, mCpVoice switches from touch-to-record to click-to-play through a
 * MediaPlayer. Switching modes while content exists first shows a confirm overlay; confirming
 * clears both inputs and then switches.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.RecordUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.CircleProgress;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.view.QuestionPullView;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 发送问题功能页
 */
public class QuestionDesInputFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{

    /**
     * These are the values held in mInputType and saved under KEY_INPUTTYPE; 0, the default used
     * when nothing is saved, means text.
     */
    public static final int INPUT_MODE_TEXT = 0;
    public static final int INPUT_MODE_VOICE = 1;

    @InjectView(R.id.ext_des) EditText mExtDes;
    @InjectView(R.id.tv_time_tip) TextView mTvTimeTip;
    @InjectView(R.id.cp_voice) CircleProgress mCpVoice;
    @InjectView(R.id.tv_voice_state_str) TextView mTvVoiceComplete;
    @InjectView(R.id.btn_del) ImageButton mBtnDel;
    @InjectView(R.id.chk_voice) ImageButton mChkVoice;
    @InjectView(R.id.tv_input_mode) TextView mTvInputMode;

    @InjectView(R.id.btn_confirm) Button mBtnConfirm;
    @InjectView(R.id.btn_cancel) Button mBtnCancel;
    @InjectView(R.id.view_confirm_cover) RelativeLayout mViewConfirmCover;
    @InjectView(R.id.tv_confirm_text) TextView mTvConfirmText;

    /**
     * Created in onCreateView. A non-empty getPath() is what toggleInputMode and the delete button
     * treat as "a recording exists".
     */
    RecordUtils mRecorder;
    /**
     * Replaced by a new pool on each press in startRecordTimer, and shut down in stopRecord.
     */
    ScheduledExecutorService mScheduledExecutorService;

    /**
     * Set on ACTION_DOWN. Both the recording file name and the 120 second limit of mPollTask are
     * derived from it.
     */
    long mStartmTime;
    /**
     * Seconds counted for the current or last recording. It starts at -1 so that the first tick,
     * which fires immediately, shows 00:00. For example, ticks at 0, 1 and 2 seconds followed by a
     * release at 2.5 s leave it at 2, so the clip is rejected as too short. It is also passed to
     * startCartoom during playback.
     */
    int mTime = -1;
    String mMinuteStr;
    String mSecondsStr;

    private Handler mHandler = new Handler();
    /**
     * Reads the amplitude and redraws the level frame, then reposts itself every POLL_INTERVAL ms
     * while fewer than 120 whole seconds have passed since mStartmTime. For example, at 119 999 ms
     * elapsed, 119 < 120, so it polls once more.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mRecorder.getAmplitude();
            updateDisplay(amp);
            if ((System.currentTimeMillis() - mStartmTime) / 1000 < 120) {
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
        }
    };
    private static final int POLL_INTERVAL = 300;
    String mVoiceName;
    int mVoiceLength;
    private int mInputType;
    /**
     * Copy of the static QuestionPullView.isPullDown taken when the view is created. ACTION_DOWN
     * clears that flag, and this copy is restored on release.
     */
    boolean mIsBlock;
    MediaPlayer mPlayer;
    /**
     * The key is the class name plus ".mInputType", so the saved mode is shared by every instance
     * of this fragment.
     */
    private static final String KEY_INPUTTYPE = QuestionDesInputFragment.class.getName() + ".mInputType";

    /**
     * The host activity, cast in onAttach. postInputTextChanged calls it without a null check, so
     * text or recording changes must only happen while the fragment is attached.
     */
    OnQuestionDesChangeListener mOnQuestionDesChangeListener;

    /**
     * Creates the fragment with an empty arguments bundle; nothing is read from it.
     */
    public static QuestionDesInputFragment newInstance(){
        QuestionDesInputFragment fragment = new QuestionDesInputFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mInputType = LocalConfig.getInt(KEY_INPUTTYPE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_questiondes, container, false);
        // This must run before the field uses below, because every @InjectView field is null until
        // inject runs.
        ButterKnife.inject(this, view);

        mCpVoice.setDefaultPaintColor(getResources().getColor(R.color.blue));
        mCpVoice.setOnTouchListener(this);

        mRecorder = new RecordUtils("Patient");

        mBtnDel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mChkVoice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleInputMode();
            }
        });
        // Snapshot of the pull flag, restored after each recording because onTouch clears it.
        mIsBlock = QuestionPullView.isPullDown;

        // Each edit reports the text together with the current recording path and duration, not
        // just the text.
        mExtDes.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                postInputTextChanged();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {
            }

            public void afterTextChanged(Editable s)
            {
            }
        });

        // Applies the restored mode without animation and saves it again.
        changeInputMode(false);
        return view;
    }

    /**
     * Shows either the text box or the container of mTvTimeTip (its parent view), and sets the
     * switch icon and mode label to match. Visibility is set first. With ifUseAnim, the outgoing
     * view fades out over 200 ms and the incoming one fades in over 300 ms. The current mode is
     * persisted on every call.
     */
    public void changeInputMode(boolean ifUseAnim) {
        if (mInputType == INPUT_MODE_TEXT) {
            mExtDes.setVisibility(View.VISIBLE);
            mExtDes.requestFocus();
            mChkVoice.setBackgroundResource(R.drawable.swich_animation01);
            mTvInputMode.setText(getResources().getString(R.string.text_mode));
            ((ViewGroup)mTvTimeTip.getParent()).setVisibility(View.GONE);
            if (ifUseAnim) {
                AlphaAnimation alpha = new AlphaAnimation(1f, 0.0f);
                alpha.setDuration(200);
                ((ViewGroup)mTvTimeTip.getParent()).startAnimation(alpha);
                AlphaAnimation alpha2 = new AlphaAnimation(0f, 1.0f);
                alpha2.setDuration(300);
                mExtDes.startAnimation(alpha2);
            }
        } else {
            mExtDes.setVisibility(View.GONE);
            // The text box is hidden in voice mode, so the soft keyboard is dismissed with it.
            InputMethodUtils.hide(getActivity(), mExtDes);
            mChkVoice.setBackgroundResource(R.drawable.swich_animation10);
            ((ViewGroup)mTvTimeTip.getParent()).setVisibility(View.VISIBLE);
            mTvInputMode.setText(getResources().getString(R.string.voice_mode));
            if (ifUseAnim) {
                AlphaAnimation alpha = new AlphaAnimation(1f, 0.0f);
                alpha.setDuration(200);
                mExtDes.startAnimation(alpha);
                AlphaAnimation alpha2 = new AlphaAnimation(0f, 1.0f);
                alpha2.setDuration(300);
                ((ViewGroup)mTvTimeTip.getParent()).startAnimation(alpha2);
            }
        }
        LocalConfig.putInt(KEY_INPUTTYPE, mInputType);
    }

    /**
     * Returns true only when the mode actually flipped. It returns false when a confirm overlay is
     * shown instead, because text exists (whitespace alone counts as empty after trim) or a
     * recording path exists. In the text case the overlay is posted to run after the keyboard hide
     * call.
     */
    public boolean toggleInputMode()
    {
        boolean needAction = true;
        if (mInputType == INPUT_MODE_TEXT && !TextUtils.isEmpty(mExtDes.getText().toString().trim()))
        {//文字模式，且有内容
            needAction = false;
            InputMethodUtils.hide(getActivity(), mExtDes);
            mViewConfirmCover.post(new Runnable() {
                @Override
                public void run() {
                    mViewConfirmCover.setVisibility(View.VISIBLE);
                    mTvConfirmText.setText(getString(R.string.switch_2_voice_confirm));
                }
            });

        }
        else if (mInputType == INPUT_MODE_VOICE && !TextUtils.isEmpty(mRecorder.getPath()))
        {//语音模式，且有内容
            needAction = false;
            mViewConfirmCover.setVisibility(View.VISIBLE);
            mTvConfirmText.setText(getString(R.string.switch_2_text_confirm));
        }
        else
        {//无特殊情况，正常切换模式
            // Flips the mode, 0 to 1 or 1 to 0, then redraws with animation.
            mInputType = mInputType == INPUT_MODE_TEXT ? INPUT_MODE_VOICE : INPUT_MODE_TEXT;
            changeInputMode(true);
        }

        return needAction;
    }

    /**
     * Sends the text, the recorder path and the recorded duration together, whichever mode is
     * active, so the listener always sees the full current state.
     */
    private void postInputTextChanged(){
        mOnQuestionDesChangeListener.onQuestionDesChanged(mExtDes.getText().toString().toString(), mRecorder.getPath(), mRecorder.getRecordDuration());
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // mCpVoice only reaches this handler after change2RecordCompleteState registers it as a
        // click target. Each click alternates between playing and stopping.
        if (id == R.id.cp_voice) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                stopPlay();
            } else {
                startPlay(mRecorder.getPath());
            }


        } else if (id == R.id.btn_del) {
            // Playback stops first, then the idle UI returns. The recorder is cancelled and the
            // listener notified only when a path exists.
            stopPlay();
            change2DefaultState();
            if (!TextUtils.isEmpty(mRecorder.getPath()))
            {
                mRecorder.cancel();
                postInputTextChanged();
            }

        } else if (id == R.id.btn_confirm) {
            // The order matters here. Clearing the text and clicking delete empties both inputs
            // first, so the following toggleInputMode takes its plain switch branch instead of
            // showing the overlay again.
            mExtDes.setText("");
            postInputTextChanged();
            mBtnDel.performClick();
            toggleInputMode();
            mViewConfirmCover.setVisibility(View.GONE);

        } else if (id == R.id.btn_cancel) {
            mViewConfirmCover.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for an empty path. The player is created once and reused: reset returns it to
     * its idle state so a new data source can be set, and prepare is synchronous. An IOException
     * is only logged, and the UI then stays as it was.
     */
    private void startPlay(String path) {
        if (TextUtils.isEmpty(path))
            return;
        //开启播放
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setLooping(false);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
        }
        if (mPlayer.isPlaying()) {
            // stop
            mPlayer.stop();
        }
        try {
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            mCpVoice.setBackgroundResource(R.drawable.ic_stop_big);
            // The recorded seconds drive the progress animation during playback.
            mCpVoice.startCartoom(mTime);
            mBtnDel.setVisibility(View.INVISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless audio is playing, so the play icon is restored only when playback really
     * stopped.
     */
    private void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();

            // Restores the play button only when playback was actually stopped.
            change2RecordCompleteState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is cut off whenever the fragment stops being visible.
        stopPlay();
    }

    /**
     * The amplitude is truncated to an int. Values 0 to 7 pick the matching frame, and anything
     * else, including 8 or more and values of -1 or less, shows frame 08. For example, 3.9 becomes
     * 3, which selects sound_animation03. Nothing is drawn while the recorder reports it has
     * stopped.
     */
    private void updateDisplay(double signalEMA) {
        // check the state whether is ready to record
        if (!mRecorder.isStop()) {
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
                default:
                    mTvTimeTip.setBackgroundResource(R.drawable.sound_animation08);
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true here claims the gesture, so the later UP or CANCEL event reaches this
            // listener.
            case MotionEvent.ACTION_DOWN:
                //点击录音
                mStartmTime = System.currentTimeMillis();
                mVoiceName = mStartmTime + ".amr";
                change2RecordState();
                mRecorder.start(mVoiceName);

                // The static pull flag is held false while the finger is down, and restored from
                // mIsBlock on release.
                QuestionPullView.isPullDown = false;

                startRecordTimer();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                QuestionPullView.isPullDown = mIsBlock;
                // Clips shorter than 3 ticks are discarded: a toast is shown, the UI resets, the
                // recorder is cancelled and the now-empty state is reported.
                if (mTime < 3) {
                    UIUtils.showToast(getActivity(), R.string.error_voice_too_short2);
                    change2DefaultState();
                    if (mRecorder != null) mRecorder.cancel();
                    postInputTextChanged();
                } else {
                    change2RecordCompleteState();
                }
                break;
            default:
                break;
        }
        // UP, CANCEL and other events return false, leaving them to the view's own handling.
        return false;
    }

    /**
     * Shutting down the executor makes any tick already posted skip its update through the
     * isShutdown check. The listener is notified of the finished recording here. mPollTask is not
     * removed at this point; it ends through its own 120 second check.
     */
    private void stopRecord() {
        mRecorder.stop();
        if (mScheduledExecutorService != null)
            mScheduledExecutorService.shutdown();
        postInputTextChanged();

    }

    /**
     * Back to the idle record state. The touch listener is registered again because the completed
     * state removes it.
     */
    private void change2DefaultState() {
        mTvVoiceComplete.setVisibility(View.VISIBLE);
        mTvVoiceComplete.setText(getResources().getString(R.string.record_your_voice));
        mBtnDel.setVisibility(View.INVISIBLE);
        mCpVoice.setBackgroundResource(R.drawable.ic_record_big_normal);
        mTvTimeTip.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTvTimeTip.setText(getString(R.string.longpress_record));
        mCpVoice.setOnTouchListener(this);
    }

    /**
     * 点击录音时状态
     */
    private void change2RecordState() {
        // Shows the first level frame and resets the timer text to 00:00 for a fresh press.
        mTvTimeTip.setBackgroundResource(R.drawable.sound_animation00);
        mTvTimeTip.setText(getTimeStr(0));
        mTvVoiceComplete.setText(getString(R.string.up_complete_record));
        mCpVoice.setBackgroundResource(R.drawable.ic_record_big_pressed);
    }

    /**
     * Used after recording finishes, when playback is stopped and when it completes. It swaps
     * mCpVoice from touch-to-record to click-to-play, shows delete and halts the progress
     * animation.
     */
    private void change2RecordCompleteState() {
        //录音完成
        mTvTimeTip.setBackgroundDrawable(null);
        mBtnDel.setVisibility(View.VISIBLE);
        mTvVoiceComplete.setVisibility(View.VISIBLE);
        mTvVoiceComplete.setText(getString(R.string.record_complete));
        mCpVoice.setBackgroundResource(R.drawable.ic_play_big);
        mBtnDel.setVisibility(View.VISIBLE);
        mCpVoice.setOnClickListener(this);
        mCpVoice.setOnTouchListener(null);
        mCpVoice.stopCartoom();
    }

    private void startRecordTimer() {
        // Reset to -1 so that the immediate first tick shows 00:00.
        mTime = -1;
        // 开始计时
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                // The tick runs on the pool thread, so it posts the text change to the UI thread
                // through mTvTimeTip.
                mTvTimeTip.post(new Runnable() {

                    @Override
                    public void run() {
                        // Once mTime reaches 120, each later tick shows the two-minute toast and
                        // mTime stops increasing. Recording itself is not stopped here.
                        if (mTime >= 120) {
                            UIUtils.showToast(getActivity(), "最长只能录制两分钟");
                        } else {
                            if (!mScheduledExecutorService.isShutdown()) {
                                mTvTimeTip.setText(getTimeStr(++mTime));
                            }
                        }
                    }

                });

            }
        }, 0, 1, TimeUnit.SECONDS);
        // The amplitude poll starts 300 ms after the press, on the main thread's handler.
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Formats seconds as mm:ss, zero-padding each part below 10. For example, 125 gives minute 2
     * and seconds 5, so "02:05". 600 gives "10:00", and 6000 gives "100:00".
     */
    private String getTimeStr(int time) {
        int minute = (time / 60);
        int seconds = time - (minute * 60);
        if (minute < 10) {
            mMinuteStr = "0" + minute;
        } else {
            mMinuteStr = String.valueOf(minute);
        }

        if (seconds < 10) {
            mSecondsStr = "0" + seconds;
        } else {
            mSecondsStr = String.valueOf(seconds);
        }
        return String.format("%s:%s", mMinuteStr, mSecondsStr);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        change2RecordCompleteState();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * The host activity must implement OnQuestionDesChangeListener. Otherwise the
     * ClassCastException is rethrown as an IllegalArgumentException and attaching fails.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            mOnQuestionDesChangeListener = (OnQuestionDesChangeListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new IllegalArgumentException("QuestionDesInputFragment.OnQuestionDesChangeListener mush be implements");
        }
    }

    /**
     * Receives the current text, the recording path and the recorder's reported duration after
     * every change.
     */
    public interface OnQuestionDesChangeListener{
        public void onQuestionDesChanged(String textDes, String path, int length);
    }


}
