/*
 * Holds a payment request that can pass between Android components as a Parcel and be sent as a
 * JSON string through toString. The two forms differ: the Parcel always carries QuestionId, while
 * the JSON leaves it out unless it is positive.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPayParam implements Parcelable{
	public int UserId;
	public int DoctorId;

	public String Phone;
	public int QuestionId;

	public int Money;
	/**
	 * 积分用多少
	 */
	public int UseScore;
	/**
	 * 余额用多少
	 */
	public int UseMoney;
	/**
	 * 优惠券id
	 */
	public int UseCouponId;

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserId", UserId);
			jsonObject.put("DoctorId", DoctorId);
			jsonObject.put("Phone", Phone);
			jsonObject.put("Money", Money);
			jsonObject.put("UseScore", UseScore);
			jsonObject.put("UseMoney", UseMoney);
			jsonObject.put("UseCouponId", UseCouponId);

			// Keeps QuestionId out of the body when it is 0 or negative. For example, a payment
			// with QuestionId 0 yields JSON with no QuestionId key at all.
			if (QuestionId > 0) {
				jsonObject.put("QuestionId", QuestionId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	public SubmitPayParam() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here is a contract with the private Parcel constructor. QuestionId sits
	 * between Phone and Money in both, unlike its place at the end of the JSON.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.UserId);
		dest.writeInt(this.DoctorId);
		dest.writeString(this.Phone);
		dest.writeInt(this.QuestionId);
		dest.writeInt(this.Money);
		dest.writeInt(this.UseScore);
		dest.writeInt(this.UseMoney);
		dest.writeInt(this.UseCouponId);
	}

	public static Parcelable.Creator<SubmitPayParam> CREATOR = new Parcelable.Creator<SubmitPayParam>() {
		@Override
		public SubmitPayParam createFromParcel(Parcel source) {
			return new SubmitPayParam(source);
		}

		@Override
		public SubmitPayParam[] newArray(int size) {
			return new SubmitPayParam[size];
		}
	};

	private SubmitPayParam(Parcel in) {
		this.UserId = in.readInt();
		this.DoctorId = in.readInt();
		this.Phone = in.readString();
		this.QuestionId = in.readInt();
		this.Money = in.readInt();
		this.UseScore = in.readInt();
		this.UseMoney = in.readInt();
		this.UseCouponId = in.readInt();
	}
}
