/*
 * Models one question with patient details, the doctor, status flags, reply limits, media,
 * feedback scores, price and VIP data. Helper methods derive the remaining replies, a fallback
 * avatar and nickname, whether the question was refused, and display text for the patient. It
 * implements Parcelable by writing each field in a fixed sequence in writeToParcel and reading the
 * same sequence back in the private constructor. A new field therefore has to go into both methods
 * at the same position, or every later read is shifted.
 */
package com.welrenix.library.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.library.R;
import com.welrenix.library.util.CommonUtils;
import com.welrenix.library.util.TimeUtils;

import java.util.ArrayList;

public class Question implements Parcelable {
    public int QuestionId;
    public int UserId;
    public int DoctorId;
    public int DepartmentId;
    public int Status;
    public int StatusU2A; //用户看到的问题状态
    public int IsClosed; //问题是否关闭 0：未关闭；1：关闭
    public int IsReported;// 问题是否被举报
    public int PatientGender; // 病人性别 0：男 1：女
    public int LastPreId; // 上次处方单id
    public int PrescriptionId; // 最后一次处方ID
    public int HavePrescribed; //是否开过处方(二次变化会改变)
    public int IsReplied; // 回复条数
    public int MaxInteractionNum;// 最大允许回复次数
    public int UnReadQuantity;// 未读消息数
    /**
     * Written as a typed list, and always a new non-null list after unmarshalling.
     */
    public ArrayList<ImageInfo> ImgInfo;
    public String PatientAge;
    public String PatientName; // 患者姓名
    public String PatientPhone; // 患者手机号码
    public String AllergicDrug; // 过敏药物
    public String Diagnosis; //诊断
    public String DiagnosisTime; //诊断时间
    public String Head;
    public String DoctorName;
    public String ProfessionTitle;
    public String HospitalName; //医院
    public String Description;
    public String StructDesc;
    public String CreateTime;
    public String UpdateTime;
    /**
     * One of only two long fields, the other being RepetitionTime; most other times such as
     * CreateTime and UpdateTime are strings.
     */
    public long ClaimTime;
    public String BefDiaImgInfo;
    public String AftDiaImgInfo;
    public String NickName; //患者／医生昵称
    public int SubUserId;/* 就诊人ID */
    /**
     * Per its own comment 0 is free and 1 is paid; nothing in this class checks the value.
     */
    public int Pay;//0免费1付款
    public String VoiceInfo;// 语音
    public int VoiceLength;// 语音长度
    public String UserHead; 
    public float EffectValue;//疗效反馈
    public String EffectContent;
    public float TrustValue;//关闭反馈
    public String TrustContent;
    public int UserType;
    public int IsFirstQuestionId; /*是否是第一次问题免费*/
    public int ReplyHavePrescribed; /*回复生成处方去除病情描述以后不完整处方单*/
    public int IsRepetition; /*是否是重复提问*/
    public int ReplyQuantity; /*用户回复次数*/
    public int AddScore; 
    public int IsShow; 
    public String DepartmentName; //科室名称
	public String QuestionStatusText; //问题状态文案
    public String HeadUrl; // 用户头像
    public String RejectReason; // 拒绝原因描述
    public long RepetitionTime; //重复提问时间
    public String DoctorDescriptionText;//医生整理文字描述
    public String DoctorDescriptionVoice;//医生整理语音描述
    public int DoctorDesVoiceLength;//医生整理语音描述时长
    public String DoctorDescriptionVideo;//医生整理视频描述
    public String VideoImgInfo;//医生整理视频描述图片
	public String QuestionTimeLineText; //问题提交到提示文案
    public int IsAllocation; //是否有派单
    public int IsAppealed; //是否已申诉
    public int Money; //金额
    public int IsDoctorOpen; //问题所在医师是否开启
    public int IsVip; //是否为vip 
    
    /**
     * Limit minus replies: MaxInteractionNum 5 and IsReplied 2 give 3; the result goes negative if
     * replies exceed the limit, since nothing clamps it.
     */
    public int getRemainInteractionNum() {
		return MaxInteractionNum - IsReplied;
	}
    
    public String getPatientHead() {
    	// Prefers UserHead; when it is null or empty HeadUrl is returned as it is, which can
    	// itself be null.
    	return !TextUtils.isEmpty(UserHead) ? UserHead : HeadUrl;
    }
    
    public String getNickName(Context context){
    	// A null or empty NickName shows the default nickname resource instead.
    	return !TextUtils.isEmpty(NickName) ? NickName : context.getString(R.string.tip_default_nickname);
    }
    
    /**
     * Static and named CREATOR so Android can find it when unmarshalling; it rebuilds through the
     * private Parcel constructor.
     */
    public static Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }

        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints, strings, longs and floats are written in this exact order; the Parcel has no field
        // names, so the constructor below must read the same types in the same sequence.
        dest.writeInt(QuestionId);
        dest.writeInt(UserId);
        dest.writeInt(DoctorId);
        dest.writeInt(DepartmentId);
        dest.writeInt(Status);
        dest.writeInt(StatusU2A);
        dest.writeInt(IsClosed);
        dest.writeInt(IsReported);
        dest.writeInt(PatientGender);
        dest.writeInt(LastPreId);
        dest.writeInt(PrescriptionId);
        dest.writeInt(HavePrescribed);
        dest.writeInt(IsReplied);
        dest.writeInt(MaxInteractionNum);
        dest.writeInt(UnReadQuantity);
        // A null ImgInfo is still written, and the reader fills a fresh list, so null does not
        // survive a round trip.
        dest.writeTypedList(ImgInfo);
        dest.writeString(PatientAge);
        dest.writeString(PatientName);
        dest.writeString(PatientPhone);
        dest.writeString(AllergicDrug);
        dest.writeString(Diagnosis);
        dest.writeString(DiagnosisTime);
        dest.writeString(Head);
        dest.writeString(DoctorName);
        dest.writeString(ProfessionTitle);
        dest.writeString(HospitalName);
        dest.writeString(Description);
        dest.writeString(StructDesc);
        dest.writeString(CreateTime);
        dest.writeString(UpdateTime);
        dest.writeLong(ClaimTime);
        dest.writeString(BefDiaImgInfo);
        dest.writeString(AftDiaImgInfo);
        dest.writeString(NickName);
        dest.writeInt(SubUserId);
        dest.writeInt(Pay);
        dest.writeString(VoiceInfo);
        dest.writeInt(VoiceLength);
        dest.writeString(UserHead);
        dest.writeFloat(EffectValue);
        dest.writeString(EffectContent);
        dest.writeFloat(TrustValue);
        dest.writeString(TrustContent);
        dest.writeInt(UserType);
        dest.writeInt(IsFirstQuestionId);
        dest.writeInt(ReplyHavePrescribed);
        dest.writeInt(IsRepetition);
        dest.writeInt(ReplyQuantity);
        dest.writeInt(AddScore);
        dest.writeInt(IsShow);
        dest.writeString(DepartmentName);
        dest.writeString(QuestionStatusText);
        dest.writeString(HeadUrl);
        dest.writeString(RejectReason);
        dest.writeLong(RepetitionTime);
        dest.writeString(DoctorDescriptionText);
        dest.writeString(DoctorDescriptionVoice);
        dest.writeInt(DoctorDesVoiceLength);
        dest.writeString(DoctorDescriptionVideo);
        dest.writeString(VideoImgInfo);
        dest.writeString(QuestionTimeLineText);
        dest.writeInt(IsAllocation);
        dest.writeInt(IsAppealed);
        dest.writeInt(Money);
        dest.writeInt(IsDoctorOpen);
        dest.writeInt(IsVip);
    }

    /**
     * Leaves every field at its default (0, 0.0, null), so the helper methods see empty names and
     * a zero interaction limit.
     */
    public Question(){
    	
    }
    
    private Question(Parcel in) {
        // Mirrors writeToParcel line for line; a readInt where a readString was written, or a
        // skipped field, corrupts every value after it.
        QuestionId = in.readInt();
        UserId = in.readInt();
        DoctorId = in.readInt();
        DepartmentId = in.readInt();
        Status = in.readInt();
        StatusU2A = in.readInt();
        IsClosed = in.readInt();
        IsReported = in.readInt();
        PatientGender = in.readInt();
        LastPreId = in.readInt();
        PrescriptionId = in.readInt();
        HavePrescribed = in.readInt();
        IsReplied = in.readInt();
        MaxInteractionNum = in.readInt();
        UnReadQuantity = in.readInt();
        // The list is created before readTypedList because that call only fills an existing list.
        ImgInfo = new ArrayList<ImageInfo>();
        in.readTypedList(ImgInfo, ImageInfo.CREATOR); 
        PatientAge = in.readString();
        PatientName = in.readString();
        PatientPhone = in.readString();
        AllergicDrug = in.readString();
        Diagnosis = in.readString();
        DiagnosisTime = in.readString();
        Head = in.readString();
        DoctorName = in.readString();
        ProfessionTitle = in.readString();
        HospitalName = in.readString();
        Description = in.readString();
        StructDesc = in.readString();
        CreateTime = in.readString();
        UpdateTime = in.readString();
        ClaimTime = in.readLong();
        BefDiaImgInfo = in.readString();
        AftDiaImgInfo = in.readString();
        NickName = in.readString();
        SubUserId = in.readInt();
        Pay = in.readInt();
        VoiceInfo = in.readString();
        VoiceLength = in.readInt();
        UserHead = in.readString();
        EffectValue = in.readFloat();
        EffectContent = in.readString();
        TrustValue = in.readFloat();
        TrustContent = in.readString();
        UserType = in.readInt();
        IsFirstQuestionId = in.readInt();
        ReplyHavePrescribed = in.readInt();
        IsRepetition = in.readInt();
        ReplyQuantity = in.readInt();
        AddScore = in.readInt();
        IsShow = in.readInt();
        DepartmentName = in.readString();
        QuestionStatusText = in.readString();
        HeadUrl = in.readString();
        RejectReason = in.readString();
        RepetitionTime = in.readLong();
        DoctorDescriptionText = in.readString();
        DoctorDescriptionVoice = in.readString();
        DoctorDesVoiceLength = in.readInt();
        DoctorDescriptionVideo = in.readString();
        VideoImgInfo = in.readString();
        QuestionTimeLineText = in.readString();
        IsAllocation = in.readInt();
        IsAppealed = in.readInt();
        Money = in.readInt();
        IsDoctorOpen = in.readInt();
        IsVip = in.readInt();
        
    }
    
    //判断问题是否拒绝,关闭+判断状态
    public boolean isRefused(){
    	// Both conditions are needed: Status 4 with IsClosed 0, or IsClosed 1 with any other
    	// Status, returns false.
    	return IsClosed == 1 && (Status == 4); //拒绝状态
    }
    
    // 性别 + 年龄 + 描述
    public String getFormatInfo(Context ctx) {
    	// Puts the gender-and-age line above Description; a null Description is appended as the
    	// text "null".
    	StringBuilder con = new StringBuilder();
    	con.append(getPatientFormatInfo(ctx)).append("\n")
    	   .append(Description);
    	return con.toString();
    }
    // 性别 + 年龄
    public String getPatientFormatInfo(Context ctx) {
    	// PatientAge is a string that can hold a plain number or another form, so the two cases
    	// are handled separately.
    	String age = PatientAge;
    	if (CommonUtils.isNumeric(PatientAge)) {
    		// A numeric value such as "35" becomes "35岁"; any other value is passed to
    		// TimeUtils.getUserAge with the context.
    		age = PatientAge + "岁";
    	} else {
    		age = TimeUtils.getUserAge(ctx, PatientAge);
    	}
    	// PatientGender indexes the gender string array directly, 0 male and 1 female per the
    	// field's comment; a value outside the array's bounds throws
    	// ArrayIndexOutOfBoundsException.
    	String info = ctx.getString(R.string.tip_format_user_info, ctx.getResources().getStringArray(R.array.gender)[PatientGender], age);
        return info;
    }
}
