/*
 * List item for one smart class: ids, doctor, titles, cover and progress counters, read by Gson
 * and passed as a Parcelable. getStudyStatus turns FinishNum and ClassTotal into a styled status
 * label. getId feeds OrderByCursor to code that works through the Id interface.
 */
package com.welrenix.dududoctor.entity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.base.pagelist.Id;

import java.util.Locale;

public class SmartClassInfo implements Parcelable, Id {

    /**
     * Gson fills this from either "SmartClassId" or "BabyFoodId", so the same class can take both
     * kinds of response.
     */
    @SerializedName(alternate = "BabyFoodId", value = "SmartClassId")
    public int SmartClassId;
    public String DoctorName;
    public int DoctorId;
    public String ClassTitle;
    public String Description;
    public String Brief;
    public String CoverUrl;
    public int FinishNum;
    public int PlayTotal;
    public int ClassTotal;
    public int OrderByCursor;
    /**
     * Gson accepts either "Matching" or "SubTitle" for this field.
     */
    @SerializedName(alternate = "SubTitle", value = "Matching")
    public String Matching;
    public String CategoryTag;

    public SmartClassInfo() {
    }

    public Spannable getStudyStatus() {
        String content;
        // Checked before the equality test, so FinishNum 0 with ClassTotal 0 gives the not-studied
        // label, not the completed one.
        if (FinishNum == 0) {
            content = "未学习";
        } else if(FinishNum == ClassTotal){
            content = "已完成";
        } else {
            content = "学习中";
        }
        // Concatenates the label and the counts with no separator. For example, FinishNum 3 and
        // ClassTotal 10 give the in-progress label followed by "3/10".
        Spannable spannable = new SpannableString(String.format(Locale.getDefault(), "%s%d/%d", content, FinishNum, ClassTotal));
        // Only the in-progress case, where FinishNum is neither 0 nor ClassTotal, gets the colour
        // and bold spans, and both cover the whole text.
        if (FinishNum != 0 && FinishNum!= ClassTotal) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#67D4CC")), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    @Override
    public int getId() {
        // Returns OrderByCursor, not SmartClassId, as the value other code reads through the Id
        // interface.
        return OrderByCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field.
        dest.writeInt(this.SmartClassId);
        dest.writeString(this.DoctorName);
        dest.writeInt(this.DoctorId);
        dest.writeString(this.ClassTitle);
        dest.writeString(this.Description);
        dest.writeString(this.Brief);
        dest.writeString(this.CoverUrl);
        dest.writeInt(this.FinishNum);
        dest.writeInt(this.PlayTotal);
        dest.writeInt(this.ClassTotal);
        dest.writeInt(this.OrderByCursor);
        dest.writeString(this.Matching);
        dest.writeString(this.CategoryTag);
    }

    protected SmartClassInfo(Parcel in) {
        this.SmartClassId = in.readInt();
        this.DoctorName = in.readString();
        this.DoctorId = in.readInt();
        this.ClassTitle = in.readString();
        this.Description = in.readString();
        this.Brief = in.readString();
        this.CoverUrl = in.readString();
        this.FinishNum = in.readInt();
        this.PlayTotal = in.readInt();
        this.ClassTotal = in.readInt();
        this.OrderByCursor = in.readInt();
        this.Matching = in.readString();
        this.CategoryTag = in.readString();
    }

    public static final Parcelable.Creator<SmartClassInfo> CREATOR = new Parcelable.Creator<SmartClassInfo>() {
        @Override
        public SmartClassInfo createFromParcel(Parcel source) {
            return new SmartClassInfo(source);
        }

        @Override
        public SmartClassInfo[] newArray(int size) {
            return new SmartClassInfo[size];
        }
    };
}
