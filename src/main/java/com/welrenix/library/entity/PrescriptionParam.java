/*
 * Carries a prescription id and a question id, in two forms. toString renders them as a JSON
 * object, and the Parcelable methods pass the same two ints between Android components. The write
 * and read orders match, PrescriptionId first.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionParam implements Parcelable {
	public int PrescriptionId;
	public int QuestionId;
	

	public PrescriptionParam(int PrescriptionId, int QuestionId) {
		this.PrescriptionId = PrescriptionId;
		this.QuestionId = QuestionId;
	}
	
	/**
	 * PrescriptionId stays 0 here, which makes generateParam leave it out of the JSON.
	 */
	public PrescriptionParam(int QuestionId) {
		this.QuestionId = QuestionId;
	}
	
	@Override
	public String toString() {
		String jsonStr = null;
		try {
			jsonStr = generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStr = super.toString();
		}
		return jsonStr;
	}
	
	private JSONObject generateParam() throws JSONException{
		JSONObject params = new JSONObject();
		// Only a positive id is sent: (0, 12) yields just QuestionId 12, while (5, 12) yields both
		// keys.
		if (PrescriptionId > 0) {
			params.put("PrescriptionId", PrescriptionId);
		}
		params.put("QuestionId", QuestionId);
		return params;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(PrescriptionId);
		dest.writeInt(QuestionId);
	}
	
	public static Creator<PrescriptionParam> CREATOR = new Creator<PrescriptionParam>() {
		
		@Override
		public PrescriptionParam[] newArray(int size) {
			return new PrescriptionParam[size];
		}
		
		@Override
		public PrescriptionParam createFromParcel(Parcel source) {
			return new PrescriptionParam(source);
		}
	};
	
	/**
	 * Reads the two ints in the order writeToParcel wrote them.
	 */
	private PrescriptionParam(Parcel in) {
		PrescriptionId = in.readInt();
		QuestionId = in.readInt();
	}
}
