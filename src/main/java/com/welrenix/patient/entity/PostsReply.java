/*
 * Holds one reply to a post. Two replies are equal when their ReplyId matches, whatever the other
 * fields hold.
 */
package com.welrenix.patient.entity;

public class PostsReply{
    public int ReplyId;
    public int UserId;
    public String NickName;
    public int Gender;
    public String Head;
    public long CreateTime;
    public int AddScore;
    public String Message;
    public String RoReply;
    public PostsReply() {

    }

    @Override
    public boolean equals(Object o) {
        return ((PostsReply)o).ReplyId == ReplyId;
    }
}
