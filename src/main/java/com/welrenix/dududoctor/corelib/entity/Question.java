/*
 * Models one consultation question: patient details, the doctor, status flags, images and voice,
 * ratings and reply counts, all as public fields filled directly or from a Parcel. writeToParcel
 * and the protected Parcel constructor cover the same fields in the same order, so an added field
 * has to go into both at the same position. The helper methods derive display values: remaining
 * interactions, the patient avatar with a fallback, a nickname with a default string, a refused
 * check on two status fields, and a one-line patient summary built from name, gender and age.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;

import java.util.ArrayList;

public class Question implements Parcelable {
    public int QuestionId;
    public int UserId;
    public int DoctorId;
    public int DepartmentId;
    /**
     * Read together with IsClosed by isRefused.
     */
    public int Status;
    public int StatusU2A;
    public int IsClosed;
    public int IsReported;
    /**
     * Used directly as an index into the R.array.gender string array, so it has to be within that
     * array's bounds.
     */
    public int PatientGender;
    public int LastPreId;
    public int PrescriptionId;
    public int HavePrescribed;
    /**
     * Subtracted from MaxInteractionNum in getRemainInteractionNum, so it is treated there as a
     * count of replies used.
     */
    public int IsReplied;
    public int MaxInteractionNum;
    public int UnReadQuantity;
    /**
     * Written with writeTypedList and read back with createTypedArrayList; a null list is written
     * as length -1 and read back as null.
     */
    public ArrayList<ImageInfo> ImgInfo;
    /**
     * Kept as text: a plain number gets the "岁" unit appended, and any other value is passed to
     * TimeUtils.getUserAge.
     */
    public String PatientAge;
    public String PatientName;
    public String PatientPhone;
    public String AllergicDrug;
    public String Diagnosis;
    public String DiagnosisTime;
    public String Head;
    public String DoctorName;
    public String ProfessionTitle;
    public String HospitalName;
    public String Description;
    public String StructDesc;
    public String CreateTime;
    public String UpdateTime;
    public long ClaimTime;// 认领时间
    public String BefDiaImgInfo;
    public String AftDiaImgInfo;
    /**
     * May be empty; getNickName and getFormatInfo then fall back to the tip_default_nickname
     * string.
     */
    public String NickName;
    public int SubUserId;

    public int Pay;//咨询服务是否售卖
    public int IsFirstQuestionId;
    public String VoiceInfo;
    public int VoiceLength;

    /**
     * Preferred over HeadUrl when getPatientHead picks the avatar.
     */
    public String UserHead;
    public String HeadUrl;

    public float EffectValue;
    public String EffectContent;
    public float TrustValue;
    public String TrustContent;
    public int UserType;// 0表示普通用户，1-表示VIP加入问题，2-自建问题

    public int ReplyHavePrescribed;
    public int IsRepetition;
    public int ReplyQuantity;
    public int AddScore;
    public int IsShow;
    
    public String DepartmentName;
    public String QuestionStatusText;
    public String RejectReason;// 拒绝理由
    public long RepetitionTime;//问题是复诊时的复诊时间字段值
    public int IsAllocation;// 0问题被自己认领，1问题是系统分配过来
    public int IsAppealed;//是否申述过
    public String DoctorDescriptionText;//医生优势描述
    public String DoctorDescriptionVoice;//医生优势描述语音路径
    public int DoctorDesVoiceLength;//医生优势描述语音时长
    public String DoctorDescriptionVideo;//医生视频优势描述
    public int Money;//付费金额
    public int IsDoctorOpen;
    public int IsVip;
    public String VideoImgInfo;
    public String QuestionTimeLineText;
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor: a field written or read
     * out of place shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.UserId);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.DepartmentId);
        dest.writeInt(this.Status);
        dest.writeInt(this.StatusU2A);
        dest.writeInt(this.IsClosed);
        dest.writeInt(this.IsReported);
        dest.writeInt(this.PatientGender);
        dest.writeInt(this.LastPreId);
        dest.writeInt(this.PrescriptionId);
        dest.writeInt(this.HavePrescribed);
        dest.writeInt(this.IsReplied);
        dest.writeInt(this.MaxInteractionNum);
        dest.writeInt(this.UnReadQuantity);
        dest.writeTypedList(ImgInfo);
        dest.writeString(this.PatientAge);
        dest.writeString(this.PatientName);
        dest.writeString(this.PatientPhone);
        dest.writeString(this.AllergicDrug);
        dest.writeString(this.Diagnosis);
        dest.writeString(this.DiagnosisTime);
        dest.writeString(this.Head);
        dest.writeString(this.DoctorName);
        dest.writeString(this.ProfessionTitle);
        dest.writeString(this.HospitalName);
        dest.writeString(this.Description);
        dest.writeString(this.StructDesc);
        dest.writeString(this.CreateTime);
        dest.writeString(this.UpdateTime);
        dest.writeLong(this.ClaimTime);
        dest.writeString(this.BefDiaImgInfo);
        dest.writeString(this.AftDiaImgInfo);
        dest.writeString(this.NickName);
        dest.writeInt(this.SubUserId);
        dest.writeInt(this.Pay);
        dest.writeInt(IsFirstQuestionId);
        dest.writeString(VoiceInfo);
        dest.writeInt(VoiceLength);
        dest.writeString(UserHead);
        dest.writeString(HeadUrl);
        dest.writeFloat(EffectValue);
        dest.writeString(EffectContent);
        dest.writeFloat(TrustValue);
        dest.writeString(TrustContent);
        dest.writeInt(UserType);
        dest.writeInt(ReplyHavePrescribed);
        dest.writeInt(IsRepetition);
        dest.writeInt(ReplyQuantity);
        dest.writeInt(AddScore);
        dest.writeInt(IsShow);
        dest.writeString(DepartmentName);
        dest.writeString(QuestionStatusText);
        dest.writeString(RejectReason);
        dest.writeLong(RepetitionTime);
        dest.writeInt(IsAllocation);
        dest.writeInt(IsAppealed);
        dest.writeString(DoctorDescriptionText);
        dest.writeString(DoctorDescriptionVoice);
        dest.writeInt(DoctorDesVoiceLength);
        dest.writeString(DoctorDescriptionVideo);
        dest.writeInt(Money);
        dest.writeInt(IsDoctorOpen);
        dest.writeInt(IsVip);
        dest.writeString(VideoImgInfo);
        dest.writeString(QuestionTimeLineText);
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Leaves every field at 0 or null; callers fill the public fields directly.
     */
    public Question() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Question(Parcel in) {
        this.QuestionId = in.readInt();
        this.UserId = in.readInt();
        this.DoctorId = in.readInt();
        this.DepartmentId = in.readInt();
        this.Status = in.readInt();
        this.StatusU2A = in.readInt();
        this.IsClosed = in.readInt();
        this.IsReported = in.readInt();
        this.PatientGender = in.readInt();
        this.LastPreId = in.readInt();
        this.PrescriptionId = in.readInt();
        this.HavePrescribed = in.readInt();
        this.IsReplied = in.readInt();
        this.MaxInteractionNum = in.readInt();
        this.UnReadQuantity = in.readInt();
        this.ImgInfo = in.createTypedArrayList(ImageInfo.CREATOR);
        this.PatientAge = in.readString();
        this.PatientName = in.readString();
        this.PatientPhone = in.readString();
        this.AllergicDrug = in.readString();
        this.Diagnosis = in.readString();
        this.DiagnosisTime = in.readString();
        this.Head = in.readString();
        this.DoctorName = in.readString();
        this.ProfessionTitle = in.readString();
        this.HospitalName = in.readString();
        this.Description = in.readString();
        this.StructDesc = in.readString();
        this.CreateTime = in.readString();
        this.UpdateTime = in.readString();
        this.ClaimTime = in.readLong();
        this.BefDiaImgInfo = in.readString();
        this.AftDiaImgInfo = in.readString();
        this.NickName = in.readString();
        this.SubUserId = in.readInt();
        this.Pay = in.readInt();
        IsFirstQuestionId = in.readInt();
        VoiceInfo = in.readString();
        VoiceLength = in.readInt();
        UserHead = in.readString();
        HeadUrl = in.readString();
        EffectValue = in.readFloat();
        EffectContent = in.readString();
        TrustValue = in.readFloat();
        TrustContent = in.readString();
        UserType = in.readInt();
        ReplyHavePrescribed = in.readInt();
        IsRepetition = in.readInt();
        ReplyQuantity = in.readInt();
        AddScore = in.readInt();
        IsShow = in.readInt();
        DepartmentName = in.readString();
        QuestionStatusText = in.readString();
        RejectReason = in.readString();
        RepetitionTime = in.readLong();
        IsAllocation = in.readInt();
        IsAppealed = in.readInt();
        DoctorDescriptionText = in.readString();
        DoctorDescriptionVoice = in.readString();
        DoctorDesVoiceLength = in.readInt();
        DoctorDescriptionVideo = in.readString();
        Money = in.readInt();
        IsDoctorOpen = in.readInt();
        IsVip = in.readInt();
        VideoImgInfo = in.readString();
        QuestionTimeLineText = in.readString();
    }

    /**
     * Plain subtraction with no clamping: MaxInteractionNum 10 and IsReplied 3 give 7, and a reply
     * count above the maximum gives a negative result.
     */
    public int getRemainInteractionNum() {
        return MaxInteractionNum - IsReplied;
    }
    /**
     * A null or empty UserHead falls back to HeadUrl, which may itself be null.
     */
    public String getPatientHead()
    {
        return !TextUtils.isEmpty(UserHead) ? UserHead : HeadUrl;
    }
    public String getNickName(Context context){
        return !TextUtils.isEmpty(NickName) ? NickName : context.getString(R.string.tip_default_nickname);
    }
    
    /**
     * True only when IsClosed is 1 and Status is 4 together; either condition alone is not enough.
     */
    public boolean isRefused(){
    	
    	return IsClosed == 1 && Status == 4;
    }
    
    /** 获取问题模型的呈现信息 */
    public String getFormatInfo(Context ctx){
        StringBuilder con = new StringBuilder();
        con.append(StringUtils.getShortName(NickName, 5, ctx.getString(R.string.tip_default_nickname)))
                .append(", ").append(getPatientFormatInfo(ctx));
        return con.toString();
    }

    /** 获取病患信息 */
    public String getPatientFormatInfo(Context ctx){
        String age = PatientAge;
        if (CommonUtils.isNumeric(PatientAge)){// 输入的年龄仅为年数，补全'岁'单位
            age += "岁";
        } else {
            age = TimeUtils.getUserAge(ctx, PatientAge);
        }
        return ctx.getString(R.string.tip_format_user_info, ctx.getResources().getStringArray(R.array.gender)[PatientGender],
                age);
    }
}
