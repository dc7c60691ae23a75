/*
 * Bundles a plan description with its ordered list of TrainingAction steps so the whole session
 * can be passed as one Parcelable, as SecurityFragment does. Each nested object is written and
 * read through its own Parcelable code.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActionsResponse implements Parcelable {
    public ActionDescription SportsInfo;
    public List<TrainingAction> SportsMotionList;

    /**
     * Returns null instead of throwing when the list is null or empty or the index is outside
     * 0..size-1. For example, index 3 on a three-step list gives null.
     */
    public TrainingAction getActionByIndex(int index) {
        if(SportsMotionList == null || SportsMotionList.isEmpty() || index < 0 || index >= SportsMotionList.size())
            return null;
        return SportsMotionList.get(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes the class name, so the read side must supply a class loader
        // that can find ActionDescription.
        dest.writeParcelable(this.SportsInfo, flags);
        // writeTypedList writes no class names, so the reader must pass TrainingAction.CREATOR.
        // These two writes must stay in the same order as the two reads.
        dest.writeTypedList(this.SportsMotionList);
    }

    public ActionsResponse() {
    }

    protected ActionsResponse(Parcel in) {
        this.SportsInfo = in.readParcelable(ActionDescription.class.getClassLoader());
        this.SportsMotionList = in.createTypedArrayList(TrainingAction.CREATOR);
    }

    public static final Creator<ActionsResponse> CREATOR = new Creator<ActionsResponse>() {
        @Override
        public ActionsResponse createFromParcel(Parcel source) {
            return new ActionsResponse(source);
        }

        @Override
        public ActionsResponse[] newArray(int size) {
            return new ActionsResponse[size];
        }
    };
}
