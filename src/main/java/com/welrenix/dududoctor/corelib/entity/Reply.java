package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message in a question's conversation. It can carry a PrescriptionData and an add-number
 * application (AddRegDetals).
 */
public class Reply implements Parcelable{
	
	public int ReplyId;
	public int QuestionId;
	public int SubmitterId;
	public int SubmitterRole;
	public int DoctorId;
	public String Content;
	public String ImgInfo;
	public String ImgTag;
	public String CreateTime;
	public int IsPrescription;
	public String SubmitterName;
	public int TempReplyId;
	public String SubmitterHead;
	public String SubmitterProfessionTitle;
	public PrescriptionData PrescriptionInfo;
	public String VoiceInfo;
	public String QuestionTimeLineText;
	public int DBState;// 0：加载中，1:发送成功 。2:发送失败
	public int IsShowTime;
	public int Type;// 0:常规回复，2：通知接口回复，3:联系方式
	public int MsgSource;
	public String CloseTime;//挂起或关闭时关闭提问到的时间
	public int IsApplyClose;
    public int AddNumIsExpired;
    public NumApply AddRegDetals;//加号申请
    
    public Reply(){
    }
    /**
     * Reads in exactly the order writeToParcel writes. PrescriptionInfo and AddRegDetals come back
     * null if they were written as null.
     */
    public Reply(Parcel parcel){
        this.ReplyId = parcel.readInt();
        this.QuestionId = parcel.readInt();
        this.SubmitterId = parcel.readInt();
        this.SubmitterRole = parcel.readInt();
        this.DoctorId = parcel.readInt();
        this.Content = parcel.readString();
        this.ImgInfo = parcel.readString();
        this.ImgTag = parcel.readString();
        this.CreateTime = parcel.readString();
        this.IsPrescription = parcel.readInt();
        this.SubmitterName = parcel.readString();
        this.TempReplyId = parcel.readInt();
        this.SubmitterHead = parcel.readString();
        this.SubmitterProfessionTitle = parcel.readString();
        this.PrescriptionInfo = parcel.readParcelable(PrescriptionData.class.getClassLoader());
        this.VoiceInfo = parcel.readString();
        this.QuestionTimeLineText = parcel.readString();
        this.DBState = parcel.readInt();
        this.IsShowTime = parcel.readInt();
        this.Type = parcel.readInt();
        this.MsgSource = parcel.readInt();
        this.CloseTime = parcel.readString();
        this.IsApplyClose = parcel.readInt();
        this.AddNumIsExpired = parcel.readInt();
        this.AddRegDetals = parcel.readParcelable(NumApply.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ReplyId);
        parcel.writeInt(QuestionId);
        parcel.writeInt(SubmitterId);
        parcel.writeInt(SubmitterRole);
        parcel.writeInt(DoctorId);
        parcel.writeString(Content);
        parcel.writeString(ImgInfo);
        parcel.writeString(ImgTag);
        parcel.writeString(CreateTime);
        parcel.writeInt(IsPrescription);
        parcel.writeString(SubmitterName);
        parcel.writeInt(TempReplyId);
        parcel.writeString(SubmitterHead);
        parcel.writeString(SubmitterProfessionTitle);
        parcel.writeParcelable(PrescriptionInfo, i);
        parcel.writeString(VoiceInfo);
        parcel.writeString(QuestionTimeLineText);
        parcel.writeInt(DBState);
        parcel.writeInt(IsShowTime);
        parcel.writeInt(Type);
        parcel.writeInt(MsgSource);
        parcel.writeString(CloseTime);
        parcel.writeInt(IsApplyClose);
        parcel.writeInt(AddNumIsExpired);
        parcel.writeParcelable(AddRegDetals, i);
    }
    public static final Creator<Reply> CREATOR = new Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel parcel) {
            return new Reply(parcel);
        }

        @Override
        public Reply[] newArray(int i) {
            return new Reply[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
