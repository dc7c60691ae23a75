/*
 * Wraps a count and a list of library Question objects and passes both between components as a
 * Parcelable.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.Question;

import java.util.ArrayList;

public class QuestionResponseData implements Parcelable {
    public int ReturnCount;
    public ArrayList<Question> ReturnList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ReturnCount);
        // writeTypedList omits class names, so the reader must supply Question.CREATOR. Because
        // the constructor always creates a new list first, a null list is read back as an empty
        // one.
        dest.writeTypedList(this.ReturnList);
    }

    public QuestionResponseData() {
    }

    private QuestionResponseData(Parcel in) {
        this.ReturnCount = in.readInt();
        this.ReturnList = new ArrayList<Question>();
        in.readTypedList(this.ReturnList, Question.CREATOR);
    }

    public static Parcelable.Creator<QuestionResponseData> CREATOR = new Parcelable.Creator<QuestionResponseData>() {
        public QuestionResponseData createFromParcel(Parcel source) {
            return new QuestionResponseData(source);
        }

        public QuestionResponseData[] newArray(int size) {
            return new QuestionResponseData[size];
        }
    };
}
