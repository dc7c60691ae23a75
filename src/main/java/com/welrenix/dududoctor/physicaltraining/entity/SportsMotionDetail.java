/*
 * Plain data holder for a motion's detail view: title, tag, GIF and still image URLs, a
 * description, tool and feeling lists, and grouped step images as ImageEntity. It is not
 * Parcelable, so it cannot be put into a Bundle as it stands.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

import java.util.ArrayList;

public class SportsMotionDetail {
    public int MotionId;
    public int Type;
    public String MotionTitle;
    public String MotionTag;
    public String[] ConduceList;
    /// Gif播放路径
    public String GifImgUrl;
    /// 图片播放路径
    public String ImgUrl;
    /// 描述
    public String Description;
    /// 所需工具
    public String[] ToolList;
    /// 个人感受和自我调节
    public String[] FeelList;
    /// 分组显示图片，关键动作提示
    public ArrayList<ImageEntity> GroupImgArray;
}
