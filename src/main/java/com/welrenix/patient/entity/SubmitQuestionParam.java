/*
 * Bundles a consultation submission so it can pass between Android components as a Parcel; it has
 * no JSON form. The submission covers doctor, department, description, patient ids, two string
 * arrays, a voice recording path and length, user type, token and diagnosis. The write method and
 * the private Parcel constructor must handle the same thirteen values in the same order.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 咨询提交参数
 */
public class SubmitQuestionParam implements Parcelable{
	
	public boolean mIsEvent;
	public int DoctorId;
	public int DepartmentId;
	public String Description;
	//病人信息
	public int UserId;
	public int SubUserId;
	public String	Token;
	public String[] imageArray;
	public String[] imageTagsArray;
	public String voicePath;
	public int VoiceLength;
	public int UserType;
	public String Diagnosis;

	public SubmitQuestionParam() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is stored as a single byte, 1 or 0. The reader treats any nonzero byte as
		// true.
		dest.writeByte(this.mIsEvent ? (byte) 1 : (byte) 0);
		dest.writeInt(this.DoctorId);
		dest.writeInt(this.DepartmentId);
		dest.writeString(this.Description);
		dest.writeInt(this.UserId);
		dest.writeInt(this.SubUserId);
		dest.writeStringArray(this.imageArray);
		dest.writeStringArray(this.imageTagsArray);
		dest.writeString(this.voicePath);
		dest.writeInt(this.VoiceLength);
		dest.writeInt(this.UserType);
		// Token is written after UserType rather than in its declared position, and the reader
		// uses the same order. Moving either line alone would misread every value after it.
		dest.writeString(this.Token);
		dest.writeString(Diagnosis);
	}

	private SubmitQuestionParam(Parcel in) {
		this.mIsEvent = in.readByte() != 0;
		this.DoctorId = in.readInt();
		this.DepartmentId = in.readInt();
		this.Description = in.readString();
		this.UserId = in.readInt();
		this.SubUserId = in.readInt();
		this.imageArray = in.createStringArray();
		this.imageTagsArray = in.createStringArray();
		this.voicePath = in.readString();
		this.VoiceLength = in.readInt();
		this.UserType = in.readInt();
		this.Token = in.readString();
		this.Diagnosis = in.readString();
	}

	public static Parcelable.Creator<SubmitQuestionParam> CREATOR = new Parcelable.Creator<SubmitQuestionParam>() {
		@Override
		public SubmitQuestionParam createFromParcel(Parcel source) {
			return new SubmitQuestionParam(source);
		}

		@Override
		public SubmitQuestionParam[] newArray(int size) {
			return new SubmitQuestionParam[size];
		}
	};
}
