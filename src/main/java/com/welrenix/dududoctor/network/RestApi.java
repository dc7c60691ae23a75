/*
 * Wraps the Retrofit interface IRestApi in one shared client that the app uses for its server
 * calls. Each request method forwards its arguments to the matching IRestApi method through the
 * inherited mRestApi field. Some methods first pack loose ids into a parameter object, and
 * updateUserInfo first trims its dates. Nearly all of them then pass the resulting rx Observable
 * through compose from BaseApiClient before returning it. The only state the class keeps itself is
 * the static instance, so callers get the client from newInstance or getInstance.
 */
package com.welrenix.dududoctor.network;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.corelib.network.retrofit.BaseApiClient;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.entity.ActivityResponse;
import com.welrenix.dududoctor.entity.BabyFoodInfo;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.entity.BillingsPushMgrParam;
import com.welrenix.dududoctor.entity.ClickPraiseParam;
import com.welrenix.dududoctor.entity.CollectParam;
import com.welrenix.dududoctor.entity.CollectResult;
import com.welrenix.dududoctor.entity.CollectSmartClassParam;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.DeleteCommentParam;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.entity.DoctorReplyParam;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.entity.FavoriteParam;
import com.welrenix.dududoctor.entity.HomeImageInfoResponse;
import com.welrenix.dududoctor.entity.IndexFuncResponse;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.entity.SmartClassAboutParam;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.SmartClassPlayStatusParam;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.entity.TopicInfo;
import com.welrenix.dududoctor.entity.UnreadMsgCount;
import com.welrenix.dududoctor.entity.VersionUpdateInfo;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;
import com.welrenix.dududoctor.ui.main.path.entity.PathDetailResponseWrapper;
import com.welrenix.dududoctor.ui.main.path.entity.PathSubscribeParam;
import com.welrenix.dududoctor.ui.main.path.entity.PathSubscribeResponse;
import com.welrenix.dududoctor.ui.main.strategy.entity.StrategyResponse;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestCommitParam;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;
import com.welrenix.dududoctor.ui.stagestatus.entity.BabyInfoWrapper;
import com.welrenix.dududoctor.ui.stagestatus.entity.LatestMessage;
import com.welrenix.dududoctor.ui.stagestatus.entity.StageInfo;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightHistoryRecord;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightInitResponse;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightMap;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.Query;

import rx.Observable;

public class RestApi extends BaseApiClient<IRestApi> {
    /**
     * Created lazily by newInstance and then shared by every caller; nothing in this class resets
     * it.
     */
    private static RestApi instance;

    /**
     * Double-checked creation. The unlocked null test lets later calls skip the lock. The second
     * test inside the synchronized block stops two threads that both saw null from each building a
     * client. The first caller gets the new object from the inner return, and everyone else falls
     * through to the final return of that same object.
     */
    public static RestApi newInstance() {
        if (instance == null) {
            synchronized(RestApi.class) {
                if (instance == null) {
                    instance = new RestApi();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 4.x 的名字: 同 newInstance()
     */
    public static RestApi getInstance() {
        return newInstance();
    }

    /**
     * Supplies IRestApi as the interface type for the BaseApiClient generic parameter; every
     * request method below calls the IRestApi methods through mRestApi.
     */
    protected Class<IRestApi> getRestApi() {
        return IRestApi.class;
    }

    public Observable<RestApiResponse<ArrayList<BannerData>>> getTopicBanners() {
        // The two banner methods share IRestApi.getBanners and differ only in the integer they
        // pass: 2 here and 1 in getActivityBannerList.
        Observable<RestApiResponse<ArrayList<BannerData>>> observable = this.mRestApi.getBanners(2);
        return compose(observable);
    }

    public Observable<RestApiResponse<ArrayList<BannerData>>> getActivityBannerList() {
        Observable<RestApiResponse<ArrayList<BannerData>>> observable = this.mRestApi.getBanners(1);
        return compose(observable);
    }

    public Observable<RestApiResponse<ArrayList<SpecialTopic>>> getSpecialTopicList(int Start, int Length) {
        // Start and Length go through unchanged as the paging window. This class does no range
        // checking, here or in the other start/length methods below.
        Observable<RestApiResponse<ArrayList<SpecialTopic>>> observable = this.mRestApi.getSpecialTopicList(Start, Length);
        return compose(observable);
    }

    public Observable<RestApiResponse<HomeImageInfoResponse>> getHomeImageInfos(String timeToken) {
        // Unlike the methods around it, this one returns the Observable from mRestApi directly,
        // without passing it through compose, so callers receive it in the form IRestApi produces.
        Observable<RestApiResponse<HomeImageInfoResponse>> observable = this.mRestApi.getHomeImageInfos(timeToken);
        return observable;
    }

    public Observable<RestApiResponse<NullResult>> billingsPushOnOff(BillingsPushMgrParam billingsPushMgrParam) {
        Observable<RestApiResponse<NullResult>> observable = this.mRestApi.billingsPushOnOff(billingsPushMgrParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<BillingsInitInfo>> getBillingsInitInfo(int userId) {
        // Builds and composes in one expression; the result is the same as the two-step form the
        // other methods use.
        return compose(this.mRestApi.getBillingsInitInfo(userId));
    }

    public Observable<RestApiResponse<CommentResponse>> commitComments(LearnedCommitParam param) {
        Observable<RestApiResponse<CommentResponse>> observable = this.mRestApi.commitComments(param);
        return compose(observable);
    }

    public Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getSmartClassList(int userId, int type, int Start, int Length) {
        Observable<RestApiResponse<ArrayList<SmartClassInfo>>> observable = this.mRestApi.getSmartClassList(userId, type, Start, Length);
        return compose(observable);
    }

    /**
     * Builds a failure response locally instead of calling the server. It holds the status
     * "FAILED" and the throwable's message, which can itself be null. A null throwable throws a
     * NullPointerException at getMessage.
     */
    public RestApiResponse generateRestApiResponse(Throwable throwable) {
        return new RestApiResponse("FAILED", throwable.getMessage());
    }

    public Observable<RestApiResponse<SmartClassDetail>> getSmartClassDetail(int SmartClassId, int UserId, int DoctorId) {
        Observable<RestApiResponse<SmartClassDetail>> observable = this.mRestApi.getSmartClassDetail(SmartClassId, UserId, DoctorId);
        return compose(observable);
    }

    public Observable<RestApiResponse<ArrayList<SmartClassNote>>> getSmartClassNoteList(int SmartClassId, int UserId, int Start, int Length) {
        Observable<RestApiResponse<ArrayList<SmartClassNote>>> observable = this.mRestApi.getSmartClassNoteList(SmartClassId, UserId, Start, Length);
        return compose(observable);
    }

    public Observable<RestApiResponse<NullResult>> updatePlayStatus(SmartClassPlayStatusParam smartClassCommentsParam) {
        Observable<RestApiResponse<NullResult>> observable = this.mRestApi.updatePlayStatus(smartClassCommentsParam);
        return compose(observable);
    }

    public Observable<RestApiResponse<UnreadMsgCount>> getUnreadMsgCount(int userId) {
        Observable<RestApiResponse<UnreadMsgCount>> observable = this.mRestApi.getUnreadMsgCount(userId);
        return compose(observable);
    }

    public Observable<RestApiResponse<VersionUpdateInfo>> checkVersionUpdate(String channelName) {
        Observable<RestApiResponse<VersionUpdateInfo>> observable = this.mRestApi.checkVersionUpdate(channelName);
        return compose(observable);
    }

    /**
     * Changes the caller's param in place before sending it, so the caller's object holds the
     * trimmed dates afterwards. A zero date counts as unset and is left alone. A null param skips
     * both blocks and is forwarded as null to mRestApi.updateUserInfo.
     */
    public Observable<RestApiResponse<Patient>> updateUserInfo(UpdateUserInfoParam param) {
        // Dates are in seconds; truncate them to the start of the day
        if (!(param == null || param.ExpandStatusDate == 0)) {
            // Worked example: a stored value of 1500000000 seconds becomes 1500000000000 ms for
            // DateFormatUtil. Its result is divided by 1000 again, so the server gets a
            // whole-second value for the start of that day.
            param.ExpandStatusDate = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(param.ExpandStatusDate * 1000) / 1000;
        }
        if (!(param == null || param.BabyLyingIn == 0)) {
            // Same conversion for BabyLyingIn, checked on its own, so either date can be set
            // without the other.
            param.BabyLyingIn = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(param.BabyLyingIn * 1000) / 1000;
        }
        Observable<RestApiResponse<Patient>> observable = this.mRestApi.updateUserInfo(param);
        return compose(observable);
    }

    public Observable<RestApiResponse<NullResult>> userAliveLog(int userId) {
        // The user id travels as a request body, so it is wrapped in a ParamData here rather than
        // sent as a bare int.
        Observable<RestApiResponse<NullResult>> observable = this.mRestApi.userAliveLog(new ParamData(userId));
        return compose(observable);
    }

    public Observable<RestApiResponse<DuibaResponse>> getDuibaLoginUrl(int userId) {
        Observable<RestApiResponse<DuibaResponse>> observable = this.mRestApi.getDuibaLoginUrl(userId);
        return compose(observable);
    }

    public Observable<RestApiResponse<CommentResponse>> getCommentDetail(int userId, int moduleId, int commentId, int parentCommentId) {
        return compose(this.mRestApi.getCommentDetail(userId, moduleId, commentId, parentCommentId));
    }

    public Observable<RestApiResponse<ArrayList<CommentResponse>>> getCommentList(int userId, int moduleId, int leftId, int commentId, int videoOrder, int pageSize, int page) {
        // Takes a leftId/commentId pair plus both page and pageSize paging values. None of them
        // are checked here; they reach IRestApi exactly as given.
        return compose(this.mRestApi.getCommentList(userId, moduleId, leftId, commentId, videoOrder, pageSize, page));
    }

    public Observable<RestApiResponse<NullResult>> deleteComments(@Body DeleteCommentParam param) {
        return compose(this.mRestApi.deleteComments(param));
    }

    public Observable<RestApiResponse<NullResult>> cancelFavorite(FavoriteParam param) {
        return compose(this.mRestApi.cancelFavorite(param));
    }

    public Observable<RestApiResponse<NullResult>> clickPraise(int userId, int classNoteId) {
        // Uses only the two-argument ClickPraiseParam constructor, so ModuleId and LikeType keep
        // whatever that constructor leaves in them; clickZan below sets both.
        return compose(this.mRestApi.clickPraise(new ClickPraiseParam(userId, classNoteId)));
    }

    public Observable<RestApiResponse<NullResult>> clickZan(int userId, int leftId, int moduleId, int type) {
        // Calls the same IRestApi.clickPraise method as clickPraise, with leftId in the slot that
        // clickPraise fills with classNoteId. ModuleId and LikeType are then filled from moduleId
        // and type.
        ClickPraiseParam param = new ClickPraiseParam(userId, leftId);
        param.ModuleId = moduleId;
        param.LikeType = type;
        return compose(this.mRestApi.clickPraise(param));
    }

    public Observable<RestApiResponse<ActivityResponse>> pullActivityInfo() {
        return compose(this.mRestApi.pullActivityInfo());
    }

    public Observable<RestApiResponse<IndexFuncResponse>> getIndexPageData(int userId, int UserStatus, long expandStatusDate) {
        return compose(this.mRestApi.getIndexPageData(userId, UserStatus, expandStatusDate));
    }

    public Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReplyAndSetRead(int userId, int questionId) {
        // Packs userId and questionId into a DoctorReplyParam body; getNextDoctorReply below sends
        // only the user id, as a plain argument.
        return compose(this.mRestApi.getNextDoctorReplyAndSetRead(new DoctorReplyParam(userId, questionId)));
    }

    public Observable<RestApiResponse<DoctorReplyInfo>> getNextDoctorReply(int userId) {
        return compose(this.mRestApi.getNextDoctorReply(userId));
    }

    public Observable<RestApiResponse<ClassTestResponse>> getClassTestInfos(int userId, int classId, int videoOrderId) {
        return compose(this.mRestApi.getClassTestInfos(userId, classId, videoOrderId));
    }

    public Observable<RestApiResponse<NullResult>> commitClassTest(@Body ClassTestCommitParam param) {
        return compose(this.mRestApi.commitClassTest(param));
    }

    public Observable<RestApiResponse<BabyFoodInfo>> getBabyFoodInfo(@Query("UserId") int userId, @Query("BabyFoodId") int BabyFoodId) {
        return compose(this.mRestApi.getBabyFoodInfo(userId, BabyFoodId));
    }

    public Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getSupplementaryFoodList(int userId, int type, int start, int length) {
        return compose(this.mRestApi.getSupplementaryFoodList(userId, type, start, length));
    }

    public Observable<RestApiResponse<ArrayList<StageInfo>>> getUserStageInfoList(int userId, int expandStatus, long expandStatusDate, int stageType, int loadDirection, int start, int length) {
        // Forwards seven values in order. expandStatusDate is a long here, as in getIndexPageData
        // and getLatestMessage, and goes out without the day trimming that updateUserInfo applies.
        return compose(this.mRestApi.getUserStageInfoList(userId, expandStatus, expandStatusDate, stageType, loadDirection, start, length));
    }

    public Observable<RestApiResponse<CollectResult>> collectFood(@Body CollectParam param) {
        return compose(this.mRestApi.collectFood(param));
    }

    public Observable<RestApiResponse<CollectResult>> collectSmartClass(@Body CollectSmartClassParam param) {
        return compose(this.mRestApi.collectSmartClass(param));
    }

    public Observable<RestApiResponse<ArrayList<SupplementaryFood>>> getFavoriteSupplementaryFoodList(int userId, int moduleId, int start, int length) {
        // The four favorite-list methods share one shape: userId, moduleId and a start/length
        // window. Each calls its own IRestApi method and differs only in the item type of the
        // returned list.
        Observable<RestApiResponse<ArrayList<SupplementaryFood>>> result = this.mRestApi.getFavoriteSupplementaryFoodList(userId, moduleId, start, length);
        return compose(result);
    }

    public Observable<RestApiResponse<ArrayList<SmartClassInfo>>> getFavoriteSmartClassList(int userId, int moduleId, int start, int length) {
        Observable<RestApiResponse<ArrayList<SmartClassInfo>>> result = this.mRestApi.getFavoriteSmartClassList(userId, moduleId, start, length);
        return compose(result);
    }

    public Observable<RestApiResponse<ArrayList<ExtensionReading>>> getFavoriteExtensionReadingList(int userId, int moduleId, int start, int length) {
        Observable<RestApiResponse<ArrayList<ExtensionReading>>> result = this.mRestApi.getFavoriteExtensionReadingList(userId, moduleId, start, length);
        return compose(result);
    }

    public Observable<RestApiResponse<ArrayList<TopicInfo>>> getFavoriteTopicList(int userId, int moduleId, int start, int length) {
        Observable<RestApiResponse<ArrayList<TopicInfo>>> result = this.mRestApi.getFavoriteTopicList(userId, moduleId, start, length);
        return compose(result);
    }

    public Observable<RestApiResponse<ArrayList<CommentResponse>>> getClassesLearnedNoteListBySelf(int userId, int moduleId, int isParent, int start, int length) {
        return compose(this.mRestApi.getClassesLearnedNoteListBySelf(userId, moduleId, isParent, start, length));
    }

    public Observable<RestApiResponse<NullResult>> deleteClassesLearnedNoteBySelf(int userId, int classNoteId) {
        // The two-argument constructor carries the note id. The two favorite methods below use the
        // no-argument constructor and set only the fields they need, leaving the rest at their
        // defaults.
        SmartClassAboutParam param = new SmartClassAboutParam(userId, classNoteId);
        return compose(this.mRestApi.deleteClassesLearnedNoteBySelf(param));
    }

    public Observable<RestApiResponse<NullResult>> favoriteOrNotOfClassBySelf(int userId, int smartClassId) {
        SmartClassAboutParam param = new SmartClassAboutParam();
        param.UserId = userId;
        // SmartClassId is set here and BabyFoodId in favoriteOrNotOfFoodBySelf. Both requests
        // share the SmartClassAboutParam type but fill different fields.
        param.SmartClassId = smartClassId;
        return compose(this.mRestApi.favoriteOrNotOfClassBySelf(param));
    }

    public Observable<RestApiResponse<NullResult>> favoriteOrNotOfFoodBySelf(int userId, int foodId) {
        SmartClassAboutParam param = new SmartClassAboutParam();
        param.UserId = userId;
        param.BabyFoodId = foodId;
        return compose(this.mRestApi.favoriteOrNotOfFoodBySelf(param));
    }

    public Observable<RestApiResponse<ArrayList<ArrayList<ToolInfo>>>> getTooList(@Query("UserId") int userId, @Query("ExpandStatus") int ExpandStatus) {
        // The result is a list of lists of ToolInfo, handed on with the same nesting
        // mRestApi.getTooList gives.
        return compose(this.mRestApi.getTooList(userId, ExpandStatus));
    }

    public Observable<RestApiResponse<WeightInitResponse>> getWeightToolInitInfo(@Query("UserId") int userId) {
        return compose(this.mRestApi.getWeightToolInitInfo(userId));
    }

    public Observable<RestApiResponse<WeightInitResponse>> saveWeightToolBMI(@Body BMIEtcParam param) {
        // saveWeightToolBMI and saveWeightToolWeight take the same BMIEtcParam type and return
        // WeightInitResponse; they differ only in the IRestApi method they call.
        return compose(this.mRestApi.saveWeightToolBMI(param));
    }

    public Observable<RestApiResponse<WeightInitResponse>> saveWeightToolWeight(@Body BMIEtcParam param) {
        return compose(this.mRestApi.saveWeightToolWeight(param));
    }

    public Observable<RestApiResponse<WeightMap>> getWeightMap(int userId) {
        return compose(this.mRestApi.getWeightMap(userId));
    }

    public Observable<RestApiResponse<ArrayList<WeightHistoryRecord>>> getWeightHistoryRecord(int userId, float weight, float bmi, int start, int length) {
        // weight and bmi go out as floats alongside userId and the start/length window, with no
        // rounding or checks here.
        return compose(this.mRestApi.getWeightHistoryRecord(userId, weight, bmi, start, length));
    }

    public Observable<RestApiResponse<PathDetailResponseWrapper>> getStrategyDetail(int userId, int strategyId) {
        return compose(this.mRestApi.getStrategyDetail(userId, strategyId));
    }

    public Observable<RestApiResponse<StrategyResponse>> getStrategyResponse(@Query("UserId") int userId, @Query("ExpandStatus") int expandStatus, @Query("Subphase") int subphase) {
        // userId, expandStatus and subphase are forwarded in that order, which must match the
        // parameter order of IRestApi.getStrategyResponse.
        return compose(this.mRestApi.getStrategyResponse(userId, expandStatus, subphase));
    }

    public Observable<RestApiResponse<Doctor>> getDoctorDetail(int DoctorId) {
        Observable<RestApiResponse<Doctor>> observable = this.mRestApi.getDoctorDetail(DoctorId);
        return compose(observable);
    }

    public Observable<RestApiResponse<ArrayList<BabyInfoWrapper>>> getFetusMessageList(int userId, int start, int length) {
        return compose(this.mRestApi.getFetusMessageList(userId, start, length));
    }

    public Observable<RestApiResponse<LatestMessage>> getLatestMessage(int userId, int expandStatus, long expandStatusDate) {
        return compose(this.mRestApi.getLatestMessage(userId, expandStatus, expandStatusDate));
    }

    public Observable<RestApiResponse<PathSubscribeResponse>> subscribeStrategy(int userId, int strategyId) {
        // Wraps userId and strategyId in a PathSubscribeParam body before the call, as
        // getNextDoctorReplyAndSetRead does with its two ids.
        return compose(this.mRestApi.subscribeStrategy(new PathSubscribeParam(userId, strategyId)));
    }
}
