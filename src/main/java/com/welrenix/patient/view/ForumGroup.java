/*
 * Plain data holder with public fields: a group id and the forums under it.
 */
package com.welrenix.patient.view;

import com.welrenix.patient.entity.Forum;

import java.util.ArrayList;

/**
 * 论坛分组(getNewBbsForumsList 回包): 分组id与其下的论坛
 */
public class ForumGroup {
    public int ParentId;
    public ArrayList<Forum> Forums;
}
