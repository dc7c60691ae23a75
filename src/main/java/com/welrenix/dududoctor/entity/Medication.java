/*
 * Holds one prescribed drug and turns it into a display line and a Parcel. formatUsage reads the
 * string fields and resource strings from the given Context. writeToParcel and the private Parcel
 * constructor move all ten fields in one fixed order, so the two must change together.
 */
package com.welrenix.dududoctor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.R;

public class Medication implements Parcelable {
    public int MedicineId;
    public String DrugName;
    public String Usage; // 输液、口服
    public String Specification;// 药品规格,如500ml
    public String Quantity;// 输液：1瓶, 口服：28片
    public String Frequency;
    public String Dose;// 输液： 1g, 口服： 3颗
    public String ProductName;// 产品名，如搜索"替硝唑" ProductName=替硝唑氯化钠注射液
    public String Explanation;//用法，如搜索"电解质" Explanation: 输液：每200ml静脉输入60-90滴，通常输1-2袋；儿童遵医生指导。

    public String Url;//药品说明书的链接地址,用于在线阅读
    /**
     * Frequency codes, with a last entry that refers the reader to the package insert instead of
     * giving a code.
     */
    public static final String[] FREQUENCY = {"qd", "qn", "q12h", "bid", "tid", "qod", "qw", "见说明书"};

    /**
     * Both public constructors set only the fields they list; Quantity, Frequency, Dose,
     * ProductName and Explanation stay null until assigned.
     */
    public Medication(int medicationId, String medicationName, String medicationUsage) {
        MedicineId = medicationId;
        DrugName = medicationName;
        Usage = medicationUsage;
    }

    public Medication(int medicationId, String drugName, String usage, String url, String specification) {
        MedicineId = medicationId;
        DrugName = drugName;
        Usage = usage;
        Url = url;
        Specification = specification;
    }

    /**
     * Builds "Usage Frequency Dose" followed by the quantity text from R.string.tip_drug_quantity.
     * Usage or Frequency, with its trailing space, is dropped when empty.
     */
    public String formatUsage(Context mContext) {
        StringBuilder usage = new StringBuilder();
        if (!TextUtils.isEmpty(Usage)) {
            // When Usage equals the resource text R.string.tip_usage_other, the result is only
            // Explanation placed in tip_usage_format, and Frequency, Dose and Quantity are
            // ignored.
            if (Usage.equals(mContext.getString(R.string.tip_usage_other))) {
                return mContext.getString(R.string.tip_usage_format, Explanation);
            }
            usage.append(Usage + " ");
        }
        if (!TextUtils.isEmpty(Frequency)) {
            usage.append(Frequency + " ");
        }
        usage.append(Dose);
        usage.append(" " + mContext.getString(R.string.tip_drug_quantity, Quantity));
        return usage.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is MedicineId, DrugName, Usage, Url, Quantity, Specification, Frequency,
        // Dose, ProductName, Explanation. It differs from declaration order and must match the
        // reads in the Parcel constructor.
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

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static Parcelable.Creator<Medication> CREATOR = new Parcelable.Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel source) {
            return new Medication(source);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };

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
}
