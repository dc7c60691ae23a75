/*
 * Serializes a prescription and the fields of a reply request into one flat JSON object, used as a
 * request body. The private generateParam copies the prescription's price, precautions, medication
 * list and diagnosis. It adds offline treatments, examinations and voice info only when present,
 * then appends question, doctor, department and token values from the attached SubmitReplyParam.
 * Both fields must be set, normally through the static factory, before toString is called.
 */
package com.welrenix.library.entity;

import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传处方信息
 * @see com.welrenix.dududoctor.corelib.entity.PrescriptionData
 * @see com.welrenix.library.entity.SubmitReplyParam
 */
public class SubmitPrescriptionParam {
	public PrescriptionData Prescription;
	public SubmitReplyParam mSubmitParam;
	
	/**
	 * Only stores the two references, with no copy or null check; a null argument shows up later
	 * as a NullPointerException inside toString, which the JSONException handler there does not
	 * catch.
	 */
	public static SubmitPrescriptionParam generateParam(PrescriptionData pre, SubmitReplyParam submitParam){
		SubmitPrescriptionParam param = new SubmitPrescriptionParam();
		param.Prescription = pre;
		param.mSubmitParam = submitParam;
		
		return param;
	}
	
	@Override
	public String toString() {
		String result = "";
		try {
			// Returns the JSON text of the request; on a JSONException the default Object text is
			// returned instead.
			result = generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = super.toString();
		}
		
		return result;
	}
	
	/**
	 * A JSONException from any put is caught and printed inside this method, so the returned
	 * object keeps only the keys added before the failure.
	 */
	private JSONObject generateParam() throws JSONException{
		JSONObject paraInfo = new JSONObject();
		
		try {
			paraInfo.put("TotalPrice", Prescription.TotalPrice);
			paraInfo.put("Precautions", Prescription.Precautions);
			
			{//Medications
				JSONArray medArray = new JSONArray();
				// A null medication list gives an empty "Medications" array, so this key is always
				// present, unlike the optional lists below.
				int len = (Prescription.Medications==null ? 0 : Prescription.Medications.size());
				for(int i=0; i<len; i++){
					JSONObject med = new JSONObject();
					med.put("MedicineId", Prescription.Medications.get(i).MedicineId);
					med.put("DrugName", Prescription.Medications.get(i).DrugName);
					med.put("Url", Prescription.Medications.get(i).Url);
					med.put("Quantity", Prescription.Medications.get(i).Quantity);
					med.put("Specification", Prescription.Medications.get(i).Specification);
					// A null or empty usage is sent as an empty string, so the key is never
					// missing or null.
					if(TextUtils.isEmpty(Prescription.Medications.get(i).Usage)){
						med.put("Usage", "");
					}else{
						med.put("Usage", Prescription.Medications.get(i).Usage);
					}
					medArray.put(med);
				}
				paraInfo.put("Medications", medArray);
			}
			
			// Offline treatments, and examinations below, are added only when the list is non-null
			// and non-empty; otherwise the key is left out entirely.
			if(Prescription.OfflineTreatment!=null && Prescription.OfflineTreatment.size()>0){//OfflineTreatment
				JSONArray medArray = new JSONArray();
				int len = (Prescription.OfflineTreatment==null ? 0 : Prescription.OfflineTreatment.size());
				for(int i=0; i<len; i++){
					JSONObject med = new JSONObject();
					med.put("OfflineId", Prescription.OfflineTreatment.get(i).OfflineId);
					med.put("Name", Prescription.OfflineTreatment.get(i).Name);
					med.put("Url", Prescription.OfflineTreatment.get(i).Url);
					medArray.put(med);
				}
				paraInfo.put("OfflineTreatment", medArray);
			}
			
			if(Prescription.Examinations!=null && Prescription.Examinations.size()>0){//Examinations
				JSONArray medArray = new JSONArray();
				int len = (Prescription.Examinations==null ? 0 : Prescription.Examinations.size());
				for(int i=0; i<len; i++){
					JSONObject med = new JSONObject();
					med.put("ExamId", Prescription.Examinations.get(i).ExamId);
					med.put("ExamName", Prescription.Examinations.get(i).ExamName);
					med.put("Url", Prescription.Examinations.get(i).Url);
					medArray.put(med);
				}
				paraInfo.put("Examinations", medArray);
			}
			
			// VoiceInfo is omitted when null or empty.
			if(!TextUtils.isEmpty(Prescription.VoiceInfo)){//VoiceInfo
				paraInfo.put("VoiceInfo", Prescription.VoiceInfo);
			}
			
			paraInfo.put("Diagnosis", Prescription.Diagnosis);
			
			//SubmitReplyParam
			paraInfo.put("QuestionId", mSubmitParam.QuestionId);
			// Reply-parameter values go at the top level of the same object, not nested, and
			// "UserId" takes the DoctorId value.
			paraInfo.put("DoctorId", mSubmitParam.DoctorId);
			paraInfo.put("DepartmentId", mSubmitParam.DepartmentId);
			paraInfo.put("Token", mSubmitParam.Token);
			paraInfo.put("UserId", mSubmitParam.DoctorId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return paraInfo;
	}
}
