/*
 * Describes a multipart upload request. The URL defaults to NetConfig's multipart upload address,
 * and the arrays and maps start null until the caller fills them.
 */
package com.welrenix.library.entity;

import com.welrenix.library.network.NetConfig;

import java.util.HashMap;

public class RequestMultipartParam {
	public String mAction, mRequestUrl;
	public String[] mImgsPath, mImgTags;
	public HashMap<String, String> mTextMap, mFilsMap, mImgMap;

	public RequestMultipartParam(String action) {
		mAction = action;
		mRequestUrl = NetConfig.MULTIPART_UPLOAD_ADDRESS;
	}
}
