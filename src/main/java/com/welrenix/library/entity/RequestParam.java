/*
 * Carries one HTTP request's message, request code, method and URL, with the method defaulting to
 * GET.
 */
package com.welrenix.library.entity;

public class RequestParam {
    public HttpMessage mHttpMsg;
    public int mRequestCode;
    public int mMethod = Method.GET;
    public String mRequestUrl;

    /**
     * The codes count up from DEPRECATED_GET_OR_POST = -1, giving GET 0, POST 1, PUT 2 and DELETE
     * 3.
     */
    public interface Method {
        public static final int DEPRECATED_GET_OR_POST = -1;
        public static final int GET = DEPRECATED_GET_OR_POST + 1;
        public static final int POST = DEPRECATED_GET_OR_POST + 2;
        public static final int PUT = DEPRECATED_GET_OR_POST + 3;
        public static final int DELETE = DEPRECATED_GET_OR_POST + 4;

    }

}
