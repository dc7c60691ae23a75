/*
 * Plain holder for one push message: a new flag, type, count, text, a long CreateTime, submitter
 * details, and reply and question ids.
 */
package com.welrenix.dududoctor.entity;

public class PushMessage {

    public boolean IsNew;
    public int Type;
    public int Count;
    public String Content;
    public long CreateTime;
    public int SubmitterId;
    public String SubmitterName;
    public int SubmitterRole;
    public int ReplyId;
    public int QuestionId;
}
