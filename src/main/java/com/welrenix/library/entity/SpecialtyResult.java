/*
 * Carries a specialty's name, id and effect value, and parcels them in the order name, value, id.
 * Two results are equal when they share both the id and the name, whatever their EffectValue.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialtyResult implements Parcelable {
	
	public String SpecialtyName;
	public float EffectValue;
	
	public int SpecialtyId;
	
	public static Creator<SpecialtyResult> CREATOR = new Creator<SpecialtyResult>() {
		public SpecialtyResult createFromParcel(Parcel source) {
			return new SpecialtyResult(source);
		}

		public SpecialtyResult[] newArray(int size) {
			return new SpecialtyResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(SpecialtyName);
		dest.writeFloat(EffectValue);
		dest.writeInt(SpecialtyId);
	}
	public SpecialtyResult() {
	}
	public SpecialtyResult(String  name) {
		SpecialtyName = name;
	}
	private SpecialtyResult(Parcel source) {
		SpecialtyName = source.readString();
		EffectValue = source.readFloat();
		SpecialtyId = source.readInt();
	}
	
	/**
	 * Names are compared with null handled: id 3 with a null name equals id 3 with a null name,
	 * but not id 3 named "A". An argument that is not a SpecialtyResult falls back to Object
	 * identity.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof SpecialtyResult ? SpecialtyId == ((SpecialtyResult) o).SpecialtyId 
				&& (SpecialtyName == null ? ((SpecialtyResult) o).SpecialtyName == null
				: SpecialtyName.equals(((SpecialtyResult) o).SpecialtyName)) : super.equals(o);
	}
	
}
