/*
 * Holds a page of replies returned by the server, together with their count and the updated
 * question, whose JSON key is "Question". Only ReturnCount and ReturnList go through a Parcel, and
 * the list is written as a Serializable.
 */
package com.welrenix.library.entity;

import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.entity.Question;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReplyResponseData implements Parcelable {
	public int ReturnCount;
	/**
	 * The list elements are the Reply type imported from the corelib entity package, not the Reply
	 * declared in this package.
	 */
	public ArrayList<Reply> ReturnList;
	@SerializedName("Question")
	public Question UpdatedQuestion;

	public static Creator<ReplyResponseData> CREATOR = new Creator<ReplyResponseData>() {
		@Override
		public ReplyResponseData createFromParcel(Parcel source) {
			return new ReplyResponseData(source);
		}

		@Override
		public ReplyResponseData[] newArray(int size) {
			return new ReplyResponseData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ReturnCount);
		dest.writeSerializable(ReturnList);
	}

	public ReplyResponseData() {
	}

	private ReplyResponseData(Parcel in) {
		this.ReturnCount = in.readInt();
		this.ReturnList = (ArrayList<Reply>) in.readSerializable();
	}
}
