/*
 * Holds the request parameters for fetching prescription details. toString turns them into JSON
 * text through generateParam, and the Parcelable methods carry the same two ints between
 * components.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求处方详情参数
 */
public class PrescriptionParam implements Parcelable {
    public int PrescriptionId;//处方ID
    public int QuestionId;//问题ID

    public PrescriptionParam(int prescriptionId, int questionId) {
        PrescriptionId = prescriptionId;
        QuestionId = questionId;
    }

    /**
     * PrescriptionId is left at 0, so generateParam omits it and only QuestionId is sent.
     */
    public PrescriptionParam(int questionId) {
        QuestionId = questionId;
    }

    /**
     * Returns the JSON text produced through the instrumentation helper. If building the JSON
     * throws, it logs the stack trace and falls back to Object's default toString.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = generateParam();
            return JSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    /**
     * QuestionId is always written; PrescriptionId only when positive. Example: (0, 42) gives
     * {"QuestionId":42}, while (7, 42) also includes "PrescriptionId":7.
     */
    private JSONObject generateParam() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (PrescriptionId > 0) {
            jsonObject.put("PrescriptionId", PrescriptionId);
        }
        jsonObject.put("QuestionId", QuestionId);

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.PrescriptionId);
        dest.writeInt(this.QuestionId);
    }

    private PrescriptionParam(Parcel in) {
        this.PrescriptionId = in.readInt();
        this.QuestionId = in.readInt();
    }

    public static Parcelable.Creator<PrescriptionParam> CREATOR = new Parcelable.Creator<PrescriptionParam>() {
        public PrescriptionParam createFromParcel(Parcel source) {
            return new PrescriptionParam(source);
        }

        public PrescriptionParam[] newArray(int size) {
            return new PrescriptionParam[size];
        }
    };
}
