/*
 * Plain holder for one post, its reply list and an IsStopBbs flag.
 */
package com.welrenix.patient.entity;

import java.util.ArrayList;

public class PostsDetail {
    public Posts PostsShow;
    public ArrayList<PostsReply> ReplyList;
    public int IsStopBbs;
}
