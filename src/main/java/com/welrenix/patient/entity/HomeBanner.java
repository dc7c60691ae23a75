/*
 * Plain holder for one banner's link, image address and title.
 */
package com.welrenix.patient.entity;

public class HomeBanner{
    //banner地址
    public String Url;
    //图片地址
    public String ImageUrl;
    //顶部标题
    public String Title;
}
