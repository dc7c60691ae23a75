/*
 * Carries a rating submission (question, trust value, free text and doctor) and lets it travel
 * between Android components as a Parcel.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.entity.net.ParamData;

/**
 * 描述：评价参数
 */
public class AppraiseParam extends ParamData implements Parcelable {
    public int QuestionId;
    public int TrustValue;
    public String Content;
    public int DoctorId;

    public AppraiseParam() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, so a new field has
        // to go at the same position in both.
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.TrustValue);
        dest.writeString(this.Content);
        dest.writeInt(this.DoctorId);
    }

    /**
     * Rebuilds the fields in the exact order writeToParcel wrote them; a null Content comes back
     * as null.
     */
    protected AppraiseParam(Parcel in) {
        this.QuestionId = in.readInt();
        this.TrustValue = in.readInt();
        this.Content = in.readString();
        this.DoctorId = in.readInt();
    }

    /**
     * Android looks this static field up by name to recreate instances, so it must stay public
     * static final and named CREATOR.
     */
    public static final Parcelable.Creator<AppraiseParam> CREATOR = new Parcelable.Creator<AppraiseParam>() {
        @Override
        public AppraiseParam createFromParcel(Parcel source) {
            return new AppraiseParam(source);
        }

        @Override
        public AppraiseParam[] newArray(int size) {
            return new AppraiseParam[size];
        }
    };
}
