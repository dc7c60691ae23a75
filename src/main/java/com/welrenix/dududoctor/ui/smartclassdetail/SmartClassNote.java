/*
 * Holds one class note and moves it between Android components through a Parcel. Its six fields
 * are written and read back in one fixed order.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartClassNote implements Parcelable {

	public int ClassNoteId;
	public String Content;
	public String Mobile;
	public String CreateTime;
	public int IsClick;
	public int ClickTotal;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor exactly. Reordering, or adding a field
		// on only one side, makes every later value read back wrong.
		dest.writeInt(this.ClassNoteId);
		dest.writeString(this.Content);
		dest.writeString(this.Mobile);
		dest.writeString(this.CreateTime);
		dest.writeInt(this.IsClick);
		dest.writeInt(this.ClickTotal);
	}

	public SmartClassNote() {
	}

	/**
	 * Reads the fields back in the same order that writeToParcel wrote them.
	 */
	protected SmartClassNote(Parcel in) {
		this.ClassNoteId = in.readInt();
		this.Content = in.readString();
		this.Mobile = in.readString();
		this.CreateTime = in.readString();
		this.IsClick = in.readInt();
		this.ClickTotal = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR to rebuild notes, and arrays of notes, from a Parcel.
	 */
	public static final Creator<SmartClassNote> CREATOR = new Creator<SmartClassNote>() {
		@Override
		public SmartClassNote createFromParcel(Parcel source) {
			return new SmartClassNote(source);
		}

		@Override
		public SmartClassNote[] newArray(int size) {
			return new SmartClassNote[size];
		}
	};
}
