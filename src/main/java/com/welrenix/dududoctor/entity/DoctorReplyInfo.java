/*
 * Adds a question id, text, time and voice fields on top of Question, and extends Question's
 * parcelling with those four values.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.Question;

public class DoctorReplyInfo extends Question {

    public int SmartQuestionId;
    public String Content;
    public int ReplyTime;
    public String ReplyVoice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Question's fields go first; the Parcel constructor calls super(in) before reading
        // SmartQuestionId, Content, ReplyTime and ReplyVoice in this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.SmartQuestionId);
        dest.writeString(this.Content);
        dest.writeInt(this.ReplyTime);
        dest.writeString(this.ReplyVoice);
    }

    public DoctorReplyInfo() {
    }

    protected DoctorReplyInfo(Parcel in) {
        super(in);
        this.SmartQuestionId = in.readInt();
        this.Content = in.readString();
        this.ReplyTime = in.readInt();
        this.ReplyVoice = in.readString();
    }

    /**
     * Redeclared so that unparcelling builds a DoctorReplyInfo and reads the four extra fields. A
     * CREATOR inherited from the parent would build only the parent type.
     */
    public static final Parcelable.Creator<DoctorReplyInfo> CREATOR = new Parcelable.Creator<DoctorReplyInfo>() {
        @Override
        public DoctorReplyInfo createFromParcel(Parcel source) {
            return new DoctorReplyInfo(source);
        }

        @Override
        public DoctorReplyInfo[] newArray(int size) {
            return new DoctorReplyInfo[size];
        }
    };
}
