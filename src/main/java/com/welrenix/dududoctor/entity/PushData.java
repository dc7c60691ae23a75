/*
 * Represents one received push message: a raw Type string, payload, title, description and an
 * optional Reply. getPushType maps Type onto PushTypeEnum. getNotifyId builds a notification id
 * from that enum's ordinal, the reply's question id, or the current time. The Parcelable methods
 * copy all five fields in a fixed order.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.common.PushTypeEnum;

public class PushData implements Parcelable {
    public String Type;
    public String Data;
    public String Title;
    public String Description;
    /**
     * May be null. getNotifyId checks for null before reading its QuestionId.
     */
    public Reply reply;


    /**
     * Matching is exact and case-sensitive. The literal is compared first, so a null Type is safe
     * and falls through to NONE like any unknown string. Example: "Offline" gives OFFLINE, but
     * "offline" gives NONE.
     */
    public PushTypeEnum getPushType() {
        return "Medical".equals(Type) ? PushTypeEnum.CONVERSATION
                : "NEW_QUESTION".equals(Type) ? PushTypeEnum.NEWQUESTION
                : "QuestionStatus".equals(Type) ? PushTypeEnum.QUESTIONSTATUS
                : "NEW_MSG".equals(Type) ? PushTypeEnum.NEW_MSG
                : "Forums".equals(Type) ? PushTypeEnum.Forums
                : "Effect".equals(Type) ? PushTypeEnum.EFFECT
                : "Trust".equals(Type) ? PushTypeEnum.TRUST
                : "PayQuestion".equals(Type) ? PushTypeEnum.PAYQUESTION
                : "Offline".equals(Type) ? PushTypeEnum.OFFLINE
                : "Offline_Timing".equals(Type) ? PushTypeEnum.OFFLINE_TIMING
                : "Activity".equals(Type) ? PushTypeEnum.ACTIVITY
                : "APPEAL_RESULT".equals(Type) ? PushTypeEnum.APPEAL_RESULT
                : "AddNum".equals(Type) ? PushTypeEnum.ADDNUM
                : "DoctorActivity".equals(Type) ? PushTypeEnum.DOCTORACTIVITY
                : "DoctorRanking".equals(Type) ? PushTypeEnum.DOCTORRANKING
                : "UserNotice".equals(Type) ? PushTypeEnum.USERNOTICE
                : "CustomerService".equals(Type) ? PushTypeEnum.CUSTOMERSERVICE
                : "AttestationStatus".equals(Type) ? PushTypeEnum.AttestationStatus
                : "LogOut".equals(Type) ? PushTypeEnum.LOGOUT
                : "DoctorNowZiMi".equals(Type) ? PushTypeEnum.DOCTORNOWZIMI
                : "MESSAGE".equals(Type) ? PushTypeEnum.MESSAGE
                : "OpenAppPush".equals(Type) ? PushTypeEnum.OPENAPP
                : "RemindDoctor".equals(Type) ? PushTypeEnum.REMINDREGISTER
                : "OrganizationDemand".equals(Type) ? PushTypeEnum.ORGANIZATIONDEMAND
                : PushTypeEnum.NONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Type);
        dest.writeString(this.Data);
        dest.writeString(this.Title);
        dest.writeString(this.Description);
        // The Reply is written as a nested Parcelable, which allows null. The Parcel constructor
        // reads it back with Reply's class loader.
        dest.writeParcelable(this.reply, 0);
    }

    public PushData() {
    }

    private PushData(Parcel in) {
        this.Type = in.readString();
        this.Data = in.readString();
        this.Title = in.readString();
        this.Description = in.readString();
        this.reply = in.readParcelable(Reply.class.getClassLoader());
    }

    /**
     * Starts from the enum ordinal, so pushes of the same type share an id. A positive
     * reply.QuestionId overrides it, so pushes about one question share an id instead. Example:
     * Type "NEW_QUESTION" with QuestionId 1234 gives 1234.
     */
    public int getNotifyId(){
        PushTypeEnum pushTypeEnum = getPushType();
        int notifyId = pushTypeEnum.ordinal();

        if (reply != null && reply.QuestionId > 0) {
            notifyId = reply.QuestionId;
        }

        // Reached when no question id applies and the ordinal is 0. The current time in
        // milliseconds, cast to int, keeps only its low 32 bits, so the result can be negative.
        if (notifyId <= 0) {
            notifyId = (int) System.currentTimeMillis();
        }

        return notifyId;
    }
    /**
     * Rebuilds PushData instances from a Parcel through the private constructor.
     */
    public static Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }

        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
