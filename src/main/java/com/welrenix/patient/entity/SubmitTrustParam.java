/*
 * Holds a rating of a doctor for a question, with a numeric TrustValue and text Content. It is
 * passed as a Parcel between components and sent as a signed JSON string through toString. The
 * Parcel carries only the five data fields. TimeOut and Sign are created on each toString call and
 * are never stored in the object.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTrustParam implements Parcelable {

	public int UserId;
	public int QuestionId;
	public int DoctorId;
	public int TrustValue;
	public String Content;

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserId", UserId);
			jsonObject.put("QuestionId", QuestionId);
			jsonObject.put("DoctorId", DoctorId);

			jsonObject.put("TrustValue", TrustValue);
			jsonObject.put("Content", Content);

			// Signing comes last so that all five fields and TimeOut are already in the object
			// handed to generateSign.
			long timeout = SignUtils.getTimeout();
			jsonObject.put("TimeOut", timeout);
			jsonObject.put("Sign", SignUtils.generateSign(jsonObject, timeout));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}


	public SubmitTrustParam() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.UserId);
		dest.writeInt(this.QuestionId);
		dest.writeInt(this.DoctorId);
		dest.writeInt(this.TrustValue);
		dest.writeString(this.Content);
	}

	public static Parcelable.Creator<SubmitTrustParam> CREATOR = new Parcelable.Creator<SubmitTrustParam>() {
		@Override
		public SubmitTrustParam createFromParcel(Parcel source) {
			return new SubmitTrustParam(source);
		}

		@Override
		public SubmitTrustParam[] newArray(int size) {
			return new SubmitTrustParam[size];
		}
	};

	private SubmitTrustParam(Parcel in) {
		this.UserId = in.readInt();
		this.QuestionId = in.readInt();
		this.DoctorId = in.readInt();
		this.TrustValue = in.readInt();
		this.Content = in.readString();
	}
}
