/*
 * Shows a full-screen dialog over a running training session that lets the user resume, pause,
 * step to the previous or next action, or quit. The counts passed in through arguments feed a
 * PauseViewModel shown via TrainingPauseBinding. Clicks handled by the inner Event class post
 * OnActionChangeEvent messages on the EventBus and usually dismiss the dialog. The parent
 * DoTrainingFragment supplies the live action index and the heart-rate values that decide where
 * quitting leads. While playing, a Runnable posted on the root view closes the dialog five seconds
 * after resume; pausing or opening the quit list cancels it.
 */
package com.welrenix.dududoctor.physicaltraining.doing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.BindingAdapter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.TrainingPauseBinding;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.PauseViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;
import com.welrenix.dududoctor.physicaltraining.event.OnActionChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PauseFragment extends DialogFragment {
    private static final String TAG = "PauseFragment";

    /**
     * These are read from arguments in onCreate. synchroIndex later refreshes mCurrentActionIndex
     * from the parent before any step.
     */
    private int mActionsAll;
    private int mCurrentActionIndex;
    private int mActionsDone;

    private TrainingPauseBinding binding;

    /**
     * Posting and removing on the same root view is what lets removeCallbacks cancel a pending
     * run.
     */
    private Runnable autoDismiss = new Runnable() {  // 展示5秒后自动消失
        @Override
        public void run() {
            if (binding != null && binding.getRoot() != null) {
                dismiss();
            }
        }
    };

    /**
     * The values go into arguments so they survive the framework recreating the fragment.
     */
    private static PauseFragment newInstance(int actionsAll, int currentActionIndex, int actionsDone) {

        Bundle args = new Bundle();
        args.putInt("param_actionsAll", actionsAll);
        args.putInt("param_currentActionIndex", currentActionIndex);
        args.putInt("param_actionsDone", actionsDone);
        PauseFragment fragment = new PauseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void toHere(DoTrainingFragment parent,
                              int actionsAll, int currentActionIndex, int actionsDone) {

        PauseFragment fragment = newInstance(actionsAll, currentActionIndex, actionsDone);
        // Showing it in the parent's child manager is what makes getParentFragment return the
        // DoTrainingFragment later.
        fragment.show(parent.getChildFragmentManager(), "tag_PauseFragment");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        mActionsAll = args.getInt("param_actionsAll");
        mCurrentActionIndex = args.getInt("param_currentActionIndex");
        mActionsDone = args.getInt("param_actionsDone");

    }

    private void handleQuit() {
        final DoTrainingFragment fragment = getParentFragment_();
        // Quitting does nothing when the dialog is not hosted by a DoTrainingFragment.
        if (fragment != null) {
            final DoTrainingViewModel model = fragment.getViewModel();
            if (model.getMiddleHeartRate() == 0
                    && model.getCompleteHeartRate() == 0) {
                // skip 【练习效果评估】
                DoTrainingActivity.toActionsListPage(getContext(), fragment.getSportsType());
                getActivity().finish();
            } else {
                // show 【练习效果评估】
                TrainingFeelingsEtcFragment.toTrainingFeelingsEtcFragment(fragment, fragment.getSportsType(), 1);
            }
        }
    }

    /**
     * Returns the parent only if it is a DoTrainingFragment. Any other parent, or none, gives
     * null, so callers must check.
     */
    private DoTrainingFragment getParentFragment_() {
        Fragment f = getParentFragment();
        if (f != null) {
            if (f instanceof DoTrainingFragment) {
                f = (DoTrainingFragment) f;
            } else {
                f = null;
            }
        }
        return ((DoTrainingFragment) f);
    }

    /**
     * Returns false before onCreateDialog has created the binding.
     */
    public boolean isInPauseStatus() {
        return binding != null && !binding.getModel().isPlaying;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);

        final BaseDialog bd = new BaseDialog(getContext(), Gravity.CENTER, point.x, point.y) {
            @Override
            public int setContentView() {
                return R.layout.fragment_pause;
            }

            @Override
            protected void configDialogWindowAttributes(WindowManager.LayoutParams lp) {
                super.configDialogWindowAttributes(lp);
                // The area behind the dialog is dimmed by 60%, while the dialog itself stays fully
                // opaque.
                lp.dimAmount = 0.6f;
                lp.alpha = 1.0f;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }
        };

        bd.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed, so the dialog can only be left through its own controls or a
                // background tap.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        final View contentView = bd.layoutView;
        // The binding is built on the view BaseDialog inflated, before the dialog is returned, so
        // onResume and the click handlers can use it.
        binding = TrainingPauseBinding.bind(contentView);
        final PauseViewModel model = new PauseViewModel(getContext());
        binding.setModel(model);
        binding.setEvent(new Event());

        binding.actionStageView.bind(mActionsAll);
        model.setActionsDone(mActionsDone);
        model.setTrainingProgress(mCurrentActionIndex, mActionsAll);
        // Starting in the playing state makes onResume schedule the auto-dismiss and lets a
        // background tap close the dialog.
        model.setIsPlaying(true);

        bd.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background tap closes the dialog only while playing. When paused, it stays
                // until Play or a quit choice is made.
                if (model.isPlaying) {
                    // 恢复动作播放
                    binding.getRoot().removeCallbacks(autoDismiss);
                    dismiss();
                }
            }
        });


        return bd.dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts the 5000 ms dismiss again while playing. onStop removes it so it
        // cannot fire on a stopped fragment.
        if (!isInPauseStatus()) {
            binding.getRoot().postDelayed(autoDismiss, 5000);  // 5S
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.getRoot().removeCallbacks(autoDismiss);
    }

    /**
     * Lets layouts set an ImageView's src attribute from an int resource id through data binding.
     */
    @BindingAdapter("src")
    public static void setPlayIcon(ImageView view, int resId) {
        view.setImageResource(resId);
    }


    ////////////////// Handle Event Brief

    public class Event {

        /**
         * This starts at 0, so the first click's difference is the whole current time and never
         * counts as a double click.
         */
        private long lastClickTime;  // time

        public boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            // A rejected click does not move lastClickTime, so rapid taps are measured from the
            // last accepted one. For example, taps at 1000, 1300 and 1600 ms accept 1000, reject
            // 1300 (300 ms) and accept 1600 (600 ms). A difference of 0 also passes.
            if (0 < timeD && timeD < 500) { // 0.5秒
                return true;
            }
            lastClickTime = time;
            return false;
        }

        public void onPlayEvent(View view) {
            if (!isFastDoubleClick()) {
                final PauseViewModel model = binding.getModel();
                // The flag is flipped first, so the branch below tests the new state: true means
                // the user has just chosen Play.
                model.setIsPlaying(!model.isPlaying);

                if (model.isPlaying) {
                    // click play
                    EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.GOON, false, true));
                    // hide
                    dismiss();
                } else {
                    // click pause
                    binding.getRoot().removeCallbacks(autoDismiss);
                    // post pause event
                    EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.PAUSE));
                }

                UmengEventHandler.submitEvent(getContext(), "PEPlayPauseClick");
            } // end if


        }

        public void onPlayLastEvent(View view) {
            // 定位动作
            synchroIndex();

            // After synchroIndex, index 0 is the first action, which shows a toast instead of
            // posting LAST.
            if (mCurrentActionIndex <= 0) {
                UIUtils.showToast(getContext(), R.string.tips_action_first);
            } else {
                // 跳转上一个动作
                EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.LAST, false, true));
                // hide
                dismiss();
            }
        }

        public void onPlayNextEvent(View view) {
            // 定位动作
            final int index = synchroIndex();

            // With 5 actions, index 4 is the last and shows the toast. Index 3 or lower posts
            // NEXT.
            if (index >= mActionsAll - 1) { // 当前是最后一个动作
                UIUtils.showToast(getContext(), R.string.tips_action_last);
            } else {
                // 跳转下一个动作
                EventBus.getDefault().post(new OnActionChangeEvent(OnActionChangeEvent.Action.NEXT, false, true));
                // hide
                dismiss();
            }
        }

        public void onQuitEvent(View view) {
            // Keeps the dialog open while the quit list is shown.
            binding.getRoot().removeCallbacks(autoDismiss);

            final String[] items = new String[]{
                    getString(R.string.a_training_quit),
                    getString(R.string.b_training_quit)
            };

            DialogUtils.showItemsDialog(
                    getActivity(),
                    getString(R.string.title_training_quit),
                    items,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            dialog.dismiss();
                            // Item 0 quits. The other item re-arms the 5 s dismiss only while
                            // playing, so a paused dialog stays open.
                            if (which == 0) {// exit
                                handleQuit();
                            } else if (binding.getModel().isPlaying) {
                                binding.getRoot().postDelayed(autoDismiss, 5000);  // 5S
                            }
                        }
                    }
            );

            UmengEventHandler.submitEvent(getContext(), "PEPlayQuitClick");
        }

        /////////// impl

        private int synchroIndex() {
            final DoTrainingFragment f = getParentFragment_();
            if (f != null) {
                // Without a parent, the value taken from the arguments is kept unchanged.
                mCurrentActionIndex = f.getViewModel().currentActionIndex - 1;  // 动作从1开始
            }
            return mCurrentActionIndex;
        }

        /**
         * True only when the parent's action at mCurrentActionIndex has type TEST_HR. Returns
         * false when there is no parent or no such action.
         */
        private boolean actionIsHR() {
            final Fragment f = getParentFragment_();
            if (f instanceof DoTrainingFragment) {
                TrainingAction action = ((DoTrainingFragment) f).getActionBy(mCurrentActionIndex);
                if (action != null && action.Type == TrainingAction.TypeWhere.TEST_HR) {
                    return true;
                }
            }

            return false;
        }
    }
}
