/*
 * Shows the full-screen completion dialog, which the back key cannot close, after a training (type
 * 0) or an evaluation (type 1). It plays a congratulation clip and a matching done clip, and on
 * confirmation it opens the next screen and finishes the activity. The static
 * toTrainingDoneFragment overloads choose the type from the response class, store the type and the
 * response in the arguments, and show the dialog. onCreate reads the type back, and the later
 * steps branch on that one value: the page-entry event, the view model, the voice clips and the
 * confirm action.
 */
package com.welrenix.dududoctor.physicaltraining.doing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.BindingAdapter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.TrainingDoneBinding;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.TrainingDoneViewModel;
import com.welrenix.dududoctor.physicaltraining.evaluation.EvaluationDoneFragment;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationResponse;
import com.welrenix.dududoctor.physicaltraining.helper.VoicePlayerHelper;
import com.welrenix.dududoctor.physicaltraining.signin.SignInMainFragment;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingResponse;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.List;

/**
 * 训练完成页面
 */

public class TrainingDoneFragment extends DialogFragment {
    private TrainingDoneBinding binding;
    private int mSportsType;
    private VoicePlayerHelper voicePlayerHelper;
    /**
     * Set in onStop so that onResume calls resume only after a stop, not on the first resume.
     */
    private boolean mIsFromStop;

    public TrainingDoneFragment() {
    }

    public static void toTrainingDoneFragment(Fragment parentFragment, EvaluationResponse response) {
        toTrainingDoneFragment(parentFragment, response, 1);
    }

    public static void toTrainingDoneFragment(Fragment parentFragment, TrainingResponse response) {
        toTrainingDoneFragment(parentFragment, response, 0);
    }

    /**
     * The type also serves as the target fragment's request code. The response is stored as a
     * plain Parcelable, and onSureEvent casts it back to EvaluationResponse only for type 1, which
     * only the EvaluationResponse overload passes.
     */
    private static void toTrainingDoneFragment(Fragment parentFragment, Parcelable parcelable, @DoTrainingViewModel.SportsTypeWhere int type) {
        Bundle args = new Bundle();

        args.putInt("param_type", type);
        args.putParcelable("param_response", parcelable);

        TrainingDoneFragment fragment = new TrainingDoneFragment();
        fragment.setArguments(args);

        //2.至 训练完成
        //response -> next
        fragment.setTargetFragment(parentFragment, type);
        // Shown in the parent's own fragment manager, so the target fragment belongs to the
        // same manager.
        fragment.show(parentFragment.getFragmentManager(), "tag_TrainingDoneFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to 0, the training variant. Any other value sends no entry
        // event, gets the training clips, and on confirmation only finishes the activity.
        mSportsType = getArguments().getInt("param_type", 0);
        if (mSportsType == 1) {
            UmengEventHandler.submitEvent(getContext(), "PEECompletePageEntry");
        } else if (mSportsType == 0) {
            UmengEventHandler.submitEvent(getContext(), "PECompletePageEntry");

        }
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
                return R.layout.fragment_training_done;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }
        };

        bd.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key, so the dialog can only be left through the
                // confirm action.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        View contentView = bd.layoutView;
        binding = TrainingDoneBinding.bind(contentView);
        TrainingDoneViewModel model = new TrainingDoneViewModel();
        // setType below receives whether this is an evaluation, together with
        // UserStatusDesc.getPragnantDays().
        binding.setModel(model);
        // The Event instance is exposed to the layout through the binding, so the confirm action
        // can call onSureEvent.
        binding.setEvent(new Event());

        //category
        model.setType(mSportsType == 1, UserStatusDesc.getPragnantDays());


        return bd.dialog;
    }


    /**
     * 听觉
     * 视觉
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The clips start here as soon as the dialog is set up; any type other than 1 gets the
        // training done clip.
        voicePlayerHelper = VoicePlayerHelper.newInstance();

        BaseViewModel bvm = new BaseViewModel(getContext(), getActivity().getApplication().getPackageName());
        if (mSportsType == 1) {
            //恭喜您 + 评估完成语音
            voicePlayerHelper.startSequence(getContext(),
                    bvm.getUriById(R.raw.congratulations),
                    bvm.getUriById(R.raw.done_evaluation)
            );
        } else {
            //21.恭喜您 成功地完成了本次训练
            voicePlayerHelper.startSequence(getContext(),
                    bvm.getUriById(R.raw.congratulations),
                    bvm.getUriById(R.raw.done_training));
        }
    }

    //Binding data
    @BindingAdapter("src")
    public static void setDoneDecorationIcon(ImageView imageView, int resId) {
        // Lets the layout bind an int drawable resource id to an ImageView through the src
        // attribute.
        imageView.setImageResource(resId);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mIsFromStop) {
            mIsFromStop = false;
            if (voicePlayerHelper != null) {
                voicePlayerHelper.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set before playback stops, so the following onResume knows a stop happened.
        mIsFromStop = true;
        if (voicePlayerHelper != null) {
            voicePlayerHelper.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (voicePlayerHelper != null) {
            voicePlayerHelper.release();
            // Nulled after release so that the null checks in onStop and onResume skip the
            // released player.
            voicePlayerHelper = null;
        }
    }

    public class Event {
        public void onSureEvent(View view) {
            int sportsType = mSportsType;
            // Read from the arguments at click time rather than kept in a field.
            Parcelable response = getArguments().getParcelable("param_response");
            if (sportsType == 0) {
                //训练完成 -> 结束当前activity
                SignInMainFragment.toHere(getContext());
                UmengEventHandler.submitEvent(getContext(), "PEConfirmClick");
            } else if (sportsType == 1) {
                //PEE -> done
                EvaluationDoneFragment.toHere(getContext(), (EvaluationResponse) response);
                UmengEventHandler.submitEvent(getContext(), "PEEConfirmClick");

            }
            // The activity finishes for every type, after any navigation started above.
            getActivity().finish();
        }
    }
}
