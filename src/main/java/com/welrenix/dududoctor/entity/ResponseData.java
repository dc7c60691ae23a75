/*
 * Pairs an int request code with a ResponseResult of the same type parameter T.
 */
package com.welrenix.dududoctor.entity;

@Deprecated
public class ResponseData<T> {
    public int mRequestCode;
    public ResponseResult<T> mResponseResult;

    public ResponseData() {

    }

    public ResponseData(int requestCode, ResponseResult<T> result) {
        mRequestCode = requestCode;
        mResponseResult = result;
    }

}
