/*
 * Builds the query sent when fetching question lists or a single question, either through one of
 * the static factories or by setting the public fields directly. toString then turns it into a
 * JSON object string. The factories differ in Type, in the comma-separated Status filter, and in
 * whether the user id goes into Key or UserId. Optional filters are left out of the JSON while
 * they hold their unset value. The object can also move between Android components as a
 * Parcelable.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParam implements Parcelable {
	/**
	 * IsClosed defaults to -1 so that it is left out of the JSON, and Start 0 with Length 5 asks
	 * for the first page of five records.
	 */
	public int Type, IsClosed = -1, Start = 0, Length = 5, DepartmentId = 0;
	public String Status, Token;
	public int IsReturnDiagnosisInfo;
	public int Key;
	public int UserId;
	/**
	 * when doctor get one question detail.one question is a part of the
	 * question list.
	 */
	public int QuestionId;

	/**
	 * when doctor get question list for a specify patient, SubUserId is the
	 * specify patient id.
	 */
	public int SubUserId;

	public static QuestionParam generateQuestionAllParam(String Token, int UserId) {
		QuestionParam res = new QuestionParam();
		res.Type = 0;
		res.Status = "3";
		res.Token = Token;
		res.UserId = UserId;
		res.IsReturnDiagnosisInfo = 1;

		return res;
	}

	/**
	 * get doctor inbox, those question are which question allocation is count
	 * by doctor who is signed in.
	 */
	public static QuestionParam generateDoctorQuestionParam(String Token, int UserId, int DoctorId) {
		QuestionParam res = new QuestionParam();
		res.Token = Token;
		res.UserId = UserId;
		res.Type = 1;
		res.Status = "3";
		res.IsReturnDiagnosisInfo = 1;
		res.Key = DoctorId;
		return res;
	}

	/**
	 * for chatroom
	 */
	public static QuestionParam generateDoudouQuestionParam(String Token) {
		QuestionParam res = new QuestionParam();
		res.Token = Token;
		res.Type = 3;
		res.Status = "0,1,2,3";
		res.IsReturnDiagnosisInfo = 1;

		return res;
	}

	/**
	 * Unlike the other factories, this one puts the patient id into Key and leaves UserId at 0,
	 * which is still sent because UserId is always put.
	 */
	public static QuestionParam generatePatientQuestionParam(String Token, int UserId) {
		QuestionParam res = new QuestionParam();
		res.Token = Token;
		res.Type = 2;
		res.Status = "0,1,2,3,4,5";
		res.IsReturnDiagnosisInfo = 1;
		res.Key = UserId;
		return res;
	}

	public String toString() {
		try {
			return generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toString();
	}

	/**
	 * The first seven keys are always sent. Key, QuestionId, DepartmentId and SubUserId appear
	 * only when positive, and IsClosed only when it is 0 or more, so 0 (or -1 for IsClosed) means
	 * no filter. Type is sent as a string, so 2 becomes "2".
	 */
	private JSONObject generateParam() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("Start", Start);
		jo.put("Length", Length);
		jo.put("Token", Token);
		jo.put("UserId", UserId);
		jo.put("Type", String.valueOf(Type));
		jo.put("Status", Status);
		jo.put("IsReturnDiagnosisInfo", IsReturnDiagnosisInfo);
		if (Key > 0) {
			jo.put("Key", Key);
		}
		if (IsClosed >= 0) {
			jo.put("IsClosed", IsClosed);
		}
		if (QuestionId > 0) {
			jo.put("QuestionId", QuestionId);
		}
		if (DepartmentId > 0) {
			jo.put("DepartmentId", DepartmentId);
		}
		if (SubUserId > 0) {
			jo.put("SubUserId", SubUserId);
		}
		return jo;
	}

	public static final Creator<QuestionParam> CREATOR = new Creator<QuestionParam>() {

		@Override
		public QuestionParam createFromParcel(Parcel source) {
			return new QuestionParam(source);
		}

		@Override
		public QuestionParam[] newArray(int size) {
			return new QuestionParam[size];
		}
	};

	public QuestionParam() {
		super();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so adding a field means
	 * changing both methods in step.
	 */
	public QuestionParam(Parcel source) {
		Type = source.readInt();
		Status = source.readString();
		IsReturnDiagnosisInfo = source.readInt();
		Key = source.readInt();
		IsClosed = source.readInt();
		Start = source.readInt();
		Length = source.readInt();
		Token = source.readString();
		DepartmentId = source.readInt();
		UserId = source.readInt();
		QuestionId = source.readInt();
		SubUserId = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Type);
		dest.writeString(Status);
		dest.writeInt(IsReturnDiagnosisInfo);
		dest.writeInt(Key);
		dest.writeInt(IsClosed);
		dest.writeInt(Start);
		dest.writeInt(Length);
		dest.writeString(Token);
		dest.writeInt(DepartmentId);
		dest.writeInt(UserId);
		dest.writeInt(QuestionId);
		dest.writeInt(SubUserId);
	}
}
