/*
 * Plain holder for four integer counters shown as unread totals.
 */
package com.welrenix.patient.entity;

public class HomeUnread {
    public int NoticeNum;

    /*尚未回答的问题数量*/
    public int myQuestion;

    /*未读论坛回复数*/
    public int bbs;

    /*未读@评论数*/
    public int me;
}
