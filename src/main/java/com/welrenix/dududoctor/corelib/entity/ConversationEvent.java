/*
 * Event object carrying an int event code plus either a text description or a PushResult payload,
 * depending on which constructor is used. PushResult maps JSON keys through Gson annotations. It
 * can move between Android components as a Parcelable or a Serializable, writing and reading its
 * five fields in the same order.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConversationEvent {

    public int event;
    public String des;

    public PushResult data;

    /**
     * Only the code is set; des and data stay null.
     */
    public ConversationEvent(int event){
        this.event = event;
    }

    public ConversationEvent(int event, String des){
        this.event = event;
        this.des = des;
    }

    public ConversationEvent(int event, PushResult data){
        this.event = event;
        this.data = data;
    }

    public static class PushResult implements Serializable, Parcelable {
        /**
         * SerializedName gives the JSON key; Expose only matters when the Gson instance is built
         * to skip fields without it.
         */
        @Expose
        @SerializedName("QuestionId")
        public int questionId = 0;
        @Expose
        @SerializedName("DoctorId")
        public int doctorId = 0;
        @Expose
        @SerializedName("Pay")
        public int Pay = 0;
        /**
         * Defaults to 1, and the default is kept when the JSON omits Type because Gson builds the
         * object through the public no-arg constructor.
         */
        @Expose
        @SerializedName("Type")
        public int Type = 1;
        @Expose
        @SerializedName("CallSN")
        public String CallSn;

        public PushResult(){
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other misaligns every later field.
         */
        protected PushResult(Parcel in) {
            questionId = in.readInt();
            doctorId = in.readInt();
            Pay = in.readInt();
            Type = in.readInt();
            CallSn = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(questionId);
            dest.writeInt(doctorId);
            dest.writeInt(Pay);
            dest.writeInt(Type);
            dest.writeString(CallSn);
        }

        public static final Creator<PushResult> CREATOR = new Creator<PushResult>() {
            @Override
            public PushResult createFromParcel(Parcel in) {
                return new PushResult(in);
            }

            @Override
            public PushResult[] newArray(int size) {
                return new PushResult[size];
            }
        };

        public interface PayType{
            int NO = 0;
            int YES = 1;
        }

        public interface CallStatus{
            /**
             * 医生接听失败
             */
            int FAILURE = 0;
            /**
             * 医生接听成功
             */
            int SUCCESS = 1;
        }
    }

    /**
     * Event codes: refused is -1 and the others run from 1 to 3.
     */
    public interface ConversationEventType{
        public static final int TYPE_DIAGNOSIS_REFUSED = -1;
        public static final int TYPE_DIAGNOSIS_SUCCESS = 1;
        public static final int TYPE_DIAGNOSIS_START = 2;
        public static final int TYPE_DIAGNOSIS_END = 3;
    }
}
