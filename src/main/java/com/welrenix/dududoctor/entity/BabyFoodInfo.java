/*
 * Carries one food item's details: text and media fields, two int flags, and five lists of step
 * and property records. It flattens all of this into a Parcel. The outer object uses Parcelable,
 * but list elements go through Java serialization inside the lists. The writer and the Parcel
 * constructor must agree on one sequence: eleven strings, then two ints, then the five lists.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyFoodInfo implements Parcelable {

    public String BabyFoodId;
    public String ClassTitle;
    public String Brief;
    public String CoverUrl;
    public String VideoUrl;
    public String SubTitle;
    public String Suggest;
    public String Notice;
    public String ShareCoverUrl;
    public String ShareMessage;
    public String ShareUrl;
    public int IsCollect;
    public int Type;

    public ArrayList<FoodStep> StepList;
    public ArrayList<Property> NutritionList;
    public ArrayList<Property> FoodMaterialList;
    public ArrayList<Property> ToolList;
    public ArrayList<Property> UseTimeList;

    /**
     * Shared row shape for the nutrition, material, tool and use-time lists. It implements
     * Serializable so that Parcel.writeList can store each element.
     */
    public static class Property implements Serializable {
        public String MaterialName;
        public String Dosage;
        public String Reference;
    }

    /**
     * One step record, Serializable for the same reason as Property. StepOrder travels as a plain
     * int, and nothing here sorts StepList by it.
     */
    public static class FoodStep implements Serializable {

        public int StepOrder;
        public String Description;
        public String CoverUrl;
        public String UseMaterial;
        public String UseTool;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BabyFoodId);
        dest.writeString(this.ClassTitle);
        dest.writeString(this.Brief);
        dest.writeString(this.CoverUrl);
        dest.writeString(this.VideoUrl);
        dest.writeString(this.SubTitle);
        dest.writeString(this.Suggest);
        dest.writeString(this.Notice);
        dest.writeString(this.ShareCoverUrl);
        dest.writeString(this.ShareMessage);
        dest.writeString(this.ShareUrl);
        dest.writeInt(this.IsCollect);
        dest.writeInt(this.Type);
        // writeList stores each element as a generic value, so every element carries its class
        // name and serialized bytes. A null list is written as a count of -1.
        dest.writeList(this.StepList);
        dest.writeList(this.NutritionList);
        dest.writeList(this.FoodMaterialList);
        dest.writeList(this.ToolList);
        dest.writeList(this.UseTimeList);
    }

    public BabyFoodInfo() {
    }

    protected BabyFoodInfo(Parcel in) {
        this.BabyFoodId = in.readString();
        this.ClassTitle = in.readString();
        this.Brief = in.readString();
        this.CoverUrl = in.readString();
        this.VideoUrl = in.readString();
        this.SubTitle = in.readString();
        this.Suggest = in.readString();
        this.Notice = in.readString();
        this.ShareCoverUrl = in.readString();
        this.ShareMessage = in.readString();
        this.ShareUrl = in.readString();
        this.IsCollect = in.readInt();
        this.Type = in.readInt();
        // Each list is created before readList because readList appends into an existing list. A
        // list that was null when written comes back empty, not null.
        this.StepList = new ArrayList<>();
        in.readList(this.StepList, FoodStep.class.getClassLoader());
        this.NutritionList = new ArrayList<>();
        in.readList(this.NutritionList, Property.class.getClassLoader());
        this.FoodMaterialList = new ArrayList<>();
        in.readList(this.FoodMaterialList, Property.class.getClassLoader());
        this.ToolList = new ArrayList<Property>();
        in.readList(this.ToolList, Property.class.getClassLoader());
        this.UseTimeList = new ArrayList<Property>();
        in.readList(this.UseTimeList, Property.class.getClassLoader());
    }

    public static final Parcelable.Creator<BabyFoodInfo> CREATOR = new Parcelable.Creator<BabyFoodInfo>() {
        @Override
        public BabyFoodInfo createFromParcel(Parcel source) {
            return new BabyFoodInfo(source);
        }

        @Override
        public BabyFoodInfo[] newArray(int size) {
            return new BabyFoodInfo[size];
        }
    };
}
