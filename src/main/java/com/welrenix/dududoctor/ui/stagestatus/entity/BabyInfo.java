/*
 * Plain data holder for one entry's image, title, message, height and weight strings.
 */
package com.welrenix.dududoctor.ui.stagestatus.entity;

/**
 * 某天的宝宝变化
 */

public class BabyInfo {
    public String Img;

    public String Title;

    public String Message;

    public String Height;

    public String Weight;

}
