/*
 * Wraps a list of home images together with a time token string.
 */
package com.welrenix.dududoctor.entity;

import java.util.ArrayList;

/**
 * 首页图片列表
 */
public class HomeImageInfoResponse {
    public String TimeToken;

    public ArrayList<HomeImageInfo> Data;
}
