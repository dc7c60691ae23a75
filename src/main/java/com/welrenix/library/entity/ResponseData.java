/*
 * Pairs a request code with the parsed ResponseResult of that request.
 */
package com.welrenix.library.entity;

public class ResponseData<T> {
    public int mRequestCode;
    public ResponseResult<T> mResponseResult;

    public ResponseData() {
    }
    public ResponseData(int requestCode, ResponseResult<T> responseResult) {
        mRequestCode = requestCode;
        mResponseResult = responseResult;
    }
}
