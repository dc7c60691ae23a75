/*
 * Models one patient question as received by the doctor app. It holds many ids, status flags,
 * patient and doctor details, media references, ratings and counters, and travels between
 * components as a Parcelable. Small helpers derive display values from these fields: remaining
 * interactions, which avatar to show, a nickname fallback, whether the question was refused, and a
 * one-line patient summary built from string resources. The Parcel constructor and writeToParcel
 * must stay aligned field by field, including the int, long, float and String types of each field.
 */
package com.welrenix.dududoctor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.utils.CommonUtils;
import com.welrenix.dududoctor.utils.StringUtils;
import com.welrenix.dududoctor.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 问题
 */
public class Question implements Parcelable {
    public int QuestionId;
    public int UserId;
    public int DoctorId;
    public int DepartmentId;
    public int Status;
    public int StatusU2A;
    public int IsClosed;
    public int IsReported;
    public int PatientGender;
    public int LastPreId;//最后一个处方QuestionId
    public int PrescriptionId;
    public int HavePrescribed;
    public int IsReplied;
    public int MaxInteractionNum;
    public int UnReadQuantity;
    public ArrayList<ImageInfo> ImgInfo;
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
    public String StructDesc;//结构化病历
    public String CreateTime;
    public String UpdateTime;
    public long ClaimTime;
    public String BefDiaImgInfo;
    public String AftDiaImgInfo;
    public String NickName;
    public int SubUserId;
    public int Pay;
    public String VoiceInfo;
    public int VoiceLength;
    public String UserHead;
    public float EffectValue;
    public String EffectContent;
    public float TrustValue;
    public String TrustContent;
    public int UserType;//用户类型
    public int IsFirstQuestionId;
    public int ReplyHavePrescribed;
    public int IsRepetition;
    public int ReplyQuantity;
    public int AddScore;
    public int IsShow;
    public String DepartmentName;
    public String QuestionStatusText;
    public String HeadUrl;
    public String RejectReason;
    public long RepetitionTime;

    public String DoctorDescriptionText;
    public String DoctorDescriptionVoice;
    public int DoctorDesVoiceLength;
    public String DoctorDescriptionVideo;
    public String VideoImgInfo;
    public String QuestionTimeLineText;
    public int IsAllocation;
    public int IsAppealed;
    public int Money;
    public int IsDoctorOpen;
    public int IsVip;

    /**
     * Subtracts IsReplied from MaxInteractionNum, so IsReplied is treated as a count here.
     * Example: 5 and 2 give 3. The result is negative if IsReplied exceeds the maximum.
     */
    public int getRemainInteractionNum() {
        return MaxInteractionNum - IsReplied;
    }

    /**
     * Prefers UserHead and falls back to HeadUrl when UserHead is null or empty. HeadUrl is
     * returned as is, even if it is also empty.
     */
    public String getPatientHead() {
        return !TextUtils.isEmpty(UserHead) ? UserHead : HeadUrl;
    }

    /**
     * Returns the tip_default_nickname resource text when NickName is null or empty.
     */
    public String getNickName(Context context) {
        return !TextUtils.isEmpty(NickName) ? NickName : context.getString(R.string.tip_default_nickname);
    }

    /**
     * Leaves every field at its Java default: 0, null or 0.0.
     */
    public Question() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means inserting
     * it at the matching position in both methods.
     */
    protected Question(Parcel in) {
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
        // The list is created before readTypedList fills it, so ImgInfo is never null after
        // unparceling.
        ImgInfo = new ArrayList<>();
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
        // ClaimTime is a long and must be read with readLong. Reading it with a different type
        // would misalign every field after it.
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

    /**
     * True only when both conditions hold: IsClosed is 1 and Status is 4. Any other combination
     * counts as not refused.
     */
    public boolean isRefused() {
        if (IsClosed == 1 && Status == 4) {
            return true;
        }
        return false;
    }


    /**
     * Joins the nickname with the patient summary, separated by ", ". StringUtils.getShortName
     * receives the raw NickName, the limit 5 and the default-nickname text.
     */
    public String getFormatInfo(Context ctx) {
        StringBuilder con = new StringBuilder();
        con.append(StringUtils.getShortName(NickName, 5, ctx.getString(R.string.tip_default_nickname)))
                .append(", ")
                .append(getPatientFormatInfo(ctx));
        return con.toString();
    }

    /**
     * The first assignment to age is always overwritten by one of the branches.
     */
    public String getPatientFormatInfo(Context ctx) {
        String age = PatientAge;
        // A numeric age string gets the suffix 岁 appended, so "30" becomes "30岁". Any other string
        // is passed to TimeUtils.getUserAge for conversion.
        if (CommonUtils.isNumeric(PatientAge)) {
            age = PatientAge + "岁";
        } else {
            age = TimeUtils.getUserAge(ctx, PatientAge);
        }

        // PatientGender is used directly as an index into R.array.gender. It must be between 0 and
        // the array length minus 1, or the lookup throws ArrayIndexOutOfBoundsException.
        String con = ctx.getString(R.string.tip_format_user_info,   ctx.getResources().getStringArray(R.array.gender)[PatientGender], age);
        return con;
    }
    @Override
    public int describeContents() {
        return 0;
    }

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
        // Writes the image list as a typed list. The constructor reads it back with
        // ImageInfo.CREATOR.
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
        dest.writeString(this.VoiceInfo);
        dest.writeInt(this.VoiceLength);
        dest.writeString(this.UserHead);
        dest.writeFloat(this.EffectValue);
        dest.writeString(this.EffectContent);
        dest.writeFloat(this.TrustValue);
        dest.writeString(this.TrustContent);
        dest.writeInt(this.UserType);
        dest.writeInt(this.IsFirstQuestionId);
        dest.writeInt(this.ReplyHavePrescribed);
        dest.writeInt(this.IsRepetition);
        dest.writeInt(this.ReplyQuantity);
        dest.writeInt(this.AddScore);
        dest.writeInt(this.IsShow);
        dest.writeString(this.DepartmentName);
        dest.writeString(this.QuestionStatusText);
        dest.writeString(this.HeadUrl);
        dest.writeString(this.RejectReason);
        dest.writeLong(this.RepetitionTime);
        dest.writeString(this.DoctorDescriptionText);
        dest.writeString(this.DoctorDescriptionVoice);
        dest.writeInt(this.DoctorDesVoiceLength);
        dest.writeString(this.DoctorDescriptionVideo);
        dest.writeString(this.VideoImgInfo);
        dest.writeString(this.QuestionTimeLineText);
        dest.writeInt(this.IsAllocation);
        dest.writeInt(this.IsAppealed);
        dest.writeInt(this.Money);
        dest.writeInt(this.IsDoctorOpen);
        dest.writeInt(this.IsVip);

    }

    /**
     * Rebuilds Question instances through the protected Parcel constructor.
     */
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
}
