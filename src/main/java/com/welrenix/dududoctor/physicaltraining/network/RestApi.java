/*
 * Gives screens a single shared client for the training endpoints. A lazily created singleton
 * extends BaseApiClient, tells the base class which Retrofit interface to use, and exposes one
 * method per IRestApi endpoint. Each method forwards its arguments unchanged to the inherited
 * mRestApi proxy and passes the resulting Observable through the inherited compose before
 * returning it. Callers subscribe to the returned Observable and hold the Subscription themselves.
 */
package com.welrenix.dududoctor.physicaltraining.network;

import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.entity.SportsMotionDetail;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationParam;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationResponse;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecordParam;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingResponse;

import java.util.List;

import rx.Observable;

/**
 * The type argument ties the base client to IRestApi, so the inherited mRestApi is typed as that
 * interface.
 */
public class RestApi extends BaseApiClient<IRestApi> {
    private static RestApi instance;

    /**
     * Creates the instance on the first call and returns the same object on every later call. The
     * null check is repeated inside the class lock so that two threads that both saw null do not
     * each construct a client.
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

    /**
     * Supplies the interface class to BaseApiClient. The methods below call the inherited
     * mRestApi, which is typed as IRestApi.
     */
    @Override
    protected Class<IRestApi> getRestApi() {
        return IRestApi.class;
    }

    public Observable<RestApiResponse<ActionsResponse>> getPregnantDaysSportsMotionList(int userId,
                                                                                        int SportsLevel,
                                                                                        int PregnantDays,
                                                                                        int SportsId) {
        // Every wrapper in this class takes the same form: it calls the matching interface method
        // and hands that Observable to compose before returning it.
        return compose(mRestApi.getPregnantDaysSportsMotionList(userId, SportsLevel, PregnantDays, SportsId));
    }

    public Observable<RestApiResponse<SportsMotionDetail>> getSportsMotionInfo(int userId, int motionId) {
        return compose(mRestApi.getSportsMotionInfo(userId, motionId));
    }

    public Observable<RestApiResponse<List<TrainingRecord>>> getUserPregnantDaysSportsJourneyList(int userId,
                                                                                                  int NowPregnantDays,
                                                                                                  int NowSportsLevel,
                                                                                                  int OrderByCursor,
                                                                                                  int Length) {
        // Arguments are forwarded in the same order the interface declares them, so swapping two
        // int parameters here would compile but send the wrong query values.
        return compose(mRestApi.getUserPregnantDaysSportsJourneyList(userId, NowPregnantDays, NowSportsLevel, OrderByCursor, Length));
    }

    /**
     * Sends the same request as getPregnantDaysSportsMotionList, because both interface methods
     * target the same path and query names.
     */
    public Observable<RestApiResponse<ActionsResponse>> obtainActionsList(int userId, int level, int pregnantDays, int sportsId) {
        return compose(mRestApi.obtainActionsList(userId, level, pregnantDays, sportsId));
    }

    /**
     * The request body object is passed straight through to the interface.
     */
    public Observable<RestApiResponse<TrainingResponse>> commitSignInRecord(TrainingRecordParam paramJson) {
        return compose(mRestApi.commitSignInRecord(paramJson));
    }

    public Observable<RestApiResponse<EvaluationResponse>> commitEvaluationRecord(EvaluationParam paramJson) {
        return compose(mRestApi.commitEvaluationRecord(paramJson));
    }

    public Observable<RestApiResponse<TrainingResponse>> obtainSignInSpecifyDayRecord(int userId, int pregnantDays) {
        return compose(mRestApi.obtainSignInSpecifyDayRecord(userId, pregnantDays));
    }
}
