/*
 * Bundles one SmartClassNote with its list of LearnedReviewEntity replies and parcels both: the
 * note as a self-describing Parcelable, then the list as a typed list.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LearnedResponse implements Parcelable {
    public SmartClassNote SmartClassNoteInfo;
    public ArrayList<LearnedReviewEntity> ReviewList;

    public LearnedResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class along with its data and accepts null, so a
        // missing note comes back as null.
        dest.writeParcelable(this.SmartClassNoteInfo, flags);
        dest.writeTypedList(this.ReviewList);
    }

    protected LearnedResponse(Parcel in) {
        // The class loader lets readParcelable resolve the recorded class name back to
        // SmartClassNote.
        this.SmartClassNoteInfo = in.readParcelable(SmartClassNote.class.getClassLoader());
        // A null list written by writeTypedList comes back as null.
        this.ReviewList = in.createTypedArrayList(LearnedReviewEntity.CREATOR);
    }

    public static final Parcelable.Creator<LearnedResponse> CREATOR = new Parcelable.Creator<LearnedResponse>() {
        @Override
        public LearnedResponse createFromParcel(Parcel source) {
            return new LearnedResponse(source);
        }

        @Override
        public LearnedResponse[] newArray(int size) {
            return new LearnedResponse[size];
        }
    };
}
