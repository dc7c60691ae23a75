/*
 * A doctor notice that can be passed between components as a Parcelable. writeToParcel writes five
 * strings, then four ints, then the CreateTime long, in an order that differs from the field
 * declarations. The private Parcel constructor must read in that same order, and CREATOR calls it.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提醒实体
 */
public class DoctorMsg implements Parcelable {
	public int NoticeId;
    /**
     * Declared as a long and written with writeLong, so the reader must use readLong.
     */
    public long CreateTime;
	public String NickName;
	public String ProfessionTitle;
	public String Head;
	public String NoticeTitle;
    public int IsRead;
    public String NoticeUrl;
    public int UserNoticeId;
    public int DoctorId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is nickname, head, title, url, notice title, DoctorId, NoticeId, UserNoticeId,
        // IsRead, CreateTime; changing it requires the same change below.
        dest.writeString(NickName);
        dest.writeString(Head);
        dest.writeString(ProfessionTitle);
        dest.writeString(NoticeUrl);
        dest.writeString(NoticeTitle);
        dest.writeInt(DoctorId);
        dest.writeInt(NoticeId);
        dest.writeInt(UserNoticeId);
        dest.writeInt(IsRead);
        dest.writeLong(CreateTime);
    }

    public static final Parcelable.Creator<DoctorMsg> CREATOR = new Parcelable.Creator<DoctorMsg>() {
        @Override
        public DoctorMsg createFromParcel(Parcel source) {
            return new DoctorMsg(source);
        }

        @Override
        public DoctorMsg[] newArray(int size) {
            return new DoctorMsg[size];
        }
    };
    /**
     * Leaves all fields at their defaults.
     */
    public DoctorMsg(){

    }
    /**
     * Mirrors writeToParcel exactly; a mismatch would shift every later value into the wrong
     * field.
     */
    private DoctorMsg(Parcel in) {
        NickName = in.readString();
        Head = in.readString();
        ProfessionTitle = in.readString();
        NoticeUrl = in.readString();
        NoticeTitle = in.readString();
        DoctorId = in.readInt();
        NoticeId = in.readInt();
        UserNoticeId = in.readInt();
        IsRead = in.readInt();
        CreateTime = in.readLong();
    }
}
