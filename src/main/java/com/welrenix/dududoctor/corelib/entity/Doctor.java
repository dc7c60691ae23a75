/*
 * Doctor profile model, filled from server JSON and passed between Android components as a
 * Parcelable. Most fields are plain values, while several lists hold nested Parcelable types. The
 * Parcel constructor and writeToParcel must list every field in the same order with matching read
 * and write types, so a new field has to be added to both at the same position. Two helpers build
 * display strings from the specialty lists, and getId hands paging code OrderByCursor rather than
 * DoctorId.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.base.pagelist.Id;

import java.util.ArrayList;

public class Doctor implements Parcelable, Id {
    public int DoctorId;
    public String Token;
    public String CreateTime;
    public String UserName;
    public String NickName;
    public String HospitalName;
    public String ProfessionTitle;
    /** 头像 */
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
     * Starts at -1 rather than 0; both convenience constructors leave it there, and the Parcel
     * round trip carries whatever value it holds.
     */
    public int SecondDepartmentId = -1;
    public int AuthClaim;
    public int AuthPay;
    public int AuthOffline;
    /** 可以再次问诊 ：1是可以，0是不可以 */
    public int AuthReQuestion;
    public int AuthRanking;
    /**
     * 问诊接口今天是否能问诊，1是可以，0是不可以
     */
    public int AuthAutoQuestion;
    public int AuthOutCall;
    public String CertifiedSn;
    public String PushToken;
    public int IsOpenNQPush;
    public int IsAcceptSpecial;
    public int IsAddRegister;
    /** 问诊量 */
    public int TreatmentCount;
    /**
     * Float here, while DoctorAppraise stores its TrustValue as an int.
     */
    public float TrustValue;
    /**
     * The JSON key is "Specialty" while the field is plural; this list is the one getSpecialty
     * reads first.
     */
    @SerializedName("Specialty")
    public ArrayList<Specialty> Specialties;
    public String Video;
    public String VideoImgInfo;
    public int Price;
    /** 是否使用卡券 */
    public int IsPayQuestion;
    /** 卡券数量 */
    public int PayCount;
    public ArrayList<SpecialtyResult> SpecialtyArr;
    public ArrayList<SpecialtyResult> SpecialtyEffect;
    public ArrayList<DoctorAppraise> TrustAppraise;
    public int TrustAppraiseCount;
    public String Url;
    /** 加急费用 */
    public int SpecialPrice;
    /** 复诊费用 */
    public int RepetitionPrice;
    /** 下次上班时间 */
    public int WorkingTime;
    /** 在线状态 */
    public int IsOnline;
    /**
     * Returned by getId, so list paging uses this cursor and not DoctorId.
     */
    public int OrderByCursor;
    public String Brief;

    public String TempHead;
    public String DoctorDescriptionVoice;
    public int DoctorDesVoiceLength;
    public ArrayList<DoctorWeekAllocation> WeekAllocation;
    public String DoctorLevel;
    /** 认证状态： 0:未认证(没有传过认证图片。)  1:认证中(传了认证图片，在等待结果)  2:认证失败  3:认证成功 */
    public int AttestationStatus;
    public int AddUserScore;
    public int HasOnDuty;
    public int IsBindBank;
    public int WZAuth;// 是否认证了挂号，1是
    public int IsClinicDoc;
    public int IsInsure;
    public float WeQuestionPrice;
    public ArrayList<DoctorOfflineWeekAllocation> OfflineWeekAllocation;

    public Doctor(){}

    /**
     * Short form for when only these summary values are known; every other field keeps its
     * default, with SecondDepartmentId at -1 and all lists null.
     */
    public Doctor(int id, String name, String nickName,String hospitalname, String hospitallevel, int department, String title, String region, String photoUri) {
        this.UserName = name;
        this.NickName = nickName;
        this.DoctorId = id;
        this.HospitalName = hospitalname;
        this.ProfessionTitle = title;
        this.Head = photoUri;
        this.HospitalLevel = hospitallevel;
        this.DepartmentId = department;
        this.RegionInfo = region;

    }

    /**
     * Like the shorter constructor, but also sets description and brief, and stores the licence
     * number in CertifiedSn.
     */
    public Doctor(int id, String name, String nickName, String hospitalname, String hospitallevel, int department, String title, String region, String description, String brief, String licenseNo, String photoUri) {
        this.UserName = name;
        this.DoctorId = id;
        this.NickName = nickName;
        this.HospitalName = hospitalname;
        this.ProfessionTitle = title;
        this.Head = photoUri;
        this.HospitalLevel = hospitallevel;
        this.DepartmentId = department;
        this.Brief = brief;
        this.Description = description;
        this.CertifiedSn = licenseNo;
        this.RegionInfo = region;
    }

    /**
     * Each read mirrors a write in writeToParcel at the same position and with the same type (int,
     * string, float or typed list). Typed lists are rebuilt with the element class's CREATOR, so
     * those element types must stay Parcelable.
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
        // Float read matching writeFloat; reading it as an int would shift every field after it.
        TrustValue = in.readFloat();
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
        WZAuth = in.readInt();
        IsClinicDoc = in.readInt();
        IsInsure = in.readInt();
        WeQuestionPrice = in.readFloat();
        OfflineWeekAllocation = in.createTypedArrayList(DoctorOfflineWeekAllocation.CREATOR);
    }

    /**
     * 特长：Specialty 的名称以逗号拼接，没有时由案例（SpecialtyEffect）的名称拼接；都没有时为 ""
     */
    public String getSpecialty() {
        StringBuilder sb = new StringBuilder();
        if (Specialties != null) {
            for (Specialty specialty : Specialties) {
                if (!TextUtils.isEmpty(specialty.SpecialtyName)) {
                    // Empty or null names are skipped, and commas go only between names: names
                    // "A", "", "B" give "A,B".
                    sb.append(sb.length() > 0 ? "," : "").append(specialty.SpecialtyName);
                }
            }
        }
        // The fallback runs only when the first pass produced nothing, which covers a null list,
        // an empty list, or a list whose names are all empty.
        if (sb.length() == 0 && SpecialtyEffect != null) {
            for (SpecialtyResult effect : SpecialtyEffect) {
                if (!TextUtils.isEmpty(effect.SpecialtyName)) {
                    sb.append(sb.length() > 0 ? "," : "").append(effect.SpecialtyName);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins every SpecialtyArr name with the full-width comma "，" and returns "" when the list is
     * null or empty; unlike getSpecialty, names are appended without an emptiness check.
     */
    public String getSpecialtyStr(){
        String s = "";
        if (SpecialtyArr != null && SpecialtyArr.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (SpecialtyResult spec : SpecialtyArr) {
                sb.append(spec.SpecialtyName).append("，");
            }
            // Drops the trailing one-char separator: for names "A" and "B" the builder holds
            // "A，B，" and becomes "A，B". The size check above keeps this from running on an empty
            // builder.
            sb.deleteCharAt(sb.length() - 1);
            s = sb.toString();
        }
        return s;
    }

    @Override
    public int getId() {
        return OrderByCursor;
    }

    /**
     * Codes for AttestationStatus, matching the values listed on that field.
     */
    public interface AuthStatus
    {
        /**         0:未认证，*/
        public static final int NO_AUTH = 0;
        /**         1:认证中*/
        public static final int AUTH_WAITING = 1;
        /**         2:认证失败,*/
        public static final int AUTH_FAILED = 2;
        /**         3:认证成功*/
        public static final int AUTH_SUCCESS = 3;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString(null) and writeTypedList(null) write markers that readString and
        // createTypedArrayList turn back into null, so nullable strings and lists survive the
        // round trip.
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
        dest.writeInt(WZAuth);
        dest.writeInt(IsClinicDoc);
        dest.writeInt(IsInsure);
        dest.writeFloat(WeQuestionPrice);
        dest.writeTypedList(OfflineWeekAllocation);
    }

    /**
     * Entry point Android uses to rebuild a Doctor from a Parcel; newArray only allocates a sized
     * array of nulls.
     */
    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };

    /**
     * Specialty item nested in Doctor and parcelled as id then name; its CREATOR is what the
     * Doctor Parcel constructor uses to rebuild Specialties.
     */
    public static class Specialty implements Parcelable{
        public int SpecialtyId;
        public String SpecialtyName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SpecialtyId);
            dest.writeString(this.SpecialtyName);
        }

        public Specialty() {
        }

        /**
         * Reads id then name, the same order writeToParcel writes them.
         */
        protected Specialty(Parcel in) {
            this.SpecialtyId = in.readInt();
            this.SpecialtyName = in.readString();
        }

        public static final Creator<Specialty> CREATOR = new Creator<Specialty>() {
            public Specialty createFromParcel(Parcel source) {
                return new Specialty(source);
            }

            public Specialty[] newArray(int size) {
                return new Specialty[size];
            }
        };
    }
}
