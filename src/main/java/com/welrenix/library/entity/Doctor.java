/*
 * Holds a doctor's profile, settings, prices, permission flags, schedules and reviews, and carries
 * them between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor walk the fields in one fixed order and CREATOR rebuilds instances from that stream,
 * so the reads and writes must change together. The two public field-setting constructors fill
 * only basic fields, leaving the rest at Java defaults apart from SecondDepartmentId, which starts
 * at -1. getSpecialty supplies a specialty string, building and caching one from the case list
 * when the field is empty.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The Class Doctor.
 */
public class Doctor implements Parcelable
{
    /** The Doctor Id. */
    public int DoctorId;

    /** 用户帐号ID **/
    public String Token;

    /**
     * 用户帐号创建时间
     */
    public String CreateTime;

    /** The User Name. */
    public String UserName;

    /** The Nick Name. */
    public String NickName;

    /** The Hospital Name. */
    public String HospitalName;

    /** The ProfessionTitle. */
    public String ProfessionTitle;

    /** The Head. */
    public String Head;

    /** 性别 */
    public int Gender;

    /** The age. */
    public int Age;

    /** The Description. */
    public String Description;

    /** The Brief. */
    public String Brief;

    /** The Academic. */
    public String Academic;

    /** The major. */
    public String Major;
    /** The DepartmentName. */
    public String DepartmentName;

    /** 一级科室名称 **/
    public String DepartmentNameOne;

    /** The University. */
    public String University;

    /** The HospitalInfo. */
    public String HospitalInfo;

    /** The HospitalLevel. */
    public String HospitalLevel;

    /** # Region. */
    public int Region;

    /** # 地区信息. */
    public String RegionInfo;

    /** The DepartmentId. */
    public int DepartmentId;

    /** # 二级科室. */
    public int SecondDepartmentId = -1;

    /** The CertifiedSn. */
    public String CertifiedSn;

    /** The push token. */
    public String PushToken;

    /** 是否打开新问题推送 【问题推送开关】 **/
    public int IsOpenNQPush;

    /** 是否接受速医关怀  **/
    public int IsAcceptSpecial;

    /** 是否可加号 **/
    public int IsAddRegister;

    /** 诊疗人数 */
    public int TreatmentCount;

    /**
     * 信任值
     */
    public float TrustValue;

    /** The Specialty. */
    public String Specialty;

    /** 视频地址 */
    public String Video;

    /** 视频图片地址 */
    public String VideoImgInfo;

    /** 价格 **/
    public int Price;

    /**
     * 是否收费版
     */
    public int IsPayQuestion;

    /** 付费总数 **/
    public int PayCount;

    /** The SpecialtyArr. */
    public ArrayList<SpecialtyResult> SpecialtyArr;

    /** 案例 */
    public ArrayList<SpecialtyResult> SpecialtyEffect;

    /** 信任评价 */
    public ArrayList<DoctorAppraise> TrustAppraise;

    /** 每周排班 **/
    public ArrayList<DoctorWeekAllocation> WeekAllocation;

    /** 定时回复 **/
    public ArrayList<DoctorOfflineWeekAllocation> OfflineWeekAllocation;

    /** The Url. */
    public String Url;
    /**
     * 医生级别
     */
    public String DoctorLevel;

    /** 是否可以索取 */
    public int AuthClaim;

    /** 是否可以付费 */
    public int AuthPay;

    /** 是否可以在线接诊 */
    public int AuthOffline;

    /** 是否可以继续咨询 */
    public int AuthReQuestion;

    /** 特殊病人价格 **/
    public int SpecialPrice;

    /** 速医关怀价格 **/
    public int RepetitionPrice;

    /** 工作年限 **/
    public int WorkingTime;

    /** 是否在线 **/
    public int IsOnline;

    /** 临时头像 */
    public String TempHead;

    /** 语音地址 **/
    public String DoctorDescriptionVoice;

    /** 语音长度 **/
    public int DoctorDesVoiceLength;

    /** 认证状态 */
    public int AttestationStatus;

    /** 加号增加的积分 **/
    public int AddUserScore;
    /** 昨日是否在班 **/
    public int HasOnDuty;

    /** The CREATOR. */
    public static Parcelable.Creator<Doctor> CREATOR = new Parcelable.Creator<Doctor>() {
        // Called by the framework to rebuild a Doctor from data written by writeToParcel.
        @Override
        public Doctor createFromParcel(Parcel source)
        {
            return new Doctor(source);
        }

        // Supplies typed arrays when a parcel holds several Doctor objects.
        @Override
        public Doctor[] newArray(int size)
        {
            return new Doctor[size];
        }
    };

    /**
     * Instantiates a new doctor.
     */
    public Doctor()
    {

    }

    /**
     * Instantiates a new doctor with the basic list info.
     */
    public Doctor(int DoctorId, String UserName, String NickName, String HospitalName, String HospitalLevel,
            int DepartmentId, String ProfessionTitle, String RegionInfo, String Head)
    {
        // Only these nine fields are set; every other field keeps its default, including
        // SecondDepartmentId at -1 and null lists.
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
     * Instantiates a new doctor with description, brief and certificate number.
     *
     * @param Head 头像信息
     */
    public Doctor(int DoctorId, String UserName, String NickName, String HospitalName, String HospitalLevel,
            int DepartmentId, String ProfessionTitle, String RegionInfo, String Description, String Brief,
            String CertifiedSn, String Head)
    {
        // Sets the basic fields plus Description, Brief and CertifiedSn; everything else stays at
        // its default.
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

    private Doctor(Parcel in)
    {
        // Each read must match writeToParcel in position and type: reading an int as a string, or
        // skipping a field, shifts every later value.
        this.DoctorId = in.readInt();
        this.Token = in.readString();
        this.CreateTime = in.readString();
        this.UserName = in.readString();
        this.NickName = in.readString();
        this.HospitalName = in.readString();
        this.ProfessionTitle = in.readString();
        this.Head = in.readString();
        this.Gender = in.readInt();
        this.Age = in.readInt();
        this.Description = in.readString();
        this.Brief = in.readString();
        this.Academic = in.readString();
        this.Major = in.readString();
        this.DepartmentName = in.readString();
        this.DepartmentNameOne = in.readString();
        this.University = in.readString();
        this.HospitalInfo = in.readString();
        this.HospitalLevel = in.readString();
        this.Region = in.readInt();
        this.RegionInfo = in.readString();
        // DepartmentId and SecondDepartmentId are adjacent ints, so swapping their order on one
        // side would not break the layout but would silently swap their values.
        this.DepartmentId = in.readInt();
        // The parceled value replaces the -1 initializer, so a Doctor whose SecondDepartmentId was
        // never set arrives with -1.
        this.SecondDepartmentId = in.readInt();
        this.CertifiedSn = in.readString();
        this.PushToken = in.readString();
        this.IsOpenNQPush = in.readInt();
        this.IsAcceptSpecial = in.readInt();
        this.IsAddRegister = in.readInt();
        this.TreatmentCount = in.readInt();
        // TrustValue is the only float and must be read with readFloat to match writeFloat.
        this.TrustValue = in.readFloat();
        this.Specialty = in.readString();
        this.Video = in.readString();
        this.VideoImgInfo = in.readString();
        this.Price = in.readInt();
        this.IsPayQuestion = in.readInt();
        this.PayCount = in.readInt();

        // readTypedList fills an existing list, so each list is created here first; the five lists
        // are read in the same order they are written.
        this.SpecialtyArr = new ArrayList<SpecialtyResult>();
        in.readTypedList(this.SpecialtyArr, SpecialtyResult.CREATOR);

        this.SpecialtyEffect = new ArrayList<SpecialtyResult>();
        in.readTypedList(this.SpecialtyEffect, SpecialtyResult.CREATOR);

        this.TrustAppraise = new ArrayList<DoctorAppraise>();
        in.readTypedList(this.TrustAppraise, DoctorAppraise.CREATOR);

        this.WeekAllocation = new ArrayList<DoctorWeekAllocation>();
        in.readTypedList(this.WeekAllocation, DoctorWeekAllocation.CREATOR);

        this.OfflineWeekAllocation = new ArrayList<DoctorOfflineWeekAllocation>();
        in.readTypedList(this.OfflineWeekAllocation, DoctorOfflineWeekAllocation.CREATOR);

        this.Url = in.readString();
        this.DoctorLevel = in.readString();
        this.AuthClaim = in.readInt();
        this.AuthPay = in.readInt();
        this.AuthOffline = in.readInt();
        this.AuthReQuestion = in.readInt();
        this.SpecialPrice = in.readInt();
        this.RepetitionPrice = in.readInt();
        this.WorkingTime = in.readInt();
        this.IsOnline = in.readInt();
        // Brief is read a second time here, mirroring its second write near the end of
        // writeToParcel; the later value is the one kept.
        this.Brief = in.readString();
        this.TempHead = in.readString();
        this.DoctorDescriptionVoice = in.readString();
        this.DoctorDesVoiceLength = in.readInt();
        this.AttestationStatus = in.readInt();
        this.AddUserScore = in.readInt();
        this.HasOnDuty = in.readInt();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents()
    {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here defines the parcel layout read by the private constructor; a new field
        // must be added at the same position on both sides.
        dest.writeInt(this.DoctorId);
        dest.writeString(this.Token);
        dest.writeString(this.CreateTime);
        dest.writeString(this.UserName);
        dest.writeString(this.NickName);
        dest.writeString(this.HospitalName);
        dest.writeString(this.ProfessionTitle);
        dest.writeString(this.Head);
        dest.writeInt(this.Gender);
        dest.writeInt(this.Age);
        dest.writeString(this.Description);
        dest.writeString(this.Brief);
        dest.writeString(this.Academic);
        dest.writeString(this.Major);
        dest.writeString(this.DepartmentName);
        dest.writeString(this.DepartmentNameOne);
        dest.writeString(this.University);
        dest.writeString(this.HospitalInfo);
        dest.writeString(this.HospitalLevel);
        dest.writeInt(this.Region);
        dest.writeString(this.RegionInfo);
        dest.writeInt(this.DepartmentId);
        dest.writeInt(this.SecondDepartmentId);
        dest.writeString(this.CertifiedSn);
        dest.writeString(this.PushToken);
        dest.writeInt(this.IsOpenNQPush);
        dest.writeInt(this.IsAcceptSpecial);
        dest.writeInt(this.IsAddRegister);
        dest.writeInt(this.TreatmentCount);
        // Written as a float so TrustValue keeps its fractional part.
        dest.writeFloat(this.TrustValue);
        dest.writeString(this.Specialty);
        dest.writeString(this.Video);
        dest.writeString(this.VideoImgInfo);
        dest.writeInt(this.Price);
        dest.writeInt(this.IsPayQuestion);
        dest.writeInt(this.PayCount);
        // writeTypedList writes each list's size and then each element through the element's own
        // writeToParcel, so the element types must stay Parcelable.
        dest.writeTypedList(this.SpecialtyArr);
        dest.writeTypedList(this.SpecialtyEffect);
        dest.writeTypedList(this.TrustAppraise);
        dest.writeTypedList(this.WeekAllocation);
        dest.writeTypedList(this.OfflineWeekAllocation);
        dest.writeString(this.Url);
        dest.writeString(this.DoctorLevel);
        dest.writeInt(this.AuthClaim);
        dest.writeInt(this.AuthPay);
        dest.writeInt(this.AuthOffline);
        dest.writeInt(this.AuthReQuestion);
        dest.writeInt(this.SpecialPrice);
        dest.writeInt(this.RepetitionPrice);
        dest.writeInt(this.WorkingTime);
        dest.writeInt(this.IsOnline);
        // Second write of Brief, matched by the second read in the constructor; removing only one
        // side misaligns every field after it.
        dest.writeString(this.Brief);
        dest.writeString(this.TempHead);
        dest.writeString(this.DoctorDescriptionVoice);
        dest.writeInt(this.DoctorDesVoiceLength);
        dest.writeInt(AttestationStatus);
        dest.writeInt(AddUserScore);
        dest.writeInt(HasOnDuty);
    }

    /**
     * 获取特长/专长，为空时由案例中的名称以逗号拼接
     */
    public String getSpecialty()
    {
        // A non-empty stored specialty is returned as is, so the join below runs only until a
        // non-empty result has been cached.
        if (!TextUtils.isEmpty(this.Specialty))
        {
            return this.Specialty;
        }

        // Otherwise the non-empty SpecialtyName values from SpecialtyEffect are joined with commas
        // in list order: names "A", "", "B" give "A,B".
        if (SpecialtyEffect != null && SpecialtyEffect.size() > 0)
        {
            final int size = SpecialtyEffect.size();
            String SpecialtyName;
            for (int i = 0; i < size; i++)
            {
                SpecialtyName = SpecialtyEffect.get(i).SpecialtyName;
                if (!TextUtils.isEmpty(SpecialtyName))
                {
                    // The first kept name starts the string and later ones are appended after a
                    // comma, so the result has no leading comma.
                    if (TextUtils.isEmpty(this.Specialty))
                    {
                        this.Specialty = SpecialtyName;
                    }
                    else
                    {
                        this.Specialty = this.Specialty + "," + SpecialtyName;
                    }
                }
            }
        }
        // The joined text is stored in Specialty, so it is parceled and returned by later calls;
        // when no name qualifies, the field's original null or empty value is returned.
        return this.Specialty;
    }

}
