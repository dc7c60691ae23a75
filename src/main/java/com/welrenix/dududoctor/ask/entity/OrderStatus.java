/*
 * Order and question state of a consultation: audit, combined audit, pay, appraisal and service
 * states, several ids, and a timestamp, carried between components as a Parcel. The nested
 * interfaces name the state codes. QuestionStatusType has the same names and values as the one in
 * CheckStatusForService. writeToParcel and the Parcel constructor handle the ten fields in
 * declaration order.
 */
package com.welrenix.dududoctor.ask.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatus implements Parcelable {

    public interface QuestionStatusType {
        int QUESTION_CANLCELED = 0;
        int QUESTION_INSERVICE = 2;
        int QUESTION_EVALUATED = 321;
        int QUESTION_NOCONFIRM = 34;
        int QUESTION_CONFIRMED = 35;
        int QUESTION_NOPAYMENT = 31;
        int QUESTION_NOCLAIME = 10;
        int QUESTION_NOEVALUATE = 320;
        int QUESTION_EXPIRED = 11;
    }

    /**
     * Names the AuditStatus values 0 to 3 described on that field. AllAuditStatus uses a separate
     * 0 to 4 scheme, documented in its own comment.
     */
    @Deprecated
    public interface OrderStatusType {
        /** 取消（用户取消） */
        int CANCEL = 0;
        /** 提交 */
        int SUBMIT = 1;
        /** 呼叫 */
        int CLAIM = 2;
        /** 已接 */
        int CALL_END = 3;
    }

    /**
     * 接诊状态
     * <p>
     * 0: 取消（用户取消） 1: 提交 2: 已呼 3：已接
     */
    public int AuditStatus;
    /**
     * 新的接诊状态,合并了问题状态和订单状态
     * <p><b>0</b>: 已关闭，不可用  <br>
     * <b>1</b>: 等待接诊    <br>
     * <b>2</b>: 待评价    <br>
     * <b>3</b>: 待支付    <br>
     * <b>4</b>: 已认领（拨号中或拨号成功）</p>
     */
    public int AllAuditStatus;
    /** 医生ID */
    public int DoctorId;
    /** 用户ID */
    public int UserId;
    /** 问题ID */

    public int QuestionId;
    /**
     * 支付状态
     * <p><b>0</b>: 未支付
     * <p><b>1</b>: 已支付
     */
    public int PayStatus;
    /**
     * 评价状态
     * <p><b>0</b>: 未评价
     * <p><b>1</b>: 已评价
     */
    public int AppraiseStatus;
    /**
     * 服务状态
     * <p><b>0</b>: 订单关闭
     * <p><b>1</b>: 订单开启
     */

    public int ServiceStatus;
    public int SpecialDoctorId;
    /** 时间戳 */
    public long CreateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    public OrderStatus() {
    }

    /**
     * Reads by position in writeToParcel's order. CreateTime is the only long; it comes last and
     * is read with readLong to match writeLong.
     */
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
        public OrderStatus createFromParcel(Parcel source) {
            return new OrderStatus(source);
        }

        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };
}
