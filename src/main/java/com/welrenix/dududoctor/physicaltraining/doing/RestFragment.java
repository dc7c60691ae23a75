/*
 * Runs the rest break between training actions as a full-screen dialog that the back key cannot
 * close. It first plays three intro clips: rest, the spoken length and a final s clip. It then
 * counts the rest seconds on a progress view and starts an end clip when two seconds remain. When
 * that clip finishes, it posts OnActionChangeEvent NEXT and closes. Only onResume starts the intro
 * and the countdown; setupDialog just registers the player callbacks. mTime carries the remaining
 * seconds across onStop and onResume, so a rebuilt timer continues where the cancelled one
 * stopped. The skip button posts NEXT and closes at once.
 */
package com.welrenix.dududoctor.physicaltraining.doing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.TrainingRestBinding;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.RestViewModel;
import com.welrenix.dududoctor.physicaltraining.event.OnActionChangeEvent;
import com.welrenix.dududoctor.physicaltraining.helper.VoicePlayerHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 训练计划 动作间休息
 * 主要是负责 休息展示语音以及 页面展示注意事项
 */
public class RestFragment extends DialogFragment {

    private static final String PARAM_secondTime = "param_secondTime";
    /**
     * Rest length in seconds: 10 unless the secondTime argument overrides it in init.
     */
    private int TIME = 10;
    private TrainingRestBinding binding;
    /**
     * Seconds still left; each tick lowers it, and continueDownTime sizes a new timer from it
     * after a stop.
     */
    private int mTime = TIME;
    /**
     * Kept so that onStop, onResume and onDestroyView can cancel the running timer.
     */
    private CountDownTimer mCDT;

    /**
     * 语音播放
     */
    private VoicePlayerHelper playerHelper;

    /**
     * 31.尾声 (休息倒计时后，耳机语音提示)
     */
    private Uri mRestEndUri;
    /**
     * 30.开始休息时 -> 休息一下吧
     */
    private Uri mRestStartUri;
    /**
     * 199.sss -> 'sss'
     */
    private Uri mRestStartSSSUri;
    /**
     * 数组
     */
    private Uri[] mStartUris;
    /**
     * Becomes true once the last intro clip finishes; from then on onResume rebuilds the countdown
     * instead of touching the intro.
     */
    private boolean mStartUriEnd;
    /**
     * Tells a resume after onStop (resume the paused audio) apart from the first onResume (start
     * the intro).
     */
    private boolean mIsFromStop2Resume = false;

    public static RestFragment newInstance(int secondTime) {

        Bundle args = new Bundle();

        args.putInt(PARAM_secondTime, secondTime);

        RestFragment fragment = new RestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate because onResume and onStop call it without a null check.
        playerHelper = VoicePlayerHelper.newInstance();

        init();
    }

    private void init() {
        // Example: secondTime 30 sets TIME and mTime to 30 and queues the clip for 30 seconds;
        // without the argument both stay at 10.
        TIME = getArguments().getInt(PARAM_secondTime, TIME);
        mTime = TIME + 0;

        final BaseViewModel bvm = new BaseViewModel(getContext(), getActivity().getApplication().getPackageName());

        mRestStartUri = bvm.getUriById(R.raw.rest);

        mRestEndUri = bvm.getUriById(R.raw.rest_end);
        // mRestStartSSSUri is assigned inside the initializer, so it is set before the completion
        // callback compares against it.
        mStartUris = new Uri[]{
                mRestStartUri,
                bvm.getUriBySecond(TIME),
                mRestStartSSSUri = bvm.getUriById(R.raw.s)
        };

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        BaseDialog bd = new BaseDialog(getContext(), Gravity.CENTER, point.x, point.y) {
            @Override
            public int setContentView() {
                return R.layout.fragment_rest;
            }

            @Override
            protected void configDialogWindowAttributes(WindowManager.LayoutParams layoutParams) {
                super.configDialogWindowAttributes(layoutParams);

                layoutParams.dimAmount = 0.6f;
                layoutParams.alpha = 1f;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }

        };

        bd.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        View contentView = bd.layoutView;
        binding = TrainingRestBinding.bind(contentView);

        binding.setModel(new RestViewModel());
        // Skipping posts NEXT before closing, the same pair that the end clip's completion
        // triggers.
        binding.tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end();

                dismiss();
            }
        });

        RestViewModel model = binding.getModel();
        // The progress starts empty, at 0 of TIME; the first timer tick moves it to 1.
        model.setTime(0);
        binding.tvTimeProgress.configTime(0, TIME);

        return bd.dialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        playerHelper.initEnv(new VoicePlayerHelper.OnPlayerCallback() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer, Uri uri, boolean isPlayEnd) {
                //播放完毕时，然后倒计时才开始
                if (uri.toString().equals(mRestStartSSSUri.toString())) {
                    // Only the last intro clip starts the countdown, so the rest seconds begin
                    // after the announcement, not during it.
                    mStartUriEnd = true;
                    continueDownTime();
                } else if (uri.toString().equals(mRestEndUri.toString())) {
                    //休息结束,自动跳转下一个
                    end();
                    //关闭当前dialog
                    dismiss();
                }
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer, Uri uri) {
                Logger.d("start play -> " + uri.toString());
            }
        });

    }

    /**
     * 持续休息倒计时
     */
    private void continueDownTime() {
        final VoicePlayerHelper helper = this.playerHelper;
        final RestViewModel model = binding.getModel();

        Logger.d("*************************");

        // Example with mTime 10: the timer runs 11,100 ms, and its first tick comes at start with
        // about 11,100 left, so l/1000 is 11, i is 10 and count is 1. A second later i is 9 and
        // count is 2, and at i == 2 (count 9) the end clip starts. The extra 100 ms keeps that
        // first l/1000 from truncating to one less.
        CountDownTimer cdt = new CountDownTimer((mTime + 1) * 1000 + 100, 1000) {
            @Override
            public void onTick(long l) {
                // Skips ticks that arrive once the fragment has no context.
                if (getContext() != null) {
                    int i = Integer.parseInt((l / 1000) + "") - 1;
                    mTime = i;
                    int count = TIME - i + 1;
                    Logger.d(">>>>  " + i + " , " + TIME + " , " + count);
                    model.setTime(count);
                    {
                        binding.tvTimeProgress.configTime((count), TIME);
                    }
                    if (i == 2) {
                        //语音 -> 尾声 31.尾声 (休息倒计时后，耳机语音提示)
                        helper.start(getContext(), mRestEndUri);
                    }
                }
            }

            // The end clip's completion closes the rest, not the end of this timer, so onFinish
            // does nothing.
            @Override
            public void onFinish() {

            }
        }.start();
        mCDT = cdt;
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }

    private void end() {
        // Posted by the skip button and by the end clip's completion, each time just before
        // dismiss.
        EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.NEXT));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsFromStop2Resume = true;
        // The voice is paused on stop; onResume resumes it.
        playerHelper.pause();
        // The timer is cancelled rather than paused; onResume builds a new one from mTime, whose
        // first tick shows again the second that was on screen.
        if (mCDT != null) {
            mCDT.cancel();
            mCDT = null;
        }
    }

    /**
     * 开始或恢复语音,倒计时
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("...   onResume");
        // Before the intro finishes, a resume after a stop continues the intro and the first
        // resume starts it; after the intro, every resume cancels any old timer and builds a new
        // one.
        if (mStartUriEnd) {
            if (mCDT != null) {
                mCDT.cancel();
            }
            // The end voice starts at second 2: one paused after that goes on, one paused at 2
            // restarts on the new timer's first tick.
            if (mIsFromStop2Resume && TIME >= 2 && mTime < 2) {
                playerHelper.resume();
            }
            continueDownTime();
        } else {
            if (mIsFromStop2Resume) {
                playerHelper.resume();
            } else {
                playerHelper.startSequence(getContext(), mStartUris);
            }

        }
        if (mIsFromStop2Resume) {
            mIsFromStop2Resume = false;
        }
    }

    @Override
    public void onDestroy() {
        // The player is released only here, while the timer is already cancelled in onDestroyView,
        // so no tick reaches the binding once the view is gone.
        super.onDestroy();
        if (playerHelper != null) {
            playerHelper.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCDT != null) {
            mCDT.cancel();
        }
    }
}
