/*
 * Declares the Retrofit endpoints for the account features: login and registration, logout,
 * profile reads and updates, captcha sending, Weixin token exchange and a retention log. Every
 * call returns an rx Observable wrapping RestApiResponse, and RestApi is the class that calls
 * these methods and composes the results. Each path is built from the COMMON_PARAM_PLACEHOLDER
 * segment followed by a controller/action pair.
 */
package com.welrenix.dududoctor.user.network;

import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdatePushTokenParam;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.user.entity.RegisterAndLoginParam;
import com.welrenix.dududoctor.user.entity.ThirdPartyLoginParam;
import com.welrenix.dududoctor.user.entity.WeixinAccessInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface IRestApi {
    /**
     * Text of the first path segment in every endpoint below; the annotations need it as a
     * compile-time constant, so it must stay a constant string.
     */
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";
    /**
     * 登录和注册
     */
    @POST("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/regOrLogin")
    Observable<RestApiResponse<Patient>> registerAndLogin(@Body RegisterAndLoginParam body);

    /**
     * 第三方登录和注册
     */
    @POST("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/ThirdPartyRegOrLogin")
    Observable<RestApiResponse<Patient>> thirdPartyLogin(@Body ThirdPartyLoginParam body);

    /**
     * 退出登录
     */
    @PUT("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/userLoginOut")
    Observable<RestApiResponse<Patient>> userLoginOut();

    /**
     * 完善或修改用户信息
     */
    @PUT("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/setInfo")
    Observable<RestApiResponse<Patient>> updateUserInfo(@Body UpdateUserInfoParam body);

    /**
     * 获得用户信息
     */
    @GET("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/userInfo")
    Observable<RestApiResponse<Patient>> getPatientInfo(@Query("UserId") int userId);

    /**
     * Shares the setInfo endpoint with updateUserInfo but sends an UpdatePushTokenParam body
     * instead.
     */
    @PUT("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/setInfo")
    Observable<RestApiResponse<Patient>> updatePushToken(@Body UpdatePushTokenParam body);

    /**
     * 发送验证码<br/>
     * 类型：（0——语音验证码；1——短信验证码）
     */
    @GET("/"+COMMON_PARAM_PLACEHOLDER+"/" + "VoiceCaptcha/index")
    Observable<RestApiResponse> getSecurityCode(@Query("Mobile") String phone, @Query("Type") int type);

    /**
     * 微信登录时获取授权token
     */
    @GET("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/WeiXinAccessToken")
    Observable<RestApiResponse<WeixinAccessInfo>> getWeixinccessInfo(@Query("Code") String code);

    /**
     * Posts a bare ParamData body; RestApi.userAliveLog builds it from a user id.
     */
    @POST("/"+COMMON_PARAM_PLACEHOLDER+"/" + "Account/userAliveLog")
    Observable<RestApiResponse<NullResult>> userAliveLog(@Body ParamData body);
}
