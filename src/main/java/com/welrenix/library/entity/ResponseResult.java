/*
 * Wraps a server reply: an error code and message, the record count and a typed payload. In a
 * Parcel the payload is written with writeValue, so it must be a type that Parcel can write, such
 * as a String, a Parcelable or a Serializable.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseResult<T> implements Parcelable {

    public int ErrorCode;
    public String ErrorMessage;
    /** the count of result response record. */
    public int ReturnCount;
    public T mResultResponse;

    public ResponseResult() {
    }

    public ResponseResult(int errorCode, String errorMessage) {
        ErrorCode = errorCode;
        ErrorMessage = errorMessage;
    }
    
    

    public static final Creator<ResponseResult> CREATOR = new Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel source) {
            return new ResponseResult(source);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            return new ResponseResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ErrorCode);
        dest.writeString(ErrorMessage);
        dest.writeInt(ReturnCount);
        dest.writeValue(mResultResponse);
    }

    /**
     * The field order must match writeToParcel: code, message, count, then the payload.
     */
    private ResponseResult(Parcel in) {
        ErrorCode = in.readInt();
        ErrorMessage = in.readString();
        ReturnCount = in.readInt();
        // mResultResponse is still null here, so use this class's loader
        mResultResponse = (T)in.readValue(getClass().getClassLoader());
    }
    public interface ErrorCodeModel{
    }
}
