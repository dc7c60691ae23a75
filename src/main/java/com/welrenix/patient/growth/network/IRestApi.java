/*
 * Declares the Retrofit endpoints for baby growth records: two reads by age range or by day, one
 * paged history read, and one POST that saves a record. Every call returns an RxJava Observable of
 * RestApiResponse. RestApi implements this same interface, so callers use one type for both the
 * raw Retrofit proxy and the wrapped client.
 */
package com.welrenix.patient.growth.network;

import android.support.annotation.IntRange;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.GrowthParam;
import com.welrenix.patient.growth.entity.GrowthRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IRestApi {
    /**
     * Joined as the first path segment of every endpoint below, so changing it changes all four
     * URLs.
     */
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";

    /**
     * 获取宝宝历史数据按照年龄段
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolGrowthRecords/RecordsList")
    Observable<RestApiResponse<List<GrowthRecord>>> getYearAgeGrowthRecord(@Query("UserId") int babyId,
                                                                           @Query("AgeType") @BabyAgeRange int ageType,
                                                                           @Query("GetLastData") @IntRange(from = 0 ,to = 1) int getLastData);

    /**
     * Uses the same path as the POST below; only the HTTP method separates the read from the
     * write. The caller in AddGrowthFragment passes AgeDate as seconds at the start of the chosen
     * day.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolGrowthRecords/Records")
    Observable<RestApiResponse<GrowthRecord>> getGrowthRecordByDay(@Query("UserId") int babyId,
                                                                   @Query("AgeDate") long timeMills);

    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/ToolGrowthRecords/Records")
    Observable<RestApiResponse<GrowthRecord>> commitGrowthRecord(@Body GrowthParam growthParam);

    /**
     * 获取宝宝历史数据按照数据
     * @param length  每页抓取数据
     * @param OrderByCursor  分页 记录游标
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/ToolGrowthRecords/HistoryList")
    Observable<RestApiResponse<List<GrowthRecord>>> getGrowthHistoryRecord(@Query("UserId") int babyId,
                                                                         @Query("Length") int length,
                                                                         @Query("OrderByCursor") int OrderByCursor);
}
