/*
 * An image URL with its message lines and a cached drawable.
 */
package com.welrenix.dududoctor.entity;

import android.graphics.drawable.Drawable;

/**
 * 首页图片信息
 */
public class HomeImageInfo {

    public String[] Message;

    public String ImageUrl;

    /**
     * Because the field is transient, both Gson and Java serialization skip the loaded Drawable.
     */
    public transient Drawable mDrawable;
}
