/*
 * Wraps the IRestApi service in a lazily created singleton that BaseApiClient configures through
 * getRestApi. Each public method forwards its arguments to the same-named interface method on the
 * inherited mRestApi and passes the Observable through the inherited compose. Callers obtain the
 * client with newInstance and subscribe to the result. Retrofit reads only the interface's @Query
 * and @Body annotations, so those repeated on these methods have no effect on the request.
 */
package com.welrenix.dududoctor.bilinsi.network;

import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriodData;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriodResponse;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetParam;
import com.welrenix.dududoctor.bilinsi.entity.BLSSetStatusParam;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.Query;

import rx.Observable;

public class RestApi extends BaseApiClient<IRestApi> {
    /**
     * 唯一实例
     */
    private static RestApi instance;

    /**
     * 初始化并返回实例
     *
     * @return RestApi
     */
    public static RestApi newInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating a client.
        if (instance == null) {
            synchronized (RestApi.class) {
                if (instance == null) {
                    instance = new RestApi();
                }
            }
        }
        return instance;
    }

    /**
     * Supplies the service type for the BaseApiClient<IRestApi> base, which is the type of the
     * mRestApi field used by every method below.
     */
    @Override
    protected Class<IRestApi> getRestApi() {
        return IRestApi.class;
    }

    /**
     * @param UserId 当前用户id
     * @return BLSInitInfo
     */
    public Observable<RestApiResponse<BLSInitInfo>> getBLSInitInfo(@Query("UserId") int UserId) {
        // The request is not sent when this returns; it runs once the composed Observable is
        // subscribed.
        return compose(mRestApi.getBLSInitInfo(UserId));
    }

    /**
     * 创建
     *
     * @param blsSetParam BLSSetParam
     * @return BLSInitInfo
     */
    public Observable<RestApiResponse<BLSInitInfo>> setBLSInitInfo(@Body BLSSetParam blsSetParam) {
        return compose(mRestApi.setBLSInitInfo(blsSetParam));
    }

    /**
     * @param UserId    当前用户id
     * @return ArrayList<BLSPeriod>
     */
    public Observable<RestApiResponse<ArrayList<BLSPeriod>>> getBLSPeriodInfo(
            @Query("UserId") int UserId,
            @Query("PeriodNum") int PeriodNum) {
        return compose(mRestApi.getBLSPeriodInfo(UserId, PeriodNum));
    }

    /**
     * 更新
     *
     * @param blsSetStatusParam BLSSetStatusParam
     */
    public Observable<RestApiResponse<BLSPeriodData>> setBLSStatus(@Body BLSSetStatusParam blsSetStatusParam) {
        return compose(mRestApi.setBLSStatus(blsSetStatusParam));
    }

    /**
     * 查询历史列表
     *
     * @param UserId        当前用户id
     */
    public Observable<RestApiResponse<ArrayList<BLSPeriodResponse>>> getHistoryBLSPeriodInfo(
            @Query("UserId") int UserId,
            @Query("OrderByCursor") int OrderByCursor,
            @Query("Length") int Length) {
        // Arguments keep the interface order of user, cursor, then page length.
        // BLSRecordListFragment passes a period number as the cursor and its page size of 5 as the
        // length.
        return compose(mRestApi.getHistoryBLSPeriodInfo(UserId, OrderByCursor, Length));

    }
}
