package com.welrenix.dududoctor.network.retrofit;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;

import rx.functions.Func1;

// Maps any error to a null response.
public class RestApiErrorHandler implements Func1<Throwable, RestApiResponse> {

    @Override
    public RestApiResponse call(Throwable throwable) {
        // The throwable is discarded, so its type and message never reach the result.
        return null;
    }
}
