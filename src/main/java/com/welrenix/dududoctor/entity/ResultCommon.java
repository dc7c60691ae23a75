/*
 * Wraps a single integer result that Gson reads from the "Result" key, and that is parceled as one
 * int.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultCommon implements  Parcelable{
	@Expose
	@SerializedName("Result")
	public int Result = 0;
	public ResultCommon() {
		super();
	}

	/**
	 * Mirrors writeToParcel, which writes only this one int.
	 */
	private ResultCommon(Parcel in) {
		super();
		this.Result = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Result);
	}
	public static final Parcelable.Creator<ResultCommon> CREATOR = new Creator<ResultCommon>() {
		@Override
		public ResultCommon[] newArray(int size) {
			return new ResultCommon[size];
		}
		
		@Override
		public ResultCommon createFromParcel(Parcel in) {
			return new ResultCommon(in);
		}
	};
}
