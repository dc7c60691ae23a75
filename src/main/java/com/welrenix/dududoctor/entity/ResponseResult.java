/*
 * Generic response envelope with an error code, an error message and a typed payload, read by Gson
 * through the annotated keys and passed through a Parcel. The payload goes through
 * Parcel.writeValue and readValue, so its runtime type must be one those methods support.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseResult<T> implements Parcelable{

	@Expose
	@SerializedName("ErrorCode")
	public int ErrorCode;

	@Expose
	@SerializedName("ErrorMessage")
	public String ErrorMessage;//错误信息
	
	public int ReturnCount;
	
	@Expose
	@SerializedName("ResultResponse")
	public T mResultResponse;//返回的实体
	
	public interface ErrorCodeModel{
	}
	
	public ResponseResult(){}
	
	public ResponseResult(int code, String msg) {
		ErrorCode = code;
		ErrorMessage = msg;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ErrorCode);
		dest.writeString(ErrorMessage);
		dest.writeInt(ReturnCount);
		// Parcel.writeValue throws for payload types it cannot handle, such as objects that are
		// neither Parcelable nor Serializable.
		dest.writeValue(mResultResponse);
	}
	private ResponseResult(Parcel in) {
		super();
		this.ErrorCode = in.readInt();
		this.ErrorMessage = in.readString();
		this.ReturnCount = in.readInt();
		// Uses this class's loader to rebuild whatever writeValue stored; the cast to T is
		// unchecked, so a mismatched type only fails where the payload is used.
		this.mResultResponse = (T) in.readValue(getClass().getClassLoader());
	}
	
	public static final Parcelable.Creator<ResponseResult> CREATOR=new Parcelable.Creator<ResponseResult>() {
		@Override
		public ResponseResult createFromParcel(Parcel source) {
			return new ResponseResult(source);
		}
		@Override
		public ResponseResult[] newArray(int size) {
			return new ResponseResult[size];
		}
	};
	
}
