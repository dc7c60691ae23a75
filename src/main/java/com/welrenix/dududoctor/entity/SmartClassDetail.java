/*
 * Aggregate for one smart class screen: its videos, notes, doctor, counters, URLs and text fields,
 * usually filled by a JSON mapper and passed on as a Parcelable. writeToParcel and the Parcel
 * constructor must list fields in the same order. That order differs from declaration order:
 * SmartClassDocument is written between SmartClassBrief and SmartClassMatching.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.Doctor;

import java.util.ArrayList;

public class SmartClassDetail implements Parcelable {

    /**
     * Parceled with writeTypedList, so each element must be a SmartClassVideo and is rebuilt with
     * SmartClassVideo.CREATOR.
     */
    public ArrayList<SmartClassVideo> VideoResult;
    /**
     * Rebuilt with CommentResponse.CREATOR, so elements must be CommentResponse instances whose
     * own write and read order match.
     */
    public ArrayList<CommentResponse> NoteResult;
    public Doctor DoctorInfo;
    public int PlayVideoOrder;
    public int SmartClassNoteTotal;
    public int SmartClassPlayTotal;
    public int SmartClassTotal;
    public String SmartClassCoverUrl;
    public String SmartClassShareUrl;
    public String SmartClassShareCoverUrl;
    public String SmartClassTestQuestionUrl;
    public String SmartClassTitle;
    public String SmartClassDescription;
    public String SmartClassBrief;
    public String SmartClassMatching;
    public int SmartClassId;
    public int SmartClassIsCollect;
    public String SmartClassGetList;
    public String SmartClassRecommendPeople;
    public String[] SmartClassDocument;

    public SmartClassDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null rather than an empty list.
        dest.writeTypedList(VideoResult);
        dest.writeTypedList(NoteResult);
        // writeParcelable stores the concrete class name with the data; a null DoctorInfo is
        // written as null and read back as null.
        dest.writeParcelable(this.DoctorInfo, flags);
        dest.writeInt(this.PlayVideoOrder);
        dest.writeInt(this.SmartClassNoteTotal);
        dest.writeInt(this.SmartClassPlayTotal);
        dest.writeInt(this.SmartClassTotal);
        dest.writeString(this.SmartClassCoverUrl);
        dest.writeString(this.SmartClassShareUrl);
        dest.writeString(this.SmartClassShareCoverUrl);
        dest.writeString(this.SmartClassTestQuestionUrl);
        dest.writeString(this.SmartClassTitle);
        dest.writeString(this.SmartClassDescription);
        dest.writeString(this.SmartClassBrief);
        // Placed between Brief and Matching instead of at the end of the fields; the read at
        // SmartClassDocument in the constructor sits in the same slot, and moving only one of them
        // would misread every later field.
        dest.writeStringArray(this.SmartClassDocument);
        dest.writeString(this.SmartClassMatching);
        dest.writeInt(this.SmartClassId);
        dest.writeInt(this.SmartClassIsCollect);
        dest.writeString(this.SmartClassGetList);
        dest.writeString(this.SmartClassRecommendPeople);
    }

    protected SmartClassDetail(Parcel in) {
        // Needs the element CREATOR because typed lists store no class names, unlike
        // writeParcelable.
        this.VideoResult = in.createTypedArrayList(SmartClassVideo.CREATOR);
        this.NoteResult = in.createTypedArrayList(CommentResponse.CREATOR);
        // Passes Doctor's class loader so the stored class name can be resolved when the Parcel is
        // read.
        this.DoctorInfo = in.readParcelable(Doctor.class.getClassLoader());
        this.PlayVideoOrder = in.readInt();
        this.SmartClassNoteTotal = in.readInt();
        this.SmartClassPlayTotal = in.readInt();
        this.SmartClassTotal = in.readInt();
        this.SmartClassCoverUrl = in.readString();
        this.SmartClassShareUrl = in.readString();
        this.SmartClassShareCoverUrl = in.readString();
        this.SmartClassTestQuestionUrl = in.readString();
        this.SmartClassTitle = in.readString();
        this.SmartClassDescription = in.readString();
        this.SmartClassBrief = in.readString();
        // A null array written by writeStringArray comes back as null from createStringArray.
        this.SmartClassDocument = in.createStringArray();
        this.SmartClassMatching = in.readString();
        this.SmartClassId = in.readInt();
        this.SmartClassIsCollect = in.readInt();
        this.SmartClassGetList = in.readString();
        this.SmartClassRecommendPeople = in.readString();
    }

    public static final Parcelable.Creator<SmartClassDetail> CREATOR = new Parcelable.Creator<SmartClassDetail>() {
        @Override
        public SmartClassDetail createFromParcel(Parcel source) {
            return new SmartClassDetail(source);
        }

        @Override
        public SmartClassDetail[] newArray(int size) {
            return new SmartClassDetail[size];
        }
    };
}
