/*
 * Field-only holder of an activity's title, content, images, share text and integer flags.
 */
package com.welrenix.patient.entity;

public class ActivityEntity {
    public String ActivityTitle;
    public String ActivityContent;
    public String ImageUrl;
    public int IsOverdue;
    public String BannerUrl;
    public String ShareIcon;
    public String ShareContent;
    public int IsCheckStatus;
    public int IsLoginView;
}
