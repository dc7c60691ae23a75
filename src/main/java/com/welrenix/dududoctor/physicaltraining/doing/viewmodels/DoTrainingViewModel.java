/*
 * Keeps the state of one running training or evaluation session and exposes bindable progress
 * text, progress counts and visibility flags to the training screen. The screen feeds it
 * heart-rate readings, the chosen feeling, completed actions, the elapsed time and the current
 * action description. TrainingFeelingsEtcFragment later reads these values back to build the
 * request it submits. Setters that change bound fields call notifyPropertyChanged so the layout
 * updates.
 */
package com.welrenix.dududoctor.physicaltraining.doing.viewmodels;

import android.content.Context;
import android.databinding.Bindable;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.RawRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.physicaltraining.BR;
import com.welrenix.dududoctor.physicaltraining.entity.ActionDescription;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationResponse;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DoTrainingViewModel extends BaseViewModel {
    /**
     * Type 2 gives text like "3/10" and other types give "3''"; the digits of doneTimes are bold
     * and the rest is scaled to 0.43, with superscript added only for type 1. For example
     * doneTimes 3 and amount 10 with type 2 give lLen 1 and rLen 4, so "3" is bold and "/10" is
     * small.
     */
    public void setCurrentActionRepeatMode(@TrainingAction.LoopTypeWhere int type, int doneTimes, int amount) {
        currentActionRepeatIndex = doneTimes;
        currentActionsAll = amount;
        Spannable spannable;
        if (type == 2) {
            spannable = new SpannableStringBuilder(String.format(Locale.getDefault(), "%d/%d", doneTimes, amount));
        } else {
            spannable = new SpannableStringBuilder(String.format(Locale.getDefault(), "%d''", doneTimes));
        }
        int lLen = String.valueOf(doneTimes).length();
        int rLen = spannable.length();
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, lLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (type == 1) {
            spannable.setSpan(new SuperscriptSpan(), lLen, rLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        spannable.setSpan(new RelativeSizeSpan(0.43f), lLen, rLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        currentActionProgressDesc = spannable;
        notifyPropertyChanged(BR.currentActionProgressDesc);
    }

    public void setAllActions(int index, int amount) {
        currentActionIndex = index;
        // Progress is one less than the index, so index 1 shows no completed actions.
        actionProgress = index - 1;
        actionsAll = amount;
        notifyPropertyChanged(BR.actionProgress);
        notifyPropertyChanged(BR.actionsAll);
    }

    @Bindable
    public int currentActionProgressViewVisibility = View.VISIBLE;

    @Bindable
    public int actionProgressViewVisibility = View.VISIBLE;

    public void setProgressViewVisible(boolean visible) {
        currentActionProgressViewVisibility = visible ? View.VISIBLE : View.GONE;
        actionProgressViewVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(BR.currentActionProgressViewVisibility);
        notifyPropertyChanged(BR.actionProgressViewVisibility);
    }

    @Bindable
    public int coverVisibility = View.VISIBLE;

    public void setCoverVisible(boolean visible) {
        coverVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(BR.coverVisibility);
    }

    /**
     * Starts from UserStatusDesc and can be replaced with recordPregnantDays; it is sent as
     * NowPregnantDays on submission.
     */
    private int nowPregnantDays;

    public DoTrainingViewModel(Context context, String packageName) {
        super(context, packageName);
        nowPregnantDays = UserStatusDesc.getPragnantDays();
    }

    public void recordPregnantDays(int days) {
        this.nowPregnantDays = days;
    }

    public int getPregnantDays() {
        return nowPregnantDays;
    }

    public Uri getUriByResId(@RawRes int rawId) {
        return New(rawId);
    }

    /**
     * Resolves the same "s_" raw name as getUriBySecond and builds the URI string directly.
     */
    public Uri getUriByNum(int num) {
        int rawId = resources.getIdentifier("s_" + num, "raw", mPackageName);
        return Uri.parse("android.resource://" + mPackageName + "/" + rawId);
    }

    /**
     * Defaults to TRAINING; commitTrainingData branches on it to choose between the evaluation and
     * the sign-in request.
     */
    public int SportsType = SportsTypeWhere.TRAINING;
    @Bindable
    public Spannable currentActionProgressDesc;

    public int currentActionsAll;
    public int currentActionIndex;
    @Bindable
    public int actionProgress;
    @Bindable
    public int actionsAll;
    public int currentActionRepeatIndex;

    public void setSportsType(@SportsTypeWhere int sportsType) {
        this.SportsType = sportsType;
    }

    public @interface SportsTypeWhere {
        int TRAINING = 0;
        int EVALUATION = 1;
    }

    /**
     * Newest reading first: putHeartRate inserts at index 0, so the last element is the oldest.
     */
    private List<Integer> heartRates = new ArrayList<>(4);

    public void putHeartRate(int heartRate) {
        heartRates.add(0, heartRate);
    }

    /**
     * Returns the oldest reading only when at least two are stored; for example after
     * putHeartRate(15) then putHeartRate(18) the list is [18, 15], so this returns 15 and
     * getCompleteHeartRate returns 18, while with a single reading this returns 0.
     */
    public int getMiddleHeartRate() {
        if (heartRates.isEmpty()) {
            return 0;
        }
        int size = heartRates.size();
        if (size == 1) {
            return 0;
        } else {
            return heartRates.get(size - 1);
        }
    }

    /**
     * Returns the newest reading, or 0 when none is stored; submission checks for 0 before
     * posting.
     */
    public int getCompleteHeartRate() {
        return heartRates.isEmpty() ? 0 : heartRates.get(0);
    }

    private String currentFeeling;

    public void setFeeling(String feeling) {
        this.currentFeeling = feeling;
    }

    public String getFeeling() {
        return currentFeeling;
    }

    public ActionDescription actionDesc;

    public void setActionDescription(ActionDescription actionDescription) {
        actionDesc = actionDescription;
    }

    private List<TrainingAction> mActionsDone = new ArrayList<>();

    public void putActionDone(TrainingAction action) {
        Logger.d("DoTrainingViewModel: actionDone: " + action.MotionId);
        mActionsDone.add(action);
    }

    /**
     * Counts every recorded action whose Type is not REST, so rest periods are not counted as done
     * actions.
     */
    public int getActionsDonNum() {
        int sum = 0;
        for (TrainingAction action : mActionsDone) {
            if (action.Type != TrainingAction.TypeWhere.REST) {
                sum++;
            }
        }
        return sum;
    }

    private long trainingDuration;

    public void setTrainingDuration(long duration) {
        trainingDuration = duration;
    }

    /**
     * Converts the stored milliseconds to whole seconds by integer division; for example 95500
     * becomes 95.
     */
    public int getTrainingDuration() {
        return (int) (trainingDuration / 1000);
    }

    private EvaluationResponse evaluationResponse;

    public void setEvaluationResponse(EvaluationResponse evaluationResponse) {
        this.evaluationResponse = evaluationResponse;
    }

    public EvaluationResponse getEvaluationResponse() {
        return evaluationResponse;
    }
}
