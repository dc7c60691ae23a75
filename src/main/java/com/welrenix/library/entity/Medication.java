/*
 * Holds one prescribed drug with its usage, frequency, dose and quantity, as a Parcelable.
 * formatUsage turns these into one display line using string resources. writeToParcel and the
 * private Parcel constructor share one field order, which is not the declaration order (Url comes
 * before Quantity, Specification and Frequency), so any change must touch both.
 */
package com.welrenix.library.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.library.R;

/**
 * 补药品信息的方法
 * 获取具体剂量的方法
 */
public class Medication implements Parcelable {
    public int MedicineId;
    public String DrugName;
    public String Usage;
    public String Frequency;
    public String Url;
    public String Quantity;
    public String Specification;
    public String Dose;
    public String ProductName;
    public String Explanation;

    /**
     * A fixed set of eight frequency strings: seven abbreviations and one text entry.
     */
    public static final String[] FREQUENCY = new String[]{"qd", "qn", "q12h", "bid", "tid", "qod", "qw", "见说明书"};


    public Medication(int drugId, String drugName, String usage,String url ,String specification) {
        this.MedicineId = drugId;
        this.DrugName = drugName;
        this.Usage = usage;
        this.Url = url;
        this.Specification = specification;
    }

    /**
     * This shorter constructor leaves Url, Specification and every other field null.
     */
    public Medication(int drugId, String drugName, String usage) {
        this.MedicineId = drugId;
        this.DrugName = drugName;
        this.Usage = usage;
    }
    /**
     * Usage and Frequency are each added only when non-empty, each followed by a space. Dose is
     * then appended, then a space and the quantity resource filled with Quantity. With Usage
     * "oral", Frequency "bid" and Dose "1 tablet", the line begins "oral bid 1 tablet ".
     */
    public String formatUsage(Context mContext) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(Usage)) {
            // When Usage matches the other-usage resource text, the result is only the format
            // resource filled with Explanation; frequency, dose and quantity are left out.
            if (Usage.equals(mContext.getString(R.string.tip_usage_other))) {
                return mContext.getString(R.string.tip_usage_format, Explanation);
            } else {
                sb.append(Usage + " ");
            }
        }
        if (!TextUtils.isEmpty(Frequency)) {
            sb.append(Frequency + " ");
        }
        // A null Dose is appended as the text "null" by StringBuilder.
        sb.append(Dose);
        sb.append(" " + mContext.getString(R.string.tip_drug_quantity, Quantity));
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.MedicineId);
        dest.writeString(this.DrugName);
        dest.writeString(this.Usage);
        dest.writeString(this.Url);
        dest.writeString(this.Quantity);
        dest.writeString(this.Specification);
        dest.writeString(this.Frequency);
        dest.writeString(this.Dose);
        dest.writeString(this.ProductName);
        dest.writeString(this.Explanation);
    }

    private Medication(Parcel in) {
        this.MedicineId = in.readInt();
        this.DrugName = in.readString();
        this.Usage = in.readString();
        this.Url = in.readString();
        this.Quantity = in.readString();
        this.Specification = in.readString();
        this.Frequency = in.readString();
        this.Dose = in.readString();
        this.ProductName = in.readString();
        this.Explanation = in.readString();
    }

    public static Parcelable.Creator<Medication> CREATOR = new Parcelable.Creator<Medication>() {
        public Medication createFromParcel(Parcel source) {
            return new Medication(source);
        }

        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };
}
