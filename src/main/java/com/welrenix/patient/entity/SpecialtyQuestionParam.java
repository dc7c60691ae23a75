/*
 * Holds the specialty, doctor and paging values for a question-list request and turns them into a
 * JSON string in toString. If a JSONException occurs, it is only printed, and the keys already put
 * are kept.
 */
package com.welrenix.patient.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialtyQuestionParam {

	public int SpecialtyId;
	public int DoctorId;
	public int StartPage;
	public int PageSize;

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SpecialtyId", SpecialtyId);
			jsonObject.put("DoctorId", DoctorId);
			jsonObject.put("StartPage", StartPage);
			jsonObject.put("PageSize", PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

}
