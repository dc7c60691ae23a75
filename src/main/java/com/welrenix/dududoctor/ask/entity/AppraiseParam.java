/*
 * Carries an appraisal request: text content, doctor and question ids, and a trust value. It moves
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must use the
 * same order (QuestionId, TrustValue, Content, DoctorId), because a Parcel is read back by
 * position.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class AppraiseParam extends ParamData implements Parcelable {

    public String Content;
    public int DoctorId;
    public int QuestionId;
    public int TrustValue;

    public AppraiseParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.TrustValue);
        dest.writeString(this.Content);
        dest.writeInt(this.DoctorId);
    }

    /**
     * Reads values in writeToParcel's order. If only one side were reordered, values would land in
     * the wrong fields without any error, for example TrustValue would end up in QuestionId.
     */
    protected AppraiseParam(Parcel in) {
        this.QuestionId = in.readInt();
        this.TrustValue = in.readInt();
        this.Content = in.readString();
        this.DoctorId = in.readInt();
    }

    public static final Parcelable.Creator<AppraiseParam> CREATOR = new Parcelable.Creator<AppraiseParam>() {
        public AppraiseParam createFromParcel(Parcel source) {
            return new AppraiseParam(source);
        }

        public AppraiseParam[] newArray(int size) {
            return new AppraiseParam[size];
        }
    };
}
