/*
 * Retrofit interface with one POST call that sends a HXRegisterParam as the request body and emits
 * the response as an Observable.
 */
package com.welrenix.dududoctor.huanxin.network;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.huanxin.ui.HXRegisterParam;
import com.welrenix.dududoctor.huanxin.ui.HXUserInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IRestApi {
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";
    /**
     * The path begins with the placeholder constant as a literal segment.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Account/HuanXingUserReg")
    Observable<RestApiResponse<HXUserInfo>> regHuanXinUser(@Body HXRegisterParam parm);
}
