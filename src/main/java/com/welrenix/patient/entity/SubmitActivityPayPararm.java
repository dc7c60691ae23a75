/*
 * Builds the JSON body for a payment from user, doctor and amount, plus the parts paid by score
 * and by balance. The body is produced through toString.
 */
package com.welrenix.patient.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitActivityPayPararm {

	public int UserId;
	public int DoctorId;
	public int Money;
	public int UseScore;
	public int UseMoney;
	
	/**
	 * Leaves UseScore and UseMoney at 0, so the JSON still contains both keys, each with value 0.
	 */
	public SubmitActivityPayPararm(int userId, int doctorId, int money) {
		super();
		UserId = userId;
		DoctorId = doctorId;
		Money = money;
	}

	/**
	 * Delegates the first three values to the short constructor, then sets the two split amounts.
	 */
	public SubmitActivityPayPararm(int userId, int doctorId, int money,
			int useScore, int useMoney) {
		this(userId, doctorId, money);
		UseScore = useScore;
		UseMoney = useMoney;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserId", UserId);
			jsonObject.put("DoctorId", DoctorId);
			jsonObject.put("Money", Money);
			jsonObject.put("UseScore", UseScore);
			jsonObject.put("UseMoney", UseMoney);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
}
