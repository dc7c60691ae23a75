/*
 * Declares the Retrofit service for the period tool: each method maps to a GET or POST on a path
 * under the same leading segment and returns an RxJava Observable of a RestApiResponse. Query
 * parameters go into the URL and the @Body objects become the request body. RestApi forwards its
 * calls to these methods.
 */
package com.welrenix.dududoctor.bilinsi.network;

import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriodData;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriodResponse;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetParam;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetStatusParam;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both Init calls use one path and differ only by HTTP method. List also sends PeriodNum, and
 * HistoryList pages through records with OrderByCursor and Length.
 */
public interface IRestApi {
    /**
     * Joined into every endpoint path as a constant, so each request URL begins with this literal
     * segment. Retrofit annotation values must be compile-time constants, so it is kept as an
     * interface field.
     */
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";

    /**
     * @param UserId 当前用户id
     * @return BLSInitInfo
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolNewMenstruation/Init")
    Observable<RestApiResponse<BLSInitInfo>> getBLSInitInfo(@Query("UserId") int UserId);

    /**
     * 创建
     *
     * @param blsSetParam BLSSetParam
     * @return BLSInitInfo
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/ToolNewMenstruation/Init")
    Observable<RestApiResponse<BLSInitInfo>> setBLSInitInfo(@Body BLSSetParam blsSetParam);

    /**
     * @param UserId    当前用户id
     * @return ArrayList<BLSPeriod>
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolNewMenstruation/List")
    Observable<RestApiResponse<ArrayList<BLSPeriod>>> getBLSPeriodInfo(
            @Query("UserId") int UserId,
            @Query("PeriodNum") int PeriodNum);

    /**
     * 更新
     *
     * @param blsSetStatusParam BLSSetStatusParam
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/ToolNewMenstruation/Status")
    Observable<RestApiResponse<BLSPeriodData>> setBLSStatus(@Body BLSSetStatusParam blsSetStatusParam);

    /**
     * 查询历史列表
     *
     * @param UserId        当前用户id
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolNewMenstruation/HistoryList")
    Observable<RestApiResponse<ArrayList<BLSPeriodResponse>>> getHistoryBLSPeriodInfo(
            @Query("UserId") int UserId,
            @Query("OrderByCursor") int OrderByCursor,
            @Query("Length") int Length);

}
