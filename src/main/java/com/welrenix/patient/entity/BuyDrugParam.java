/*
 * Holds a drug purchase request for a prescription. Implements Parcelable so the request can be
 * passed in a Parcel, and toString builds the signed JSON body. The constructor sets only the two
 * ids; mobile, name and address are set afterwards. Both writeToParcel and the Parcel constructor
 * must handle the fields in one fixed order.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDrugParam implements Parcelable {

    public int UserId;
    public int PrescriptionId;
    public String Mobile;
    public String RealName;
    public String Address;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is two ints, UserId then PrescriptionId, then mobile, name and address; the Parcel
        // constructor reads in the same order.
        dest.writeInt(UserId);
        dest.writeInt(PrescriptionId);
        dest.writeString(Mobile);
        dest.writeString(RealName);
        dest.writeString(Address);
    }

    /**
     * The prescription id comes first here, the reverse of the parcel order, so swapped arguments
     * compile without error.
     */
    public BuyDrugParam(int prescriptionId, int userId) {
        PrescriptionId = prescriptionId;
        UserId = userId;
    }

    private BuyDrugParam(Parcel in) {
        UserId = in.readInt();
        PrescriptionId = in.readInt();
        Mobile = in.readString();
        RealName = in.readString();
        Address = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unparceling.
     */
    public static Parcelable.Creator<BuyDrugParam> CREATOR = new Parcelable.Creator<BuyDrugParam>() {
        @Override
        public BuyDrugParam createFromParcel(Parcel source) {
            return new BuyDrugParam(source);
        }

        @Override
        public BuyDrugParam[] newArray(int size) {
            return new BuyDrugParam[size];
        }
    };

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", UserId);
            obj.put("PrescriptionId", PrescriptionId);
            obj.put("Mobile", Mobile);
            obj.put("RealName", RealName);
            obj.put("Address", Address);
            // A fresh timeout is made on each call, and the signature is computed over the keys
            // already in obj, before Sign is added.
            long timeOut = SignUtils.getTimeout();
            obj.put("TimeOut", timeOut);
            obj.put("Sign", SignUtils.generateSign(obj, timeOut));
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Used only if building the JSON fails.
        return super.toString();
    }
}
