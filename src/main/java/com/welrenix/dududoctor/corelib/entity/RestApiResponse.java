/*
 * Wraps a server reply of generic payload T with an error code and message, filled by Gson through
 * the serialized names and passed between Android components as a Parcelable. Success means the
 * code equals "SUCCEED". The static helpers accept a possibly null response and combine that check
 * with whether Result is present. Parceling writes code, message, then Result, and the private
 * constructor reads them back in that same order.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestApiResponse<T> implements Parcelable
{
    /**
     * These three constants hold the same JSON keys that the field annotations below use, so code
     * that reads raw JSON stays in step with Gson.
     */
    public static final String S_ET = "ResultResponse";
    public static final String S_EC = "ErrorCode";
    public static final String S_EM = "ErrorMessage";

    @Expose
    @SerializedName("ErrorCode")
    public String ErrorCode;
    @Expose
    @SerializedName("ErrorMessage")
    public String ErrorMessage;
    @Expose
    @SerializedName("ResultResponse")
    public T Result;

    public RestApiResponse()
    {
    }

    public RestApiResponse(String errorCode, String errorMessage)
    {
        this.ErrorCode = errorCode;
        this.ErrorMessage = errorMessage;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.ErrorCode);
        dest.writeString(this.ErrorMessage);
        // writeValue records a type tag before the value, so Result must be a type Parcel knows
        // how to write, such as a String, a boxed number or a Parcelable; readValue below reads
        // that tag back.
        dest.writeValue(this.Result);
    }

    private RestApiResponse(Parcel in)
    {
        this.ErrorCode = in.readString();
        this.ErrorMessage = in.readString();
        // Result is not yet set here, so the class loader comes from this class
        Result = (T) in.readValue(getClass().getClassLoader());
    }

    public static final Creator<RestApiResponse> CREATOR = new Creator<RestApiResponse>()
    {
        @Override
        public RestApiResponse createFromParcel(Parcel source)
        {
            return new RestApiResponse(source);
        }

        @Override
        public RestApiResponse[] newArray(int size)
        {
            return new RestApiResponse[size];
        }
    };

    /**
     * 回复成功 ("SUCCEED")
     */
    public static boolean isStatusOk(RestApiResponse response) {
        // A null response counts as not OK instead of throwing.
        return response != null && response.isSuccess();
    }

    /**
     * 回复成功并带有 (解密后的) 结果
     */
    public static boolean isStatusOkAndMustDec(RestApiResponse response) {
        return isStatusOk(response) && response.Result != null;
    }

    public static boolean isResultNull(RestApiResponse response) {
        // Also true for a null response, so one call guards both the response and its Result.
        return response == null || response.Result == null;
    }

    public boolean isSuccess()
    {
        return "SUCCEED".equals(ErrorCode);
    }
}
