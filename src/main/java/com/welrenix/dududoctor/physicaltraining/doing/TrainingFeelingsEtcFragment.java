/*
 * Shows a full-screen bottom-picker dialog over a DoTrainingFragment, either for a 10-second
 * heart-rate count or for a six-level training-feeling choice, and for the feeling dialog submits
 * the session. Confirming the dialog runs onDone, which for the feeling dialog reads the parent
 * fragment's DoTrainingViewModel and posts either an evaluation record or a training sign-in
 * record through RestApi. A successful post opens TrainingDoneFragment and posts EventBus events
 * so other screens refresh. In evaluation mode the feeling dialog hides its picker and submits as
 * soon as it is built. Both network subscriptions are dropped in onDestroyView.
 */
package com.welrenix.dududoctor.physicaltraining.doing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.OnFlushTodayFunctionEvent;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.ui.ChooseStringBottomDialogFragment;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationParam;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationResponse;
import com.welrenix.dududoctor.physicaltraining.event.OnTrainingRecordEvent;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecordParam;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingResponse;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscription;

/**
 * 训练感觉、运动后心率测量的弹出框
 */
public class TrainingFeelingsEtcFragment extends ChooseStringBottomDialogFragment {

    /**
     * Read from the arguments in onCreate; defaults to 1, which is SportsTypeWhere.EVALUATION,
     * when the key is absent.
     */
    @DoTrainingViewModel.SportsTypeWhere
    private int sportsType;
    /**
     * Chooses which picker data the dialog shows and whether confirming submits data
     * (TRAINING_FEELING) or only closes the dialog (HEART_RATE).
     */
    @FeelingsType
    private int feelingsType;
    /**
     * Kept so onDestroyView can unsubscribe a request that is still running.
     */
    private Subscription signInSubscription;
    private Subscription evaluationSubscription;
    /**
     * Root of the inflated dialog layout, kept so the evaluation error callback can show the OK
     * button again.
     */
    private ViewGroup dialogContentView;

    public @interface FeelingsType {
        int HEART_RATE = 0;
        int TRAINING_FEELING = 1;
    }

    /**
     * Both branches build and show the dialog in the same way; the type is also passed as the
     * target request code, and any other type value shows nothing.
     */
    public static void toTrainingFeelingsEtcFragment(DoTrainingFragment parent,
                                                     @DoTrainingViewModel.SportsTypeWhere int sportsType,
                                                     @FeelingsType int type) {
        if (type == 0) {
            TrainingFeelingsEtcFragment fragment = newInstance(sportsType, type);
            fragment.setTargetFragment(parent, type);
            fragment.show(parent.getChildFragmentManager(), "tag_TrainingFeelingsEtcFragment");
        } else if (type == 1) {
            //表示最后一次确定，要提交数据了
            TrainingFeelingsEtcFragment fragment = newInstance(sportsType, type);
            fragment.setTargetFragment(parent, type);
            fragment.show(parent.getChildFragmentManager(), "tag_TrainingFeelingsEtcFragment");
        }
    }

    /**
     * Picks the picker data by type and then adds the sport and feeling types under the keys that
     * onCreate reads.
     */
    private static TrainingFeelingsEtcFragment newInstance(@DoTrainingViewModel.SportsTypeWhere int sportsType,
                                                           @FeelingsType int type) {
        TrainingFeelingsEtcFragment fragment = new TrainingFeelingsEtcFragment();
        Bundle args = null;
        if (type == 0) {
            args = newHeartRateArgs();
        } else if (type == 1) {
            args = newFeelingsArgs();
        }
        args.putInt("param_sportsType", sportsType);
        args.putInt("param_feelingsType", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keys and labels both run from 10 to 30, giving 21 entries, and 20 is passed to newStringArgs
     * along with them.
     */
    private static Bundle newHeartRateArgs() {
        SparseArray<String> data = new SparseArray<>();
        for (int i = 10; i <= 30; i++) {
            data.put(i, String.valueOf(i));
        }
        Bundle args = newStringArgs(data, 20);
        args.putString("param_title", "选择你的10秒钟心率");
        return args;
    }

    /**
     * The six feeling labels are keyed 0 to 5 in list order, and 3 is passed to newStringArgs
     * along with them.
     */
    private static Bundle newFeelingsArgs() {
        String[] feelings = {
                "很轻松", "轻松", "较轻松", "稍费力", "费力", "很费力"
        };
        int len = feelings.length;
        SparseArray<String> data = new SparseArray<>(len);
        for (int i = 0; i < len; i++) {
            data.put(i, feelings[i]);
        }
        Bundle args = newStringArgs(data, 3);
        args.putString("param_title", "选择你今天的孕动感觉");
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so onCreateDialog can use both types to decide the layout and
        // the evaluation auto-submit.
        sportsType = getArguments().getInt("param_sportsType", 1);
        feelingsType = getArguments().getInt("param_feelingsType",
                FeelingsType.HEART_RATE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The display size in pixels is passed to BaseDialog, so the dialog is sized to the full
        // screen and dimmed at 0.6.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        BaseDialog baseDialog = new BaseDialog(getContext(), Gravity.CENTER, point.x, point.y) {
            @Override
            public int setContentView() {
                return R.layout.fragment_training_feelings_choose;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }

            @Override
            protected void configDialogWindowAttributes(WindowManager.LayoutParams layoutParams) {
                super.configDialogWindowAttributes(layoutParams);
                layoutParams.dimAmount = 0.6f;
                layoutParams.alpha = 1.0f;
            }
        };
        //屏蔽系统返回建
        baseDialog.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog cannot be dismissed that way;
                // any other key returns false and gets its default handling.
                return keyCode == KeyEvent.KEYCODE_BACK; //Back键的keyCode==4
            }
        });

        View content = baseDialog.layoutView;
        dialogContentView = (ViewGroup) baseDialog.layoutView;
        TextView titleTv = (TextView) ViewInject.findView(R.id.tv_title, content);
        titleTv.setText(getArguments().getString("param_title"));
        ViewInject.findView(R.id.btn_ok, content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        // For the evaluation feeling step no choice is asked of the user: clicking OK here runs
        // onDone, and so commitTrainingData, while the dialog is still being built, and the title
        // and picker are hidden.
        if (sportsType == DoTrainingViewModel.SportsTypeWhere.EVALUATION
                && feelingsType == FeelingsType.TRAINING_FEELING) {
            ViewInject.findView(R.id.btn_ok, content).performClick();
            ViewInject.findView(R.id.tv_title, content).setVisibility(View.GONE);
            ViewInject.findView(R.id.container, content).setVisibility(View.GONE);
            ViewInject.findView(R.id.btn_ok, content).setVisibility(View.INVISIBLE);   //绝对不能设置成GONE
        }

        // The picker layout from setPickerContentView is inflated by the base class and added
        // under the container, then tuned below.
        ViewGroup container = (ViewGroup) ViewInject.findView(R.id.container, content);
        View contentView = onCreateDialogView(LayoutInflater.from(getContext()), container, savedInstanceState);
        container.addView(contentView);
        NumberPickerView pickerView = (NumberPickerView) ViewInject.findView(R.id.picker, contentView);
        // A unit hint is shown only for heart rate; the feeling picker gets null.
        String hint = (feelingsType == FeelingsType.HEART_RATE) ? "次" : null;
        pickerView.setHintText(hint);
        // With wrapping off the picker stops at its ends, for example it does not roll from 30
        // back to 10.
        pickerView.setWrapSelectorWheel(false);
        return baseDialog.dialog;
    }

    @Override
    protected int setPickerContentView() {
        return R.layout.layout_picker;
    }

    /**
     * When the base class's onDone returns false, the feeling dialog submits and stays open, while
     * the heart-rate dialog is dismissed; both of those paths return false, and a true result from
     * the base class is returned without further action here.
     */
    @Override
    protected boolean onDone() {
        if (!super.onDone()) {
            if (feelingsType == FeelingsType.TRAINING_FEELING) {
                commitTrainingData();
            } else {
                dismiss();
            }
            return false;
        }
        return true;
    }

    /**
     * Throws IllegalStateException unless the parent fragment is a DoTrainingFragment, because all
     * submitted values come from that fragment's view model.
     */
    private void commitTrainingData() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof DoTrainingFragment) {
            DoTrainingViewModel model = ((DoTrainingFragment) fragment).getViewModel();
            int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
            int sportsType = model.SportsType;
            if (sportsType == DoTrainingViewModel.SportsTypeWhere.EVALUATION) {
                // Stored heart rates are 10-second counts, so multiplying by 6 gives beats per
                // minute; for example 20 becomes 120.
                int nowHeartRate = model.getCompleteHeartRate() * 6;
                EvaluationParam param = new EvaluationParam(userId, nowHeartRate);
                doEvaluationCommit(param, sportsType);
            } else {
                TrainingRecordParam param = new TrainingRecordParam();
                param.UserId = userId;
                param.SportsId = model.actionDesc.SportsId;
                // The due date from LocalPublicConfig is cast to int for the request field.
                param.ExpandStatusDate = (int) LocalPublicConfig.getInstance().getDueDate();
                param.NowPregnantDays = model.getPregnantDays();
                param.NowSportsLevel = model.actionDesc.SportsLevel;
                // The middle reading is 0 when fewer than two rates were recorded, so the first
                // heart rate is then sent as 0.
                param.NowFirstHeartRate = model.getMiddleHeartRate() * 6;
                param.NowSecondHeartRate = model.getCompleteHeartRate() * 6;
                param.NowSportsFeel = model.getFeeling();
                param.NowSportsSum = model.getActionsDonNum();
                param.NowSportsDurationSum = model.getTrainingDuration();
                doSignInCommit(param, sportsType);
            }
        } else {
            // Reached only when the dialog is shown from another fragment, for example if
            // toTrainingFeelingsEtcFragment is called with a parent of a different type.
            throw new IllegalStateException("the prent fragment have to be <DoTrainingFragment>");
        }
    }

    /**
     * Posts nothing when the heart rate is 0, which happens when no completion heart rate was
     * recorded; the dialog then stays open.
     */
    private void doEvaluationCommit(EvaluationParam param, @DoTrainingViewModel.SportsTypeWhere int sportsType) {
        if (param.NowHeartRate != 0) {
            evaluationSubscription = RestApi.newInstance()
                    .commitEvaluationRecord(param)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<EvaluationResponse>>(getContext()) {
                        @Override
                        public void onResponseSuccess(RestApiResponse<EvaluationResponse> response) {
                            // The response result is handed to TrainingDoneFragment, shown from
                            // this dialog, and the today-function refresh event is then posted.
                            TrainingDoneFragment.toTrainingDoneFragment(TrainingFeelingsEtcFragment.this, response.Result);
                            flushMainPageStatus();
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            super.onResponseError(e);
                            // In evaluation mode the OK button was made invisible at creation, so
                            // a failed request shows it again to let the user submit once more.
                            dialogContentView.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Posts only when a completion heart rate and a feeling are both present; otherwise nothing is
     * sent and the dialog stays open.
     */
    private void doSignInCommit(final TrainingRecordParam param, @DoTrainingViewModel.SportsTypeWhere int sportsType) {
        if (param.NowSecondHeartRate != 0 && !TextUtils.isEmpty(param.NowSportsFeel)) {
            signInSubscription = RestApi.newInstance()
                    .commitSignInRecord(param)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<TrainingResponse>>(getContext()) {
                        @Override
                        public void onResponseSuccess(RestApiResponse<TrainingResponse> response) {
                            // The training-record event carries the submitted parameters and is
                            // posted before the done screen opens.
                            EventBus.getDefault().post(new OnTrainingRecordEvent(param));
                            TrainingDoneFragment.toTrainingDoneFragment(TrainingFeelingsEtcFragment.this, response.Result);
                            flushMainPageStatus();
                        }
                    });
        }
    }

    /**
     * Posts OnFlushTodayFunctionEvent on the default EventBus after either kind of successful
     * submission.
     */
    private void flushMainPageStatus() {
        EventBus.getDefault().post(new OnFlushTodayFunctionEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops the success and error callbacks from running after the view,
        // including dialogContentView, has been torn down.
        if (evaluationSubscription != null && !evaluationSubscription.isUnsubscribed()) {
            evaluationSubscription.unsubscribe();
        }
        if (signInSubscription != null && !signInSubscription.isUnsubscribed()) {
            signInSubscription.unsubscribe();
        }
    }
}
