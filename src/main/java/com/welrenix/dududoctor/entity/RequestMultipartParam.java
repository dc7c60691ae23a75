/*
 * Mutable holder for a multipart request: URL, action, text, image and file maps, and image path
 * and tag arrays. Only the action is set at construction.
 */
package com.welrenix.dududoctor.entity;

import java.util.HashMap;

public class RequestMultipartParam{
	public String mRequestUrl;
	public HashMap<String,String> mTextMap;
	public HashMap<String,String> mImgMap;
	public HashMap<String,String> mFilsMap;
	public String mAction;
	public String[] mImgsPath;
	public String[] mImgTags;
	public RequestMultipartParam(String action) {
		super();
		mAction = action;
	}
}
