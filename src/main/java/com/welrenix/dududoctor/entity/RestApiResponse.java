/*
 * Wraps a server reply holding an error code, an error message and a generic payload under
 * "ResultResponse". The JSON key names are public constants used by the Gson annotations.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestApiResponse<T> implements Parcelable {
    public static final String S_EC = "ErrorCode";
    public static final String S_EM = "ErrorMessage";
    public static final String S_ET = "ResultResponse";

    @SerializedName(S_EC)
    @Expose
    public String ErrorCode;
    @SerializedName(S_EM)
    @Expose
    public String ErrorMessage;
    @SerializedName(S_ET)
    @Expose
    public T Result;

    public RestApiResponse() {
    }
    public RestApiResponse(String ec, String em) {
        this.ErrorCode = ec;
        this.ErrorMessage = em;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ErrorCode);
        dest.writeString(this.ErrorMessage);
        // writeValue supports only types Parcel knows, such as strings, primitives, lists and
        // Parcelables; any other Result type throws at write time.
        dest.writeValue(this.Result);
    }

    private RestApiResponse(Parcel in) {
        this.ErrorCode = in.readString();
        this.ErrorMessage = in.readString();
        // The cast is unchecked, so a wrong T only shows up where Result is used.
        this.Result =  (T) in.readValue(RestApiResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<RestApiResponse> CREATOR = new Parcelable.Creator<RestApiResponse>() {
        @Override
        public RestApiResponse createFromParcel(Parcel source) {
            return new RestApiResponse(source);
        }

        @Override
        public RestApiResponse[] newArray(int size) {
            return new RestApiResponse[size];
        }
    };

    public boolean isSuccess() {
        // Putting the constant first means a null ErrorCode gives false instead of throwing; the
        // match is case-sensitive.
        return "SUCCEED".equals(ErrorCode);
    }
}
