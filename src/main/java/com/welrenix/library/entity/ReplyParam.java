/*
 * Builds the paging query for a question's replies, and toString turns it into a JSON object
 * string. nextPage and previousPage move the Start offset by Length, so one instance can be reused
 * page after page.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyParam implements Parcelable {
	public String Token;
	/**
	 * Start defaults to -1 and Length to 20 records per page.
	 */
	public int Start = -1, Length = 20;
	public int UserId;
	public int QuestionId;
	public int TalkWith; // 0x00 => patient ; 0xaa => doctor
	public ReplyParam() {
		super();
	}

	public ReplyParam(int userId, String token, int questionId, int TalkWith) {
		UserId = userId;
		Token = token;
		QuestionId = questionId;
		this.TalkWith = TalkWith;
	}

	@Override
	public String toString() {
		try {
			return generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toString();
	}

	private JSONObject generateParam() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("Start", Start);
		jo.put("Length", Length);
		jo.put("Token", Token);
		jo.put("UserId", UserId);
		jo.put("QuestionId", QuestionId);
		jo.put("TalkWith", TalkWith);
		return jo;
	}

	public void nextPage() {
		Start += Length;
	}

	/**
	 * Steps back one page and stops at 0, so Start 10 with Length 20 gives 0 rather than -10.
	 */
	public void previousPage() {
		Start -= Length;
		if (Start < 0) {
			Start = 0;
		}
	}

	/** make the length different. */
	public ReplyParam(ReplyParam o) {
		// Copies the user, token, question and TalkWith values but not Start, which keeps its
		// default of -1, and uses a page length of 5 instead of the source's Length.
		UserId = o.UserId;
		Token = o.Token;
		QuestionId = o.QuestionId;
		Length = 5;
		TalkWith = o.TalkWith;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public static final Creator<ReplyParam> CREATOR = new Creator<ReplyParam>() {

		@Override
		public ReplyParam createFromParcel(Parcel source) {
			return new ReplyParam(source);
		}

		@Override
		public ReplyParam[] newArray(int size) {
			return new ReplyParam[size];
		}
	};

	/**
	 * Reads the fields in the same order that writeToParcel writes them.
	 */
	public ReplyParam(Parcel source) {
		UserId = source.readInt();
		Token = source.readString();
		QuestionId = source.readInt();
		Start = source.readInt();
		Length = source.readInt();
		TalkWith = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(UserId);
		dest.writeString(Token);
		dest.writeInt(QuestionId);
		dest.writeInt(Start);
		dest.writeInt(Length);
		dest.writeInt(TalkWith);
	}
}
