/*
 * Data for one topic. getId returns OrderByCursor, not TopicId, so this object's identity is its
 * ordering cursor.
 */
package com.welrenix.dududoctor.entity;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

/**
 * 话题
 */
public class TopicInfo implements Id {
    public int TopicId;
    public String Title;
    public String Guidance;//导语
    public String ImgUrl;
    public String CategoryTag;
    public String ActionTitle;
    public int ReadTotal;//参与人数
    public int OrderByCursor;

    @Override
    public int getId() {
        return OrderByCursor;
    }
}
