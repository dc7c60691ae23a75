/*
 * Describes one HTTP request: a URL, a method code from Method, a caller-chosen request code and
 * an HttpMessage.
 */
package com.welrenix.dududoctor.entity;

import com.welrenix.dududoctor.entity.net.HttpMessage;

public class RequestParam {
	
	public interface Method{
		int DEPRECATED_GET_OR_POST = -1;
		int GET = 0;
		int POST = 1;
		int PUT = 2;
		int DELETE = 3;
	}
	
	public String mRequestUrl;
	/**
	 * Defaults to GET (0).
	 */
	public int mMethod = 0;
	public int mRequestCode;
	
	public HttpMessage mHttpMsg;
}
