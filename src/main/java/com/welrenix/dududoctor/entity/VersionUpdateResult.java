package com.welrenix.dududoctor.entity;

/**
 * Parsed from the getVersionsUpdate response, so field names must match its JSON keys.
 */
public class VersionUpdateResult{
	/** 是否强制升级   1－是  0－否 */
	public int IsCompulsory;
	/** 版本描述 */
	public String Description;
	/** 版本号 */
	public String ClientVersion;
	/** 地址 */
	public String Url;
}
