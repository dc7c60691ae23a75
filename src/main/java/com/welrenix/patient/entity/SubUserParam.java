/*
 * Carries the fields for creating or saving a profile entry and writes them as a JSON string in
 * toString. It can be filled by hand or copied from a SubUser.
 */
package com.welrenix.patient.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SubUserParam {
	public int UserId;
	public int SubGender;
	public String SubAge;
	public String SubNickName;
	public String SubType;
	public int IsPrimary;

	public SubUserParam() {
		IsPrimary = 0;
	}

	/**
	 * Copies everything except SubUserId and SubType, so SubType stays null until the caller sets
	 * it and is then written to the JSON.
	 */
	public SubUserParam(SubUser subUser) {
		UserId = subUser.UserId;
		SubGender = subUser.SubGender;
		SubAge = subUser.SubAge;
		SubNickName = subUser.SubNickName;
		IsPrimary = subUser.IsPrimary;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserId", UserId);
			jsonObject.put("SubAge", SubAge);
			jsonObject.put("SubGender", SubGender);
			jsonObject.put("SubNickName", SubNickName);
			jsonObject.put("IsPrimary", IsPrimary);
			jsonObject.put("SubType", SubType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

}
