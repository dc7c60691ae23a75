/*
 * Wraps the Retrofit proxy for IRestApi in one shared client. Each method forwards its arguments
 * unchanged to the inherited mRestApi and passes the resulting Observable through the inherited
 * compose step. Callers reach it through newInstance, which returns the same instance on every
 * call after the first.
 */
package com.welrenix.patient.growth.network;

import android.support.annotation.IntRange;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.GrowthParam;
import com.welrenix.patient.growth.entity.GrowthRecord;

import java.util.List;

import rx.Observable;

public class RestApi extends BaseApiClient<IRestApi> implements IRestApi{
    private static RestApi instance;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both passed the outer test from each building a client.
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
        // Tells BaseApiClient which interface this client serves.
        return IRestApi.class;
    }

    @Override
    public Observable<RestApiResponse<GrowthRecord>> commitGrowthRecord(GrowthParam growthParam) {
        return compose(mRestApi.commitGrowthRecord(growthParam));
    }

    @Override
    public Observable<RestApiResponse<GrowthRecord>> getGrowthRecordByDay(int babyId, long timeMills) {
        return compose(mRestApi.getGrowthRecordByDay(babyId, timeMills));
    }

    @Override
    public Observable<RestApiResponse<List<GrowthRecord>>> getYearAgeGrowthRecord(int babyId, @BabyAgeRange int ageType, @IntRange(from = 0, to = 1) int getLastData) {
        return compose(mRestApi.getYearAgeGrowthRecord(babyId, ageType, getLastData));
    }

    @Override
    public Observable<RestApiResponse<List<GrowthRecord>>> getGrowthHistoryRecord(int babyId, int length, int OrderByCursor) {
        return compose(mRestApi.getGrowthHistoryRecord(babyId, length, OrderByCursor));
    }
}
