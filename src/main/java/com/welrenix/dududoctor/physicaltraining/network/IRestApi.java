/*
 * Declares the Retrofit endpoints for the physical-training feature. Each method maps a GET with
 * query parameters or a POST with a JSON body to a path under the same placeholder segment. Each
 * returns an rx Observable of a RestApiResponse that wraps the typed result. RestApi wraps every
 * method here one-to-one, and callers go through that wrapper, not this interface.
 */
package com.welrenix.dududoctor.physicaltraining.network;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.entity.SportsMotionDetail;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationParam;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationResponse;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecordParam;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IRestApi {
    /**
     * A compile-time constant, so it can be joined into the annotation path strings below. Every
     * endpoint path begins with this segment.
     */
    String COMMON_PARAM_PLACEHOLDER = "COMMON_PARAM_PLACEHOLDER";

    /**
     * Uses the same path and query names as obtainActionsList below, so the two methods send
     * identical requests and differ only in their Java parameter names.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Sports/UserPregnantDaysSportsMotionList")
    Observable<RestApiResponse<ActionsResponse>> getPregnantDaysSportsMotionList(
            @Query("UserId") int userId,
            @Query("SportsLevel") int SportsLevel,
            @Query("PregnantDays") int PregnantDays,
            @Query("SportsId") int SportsId);

    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Sports/SportsMotionInfo")
    Observable<RestApiResponse<SportsMotionDetail>> getSportsMotionInfo(@Query("UserId") int userId,
                                                                        @Query("MotionId") int motionId);

    /**
     * All five ints are sent as query parameters under the names shown. The query names match
     * their Java parameter names, except userId, which goes out as UserId.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Sports/UserPregnantDaysSportsJourneyList")
    Observable<RestApiResponse<List<TrainingRecord>>> getUserPregnantDaysSportsJourneyList(@Query("UserId") int userId,
                                                                                           @Query("NowPregnantDays") int NowPregnantDays,
                                                                                           @Query("NowSportsLevel") int NowSportsLevel,
                                                                                           @Query("OrderByCursor") int OrderByCursor,
                                                                                           @Query("Length") int Length);

    /**
     * 查询运动动作集合
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Sports/UserPregnantDaysSportsMotionList")
    Observable<RestApiResponse<ActionsResponse>> obtainActionsList(@Query("UserId") int userId,
                                                                   @Query("SportsLevel") int level,
                                                                   @Query("PregnantDays") int pregnantDays,
                                                                   @Query("SportsId") int sportsId);

    /**
     * 提交运动记录
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Sports/UserSportsJourney")
    Observable<RestApiResponse<TrainingResponse>> commitSignInRecord(@Body TrainingRecordParam paramJson);

    /**
     * Retrofit's configured converter serializes the EvaluationParam body. The result is typed as
     * EvaluationResponse inside the standard RestApiResponse envelope.
     */
    @POST("/" + COMMON_PARAM_PLACEHOLDER + "/Sports/UserSportsAssess")
    Observable<RestApiResponse<EvaluationResponse>> commitEvaluationRecord(@Body EvaluationParam paramJson);

    /**
     * Returns the day's records together with the user-level fields. SignInMainFragment calls this
     * with the current pregnant days to fill its pager.
     */
    @GET("/" + COMMON_PARAM_PLACEHOLDER + "/Sports/UserSportsJourneyList")
    Observable<RestApiResponse<TrainingResponse>> obtainSignInSpecifyDayRecord(@Query("UserId") int userId,
                                                                               @Query("NowPregnantDays") int pregnantDays);
}
