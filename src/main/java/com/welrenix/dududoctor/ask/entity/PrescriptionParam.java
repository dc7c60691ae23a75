/*
 * Identifies a prescription by question id and, when editing, by prescription id. toString renders
 * these as a JSON object, and the pair also travels as a Parcel.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionParam implements Parcelable {
    /** 主键，编辑时候传，新建则不传 */
    public int PrescriptionId;
    public int QuestionId;

    public PrescriptionParam(int prescriptionId, int questionId) {
        PrescriptionId = prescriptionId;
        QuestionId = questionId;
    }

    public PrescriptionParam(int questionId) {
        QuestionId = questionId;
    }

    /**
     * Returns the JSON text built by generateParam. If building the JSON throws, it falls back to
     * Object's default class-and-hash string.
     */
    @Override
    public String toString() {
        String param;
        try {
            param = generateParam().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            param = super.toString();
        }
        return param;
    }

    /**
     * Includes PrescriptionId only when it is positive. For example, new PrescriptionParam(12)
     * gives {"QuestionId":12}, while new PrescriptionParam(5, 12) gives
     * {"PrescriptionId":5,"QuestionId":12}.
     */
    private JSONObject generateParam() throws JSONException {
        JSONObject params = new JSONObject();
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
        dest.writeInt(this.PrescriptionId);
        dest.writeInt(this.QuestionId);
    }

    private PrescriptionParam(Parcel in) {
        this.PrescriptionId = in.readInt();
        this.QuestionId = in.readInt();
    }

    public static Parcelable.Creator<PrescriptionParam> CREATOR = new Creator<PrescriptionParam>() {
        @Override
        public PrescriptionParam createFromParcel(Parcel source) {
            return new PrescriptionParam(source);
        }

        @Override
        public PrescriptionParam[] newArray(int size) {
            return new PrescriptionParam[size];
        }
    };
}
