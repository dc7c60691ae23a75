/*
 * Holds a class quiz as parcelable data: the class and video titles, a probability value and a
 * list of questions, each with a title, answers, options and per-option explanations. Both classes
 * write their fields in one fixed order and read them back in that same order, and the outer list
 * is rebuilt through the inner class's CREATOR.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClassTestResponse implements Parcelable
{
    public String ClassTitle;
    public String VideoTitle;
    public int Probability;
    public ArrayList<ClassTestAnswer> TestQuestions;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.ClassTitle);
        dest.writeString(this.VideoTitle);
        dest.writeInt(this.Probability);
        // writeTypedList records the list length, so createTypedArrayList in the constructor can
        // rebuild the list element by element with ClassTestAnswer.CREATOR. A null list is written
        // as a marker and read back as null.
        dest.writeTypedList(this.TestQuestions);
    }

    public ClassTestResponse() {}

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing one method without the
     * other scrambles every field that follows.
     */
    protected ClassTestResponse(Parcel in)
    {
        this.ClassTitle = in.readString();
        this.VideoTitle = in.readString();
        this.Probability = in.readInt();
        this.TestQuestions = in.createTypedArrayList(ClassTestAnswer.CREATOR);
    }

    public static final Creator<ClassTestResponse> CREATOR = new Creator<ClassTestResponse>()
    {
        @Override
        public ClassTestResponse createFromParcel(Parcel source)
        {
            return new ClassTestResponse(source);
        }

        @Override
        public ClassTestResponse[] newArray(int size)
        {
            return new ClassTestResponse[size];
        }
    };

    /**
     * One quiz question, written and read as a title followed by three string lists in a fixed
     * order.
     */
    public static class ClassTestAnswer implements Parcelable
    {
        public String QuestionTitle;//问题标题
        public ArrayList<String> AnswerList;//答案列表
        public ArrayList<String> OptionsList;//可获选项集合
        public ArrayList<String> AnswerReplyList;//选项解释集合

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.QuestionTitle);
            dest.writeStringList(this.AnswerList);
            dest.writeStringList(this.OptionsList);
            dest.writeStringList(this.AnswerReplyList);
        }

        public ClassTestAnswer() {}

        protected ClassTestAnswer(Parcel in)
        {
            this.QuestionTitle = in.readString();
            // createStringArrayList returns null when writeStringList was given null, so any of
            // these lists can come back null.
            this.AnswerList = in.createStringArrayList();
            this.OptionsList = in.createStringArrayList();
            this.AnswerReplyList = in.createStringArrayList();
        }

        public static final Creator<ClassTestAnswer> CREATOR = new Creator<ClassTestAnswer>()
        {
            @Override
            public ClassTestAnswer createFromParcel(Parcel source)
            {
                return new ClassTestAnswer(source);
            }

            @Override
            public ClassTestAnswer[] newArray(int size)
            {
                return new ClassTestAnswer[size];
            }
        };
    }
}
