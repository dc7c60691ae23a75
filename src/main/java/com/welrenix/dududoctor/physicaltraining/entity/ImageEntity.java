/*
 * Pairs an image URL with the step description shown beside it.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

public class ImageEntity {
    /// 显示图片路径
    public String ImgUrl;
    /// 运动组步骤介绍
    public String Description;
}
