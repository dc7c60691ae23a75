/*
 * Carries one push message: a Type string, Data, Title and Description texts and an optional
 * nested Reply, passed between components as a Parcelable. getPushType maps Type onto
 * PushTypeEnum, and getNotifyId builds a notification id from that enum value or from the reply's
 * question. writeToParcel and the private Parcel constructor use the same field order.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.common.PushTypeEnum;

/**
 * 推送数据类
 */
public class PushData implements Parcelable {

    /** 此次消息的类型，Medical(消息) NEW_QUESTION(新问题) QuestionStatus(问题状态变更) */
    public String Type;

    public String Data;

    public String Title;
    
    public String Description;
    
    public Reply reply;

    /**
     *获取消息类型
     */
    public PushTypeEnum getPushType(){
        // Matches exact, case-sensitive strings; equals is called on the literal, so a null Type,
        // like any unlisted value, yields PushTypeEnum.NONE.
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
        dest.writeString(Type);
        dest.writeString(Data);
        dest.writeString(Title);
        dest.writeString(Description);
        // writeParcelable records the class together with the object, so a null reply can be
        // written; the reader uses Reply's class loader to rebuild it.
        dest.writeParcelable(reply, 0);
    }

    public static Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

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
     * Starts from the ordinal of the push type, and a reply with a positive QuestionId overrides
     * it, so pushes about the same question share one id. For example, type "NEW_MSG" with
     * reply.QuestionId 1234 returns 1234.
     */
    public int getNotifyId(){
        PushTypeEnum pushTypeEnum = getPushType();
        int notifyId = pushTypeEnum.ordinal();
        if (this.reply != null && this.reply.QuestionId > 0) {
            notifyId = this.reply.QuestionId;
        }
        // An ordinal of 0 and no usable question id end up here; the int cast keeps only the low
        // 32 bits of the millisecond clock, so the result can be negative.
        if (notifyId <= 0) {
            notifyId = (int) (System.currentTimeMillis());
        }
        return notifyId;
    }
}
