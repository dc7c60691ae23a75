/*
 * Models one patient profile under an account and formats it for display. An instance can be
 * loaded from a database cursor, copied from a Patient, or rebuilt from a Parcel. The Parcel
 * writer and the private Parcel constructor must handle the same eight fields in the same order.
 * Otherwise values land in the wrong fields on the receiving side.
 */
package com.welrenix.patient.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.patient.R;

public class SubUser implements Parcelable{
	/**
	 * 子用户id
	 */
	public int SubUserId = -1;
	
	/**
	 * 主用户id
	 */
	public int UserId;
	/**
	 * 子用户性别
	 */
	public int SubGender;
	/**
	 * 子用户年龄
	 */
	public String SubAge;
	/**
	 * 子用户昵称
	 */
	public String SubNickName;
	public String SubType;
	
	public int IsPrimary = 0;
	public int UnreadCount;

	public SubUser(){
	}
	public SubUser(int subUserId, int userId, int subGender, String subAge, String subNickName, int isPrimary) {
		this.SubUserId = subUserId;
		this.UserId = userId;
		this.SubGender = subGender;
		this.SubAge = subAge;
		this.SubNickName = subNickName;
		this.IsPrimary = isPrimary;
	}
	/**
	 * Wraps the account's own Patient as an entry. Id -1 and IsPrimary 1 mark it as the primary
	 * one, while SubType and UnreadCount keep their defaults.
	 */
	public SubUser(Patient self) {
		this.SubUserId = -1;
		this.UserId = self.UserId;
		this.SubGender = self.Gender;
		this.SubAge = self.Age;
		this.SubNickName = self.NickName;
		this.IsPrimary = 1;
	}
	
	/**
	 * Reads the current row by column name. The cursor must already be positioned on a row that
	 * holds all eight columns.
	 */
	public static SubUser fromCursor(Cursor cursor) {
		SubUser subUser = new SubUser();
		subUser.SubUserId = cursor.getInt(cursor.getColumnIndex("SubUserId"));
		subUser.UserId = cursor.getInt(cursor.getColumnIndex("UserId"));
		subUser.SubGender = cursor.getInt(cursor.getColumnIndex("SubGender"));
		subUser.SubAge = cursor.getString(cursor.getColumnIndex("SubAge"));
		subUser.SubNickName = cursor.getString(cursor.getColumnIndex("SubNickName"));
		subUser.SubType = cursor.getString(cursor.getColumnIndex("SubType"));
		subUser.IsPrimary = cursor.getInt(cursor.getColumnIndex("IsPrimary"));
		subUser.UnreadCount = cursor.getInt(cursor.getColumnIndex("UnreadCount"));
		return subUser;
	}


	/**
	 * Builds "nickname, gender, age". The gender label is picked from R.array.gender using
	 * SubGender as the index, and the age text comes from TimeUtils. For example, SubGender 1
	 * selects the array's second entry.
	 */
	public String toSimpleString(Context ctx) {
		StringBuilder sb = new StringBuilder();

		sb.append(SubNickName);
		sb.append(", ");
		String[] genders = ctx.getResources().getStringArray(R.array.gender);
		sb.append(genders[SubGender]);
		sb.append(", ");

		String ages = TimeUtils.getUserAge(ctx, SubAge);
		sb.append(ages);

		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		SubUser subUser = (SubUser) o;
		// Counts as a match when either the ids or the nicknames agree. So two entries both built
		// from a Patient, each with id -1, compare equal.
		return SubUserId == subUser.SubUserId || SubNickName.equals(subUser.SubNickName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.SubUserId);
		dest.writeInt(this.UserId);
		dest.writeInt(this.SubGender);
		dest.writeString(this.SubAge);
		dest.writeString(this.SubNickName);
		dest.writeString(this.SubType);
		dest.writeInt(this.IsPrimary);
		dest.writeInt(this.UnreadCount);
	}
	public static Parcelable.Creator<SubUser> CREATOR = new Parcelable.Creator<SubUser>(){

		@Override
		public SubUser createFromParcel(Parcel source) {
			return new SubUser(source);
		}

		@Override
		public SubUser[] newArray(int size) {
			return new SubUser[size];
		}
	};
	private SubUser(Parcel in){
		this.SubUserId = in.readInt();
		this.UserId = in.readInt();
		this.SubGender = in.readInt();
		this.SubAge = in.readString();
		this.SubNickName = in.readString();
		this.SubType = in.readString();
		this.IsPrimary = in.readInt();
		this.UnreadCount = in.readInt();
	}
}
