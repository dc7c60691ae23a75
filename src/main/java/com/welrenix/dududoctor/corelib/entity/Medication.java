/*
 * Describes one prescribed drug (id, names, usage, frequency, dose, quantity, specification, link
 * and free-text explanation) and can travel through an Android Parcel. formatUsage turns the usage
 * fields into a single display line using localized string resources. The Parcel constructor reads
 * back the ten fields in the order writeToParcel writes them.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.R;

public class Medication implements Parcelable {
    /**
     * Fixed list of frequency choices; nothing in this class checks Frequency against it.
     */
    public static final String[] FREQUENCY = new String[]{ "qd", "qn","q12h", "bid", "tid", "qod", "qw", "见说明书"};

    public int      MedicineId;    // 药品Id
    public String   DrugName;   // 药品名
    public String   Usage;      // 服用方式
    public String   Frequency;   // 用药频次
    public String   Dose;   // 服用剂量
    public String   Url;        // 链接
    public String   Quantity;
    public String   Specification;
    public String   ProductName;
    public String   Explanation;

    /**
     * Both constructors set only the listed fields, so Frequency, Dose, Quantity, ProductName and
     * Explanation stay null until assigned.
     */
    public Medication(int drugId,String drugName,String usage){
        this.MedicineId = drugId;
        this.DrugName = drugName;
        this.Usage = usage;
    }
    public Medication(int drugId,String drugName,String usage,String url,String specification){
        this.MedicineId = drugId;
        this.DrugName = drugName;
        this.Usage = usage;
        this.Url=url;
        this.Specification=specification;
    }

    /**
     * When Usage equals the localized tip_usage_other text, only tip_usage_format filled with
     * Explanation is returned, and frequency, dose and quantity are dropped. Otherwise Usage and
     * Frequency are each added with a trailing space when non-empty, then Dose, then a space and
     * tip_drug_quantity filled with Quantity. For example, Usage "U", Frequency "bid" and Dose "D"
     * give "U bid D " followed by the quantity text.
     */
    public String formatUsage(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.Usage)) {
            if(!Usage.equals(context.getString(R.string.tip_usage_other))){
                sb.append(this.Usage + " ");
            }else {
                return context.getString(R.string.tip_usage_format, Explanation);
            }
        }
        if(!TextUtils.isEmpty(this.Frequency)){
            sb.append(this.Frequency + " ");
        }
        sb.append(this.Dose);
        sb.append(" " + context.getString(R.string.tip_drug_quantity,this.Quantity));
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

    public static Creator<Medication> CREATOR = new Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel source) {
            return new Medication(source);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };

}
