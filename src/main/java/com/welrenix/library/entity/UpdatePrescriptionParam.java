/*
 * Builds the JSON body for updating a prescription's state, either its payment status or whether
 * it was viewed. The constructor used decides which of the two optional keys generateParam
 * includes.
 */
package com.welrenix.library.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置处方信息状态(用于修改付款状态或者是否点击查看处方信息)
 */
public class UpdatePrescriptionParam {
	/** 处方ID */
	public int PrescriptionId;
	/** 用户ID */
	public int UserId;
	/** phone token  */
	public String Token;
	/** 付款状态，大于0时才上传 */
	public int IsPaied = 1;
	/** 处方是否被点击过，非空时才上传 */
	public String MedicationIsClicked;
	
	/**
	 * 构造
	 * @param PrescriptionId
	 * @param UserId
	 * @param IsPaied
	 * @param phoneToken
	 */
	public UpdatePrescriptionParam(int PrescriptionId, int UserId, int IsPaied, String phoneToken) {
		this.PrescriptionId = PrescriptionId;
		this.UserId = UserId;
		this.Token = phoneToken;
		// An empty string makes generateParam omit MedicationIsClicked for a payment update.
		this.MedicationIsClicked = "";
		
		this.IsPaied = IsPaied;
	}
	
	/**
	 * 构造
	 * @param PrescriptionId
	 * @param UserId
	 * @param MedicationIsClicked
	 */
	public UpdatePrescriptionParam(int PrescriptionId, int UserId, String MedicationIsClicked) {
		this.PrescriptionId = PrescriptionId;
		this.UserId = UserId;
		this.MedicationIsClicked = MedicationIsClicked;
		
		// Setting -1 marks payment as unset, so generateParam skips IsPaied for this viewed-flag
		// update; Token stays null.
		this.IsPaied = -1;
	}
	
	
	@Override
	public String toString() {
		String result = "";
		try {
			result = generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = super.toString();
		}
		
		return result;
	}
	
	private JSONObject generateParam() throws JSONException{
		JSONObject param = new JSONObject();
		
		param.put("PrescriptionId", PrescriptionId);
		param.put("Token", Token);
		param.put("UserId", UserId);
		
		// Only positive values are sent. The viewed-flag constructor's -1 is dropped, and a
		// payment call passing 0 is dropped as well.
		if(IsPaied > 0){
			param.put("IsPaied", IsPaied);
		}
		
		if(!TextUtils.isEmpty(MedicationIsClicked)){
			param.put("MedicationIsClicked", MedicationIsClicked);
		}
		
		return param;
	}
}
