/*
 * Bindable state for the pause overlay of the training screen. setIsPlaying switches one set of
 * visibility flags and the play or pause icon between the playing and paused layouts. Other
 * setters fill the done-action text and the progress bar values, and each calls
 * notifyPropertyChanged for the fields it changes.
 */
package com.welrenix.dududoctor.physicaltraining.doing.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.welrenix.dududoctor.physicaltraining.BR;
import com.welrenix.dududoctor.physicaltraining.R;

import java.util.Locale;

public class PauseViewModel extends BaseObservable {
    @Bindable
    public String actionsDoneDesc = "";

    @Bindable
    public int actionsDoneDescVisibility = View.VISIBLE;

    @Bindable
    public int playDrawable = R.drawable.ic_training_play;

    @Bindable
    public int playLastIconVisibility = View.VISIBLE;

    @Bindable
    public int playNextIconVisibility = View.VISIBLE;

    @Bindable
    public int trainingQuitEntranceVisibility = View.VISIBLE;

    @Bindable
    public int trainingProgress = 0;

    @Bindable
    public int trainingProgressVisibility = View.VISIBLE;

    @Bindable
    public int actionsAll;

    /**
     * Formats the count into the done-actions text with the default locale, for example 5 gives
     * "已完成5个动作".
     */
    public void setActionsDone(int amount) {
        actionsDoneDesc = String.format(Locale.getDefault(), "已完成%d个动作", amount);
        notifyPropertyChanged(BR.actionsDoneDesc);
    }

    /**
     * Starts true, matching the playing layout; setIsPlaying is the only shown method that changes
     * it together with the bound fields.
     */
    public boolean isPlaying = true;


    @Bindable
    public Spannable trainingQuit;

    /**
     * The whole quit tip text from resources is underlined.
     */
    public PauseViewModel(Context context) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(context.getResources().getString(R.string.tips_training_quit));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        trainingQuit = spannableString;
        notifyPropertyChanged(BR.trainingQuit);
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;

        // While playing the suspend icon is shown, and while paused the play icon is shown.
        playDrawable = isPlaying ? R.drawable.ic_training_suspend : R.drawable.ic_training_play;

        // Playing shows the previous and next icons and the progress bar; paused shows the
        // done-actions text and the quit entrance instead, so each pair of states is the inverse
        // of the other.
        if (isPlaying) {
            actionsDoneDescVisibility = View.GONE;
            playLastIconVisibility = View.VISIBLE;
            playNextIconVisibility = View.VISIBLE;
            trainingQuitEntranceVisibility = View.GONE;
            trainingProgressVisibility = View.VISIBLE;
        } else {
            actionsDoneDescVisibility = View.VISIBLE;
            playLastIconVisibility = View.GONE;
            playNextIconVisibility = View.GONE;
            trainingQuitEntranceVisibility = View.VISIBLE;
            trainingProgressVisibility = View.GONE;
        }
        notifyPropertyChanged(BR.actionsDoneDescVisibility);
        notifyPropertyChanged(BR.playDrawable);
        notifyPropertyChanged(BR.playLastIconVisibility);
        notifyPropertyChanged(BR.playNextIconVisibility);
        notifyPropertyChanged(BR.trainingQuitEntranceVisibility);
        notifyPropertyChanged(BR.trainingProgressVisibility);
    }

    /**
     * Sets the current progress and the total together so the bound progress bar gets both values.
     */
    public void setTrainingProgress(int progress, int amount) {
        trainingProgress = progress;
        actionsAll = amount;
        notifyPropertyChanged(BR.trainingProgress);
        notifyPropertyChanged(BR.actionsAll);
    }
}
