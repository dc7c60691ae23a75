package com.welrenix.dududoctor.entity;

/**
 * 版本更新信息
 */
public class VersionUpdateInfo {
    /** 版本号(versionCode) */
    public int ClientVersion;
    /** 是否强制升级   1－是  0－否 */
    public int IsCompulsory;
    /** 版本描述 */
    public String Description;
    /** 地址 */
    public String Url;
}
