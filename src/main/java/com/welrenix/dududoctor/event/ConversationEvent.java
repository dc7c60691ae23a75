/*
 * Carries a video call event as an int type, plus either a description or a PushResult payload.
 * PushResult takes its fields from pushed JSON through the Gson annotations, and can be passed
 * between components as a Parcelable or a Serializable.
 */
package com.welrenix.dududoctor.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频呼叫事件
 */
public class ConversationEvent {
    /**
     * Meant to hold a ConversationEventType value; the constructors do not check it.
     */
    public int event;   // 事件类型
    /**
     * Set only by the PushResult constructor and null after the other two.
     */
    public PushResult data;
    public String des; // 描述

    public ConversationEvent(int event){
        this.event = event;
    }

    public ConversationEvent(int event, String des){
        this.event = event;
        this.des = des;
    }

    public ConversationEvent(int event, PushResult data) {
        this.event = event;
        this.data = data;
    }

    /**
     * REFUSED is -1 while the other types are positive.
     */
    public interface ConversationEventType{
        int TYPE_DIAGNOSIS_SUCCESS = 1;   // 医生接听
        int TYPE_DIAGNOSIS_REFUSED = -1;  // 医生挂断
        int TYPE_DIAGNOSIS_START = 2;     // 医生呼叫
        int TYPE_DIAGNOSIS_END = 3;       // 医生终止问诊
    }

    /**
     * 推送结果数据
     */
    public static class PushResult implements Serializable, Parcelable {
        /**
         * These defaults stay when the pushed JSON leaves a field out; Type starts at 1, not 0.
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
        @Expose
        @SerializedName("Type")
        public int Type = 1;
        @Expose
        @SerializedName("CallSN")
        public String CallSn;

        public PushResult() {}

        /**
         * Reads the fields in exactly the order writeToParcel writes them, four ints and then the
         * CallSn string; changing one side without the other shifts every later field.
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

        public interface CallStatus {
            /**失败*/
            int FAILURE = 0 ;
            /**成功*/
            int SUCCESS = 1 ;
        }

        public interface PayType {
            int NO = 0;
            int YES = 1;
        }

        /**
         * Lets Android rebuild PushResult objects from a Parcel through the protected constructor.
         */
        public static final Creator<PushResult> CREATOR = new Creator<PushResult>() {
            @Override
            public PushResult createFromParcel(Parcel source) {
                return new PushResult(source);
            }

            @Override
            public PushResult[] newArray(int size) {
                return new PushResult[size];
            }
        };
    }
}
