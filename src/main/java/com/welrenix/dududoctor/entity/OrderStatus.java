/*
 * Holds the status codes of one order or question and passes them as a Parcel; the two nested
 * interfaces only group int constants. Every field is an int except CreateTime, which is written
 * and read as a long in last position.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatus implements Parcelable {
    public int AuditStatus;// 0:未认领 1:已认领 2:未确定 11:已过期
    /**
     * Deprecated code set that shares the numbers 0 and 2 with QuestionStatusType, so the two sets
     * cannot be told apart by value alone.
     */
    @Deprecated
    public interface OrderStatusType {
        int CLAIM = 2; // 已认领
        int SUBMIT = 1;// 已提交
        int CANCEL = 0;// 已取消
        int CALL_END = 3;// 已通话
    }

    /**
     * Question codes are sparse rather than sequential (0, 2, 10, 11, 31, 34, 35, 320, 321), so
     * they cannot serve as array indexes or ordinals.
     */
    public interface QuestionStatusType {
        int QUESTION_CANLCELED = 0;//已取消

        /**
         * 未付款
         */
        int QUESTION_NOPAYMENT = 31;
        /**
         * 未认领
         */
        int QUESTION_NOCLAIME = 10;
        /**
         * 待确定
         */
        int QUESTION_NOCONFIRM = 34;
        /**
         * 已确定
         */
        int QUESTION_CONFIRMED = 35;
        /**
         * 问诊中
         */
        int QUESTION_INSERVICE = 2;
        /**
         * 未評價
         */
        int QUESTION_NOEVALUATE = 320;
        /**
         * 已評價
         */
        int QUESTION_EVALUATED = 321;

        int QUESTION_EXPIRED = 11;//已过期
    }

    public int AllAuditStatus; //0未認領,1待醫生確定,2待付款,3待支付尾款,4待開通,5待使用,6待評價,7已評價
    public int DoctorId;
    public int UserId;
    public int QuestionId;
    public int PayStatus; //支付狀態,0待支付,1付定金,2付全額,3第二次付全額
    public int AppraiseStatus;//評價狀態,0待評價,1已評價
    public int ServiceStatus;//0待服務,1服務中
    public int SpecialDoctorId;//服務中,會顯示DoctorId不爲0,代表指定的會診醫生ID
    public long CreateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and the protected Parcel constructor reads them
        // in the same order; keep both lists aligned when adding a field.
        dest.writeInt(this.AuditStatus);
        dest.writeInt(this.AllAuditStatus);
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.UserId);
        dest.writeInt(this.QuestionId);
        dest.writeInt(this.PayStatus);
        dest.writeInt(this.AppraiseStatus);
        dest.writeInt(this.ServiceStatus);
        dest.writeInt(this.SpecialDoctorId);
        dest.writeLong(this.CreateTime);
    }

    /**
     * Leaves every code 0 for callers to fill.
     */
    public OrderStatus() {
    }

    protected OrderStatus(Parcel in) {
        this.AuditStatus = in.readInt();
        this.AllAuditStatus = in.readInt();
        this.DoctorId = in.readInt();
        this.UserId = in.readInt();
        this.QuestionId = in.readInt();
        this.PayStatus = in.readInt();
        this.AppraiseStatus = in.readInt();
        this.ServiceStatus = in.readInt();
        this.SpecialDoctorId = in.readInt();
        this.CreateTime = in.readLong();
    }

    public static final Parcelable.Creator<OrderStatus> CREATOR = new Parcelable.Creator<OrderStatus>() {
        @Override
        public OrderStatus createFromParcel(Parcel source) {
            return new OrderStatus(source);
        }

        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };
}
