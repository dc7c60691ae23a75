/*
 * Singleton client for the IRestApi endpoint, built on BaseApiClient, which receives the interface
 * type from getRestApi.
 */
package com.welrenix.dududoctor.huanxin.network;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.huanxin.ui.HXRegisterParam;
import com.welrenix.dududoctor.huanxin.ui.HXUserInfo;

import rx.Observable;

public class RestApi extends BaseApiClient<IRestApi> {
    private static RestApi instance;

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * building another instance.
     */
    public static RestApi newInstance() {
        if (instance == null) {
            synchronized (RestApi.class) {
                if (instance == null) {
                    instance = new RestApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected Class<IRestApi> getRestApi() {
        return IRestApi.class;
    }

    /**
     * Calls the inherited mRestApi and passes the resulting Observable through the inherited
     * compose before returning it.
     */
    public Observable<RestApiResponse<HXUserInfo>> regHuanXinUser(HXRegisterParam parm) {
        Observable<RestApiResponse<HXUserInfo>> observable = mRestApi.regHuanXinUser(parm);
        return compose(observable);
    }
}
