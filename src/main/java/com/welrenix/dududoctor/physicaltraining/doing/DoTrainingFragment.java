/*
 * Runs one guided exercise session by walking an ordered list of training actions through
 * `currentPlayIndex`. Before, between and after actions it shows one child dialog at a time
 * (ready, rest, pause, heart rate or feelings). Each action's video loops while repetitions are
 * counted, either per video completion with a spoken number or per second with a `CountDownTimer`
 * and beep clips. EventBus events move the index, pause or resume play, and the view model in
 * `binding` holds the progress counters and finished actions. Every path that changes the action
 * cancels `mCDT` first. On stop a frame near the last polled position is shown as a cover, and on
 * resume the showing child dialog decides whether counting restarts.
 */
package com.welrenix.dududoctor.physicaltraining.doing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.event.OnFlushTodayFunctionEvent;
import com.welrenix.dududoctor.corelib.ui.ChooseStringBottomDialogFragment;
import com.welrenix.dududoctor.physicaltraining.DoTrainingBinding;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.ReadyViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;
import com.welrenix.dududoctor.physicaltraining.event.OnActionChangeEvent;
import com.welrenix.dududoctor.physicaltraining.event.OnShowMaskWidowEvent;
import com.welrenix.dududoctor.physicaltraining.helper.SoundPoolHelper;
import com.welrenix.dududoctor.physicaltraining.helper.VoicePlayerHelper;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// TODO: FRAGMENT 处理需要重写
public class DoTrainingFragment extends BaseFragment implements ChooseStringBottomDialogFragment.OnItemChoosedListener {

    /**
     * Created in `onCreateView`; its `DoTrainingViewModel` is read by nearly every method, so none
     * of them may run before the view exists.
     */
    private DoTrainingBinding binding;
    // 开始传入的VALUE
    private ActionsResponse actionsResponse;
    /**
     * Speaks the repetition number for count-mode actions; created in `onViewCreated` and released
     * in `onDestroyView`.
     */
    private VoicePlayerHelper playerHelper;
    /**
     * Holds the three one-second clips loaded in `onViewCreated`; the timer's `bind()` picks one
     * per tick.
     */
    private SoundPoolHelper soundPoolHelper;
    // 当前播放下标
    private int currentPlayIndex = 0;
    /**
     * Pregnancy day count captured at creation; `onResume` closes the activity when the current
     * value differs.
     */
    private int mPregnantDays;
    private String mPackageName;
    /**
     * Read from the arguments with 0 as default, passed on to the view model and the ready dialog.
     */
    @DoTrainingViewModel.SportsTypeWhere
    private int mSportsType;
    /**
     * The single countdown for timed actions; null means none is running. `playSoundBySecond` only
     * builds a timer while this is null, so a running timer blocks a new one until it is cancelled
     * and nulled.
     */
    private CountDownTimer mCDT;
    /**
     * Whole seconds left at the last tick; `goon` rebuilds the timer from it after a pause.
     */
    private int mCurrentDownTime;
    /**
     * True from `handleReadyView` until any `OnReadyLifeEvent` arrives; while true, a GOON event
     * on an S-type action is ignored.
     */
    private boolean mIsInReadyStatus = false;
    /**
     * Created lazily by `showCoverFrame` and released in `onDestroyView`.
     */
    private MediaMetadataRetriever retriever;
    private Subscription thumbSubscription;
    /**
     * Last non-empty path handed to `playVideo`; `showCoverFrame` grabs the cover frame from it.
     */
    private String currentVideoUrl;

    /**
     * Set in `onStop` and cleared in `onResume`, so only a resume that follows a stop takes the
     * restore branch.
     */
    private boolean mIsFromStop2Resume = false;

    public DoTrainingFragment() {
        // Required empty public constructor
    }

    public static void toHere(Context from) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must carry "param_Actions_Data"; without it `actionsResponse` is null and
        // `onCreateView` fails on its first use.
        super.onCreate(savedInstanceState);
        // 数据初始化
        actionsResponse = getArguments().getParcelable("param_Actions_Data");
        mSportsType = getArguments().getInt("param_SportsType", 0);

        // Only handed to the view model's constructor in `onCreateView`.
        mPackageName = getActivity().getApplication().getPackageName();
        // Baseline for the check in `onResume`.
        mPregnantDays = UserStatusDesc.getPragnantDays();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to `container` here; the fragment manager adds the returned root itself.
        binding = DoTrainingBinding.inflate(inflater, container, false);
        binding.setModel(new DoTrainingViewModel(getContext(), mPackageName));

        // The guard keeps a second `onCreateView` (after `onDestroyView` unregisters) from
        // registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The model is filled before `init()`, because the ready dialog opened there builds on
        // this session data.
        binding.getModel().setSportsType(mSportsType);
        binding.getModel().setActionDescription(actionsResponse.SportsInfo);
        binding.getModel().recordPregnantDays(UserStatusDesc.getPragnantDays());
        init();

        View rootView = binding.getRoot();
        // A tap anywhere on the root posts a pause-window event, which this fragment receives
        // itself in `onEventMainThread(OnShowMaskWidowEvent)` to open the pause dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnShowMaskWidowEvent(OnShowMaskWidowEvent.WhatWindow.PAUSE));
            }
        });

        return rootView;
    }

    /**
     * Only called when the activity handles orientation changes itself. In landscape the video
     * fills and centres in its parent; no branch here sets portrait layout params back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 横竖屏Video 处理
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            binding.videoView.setLayoutParams(lp);
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     *  -------------------- init --------------------
     */

    private void init() {
        // Overwrites the server total with the real list size, so every later "n of total" counter
        // matches the list.
        actionsResponse.SportsInfo.SportsSum = actionsResponse.SportsMotionList.size();
        binding.actionStageView.bind(actionsResponse.SportsInfo.SportsSum);

        // The very first ready dialog uses type 0, while `readyActionBy` uses 1 when it comes back
        // to index 0.
        handleReadyView(actionsResponse.getActionByIndex(currentPlayIndex), 0);

        // Only covers the first preparation; `playAction` later replaces this listener, but the
        // info listener installed here stays on the `VideoView`.
        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                /** NOTE: MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    binding.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // The background and shadow stay until a real frame is on screen,
                            // which hides the blank surface shown while the video starts.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                binding.videoView.setBackgroundColor(Color.TRANSPARENT);
                                binding.videoViewShadow.setVisibility(View.GONE);
                            }
                            // True marks every info code as handled, not only the rendering start.
                            return true;
                        }
                    });
                } else {
                    // 兼容不全; 暂时这些
                    binding.videoViewShadow.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * -------------------- init 完毕 --------------------
     */

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created after `onCreateView`, so `init()` and the first ready dialog must not need
        // either helper.
        playerHelper = VoicePlayerHelper.newInstance();

        soundPoolHelper = SoundPoolHelper.newInstance();
        // Preloads the three tick clips by resource id; `bind()` in the timer plays them by the
        // same ids.
        soundPoolHelper.initEnv(getContext(), null, R.raw.di_1s, R.raw.da_1s, R.raw.du_1s);

    }

    private void playLastAction() {
        // The index is not range-checked here. It is moved before `readyActionBy` reads it, so the
        // ready or rest dialog is for the new action.
        currentPlayIndex--;

        // A timer left running would keep ticking and finish the action that was just left.
        if (mCDT != null) {
            mCDT.cancel();
            mCDT = null;
        }
        readyActionBy(currentPlayIndex);

    }

    /**
     * Moves to the previous action by video only: no timer cancel, no dialog and no counting.
     */
    private void playLastActionVideoOnly() {
        currentPlayIndex--;
        playActionOnlyBy(currentPlayIndex);
    }

    private void playNextAction() {

        // May run past the last index; `readyActionBy` treats `currentPlayIndex >= actionsAll` as
        // end of session.
        currentPlayIndex++;

        if (mCDT != null) {
            mCDT.cancel();
            mCDT = null;
        }

        readyActionBy(currentPlayIndex);
    }

    /**
     * Video-only step forward: no end-of-session check is made on this path.
     */
    private void playNextActionVideoOnly() {
        currentPlayIndex++;
        playActionOnlyBy(currentPlayIndex);
    }

    /**
     * Used by the first resume and by AGAIN without sound, to loop the current video with no
     * counting.
     */
    private void playCurrentActionOnly() {
        playActionOnlyBy(currentPlayIndex);
    }

    /**
     * Loops one action's video with no repetition counting. For a REST action no video starts, but
     * the completion listener is still replaced.
     */
    private void playActionOnlyBy(int index) {
        final TrainingAction action = actionsResponse.getActionByIndex(index);

        if (action.Type != TrainingAction.TypeWhere.REST) {
            playVideo(getVideoPath(action));
        }
        binding.getModel().setProgressViewVisible(false);

        // Replaces `playAction`'s listener, so completions stop advancing repetitions and only add
        // to the played duration.
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The finished pass is counted before the next pass starts, so each loop adds its
                // full length once.
                collectVideos(action, mp.getDuration());
                playVideo(getVideoPath(action));
            }
        });
    }

    /**
     * Chooses what comes before an action: the end-of-session feelings view past the last index,
     * the rest dialog for REST, or otherwise a ready dialog whose type depends on position. With
     * `actionsAll` 5, index 0 gets 1, index 4 gets 4, and indexes 1 to 3 get 3.
     */
    private void readyActionBy(int index) {
        DoTrainingViewModel model = binding.getModel();

        // Checks `currentPlayIndex`, not `index`; every caller passes the field, so both are the
        // same value. With 5 actions the counter is set to 6 of 5, one past the last.
        if (currentPlayIndex >= model.actionsAll) {
            model.setAllActions(model.actionsAll + 1, model.actionsAll);
            handleFeelingsViewWhenDone();
            return;
        }

        TrainingAction action = actionsResponse.getActionByIndex(index);

        int actionsSum = action.LoopSum;
        int currentRepeatIndex = model.currentActionRepeatIndex;

        if (action.Type == TrainingAction.TypeWhere.REST) {
            /** 休息 View */
            handleRestView(action);
        } else {

            // Hides any cover frame left from a stop before the next ready dialog opens.
            binding.getModel().setCoverVisible(false);

            // Logs the index used to pick the ready type below.
            Logger.d("ActionIndex: " + index);
            if (index == 0) {
                handleReadyView(action, 1);
            } else if (index == model.actionsAll - 1) {
                handleReadyView(action, 4);
            } else {
                handleReadyView(action, 3);
            }
        }
    }

    /**
     * Returns true for a heart-rate test action after opening the heart-rate picker; callers then
     * must not advance, because a chosen value posts NEXT from `onItemChoosed`.
     */
    private boolean checkAndHandleMeasureHeartRateAction(TrainingAction previousAction) {
        DoTrainingViewModel model = binding.getModel();
        // 心率检查
        boolean isMHRA = previousAction.Type == TrainingAction.TypeWhere.TEST_HR;
        if (isMHRA) {
            handleHeartRateViewWhenDone();
        }
        return isMHRA;
    }

    /**
     * `nextOrRepeat` true starts the action fresh: repeat progress goes to 1, the overall counter
     * updates, and a timed action starts its countdown. False is the next pass of the same action
     * after a video completion.
     */
    private void playAction(boolean nextOrRepeat) {
        int index = currentPlayIndex;
        ActionsResponse actionsResponse = this.actionsResponse;
        final DoTrainingViewModel model = binding.getModel();
        final TrainingAction action = actionsResponse.getActionByIndex(index);

        model.setProgressViewVisible(true);

        final int type = action.LoopType;
        final int loopSum = action.LoopSum;

        // LoopType 2 counts one repetition per video completion. With loopSum 10, the first call
        // shows 1/10 and each completion calls `playAction(false)` with the model's index plus 1,
        // until the completion listener sees the index equal 10.
        if (type == 2) {
            int currentLoopProgressIndex = nextOrRepeat ? 1 : model.currentActionRepeatIndex + 1;
            model.setCurrentActionRepeatMode(type, currentLoopProgressIndex, loopSum);

            binding.timeProgressView.configTime(currentLoopProgressIndex, loopSum);
        }

        // The shown counter is 1-based on `currentPlayIndex`; index 2 shows as 3 of SportsSum.
        if (nextOrRepeat) {
            int actionsSum = actionsResponse.SportsInfo.SportsSum;
            int currentActionsIndex = model.currentActionIndex + 1;
            int currentActionIndex = currentPlayIndex + 1;

            model.setAllActions(currentActionIndex, actionsSum);
        }

        final VideoView videoView = binding.videoView;
        // Stops the current clip before new listeners and a new path are set.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        // Replaces the listener from `init()` and stores the clip length on the action as
        // `_Duration`.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.d("#### onPrepared()");

                long Duration = mp.getDuration();
                // 获得视频时间
                action._Duration = Duration;

            }
        });

        // At the last repetition a type-2 action is recorded as done and moves on, unless it is a
        // heart-rate test. Any other count restarts the clip through `playAction(false)`. For
        // other loop types this only loops the video, because the countdown does the advancing.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        collectVideos(action, mp.getDuration());

                        int currentRepeatIndex = model.currentActionRepeatIndex;
                        if (currentRepeatIndex == loopSum) {
                            // C 模式的状态机判断根据这个判断的
                            if (type == 2) {
                                model.putActionDone(action);

                                if (!checkAndHandleMeasureHeartRateAction(action)) {
                                    playNextAction();
                                }
                            }
                        } else {
                            playAction(false);
                        }
                    }
                }
        );

        // REST actions have no video, so the previous frame stays on screen.
        if (action.Type != TrainingAction.TypeWhere.REST) {
            playVideo(getVideoPath(action));
        }

        // Count mode speaks the current number. Timed mode starts the countdown only on a fresh
        // start, so looping the clip never restarts it.
        if (type == 2) {
            playSoundByNum();
        } else {
            if (nextOrRepeat) {
                // For timed actions LoopSum is the length in seconds.
                playSoundBySecond(action, action.LoopSum);
            }
        }
    }

    /**
     * Builds CACHE_DIR + folder from the zip URL + separator + file name. `PlayUrl` must hold at
     * least one entry.
     */
    private String getVideoPath(TrainingAction action) {
        String playUri = BaseViewModel.CACHE_DIR + BaseViewModel.getFolderNameByZipUrl(actionsResponse.SportsInfo.SportsZipUrl) + File.separator;
        List<String> urls = action.PlayUrl;
        int urlSize = urls.size();
        if (urlSize == 1) {
            playUri += urls.get(0);
        } else {
            // 多个视频时轮流播放
            int realUriIndex = action._PlayedUrlIndex % urlSize;
            playUri += urls.get(realUriIndex);
            action._PlayedUrlIndex = realUriIndex + 1;
        }
        return playUri;
    }

    private void playVideo(String uriVideo) {
        if (!TextUtils.isEmpty(uriVideo)) {
            // An empty path leaves the cover source at the last real video.
            currentVideoUrl = uriVideo;
        }
        VideoView videoView = binding.videoView;
        // Any exception from loading or starting is printed and swallowed, so play simply does not
        // start.
        try {
            videoView.setVideoPath(uriVideo);
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void playSoundByNum() {
        final DoTrainingViewModel model = binding.getModel();

        // Re-initialises the voice player with no-op callbacks on every count, so nothing follows
        // when the number finishes.
        playerHelper.initEnv(new VoicePlayerHelper.OnPlayerCallback() {
            @Override
            public void onPrepared(MediaPlayer mp, Uri uri) {

            }

            @Override
            public void onCompletion(MediaPlayer mp, Uri uri, boolean mediaIsOver) {
            }
        });

        // The model maps the current repeat index to the clip that speaks that number.
        final Uri uri = model.getUriByNum(model.currentActionRepeatIndex);
        playerHelper.start(getContext(), uri);
    }

    /**
     * Counts a timed action second by second. A call while `mCDT` is non-null does nothing, so
     * callers must cancel and null the old timer first.
     */
    private void playSoundBySecond(final TrainingAction action, int second) {
        final DoTrainingViewModel model = binding.getModel();

        final int loopType = action.LoopType;
        final int loopSum = action.LoopSum;
        int TIME = second; // 动作总时间

        Logger.d("----> playSoundBySecond() -> CDT: " + mCDT + " , TIME: " + TIME);
        if (mCDT == null) {
            // 由于有2秒延时问题; 时间增加2秒
            mCDT = new CountDownTimer((TIME + 2) * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates. For second 10 the timer runs 12 s: a tick
                    // reading 11 (11 - 1 == 10) resets progress to 1, ticks reading 10 down to 2
                    // add one each, and the tick reading 1 ends the action.
                    int time = (int) (millisUntilFinished / 1000);
                    mCurrentDownTime = time;
                    Logger.d(" --- " + time);

                    // Compares with loopSum, not `second`, so a timer rebuilt by `goon` with fewer
                    // seconds keeps adding to the existing progress.
                    if (time - 1 == loopSum) {
                        bind(true);
                    } else if (time == 1) {

                        /** 此处做类似 AnimatorListener onAnimationEnd */
                        mCDT.cancel();
                        // Cancelling stops further ticks, so `finish()` runs here once and
                        // `onFinish` never does the work.
                        finish();
                    } else {
                        bind(false);
                    }

                }

                // Updates progress and plays a beep using the model's `currentActionRepeatIndex`
                // and `currentActionsAll`. With 10 in all, repeats 1 to 6 play da_1s, 7 to 9 play
                // du_1s, and 10 plays di_1s.
                private void bind(boolean nextOrRepeat) {

                    int progressIndex = nextOrRepeat ? 1 : model.currentActionRepeatIndex + 1;
                    model.setCurrentActionRepeatMode(loopType, progressIndex, loopSum);

                    binding.timeProgressView.configTime(progressIndex, loopSum);
                    Logger.d("动作重复进度 -> " + progressIndex + " , " + loopSum);

                    if (model.currentActionRepeatIndex == model.currentActionsAll) {
                        soundPoolHelper.play(R.raw.di_1s);
                    } else if (model.currentActionRepeatIndex <= (model.currentActionsAll - 4)) {
                        soundPoolHelper.play(R.raw.da_1s);
                    } else {
                        soundPoolHelper.play(R.raw.du_1s);
                    }
                }

                @Override
                public void onFinish() {
                }

                // Marks the action done and nulls `mCDT` before advancing, so the next action can
                // build its own timer.
                private void finish() {
                    model.putActionDone(action);
                    mCDT = null;

                    // A heart-rate test stops here; its picker decides when to advance.
                    if (!checkAndHandleMeasureHeartRateAction(action)) {
                        DoTrainingFragment.this.playNextAction();
                    }
                }
            };
            mCDT.start();
        }
    }

    /**
     * Detaching the completion listener keeps a paused or finished clip from firing an advance
     * while the heart-rate or feelings view is open.
     */
    private void stopEvn() {
        if (mCDT != null) {
            mCDT.cancel();
            mCDT = null;
        }
        VideoView videoView = binding.videoView;
        videoView.setOnCompletionListener(null);
        videoView.pause();
    }


    /**
     * ========================== EventBus <- received ==========================
     */

    long mPostion;
    /**
     * Updated every 500 ms by the poll started in `onResume`, and read by `showCoverFrame` on an
     * io thread.
     */
    long mDuration;

    /**
     * Handles every navigation request. AGAIN with sound restarts the action fresh, and without
     * sound only loops its video. GOON resumes unless a timed action is still in its ready dialog.
     * NEXT and LAST step one action, or two to skip a REST neighbour.
     */
    public void onEventMainThread(OnActionChangeEvent event) {

        boolean playSound = event.playSound;
        int action = event.which;

        Logger.e("[Event -> received] OnActionChangeEvent [ action ] : " + action + " , " + playSound);

        if (action == OnActionChangeEvent.Action.AGAIN) {
            if (playSound) {
                playAction(true);
            } else {
                playCurrentActionOnly();
            }
        } else if (action == OnActionChangeEvent.Action.GOON) {
            int cIndex = currentPlayIndex;
            final TrainingAction ta = actionsResponse.getActionByIndex(cIndex);

            Logger.d("######### ######## --- " + mIsInReadyStatus);
            // While the ready dialog of an S action is open, resuming is ignored and the countdown
            // is left unstarted.
            if (ta.LoopType == TrainingAction.LoopTypeWhere.S && mIsInReadyStatus) {
                Logger.d("######### ########  ");
            } else {
                binding.getModel().setCoverVisible(false);
                goon();
            }
        } else if (action == OnActionChangeEvent.Action.PAUSE) {
            pause();
        } else if (action == OnActionChangeEvent.Action.NEXT) {
            // Only manual requests run the heart-rate check and skip a REST neighbour; automatic
            // ones step exactly one.
            if (!event.isFromAuto) {
                int cIndex = currentPlayIndex;

                // A manual NEXT on a heart-rate action opens the picker instead of moving.
                if (checkAndHandleMeasureHeartRateAction(actionsResponse.getActionByIndex(cIndex))) {
                    return;
                }

                TrainingAction ta = actionsResponse.getActionByIndex(cIndex + 1);
                // For example, at index 2 with index 3 a REST action, the index moves to 3 here
                // and `playNextAction` then moves it to 4.
                if (ta != null && ta.Type == TrainingAction.TypeWhere.REST) {
                    currentPlayIndex++;

                    DoTrainingViewModel model = getViewModel();
                    model.setAllActions(currentPlayIndex + 1, model.actionsAll);
                }
            }
            if (playSound) {
                playNextAction();
            } else {
                playNextActionVideoOnly();
            }
        } else if (action == OnActionChangeEvent.Action.LAST) {
            if (!event.isFromAuto) {
                int cIndex = currentPlayIndex;
                // Mirrors NEXT: a REST action before the current one is skipped by an extra step
                // back.
                TrainingAction ta = actionsResponse.getActionByIndex(cIndex - 1);
                if (ta != null && ta.Type == TrainingAction.TypeWhere.REST) {
                    currentPlayIndex--;
                    DoTrainingViewModel model = getViewModel();
                    model.setAllActions(currentPlayIndex + 1, model.actionsAll);
                }
            }
            if (playSound) {
                playLastAction();
            } else {
                playLastActionVideoOnly();
            }
        }
    }

    /**
     * Only the PAUSE window is handled; other `what` values are ignored.
     */
    public void onEventMainThread(OnShowMaskWidowEvent event) {
        int what = event.what;
        Logger.d("[Event -> received] -> OnShowMaskWidowEvent [ what ] : " + what);
        if (what == OnShowMaskWidowEvent.WhatWindow.PAUSE) {
            handlePauseView();
        }
    }

    /**
     * Any ready-lifecycle event ends the ready state, which lets GOON resume timed actions again.
     */
    public void onEventMainThread(ReadyFragment.OnReadyLifeEvent event) {
        mIsInReadyStatus = false;
    }

    /**
     * ########
     * VIEW
     * ########
     */

    private void handleReadyView(TrainingAction action, @ReadyViewModel.ActionIndex int actionType) {
        // Set before the dialog opens, so a GOON arriving meanwhile is already filtered.
        mIsInReadyStatus = true;
        // Dismisses every other dialog child, so only one overlay is ever up.
        hideOtherViews();
        ReadyFragment.newInstance(mSportsType, actionsResponse.SportsInfo.SportsZipUrl, action, actionType)
                .show(getChildFragmentManager(), "tag_ReadyFragment");
    }


    private void handleRestView(TrainingAction action) {
        // LoopSum is passed as the rest length.
        hideOtherViews();
        binding.getModel().setProgressViewVisible(false);
        // Progress is hidden because a rest has no repetitions.
        RestFragment.newInstance(action.LoopSum).show(getChildFragmentManager(), "tag_RestFragment");
    }

    private void handlePauseView() {
        hideOtherViews();
        DoTrainingViewModel model = binding.getModel();
        // Passes the total, the model's current action index minus one, and the count of finished
        // actions.
        PauseFragment.toHere(this, model.actionsAll, model.currentActionIndex - 1, model.getActionsDonNum());
    }

    /**
     * 心率测量动作完成后, 停止视频并显示心率选择
     */
    private void handleHeartRateViewWhenDone() {
        // Stops the timer and detaches completion first, so nothing advances while the picker is
        // open.
        stopEvn();
        hideOtherViews();
        binding.getModel().setProgressViewVisible(false);

        // `onItemChoosed` treats request code 0 as a heart rate and 1 as a feeling.
        TrainingFeelingsEtcFragment.toTrainingFeelingsEtcFragment(this,
                getViewModel().SportsType, 0);

        DoTrainingViewModel model = binding.getModel();

        int currentActionsIndex = model.currentActionIndex + 1;
        int currentActionIndex = currentPlayIndex + 1;

        // Shows the 1-based position of the current action.
        model.setAllActions(currentActionIndex, model.actionsAll);
    }

    /**
     * CompletionListener 中使用, 这个时候应该停止视频
     */
    private void handleFeelingsViewWhenDone() {
        // End-of-session path from `readyActionBy`; it detaches completion the same way.
        stopEvn();
        hideOtherViews();
        binding.getModel().setProgressViewVisible(false);

        TrainingFeelingsEtcFragment.toTrainingFeelingsEtcFragment(this,
                getViewModel().SportsType, 1);
    }

    private void hideOtherViews() {
        // `getFragments()` may return null in the support library, hence the check.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismiss();
                }
            }
        }
    }

    /**
     * Same as `hideOtherViews`, but limited to children whose class is exactly `clazz`; subclasses
     * are not matched.
     */
    private void hideView(Class<? extends DialogFragment> clazz) {
        if (clazz != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof DialogFragment && fragment.getClass() == clazz) {
                        ((DialogFragment) fragment).dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void onItemChoosed(int requestCode, int key, String value) {
        // Code 0 stores the chosen heart rate, then posts NEXT so the normal event path moves past
        // the test action.
        if (requestCode == 0) {
            binding.getModel().putHeartRate(key);

            /**
             * heartRateDone
             */
            EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.NEXT));
        } else if (requestCode == 1) {
            // Code 1 stores the feeling text only; it does not advance.
            binding.getModel().setFeeling(value);
        }
    }

    /**
     * Writes a video thumbnail into the public DCIM folder under a time-stamped name and returns
     * its absolute path, or null if any step throws.
     */
    private String generateVideoBitmapPath(String uri) {
        String imagePath = null;
        File imagefile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                , "thvideo" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            if (!imagefile.exists()) {
                imagefile.createNewFile();
            }
            fos = new FileOutputStream(imagefile);
            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(uri, 3); // Images.Thumbnails.MICRO_KIND
            // Compressed as JPEG at full quality.
            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.close();
            ThumbBitmap.recycle();

            imagePath = imagefile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the pregnancy day changed while away, posts the tab-change and refresh events and
        // closes the activity without touching playback.
        if (mPregnantDays != UserStatusDesc.getPragnantDays()) {
            EventBus.getDefault().post(new OnChangeTabEvent(1, -1));
            EventBus.getDefault().post(new OnFlushTodayFunctionEvent());
            getActivity().finish();
        } else {
            // Returning from a stop: the showing child dialog decides what resumes.
            if (mIsFromStop2Resume) {
                mIsFromStop2Resume = false;

                // A rest dialog stays in control, so nothing resumes.
                if (null != findShadowingFragment(RestFragment.class)) {
                    return;
                }

                // The feelings dialog stays; the cover is only dropped if video is already
                // playing.
                if (null != findShadowingFragment(TrainingFeelingsEtcFragment.class)) {
                    if (binding.videoView.isPlaying()) {
                        binding.getModel().setCoverVisible(false);
                    }
                    return;
                }

                Fragment maskFragment = findShadowingFragment(PauseFragment.class);
                if (null != maskFragment) {
                    PauseFragment fragment = (PauseFragment) maskFragment;
                    // A pause dialog that has already left pause status resumes fully.
                    if (!fragment.isInPauseStatus()) {
                        binding.getModel().setCoverVisible(false);
                        goon();
                    }
                } else {
                    // With no child at all, full resume including the countdown. With some other
                    // child (such as a ready dialog), only the video restarts.
                    if (!isShadowed()) {
                        binding.getModel().setCoverVisible(false);
                        // 唯一一个暂停状态逻辑处理点
                        goon();
                    } else {
                        binding.getModel().setCoverVisible(false);
                        binding.videoView.start();
                    }
                }
            } else {
                // The first resume after creation only loops the current video; counting starts
                // later through events.
                final DoTrainingViewModel model = binding.getModel();
                model.setCoverVisible(false);
                playCurrentActionOnly();
            }

            // `interval` runs on RxJava's computation scheduler by default. A new poll starts on
            // each resume, and `onStop` and `onDestroyView` end it.
            processSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            try {
                                mDuration = binding.videoView.getDuration();
                                mPostion = binding.videoView.getCurrentPosition();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    Subscription processSubscription;

    /**
     * Restarts the video, and for non-C actions rebuilds the countdown. Paused with 7 s left, it
     * calls `playSoundBySecond` with 5, which adds 2 back, for a 7 s timer. C actions need nothing
     * more, because video completion drives the count.
     */
    private void goon() {
        Logger.d("----> goon()");
        binding.videoView.start();

        TrainingAction action = actionsResponse.getActionByIndex(currentPlayIndex);

        if (action.LoopType == TrainingAction.LoopTypeWhere.C) {
            Logger.d("----> goon() -> TrainingAction.LoopTypeWhere.C");
        } else {
            Logger.d("----> goon() -> TrainingAction.LoopTypeWhere.S");
            playSoundBySecond(action, mCurrentDownTime - 2);
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // Set first, so the next `onResume` takes the restore branch.
        mIsFromStop2Resume = true;

        // The cover is requested before `pause()`, from the URL and position last polled.
        showCoverFrame();

        // Drops the timer; `mCurrentDownTime` is kept for `goon`.
        pause();

        if (null != processSubscription && !processSubscription.isUnsubscribed()) {
            processSubscription.unsubscribe();
        }
    }

    /**
     * Grabs a frame near the last polled position on an io thread and shows it on the main thread
     * as a still cover.
     */
    private void showCoverFrame() {

        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
        }

        // Cancels an older grab, so only the latest frame reaches the cover.
        if (thumbSubscription != null && !thumbSubscription.isUnsubscribed()) {
            thumbSubscription.unsubscribe();
        }
        thumbSubscription = Observable.just(currentVideoUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String markdownUrl) {
                        retriever.setDataSource(markdownUrl);

                        // `getFrameAtTime` takes microseconds. A position of 4500 ms becomes
                        // 4,500,000, clamped to the duration.
                        long t = mPostion * 1000;
                        long ad = mDuration * 1000;

                        Bitmap b = retriever.getFrameAtTime(t > ad ? ad : t);
                        // When no frame comes back at that time, a second lookup uses `mDuration`
                        // as is.
                        if (null == b) {
                            b = retriever.getFrameAtTime(mDuration);
                        }

                        return b;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // A null frame leaves the cover hidden.
                        if (binding.ivCover != null && bitmap != null) {
                            binding.getModel().setCoverVisible(true);
                            binding.ivCover.setImageBitmap(bitmap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure while grabbing, including a bad data source, is only
                        // printed.
                        throwable.printStackTrace();
                    }
                });
    }


    private void pause() {
        // `mCurrentDownTime` is left as is so `goon` can resume from it.
        binding.videoView.pause();
        if (mCDT != null) {
            mCDT.cancel();
            mCDT = null;
        }
    }

    /**
     * True when any non-null child fragment exists, dialog or not.
     */
    private boolean isShadowed() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first child whose class name equals `clazz` exactly is returned, else null.
     */
    private Fragment findShadowingFragment(Class clazz) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    if (fragment.getClass().getName().equals(clazz.getName())) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    public DoTrainingViewModel getViewModel() {
        // Null before `onCreateView`.
        return binding == null ? null : binding.getModel();
    }

    public TrainingAction getActionBy(int position) {
        // Null before `onCreate` fills `actionsResponse`.
        return actionsResponse == null ? null : actionsResponse.getActionByIndex(position);
    }

    private void collectVideos(TrainingAction action, long duration) {
        // Adds the finished pass to the action's own played total.
        action._PlayedDuration += duration;

        DoTrainingViewModel model = binding.getModel();
        // The model's total times 1000, plus this clip. A total of 30 and a 5000 ms clip store
        // 35000.
        model.setTrainingDuration(model.getTrainingDuration() * 1000L + duration);
    }

    @DoTrainingViewModel.SportsTypeWhere
    public int getSportsType() {
        return mSportsType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Audio helpers are released with the view, because `onViewCreated` creates new ones.
        if (playerHelper != null) {
            playerHelper.release();
        }

        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }

        // Unregisters so no event reaches a fragment whose binding is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // A timer left running would tick against a destroyed view.
        if (mCDT != null) {
            mCDT.cancel();
            mCDT = null;
        }

        if (retriever != null) {
            // release() declares IOException on newer SDKs
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both subscriptions are ended so no late callback touches the dead binding.
        if (thumbSubscription != null && !thumbSubscription.isUnsubscribed()) {
            thumbSubscription.unsubscribe();
        }

        if (null != processSubscription && !processSubscription.isUnsubscribed()) {
            processSubscription.unsubscribe();
        }
    }


}
