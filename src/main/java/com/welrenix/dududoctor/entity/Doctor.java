/*
 * Holds one doctor's profile, permission flags, prices, specialties, ratings and schedules, and
 * carries them between Android components as a Parcelable. Gson fills the public fields by name,
 * except Specialties, which comes from the JSON key "Specialty". The nested lists are Parcelable
 * types whose CREATORs the Parcel constructor uses to rebuild them. writeToParcel and the Parcel
 * constructor form a pair that must visit the same fields in the same order with the same read and
 * write types, because a Parcel carries no field names. getSpecialtyStr joins the specialty names
 * into one string, and getId gives the sort cursor to the page-list Id interface.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.ui.base.pagelist.Id;

import java.util.ArrayList;

/**
 * 医生用户对象
 */
public class Doctor implements Parcelable, Id {
    /**
     * Doctor identifier; both convenience constructors take it first, but getId returns
     * OrderByCursor rather than this.
     */
    public int DoctorId;
    public String Token;
    public String CreateTime;
    public String UserName;
    public String NickName;
    public String HospitalName;
    public String ProfessionTitle;
    public String Head;
    public int Gender;
    public int Age;
    public String Description;
    public String Academic;
    public String Major;
    public String DepartmentNameOne;
    public String DepartmentName;
    public String University;
    public String HospitalInfo;
    public String HospitalLevel;
    public int Region;
    public String RegionInfo;
    public int DepartmentId;
    /**
     * Starts at -1 rather than 0 for objects built by any constructor here except the Parcel one,
     * which overwrites it; Gson, going through the no-argument constructor, leaves -1 when the
     * JSON lacks this key.
     */
    public int SecondDepartmentId = -1;   // 二级科室Id
    // 接口权限(0 无权限,1 有权限)
    public int AuthClaim;  // 认领患者接口
    public int AuthPay; // 支付接口
    public int AuthOffline; // 线下患者接口
    public int AuthReQuestion; // 转诊接口
    public int AuthRanking; // 排名接口
    public int AuthAutoQuestion; // 根据规则给患者自动分诊
    // 医生是否可以外呼(0 不可以,1 可以)
    public int AuthOutCall;
    public String CertifiedSn; // 科室认证信息

    public String PushToken;
    public int IsOpenNQPush;
    public int IsAcceptSpecial;
    public int IsAddRegister;

    public int TreatmentCount;
    /**
     * Parceled with writeFloat/readFloat, so changing its type means changing both methods
     * together.
     */
    public float TrustValue;
    /**
     * Gson reads and writes this list under the JSON key "Specialty" instead of the field name;
     * each element is the nested Specialty id/name pair.
     */
    @SerializedName("Specialty")
    public ArrayList<Specialty> Specialties;
    public String Video;
    public String VideoImgInfo;
    public int Price;

    public int IsPayQuestion;
    /**
     * 为已经接诊的患者数
     */
    public int PayCount;

    // 擅长诊疗疾病
    public ArrayList<SpecialtyResult> SpecialtyArr;
    // 擅长诊疗效果
    public ArrayList<SpecialtyResult> SpecialtyEffect;
    // 医生评价
    public ArrayList<DoctorAppraise> TrustAppraise;
    /**
     * Stored as its own value next to TrustAppraise; nothing here ties it to that list's size.
     */
    public int TrustAppraiseCount;
    // 医生二维码链接
    public String Url;
    // 加急追问价格
    public int SpecialPrice;
    // 普通追问价格
    public int RepetitionPrice;
    // 医生从业时间（年）
    public int WorkingTime;
    // 医生是否在线（0不在线、1在线）
    public int IsOnline;
    // 列表排序
    public int OrderByCursor;
    // 医生简介
    public String Brief;
    // 重置头像
    public String TempHead;
    // 医生语音介绍
    public String DoctorDescriptionVoice;
    // 医生语音介绍的长度
    public int DoctorDesVoiceLength;
    public ArrayList<DoctorWeekAllocation> WeekAllocation; // 医生一周出诊统计数据
    public String DoctorLevel;
    // 认证状态
    public int AttestationStatus;
    // 签到获取积分
    public int AddUserScore;
    // 是否有执业证（0不是、1是）
    public int HasOnDuty;
    // 是否绑定银行卡（0没有，1有）
    public int IsBindBank;
    // 是否基层（0不是、1是）
    public int IsClinicDoc;
    // 是否达到保险资质（0不是、1是）
    public int IsInsure;
    // 快速问诊价格
    public float WeQuestionPrice;
    // 线下诊时间安排
    public ArrayList<DoctorOfflineWeekAllocation> OfflineWeekAllocation;

    /**
     * Certification states as plain int constants 0 through 3; interface fields are implicitly
     * public static final, so the public modifiers add nothing.
     */
    public interface AuthStatus{
        //未认证
        public int NO_AUTH = 0;
        //认证等待审核
        public int AUTH_WAITING = 1;
        //认证失败
        public int AUTH_FAILED = 2;
        //认证成功
        public int AUTH_SUCCESS = 3;
    }

    /**
     * Needed because declaring the other constructors removes the implicit default one; with it
     * every field starts at 0 or null, except SecondDepartmentId at -1.
     */
    public Doctor() {

    }

    /**
     * Sets only the nine listed summary fields; all lists stay null, so getSpecialtyStr returns ""
     * on such an object.
     */
    public Doctor(int DoctorId, String UserName, String NickName,
                  String HospitalName, String HospitalLevel, int DepartmentId,
                  String ProfessionTitle,
                  String RegionInfo, String Head) {
        this.UserName = UserName;
        this.NickName = NickName;
        this.DoctorId = DoctorId;
        this.HospitalName = HospitalName;
        this.ProfessionTitle = ProfessionTitle;
        this.Head = Head;
        this.HospitalLevel = HospitalLevel;
        this.DepartmentId = DepartmentId;
        this.RegionInfo = RegionInfo;
    }

    /**
     * Same as the nine-argument form plus Description, Brief and CertifiedSn; Head comes last,
     * after CertifiedSn, and all of these are Strings, so the compiler cannot catch swapped
     * arguments.
     */
    public Doctor(int DoctorId, String UserName, String NickName,
                  String HospitalName, String HospitalLevel, int DepartmentId,
                  String ProfessionTitle,
                  String RegionInfo, String Description, String Brief,
                  String CertifiedSn, String Head) {
        this.UserName = UserName;
        this.DoctorId = DoctorId;
        this.NickName = NickName;
        this.HospitalName = HospitalName;
        this.ProfessionTitle = ProfessionTitle;
        this.Head = Head;
        this.HospitalLevel = HospitalLevel;
        this.DepartmentId = DepartmentId;
        this.Brief = Brief;
        this.Description = Description;
        this.CertifiedSn = CertifiedSn;
        this.RegionInfo = RegionInfo;
    }

    /**
     * 擅长疾病名称，以全角逗号分隔；没有时返回空串
     */
    public String getSpecialtyStr() {
        // A null or empty list returns "" before any builder is made, which also keeps
        // deleteCharAt from running on an empty builder.
        if (SpecialtyArr != null && SpecialtyArr.size() > 0) {
            StringBuilder s = new StringBuilder();
            for (SpecialtyResult position : SpecialtyArr) {
                // Each name is followed by a full-width comma; a null name is appended as the text
                // "null".
                s.append(position.SpecialtyName).append("，");
            }
            // Drops the one trailing comma: names A and B build "A，B，", and removing the last char
            // yields "A，B".
            return s.deleteCharAt(s.length() - 1).toString();
        }
        return "";
    }

    /**
     * Rebuilds the object by reading exactly the sequence writeToParcel wrote; adding, reordering
     * or retyping a field on only one side shifts every later read.
     */
    protected Doctor(Parcel in) {
        DoctorId = in.readInt();
        Token = in.readString();
        CreateTime = in.readString();
        UserName = in.readString();
        NickName = in.readString();
        HospitalName = in.readString();
        ProfessionTitle = in.readString();
        Head = in.readString();
        Gender = in.readInt();
        Age = in.readInt();
        Description = in.readString();
        Academic = in.readString();
        Major = in.readString();
        DepartmentNameOne = in.readString();
        DepartmentName = in.readString();
        University = in.readString();
        HospitalInfo = in.readString();
        HospitalLevel = in.readString();
        Region = in.readInt();
        RegionInfo = in.readString();
        DepartmentId = in.readInt();
        SecondDepartmentId = in.readInt();
        AuthClaim = in.readInt();
        AuthPay = in.readInt();
        AuthOffline = in.readInt();
        AuthReQuestion = in.readInt();
        AuthRanking = in.readInt();
        AuthAutoQuestion = in.readInt();
        AuthOutCall = in.readInt();
        CertifiedSn = in.readString();
        PushToken = in.readString();
        IsOpenNQPush = in.readInt();
        IsAcceptSpecial = in.readInt();
        IsAddRegister = in.readInt();
        TreatmentCount = in.readInt();
        TrustValue = in.readFloat();
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // survives the round trip as null, not empty.
        Specialties = in.createTypedArrayList(Specialty.CREATOR);
        Video = in.readString();
        VideoImgInfo = in.readString();
        Price = in.readInt();
        IsPayQuestion = in.readInt();
        PayCount = in.readInt();
        SpecialtyArr = in.createTypedArrayList(SpecialtyResult.CREATOR);
        SpecialtyEffect = in.createTypedArrayList(SpecialtyResult.CREATOR);
        TrustAppraise = in.createTypedArrayList(DoctorAppraise.CREATOR);
        TrustAppraiseCount = in.readInt();
        Url = in.readString();
        SpecialPrice = in.readInt();
        RepetitionPrice = in.readInt();
        WorkingTime = in.readInt();
        IsOnline = in.readInt();
        OrderByCursor = in.readInt();
        Brief = in.readString();
        TempHead = in.readString();
        DoctorDescriptionVoice = in.readString();
        DoctorDesVoiceLength = in.readInt();
        WeekAllocation = in.createTypedArrayList(DoctorWeekAllocation.CREATOR);
        DoctorLevel = in.readString();
        AttestationStatus = in.readInt();
        AddUserScore = in.readInt();
        HasOnDuty = in.readInt();
        IsBindBank = in.readInt();
        IsClinicDoc = in.readInt();
        IsInsure = in.readInt();
        WeQuestionPrice = in.readFloat();
        OfflineWeekAllocation = in.createTypedArrayList(DoctorOfflineWeekAllocation.CREATOR);
    }

    @Override
    public int getId() {
        // Feeds the page-list Id interface with OrderByCursor, the list sort value, instead of
        // DoctorId.
        return OrderByCursor;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DoctorId);
        dest.writeString(Token);
        dest.writeString(CreateTime);
        dest.writeString(UserName);
        dest.writeString(NickName);
        dest.writeString(HospitalName);
        dest.writeString(ProfessionTitle);
        dest.writeString(Head);
        dest.writeInt(Gender);
        dest.writeInt(Age);
        dest.writeString(Description);
        dest.writeString(Academic);
        dest.writeString(Major);
        dest.writeString(DepartmentNameOne);
        dest.writeString(DepartmentName);
        dest.writeString(University);
        dest.writeString(HospitalInfo);
        dest.writeString(HospitalLevel);
        dest.writeInt(Region);
        dest.writeString(RegionInfo);
        dest.writeInt(DepartmentId);
        dest.writeInt(SecondDepartmentId);
        dest.writeInt(AuthClaim);
        dest.writeInt(AuthPay);
        dest.writeInt(AuthOffline);
        dest.writeInt(AuthReQuestion);
        dest.writeInt(AuthRanking);
        dest.writeInt(AuthAutoQuestion);
        dest.writeInt(AuthOutCall);
        dest.writeString(CertifiedSn);
        dest.writeString(PushToken);
        dest.writeInt(IsOpenNQPush);
        dest.writeInt(IsAcceptSpecial);
        dest.writeInt(IsAddRegister);
        dest.writeInt(TreatmentCount);
        dest.writeFloat(TrustValue);
        dest.writeTypedList(Specialties);
        dest.writeString(Video);
        dest.writeString(VideoImgInfo);
        dest.writeInt(Price);
        dest.writeInt(IsPayQuestion);
        dest.writeInt(PayCount);
        dest.writeTypedList(SpecialtyArr);
        dest.writeTypedList(SpecialtyEffect);
        dest.writeTypedList(TrustAppraise);
        dest.writeInt(TrustAppraiseCount);
        dest.writeString(Url);
        dest.writeInt(SpecialPrice);
        dest.writeInt(RepetitionPrice);
        dest.writeInt(WorkingTime);
        dest.writeInt(IsOnline);
        dest.writeInt(OrderByCursor);
        dest.writeString(Brief);
        dest.writeString(TempHead);
        dest.writeString(DoctorDescriptionVoice);
        dest.writeInt(DoctorDesVoiceLength);
        dest.writeTypedList(WeekAllocation);
        dest.writeString(DoctorLevel);
        dest.writeInt(AttestationStatus);
        dest.writeInt(AddUserScore);
        dest.writeInt(HasOnDuty);
        dest.writeInt(IsBindBank);
        dest.writeInt(IsClinicDoc);
        dest.writeInt(IsInsure);
        dest.writeFloat(WeQuestionPrice);
        dest.writeTypedList(OfflineWeekAllocation);
    }

    /**
     * Android looks up this public static CREATOR by name to unparcel a Doctor; newArray only
     * allocates an array of the given size.
     */
    public static final Parcelable.Creator<Doctor> CREATOR = new Parcelable.Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel source) {
            return new Doctor(source);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };

    /**
     * Id and name pair carried in Specialties; its two fields are written and read in the same
     * order, int then String.
     */
    public static class Specialty implements Parcelable {
        public int SpecialtyId;
        public String SpecialtyName;

        public Specialty() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SpecialtyId);
            dest.writeString(this.SpecialtyName);
        }

        protected Specialty(Parcel in) {
            this.SpecialtyId = in.readInt();
            this.SpecialtyName = in.readString();
        }

        public static final Parcelable.Creator<Specialty> CREATOR = new Parcelable.Creator<Specialty>() {
            @Override
            public Specialty createFromParcel(Parcel source) {
                return new Specialty(source);
            }

            @Override
            public Specialty[] newArray(int size) {
                return new Specialty[size];
            }
        };
    }
}
