/*
 * Holds the bindable form state for one growth record entry: the date, weight, height and head
 * values, a commit-button flag, a height/length label and an extra view's visibility. Each setter
 * updates the bound field, and the raw number where there is one. It then calls
 * notifyPropertyChanged with the BR id so bound views refresh.
 */
package com.welrenix.patient.growth.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.patient.growth.BR;
import com.welrenix.patient.growth.R;

import java.util.Locale;

public class AddGrowthRecordViewModel extends BaseObservable {
    @Bindable
    public String date;
    @Bindable
    public String weight;
    @Bindable
    public String height;
    @Bindable
    public String head;
    @Bindable
    public boolean commitBtnEnabled;
    @Bindable
    public SpannableStringBuilder heightOrTallTag;
    @Bindable
    public int extraViewVisibility;

    private Context mContext;
    /**
     * Raw values that mirror the display strings. The setters keep them in step, and they keep 0
     * when the matching text is null.
     */
    public long Date;
    public boolean isInHeightStatus;//是否是身高状态（否则为长度状态）
    public float Weight;
    public float Height;
    public float Head;

    /**
     * Shows today's date but leaves the numeric Date at 0 until setDate runs. The commit button
     * starts disabled. The tag starts as null, so the first setHeightOrTallTag call loads its text
     * from resources.
     */
    public AddGrowthRecordViewModel(Context context) {
        this.date = DateFormatUtil.formatTo_yyyy_MM_dd_1(System.currentTimeMillis());
        commitBtnEnabled = false;
        heightOrTallTag = null;
        extraViewVisibility = View.VISIBLE;
        isInHeightStatus = false;

        mContext = context;
    }

    /**
     * A zero timestamp is ignored entirely: neither field changes and no notification fires.
     */
    public void setDate(long date, String formatDate){
        if(0 != date){
            this.date = formatDate;
            this.Date = date;
            notifyPropertyChanged(BR.date);
        }
    }
    public void setDate(long date){
        if(0 != date){
            setDate(date, DateFormatUtil.formatTo_yyyy_MM_dd_1(date));
        }
    }

    public void setWeight(float weight) {
        // Zero maps to null rather than "0.00", while Weight still keeps 0. For example, 3.456
        // displays as 3.46.
        this.weight = (0f == weight) ? null : String.format("%.2f", weight);
        this.Weight = weight;
        notifyPropertyChanged(BR.weight);
    }

    public void setHeight(float height) {
        // Locale.US keeps a dot as the decimal separator. For example, 52.36 displays as 52.4, and
        // zero again clears the text.
        this.height = (0f == height) ? null : String.format(Locale.US, "%.1f", height);
        this.Height = height;
        notifyPropertyChanged(BR.height);
    }

    public void setHead(float head) {
        this.head = (0f == head) ? null : String.format("%.1f", head);
        this.Head = head;
        notifyPropertyChanged(BR.head);
    }

    public void setExtraViewVisibility(int visibility){
        this.extraViewVisibility = visibility;
        notifyPropertyChanged(BR.extraViewVisibility);
    }

    /**
     * Rebuilds the label from its current plain text, so any earlier colour span is dropped, then
     * colours one half. With false it colours [0, len/2); with true it colours [len/2+1, len). For
     * a 5-character label that is [0,2) or [3,5), so index 2 is left uncoloured in both cases.
     */
    public void setHeightOrTallTag(boolean isHeight){
        String temp;
        if(heightOrTallTag == null){
            temp = mContext.getString(R.string.tag_height_1);
        }else{
            temp = heightOrTallTag.toString();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(temp);

        int totalLen = temp.length();
        int start = 0;
        int end = totalLen/2;
        if(isHeight){
            start = end+1;
            end = temp.length();
        }
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_tips)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.heightOrTallTag = ssb;
        notifyPropertyChanged(BR.heightOrTallTag);
    }

    public void setCommitBtnEnabled(boolean enabled){
        this.commitBtnEnabled = enabled;
        notifyPropertyChanged(BR.commitBtnEnabled);
    }
}
