package com.welrenix.library.entity;

/**
 * Plain holder for one pushed message: text, sender, question id, type, read flag, unread count
 * and a long timestamp; it has no logic and is not Parcelable.
 */
public class PushMessage {
    public String Content; // 消息内容
    public String SubmitterName; // 消息来源名称
    public int ReplyId;
    public int QuestionId; // 问题ID
    public int SubmitterId;
    public int SubmitterRole;
    public int Type; // 消息对应类型
    public boolean IsNew; // 是否查看
    public int Count; // 未读条数
    public long CreateTime; // 时间
}
