/*
 * Shows a full-screen dialog that the back key cannot close. It plays a queued sequence of voice
 * clips before a training action and dismisses itself when the sequence ends. onCreate reads the
 * arguments packed by newInstance and fills a ReadyViewModel with an optional intro plus the
 * action's voice. onCreateDialog binds that model to the layout. setupDialog then builds a
 * VoicePlayerHelper whose callbacks update the shown description, lighten the background dim step
 * by step and post OnActionChangeEvent. Playback pauses in onStop, resumes in the following
 * onResume and is released in onDestroyView, while dismiss posts the closing events.
 */
package com.welrenix.dududoctor.physicaltraining.doing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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
import com.welrenix.dududoctor.physicaltraining.TrainingReadyBinding;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.ReadyViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;
import com.welrenix.dududoctor.physicaltraining.event.OnActionChangeEvent;
import com.welrenix.dududoctor.physicaltraining.helper.VoicePlayerHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReadyFragment extends DialogFragment {
    private static final String PARAM_ActionsIndex = "param_actionsIndex";
    private ReadyViewModel viewModel;
    private TrainingReadyBinding binding;
    private VoicePlayerHelper playerHelper;
    /**
     * Set by onStop so that onResume resumes the player only after a real stop, not on the first
     * resume after setupDialog has already started playback.
     */
    private boolean mIsFromStop2Resume = false;

    /**
     * 参数
     */
    private static final String PARAM_ACTION = "param_action";
    private static final String PARAM_SportsType = "param_SportsType";
    private static final String PARAM_Actions_Data = "param_Actions_Data";

    /**
     * Every value goes into the arguments Bundle, which the framework keeps, so onCreate can
     * rebuild the queue if the fragment is recreated; actionIndex decides there whether the intro
     * clips are queued.
     */
    public static ReadyFragment newInstance(
            @DoTrainingViewModel.SportsTypeWhere int sportsTypeWhere,
            String zipUrl,
            TrainingAction trainingAction,
            @ReadyViewModel.ActionIndex int actionIndex) {

        Bundle args = new Bundle();

        args.putInt(PARAM_SportsType, sportsTypeWhere);
        args.putString(PARAM_Actions_Data, zipUrl);
        args.putParcelable(PARAM_ACTION, trainingAction);
        args.putInt(PARAM_ActionsIndex, actionIndex);

        ReadyFragment fragment = new ReadyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String zipUrl = getArguments().getString(PARAM_Actions_Data);
        // A new model is built on each onCreate; onCreateDialog binds this instance, and
        // setupDialog and startPlay read it back through the binding.
        viewModel = new ReadyViewModel(getContext(), getActivity().getApplication().getPackageName());

        @DoTrainingViewModel.SportsTypeWhere
        int sportsTypeWhere = getArguments().getInt(PARAM_SportsType, 1);

        TrainingAction trainingAction = getArguments().getParcelable(PARAM_ACTION);

        @ReadyViewModel.ActionIndex
        int actionIndex = getArguments().getInt(PARAM_ActionsIndex, 3);//默认最后一个动作-> 结束语音


        //提取前奏音乐
        if (actionIndex == 0) {
            // Example: sportsTypeWhere 1 with actionIndex 0 calls prepare(true); any other type
            // with index 0 calls prepare(false); a non-zero index skips the intro and queues only
            // the action voice.
            boolean isIncludeStartEndUri = sportsTypeWhere == 1;//训练s 不需要结束语音
            viewModel.prepare().prepare(isIncludeStartEndUri);
        }

        //append action voice
        viewModel.append(zipUrl, trainingAction, actionIndex).commit();//动作语音

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Sized to the whole display from getSize so the dim layer covers the screen; the starting
        // dimAmount of 0.6 is also the value handleDimAmount falls back to for clips it does not
        // list.
        BaseDialog bd = new BaseDialog(getContext(), Gravity.CENTER, point.x, point.y) {
            @Override
            public int setContentView() {
                return R.layout.fragment_ready;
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
                // Returning true consumes the back key, so the user cannot close the dialog while
                // the clips play; it closes only through dismiss.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // setupDialog and startPlay read the model through this binding, so it must be assigned
        // here before setupDialog runs.
        binding = TrainingReadyBinding.bind(bd.layoutView);
        binding.setModel(viewModel);

        //防止拦截click
        bd.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return bd.dialog;
    }

    /**
     * 准备前奏音乐
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        playerHelper = VoicePlayerHelper.newInstance();

        // The window's own LayoutParams object is captured once and changed in handleDimAmount;
        // the change shows only after it is written back with setAttributes.
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        final ReadyViewModel model = binding.getModel();

        // onPrepared runs as each clip begins and onCompletion as each ends; only a completion
        // reported with isPlayEnd true closes the dialog.
        playerHelper.initEnv(new VoicePlayerHelper.OnPlayerCallback() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer, Uri uri, boolean isPlayEnd) {
                //播放完毕,关闭当前dialog
                if (isPlayEnd) {
                    dismiss();
                }
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer, Uri uri) {
                Logger.d("start play -> " + uri.toString());
                if ( //FIRST
                        uri.toString().equals(model.getUriById(R.raw.action_first).toString())
                                //NEXT
                                || uri.toString().equals(model.getUriById(R.raw.action_next).toString())
                                //LAST
                                || uri.toString().equals(model.getUriById(R.raw.action_last).toString())) {
                    // When a first, next or last announcement starts, an AGAIN event is posted
                    // with its second argument false, while the dialog is still showing; dismiss
                    // later posts AGAIN without that argument.
                    EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.AGAIN, false));
                }
                // The description on screen follows whichever clip is playing.
                model.setDescByUri(uri);
                handleDimAmount(uri);
            }


            /**
             *  dimAmount 控制background亮度
             */
            private void handleDimAmount(Uri uri) {
                // Reset first so that any clip matching none of the cases below, such as the
                // action's own voice, restores 0.6. Example: the clips first, td_3, td_2, td_1 and
                // start take the dim from 0.5 down to 0.1, brightening the screen behind the
                // dialog as the countdown plays.
                lp.dimAmount = 0.6f;
                if (  //FIRST //NEXT //LAST
                        uri.toString().equals(model.getUriById(R.raw.action_first).toString())
                                || uri.toString().equals(model.getUriById(R.raw.action_next).toString())
                                || uri.toString().equals(model.getUriById(R.raw.action_last).toString())) {
                    lp.dimAmount = 0.5f;
                } else if (uri.toString().equals(model.getUriById(R.raw.td_3).toString())) {
                    lp.dimAmount = 0.4f;
                } else if (uri.toString().equals(model.getUriById(R.raw.td_2).toString())) {
                    lp.dimAmount = 0.3f;
                } else if (uri.toString().equals(model.getUriById(R.raw.td_1).toString())) {
                    lp.dimAmount = 0.2f;
                } else if (uri.toString().equals(model.getUriById(R.raw.start).toString())) {
                    lp.dimAmount = 0.1f;
                }
                dialog.getWindow().setAttributes(lp);
            }

        });

        // Playback starts as soon as the dialog is set up, using the clips the model collected in
        // onCreate.
        startPlay();
    }

    private void startPlay() {
        ReadyViewModel model = binding.getModel();
        playerHelper.startSequence(getContext(), model.obtainSequenceVoiceUris());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("------------ onResume()");
        if (mIsFromStop2Resume) {
            mIsFromStop2Resume = false;
            if (playerHelper != null) {
                playerHelper.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsFromStop2Resume = true;
        Logger.d("------------ onStop()");
        if (playerHelper != null) {
            playerHelper.pause();
        }
    }

    @Override
    public void dismiss() {
        // The two posts follow super.dismiss on every call, whether from the end of playback or
        // elsewhere: first AGAIN, then OnReadyLifeEvent.
        super.dismiss();
        //关闭之后呼叫action语音,notify项目开始
        EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.AGAIN));
        //TODO 还需要判断是不是 全部语音都播放完毕 了
        EventBus.getDefault().post(new OnReadyLifeEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (playerHelper != null) {
            // Released together with the view, because the player callbacks write to the dialog
            // window and the binding.
            playerHelper.release();
        }
    }

    /**
     * Empty marker posted from dismiss; subscribers match it by its type alone.
     */
    public class OnReadyLifeEvent {}
}
