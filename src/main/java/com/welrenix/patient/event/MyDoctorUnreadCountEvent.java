/*
 * Carries a doctor unread count; the one-argument constructor leaves mIsModify false, and the
 * two-argument one sets both fields.
 */
package com.welrenix.patient.event;

public class MyDoctorUnreadCountEvent {

    public int mUnreadCount;  //未读数
    public boolean mIsModify; // 是否改变未读数

    public MyDoctorUnreadCountEvent(int unreadCount){
        mUnreadCount = unreadCount;
    }

    public MyDoctorUnreadCountEvent(boolean isModify, int count){
        mUnreadCount = count;
        mIsModify = isModify;
    }

}
