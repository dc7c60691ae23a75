/*
 * Two unread counts, readable through getters only. Nothing in this class sets them, so both stay
 * 0 unless filled from outside.
 */
package com.welrenix.dududoctor.entity;

/**
 * 未读消息数
 */
public class UnreadMsgCount {
    private int QuestionRecordCount;//问诊记录
    private int NoticeMsgCount;//通知消息

    public int getQuestionRecordCount() {
        return QuestionRecordCount;
    }

    public int getNoticeMsgCount() {
        return NoticeMsgCount;
    }
}
