/*
 * Holds a response with a count, a list of Reply items and a Question; Gson fills it by field
 * name, and the Question field is mapped from the "Question" key. Only ReturnCount and ReturnList
 * are written to a Parcel, so UpdatedQuestion is null after unparceling.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;

import java.util.ArrayList;

public class ReplyResponseData implements Parcelable {
    public int ReturnCount;
    public ArrayList<Reply> ReturnList;
    @SerializedName("Question")
    public Question UpdatedQuestion;
    public ReplyResponseData(){}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ReturnCount);
		// writeSerializable needs every Reply in the list to be Serializable at runtime.
		dest.writeSerializable(ReturnList);
	}
	
	
	private ReplyResponseData(Parcel in) {
		super();
		this.ReturnCount = in.readInt();
		// Reads in the same order as writeToParcel; the cast back to ArrayList<Reply> is
		// unchecked.
		this.ReturnList = (ArrayList<Reply>) in.readSerializable();
	}
	public static Parcelable.Creator<ReplyResponseData> CREATOR=new Parcelable.Creator<ReplyResponseData>() {
		@Override
		public ReplyResponseData createFromParcel(Parcel source) {
			return new ReplyResponseData(source);
		}
		@Override
		public ReplyResponseData[] newArray(int size) {
			return new ReplyResponseData[size];
		}
	};
}
