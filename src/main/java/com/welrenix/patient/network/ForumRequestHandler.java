/*
 * Builds and sends the forum, banner and password-reset API calls. Each one names an action,
 * builds a JSON or multipart parameter, and hands it to an HttpSyncHandler together with a parser
 * that turns the response JSON into a typed ResponseResult. The post-submit and delete calls add a
 * TimeOut and a Sign computed by SignUtils over the fields put so far, so the order of the puts
 * decides what is signed. Every Boolean parser except the report one reads a Result field under
 * ResultResponse, where 1 means true; the report call uses ErrorCode instead.
 */
package com.welrenix.patient.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welrenix.library.entity.RequestMultipartParam;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultJsonParser;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.patient.entity.Forum;
import com.welrenix.patient.entity.HomeBanner;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.entity.PostsDetail;
import com.welrenix.patient.entity.PostsDetailParam;
import com.welrenix.patient.entity.PostsParam;
import com.welrenix.patient.entity.PostsReply;
import com.welrenix.patient.entity.PostsSubmitParam;
import com.welrenix.patient.entity.SubmitPostsReplyParam;
import com.welrenix.dududoctor.corelib.utils.SignUtils;
import com.welrenix.patient.view.ForumGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛请求管理类
 */
public class ForumRequestHandler extends BasePatientRequestHandler {

    /**
     * Holds the one shared handler; volatile makes a handler written by one thread visible to
     * others.
     */
    private static volatile ForumRequestHandler mRequestHandler;

    private ForumRequestHandler(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is kept; later calls return the existing handler and ignore
     * their argument.
     */
    public static ForumRequestHandler newInstance(Context context) {
        if (null == mRequestHandler)
            synchronized (ForumRequestHandler.class) {
                mRequestHandler = new ForumRequestHandler(context);
            }
        return mRequestHandler;
    }

    /**
     * 获得论坛列表
     * @param onResponseListener
     */
	public void getForumList(HttpSyncHandler.OnResponseListener<ArrayList<Forum>> onResponseListener) {
		// The forum id 1 is fixed in the request body, so this call always asks for that same
		// forum list.
		String paramJson = "{\"ForumsId\":1}";
		RequestParam requestParam = generateNetAction("getBbsForumsList", paramJson);
		HttpSyncHandler<ArrayList<Forum>> httpSyncHandler = new HttpSyncHandler<ArrayList<Forum>>(
				mContext,
                onResponseListener,
				new ResultJsonParser<ArrayList<Forum>>() {
                    @Override
                    public ResponseResult<ArrayList<Forum>> parse(String json) throws JSONException {
                        // An anonymous TypeToken subclass keeps the full ArrayList<Forum> type at
                        // run time, which erasure would otherwise drop, so the parser knows the
                        // element type.
                        return parseResultJson(json, new TypeToken<ArrayList<Forum>>(){}.getType());
                    }
                });

		httpSyncHandler.sendBlockRequest(requestParam);
	}

    /**
     * 获取分组的论坛列表
     * @param onResponseListener
     */
	public void getNewBbsForumsList(HttpSyncHandler.OnResponseListener<ArrayList<ForumGroup>> onResponseListener) {
		// No parameter JSON is passed, and the handler gets the list type directly instead of a
		// custom parser.
		RequestParam requestParam = generateNetAction("getNewBbsForumsList");
        HttpSyncHandler<ArrayList<ForumGroup>> httpSyncHandler = new HttpSyncHandler<ArrayList<ForumGroup>>(
                mContext,
                onResponseListener,
                new TypeToken<ArrayList<ForumGroup>>(){}.getType());

		httpSyncHandler.sendBlockRequest(requestParam);
	}

    /**
     * 获取论坛帖子列表
     * @param getPostsParam
     * @param onResponseListener
     */
	public void getPostsList(PostsParam getPostsParam, HttpSyncHandler.OnResponseListener<ArrayList<Posts>> onResponseListener){
		// The action name comes from the parameter object, so one method serves whichever list
		// action apiMethod names; the body comes from its toString.
		RequestParam requestParam = generateNetAction(getPostsParam.apiMethod, getPostsParam.toString());
		HttpSyncHandler<ArrayList<Posts>> httpSyncHandler = new HttpSyncHandler<ArrayList<Posts>>(
				mContext,
                onResponseListener,
				new ResultJsonParser<ArrayList<Posts>>() {
                    @Override
                    public ResponseResult<ArrayList<Posts>> parse(String json) throws JSONException {
                        return parseResultJson(json, new TypeToken<ArrayList<Posts>>() {
                        }.getType());
                    }
                });

		// This call and the ones below use sendRequest, while the two list calls above use
		// sendBlockRequest.
		httpSyncHandler.sendRequest(requestParam);
	}

    /**
     * 发布论坛帖子
     * @param mPositionSetParam
     * @return
     */
	public ResponseResult<Integer> submitBbsPosts(PostsSubmitParam mPositionSetParam) {
		// Multipart request: the text fields go in mTextMap and the image file paths in mImgsPath,
		// and both are sent to the uploadImages action.
		RequestMultipartParam requestParam = new RequestMultipartParam("uploadImages");
		HashMap<String, String> postMap = new HashMap<String, String>();
		// A null Message is sent as an empty string, and numbers are turned into text, so ForumsId
		// 5 becomes "5".
		postMap.put("Content", mPositionSetParam.Message != null ? mPositionSetParam.Message : "");
		postMap.put("ForumsId", mPositionSetParam.ForumsId + "");
		postMap.put("UserId", mPositionSetParam.UserId + "");
        try {
            // The Sign covers only the entries put so far (Content, ForumsId, UserId and TimeOut).
            // ClientType, Token and DeviceId are added after it and lie outside it, so moving a
            // put changes what is signed.
            long timestamp = SignUtils.getTimeout();
            postMap.put("TimeOut", timestamp + "");
            postMap.put("Sign", SignUtils.generateSign(postMap, timestamp));//携带上签名供校验
        } catch (Exception e) {
            // If signing throws, the post is still sent without a Sign, and also without a TimeOut
            // when getTimeout itself failed.
            e.printStackTrace();
        }
		postMap.put("ClientType", "user");
		postMap.put("Token", mPositionSetParam.Token + "");
		postMap.put("DeviceId", DeviceUtils.getIMEI(mContext));

		requestParam.mImgsPath = mPositionSetParam.FilesPath;
		requestParam.mTextMap = postMap;
		// No listener is passed; the result goes back to the caller through the return value.
		HttpSyncHandler<Integer> httpSyncHandler = new HttpSyncHandler<Integer>(mContext,
                null,
                new ResultJsonParser<Integer>() {
                    @Override
                    public ResponseResult<Integer> parse(String json) throws JSONException {
                        // parseResultJson fills the common fields. AddScore under ResultResponse
                        // then becomes the Integer result; it is 0 when AddScore is absent, and
                        // the result is left untouched when ResultResponse itself is missing.
                        ResponseResult<Integer> responseResult = parseResultJson(json);

                        JSONObject objRes = new JSONObject(json);
                        JSONObject objResultResponse = objRes.optJSONObject("ResultResponse");
                        if(objResultResponse != null){
                            int extraScore = objResultResponse.optInt("AddScore");
                            responseResult.mResultResponse = extraScore;
                        }

                        return responseResult;
                    }
                });
        return httpSyncHandler.sendBlockRequest(requestParam);
    }

    /**
     * 删除我的论坛帖子
     * @param userId 用户id
     * @param postsIdStr
     * @param forumsId 论坛id
     * @param onResponseListener
     */
    public void deleteMyBbsPosts(int userId, String postsIdStr, int forumsId, HttpSyncHandler.OnResponseListener<Boolean> onResponseListener) {
        // All fields are put before signing, so the Sign covers UserId, PostsIdStr, ForumsId and
        // TimeOut.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
            jsonObject.put("PostsIdStr", postsIdStr);
            jsonObject.put("ForumsId", forumsId);
            long timestamp = SignUtils.getTimeout();
            jsonObject.put("TimeOut", timestamp);
            jsonObject.put("Sign", SignUtils.generateSign(jsonObject, timestamp));//携带上签名供校验
        } catch (JSONException je) {
            // On a JSON error the trace is printed, and the request is still sent with whatever
            // fields had been put.
            je.printStackTrace();
        }

        RequestParam requestParam = generateNetAction("deleteMyBbsPosts", jsonObject.toString());
        HttpSyncHandler<Boolean> httpSyncHandler = new HttpSyncHandler<Boolean>(
                mContext,
                onResponseListener,
                new ResultJsonParser<Boolean>() {
                    @Override
                    public ResponseResult<Boolean> parse(String json) throws JSONException {
                        // getJSONObject throws when ResultResponse is absent, which fails the
                        // parse. Otherwise Result 1 gives true, and any other or missing value
                        // gives false; for example {"ResultResponse":{"Result":0}} gives false.
                        ResponseResult<Boolean> responseResult = parseResultJson(json);
                        boolean bSuccess = new JSONObject(json).getJSONObject("ResultResponse").optInt("Result") == 1;
                        responseResult.mResultResponse = bSuccess;
                        return responseResult;
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

    /**
     * 举报论坛帖子
     * @param PostsId 论坛帖子id
     * @param onResponseListener
     */
    public void setBbsPostsReported(int PostsId, HttpSyncHandler.OnResponseListener<Boolean> onResponseListener) {
        // The id is put into the body with String.format, so 42 gives {"PostsId":42}.
        String body = String.format("{\"PostsId\":%d}", PostsId);
        RequestParam requestParam = generateNetAction("setBbsPostsReported", body);
        HttpSyncHandler<Boolean> httpSyncHandler = new HttpSyncHandler<Boolean>(
                mContext,
                onResponseListener,
                new ResultJsonParser<Boolean>() {
                    @Override
                    public ResponseResult<Boolean> parse(String json) throws JSONException {
                        ResponseResult<Boolean> responseResult = parseResultJson(json);
                        // Success here means ErrorCode 0 from the common fields, not a Result
                        // value under ResultResponse.
                        boolean bSuccess = responseResult.ErrorCode == 0;
                        responseResult.mResultResponse = bSuccess;
                        return responseResult;
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

    /**
     * 获取论坛帖子详情
     * @param param
     * @param onResponseListener
     */
	public void getBbsPostsShow(PostsDetailParam param, HttpSyncHandler.OnResponseListener<PostsDetail> onResponseListener){
		// The request body is the parameter object's toString output, and the reply is parsed as a
		// single PostsDetail.
		RequestParam requestParam = generateNetAction("getBbsPostsShow", param.toString()
				);
		HttpSyncHandler<PostsDetail> httpSyncHandler = new HttpSyncHandler<PostsDetail>(mContext,
                onResponseListener,
                new ResultJsonParser<PostsDetail>() {
                    @Override
                    public ResponseResult<PostsDetail> parse(String json) throws JSONException {
                        return parseResultJson(json, PostsDetail.class);
                    }
                });

		httpSyncHandler.sendRequest(requestParam);
		
	}

    /**
     * 发布论坛帖子回复
     * @param param SubmitPostsReplyParam
     * @param onResponseListener
     */
    public void submitBbsReply(SubmitPostsReplyParam param, HttpSyncHandler.OnResponseListener<PostsReply> onResponseListener) {
        // The body comes from the parameter's toString, and the server's reply is parsed as a
        // PostsReply.
        RequestParam requestParam
                = generateNetAction("submitBbsReply", param.toString());

        HttpSyncHandler<PostsReply> httpSyncHandler = new HttpSyncHandler<>(mContext,
                onResponseListener,
                new ResultJsonParser<PostsReply>() {
                    @Override
                    public ResponseResult<PostsReply> parse(String json) throws JSONException {
                        return parseResultJson(json, PostsReply.class);
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

    /**
     * 删除论坛帖子回复
     * @param userId 用户id
     * @param ReplyId 论坛帖子回复id
     * @param onResponseListener
     */
    public void deleteBbsReply(int userId, int ReplyId, HttpSyncHandler.OnResponseListener<Boolean> onResponseListener) {
        // As in deleteMyBbsPosts, the Sign is computed after UserId, ReplyId and TimeOut are put,
        // so it covers those three fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
            jsonObject.put("ReplyId", ReplyId);
            long timestamp = SignUtils.getTimeout();
            jsonObject.put("TimeOut", timestamp);
            jsonObject.put("Sign", SignUtils.generateSign(jsonObject, timestamp));//携带上签名供校验
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String paramJson = jsonObject.toString();

        RequestParam requestParam = generateNetAction("deleteBbsReply", paramJson);
        HttpSyncHandler<Boolean> httpSyncHandler = new HttpSyncHandler<Boolean>(
                mContext,
                onResponseListener,
                new ResultJsonParser<Boolean>() {
                    @Override
                    public ResponseResult<Boolean> parse(String json) throws JSONException {
                        ResponseResult<Boolean> responseResult = parseResultJson(json);
                        // Result 1 under ResultResponse gives true; a missing ResultResponse makes
                        // getJSONObject throw and fails the parse.
                        boolean bSuccess = new JSONObject(json).getJSONObject("ResultResponse").optInt("Result") == 1;
                        responseResult.mResultResponse = bSuccess;
                        return responseResult;
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

    /**
     * 论坛帖子点赞
     * @param PostsId 论坛帖子id
     * @param onResponseListener
     */
    public void submitBbsPostSupport(int PostsId, HttpSyncHandler.OnResponseListener<Boolean> onResponseListener) {
        // Only the post id is sent; this body gets no user id, TimeOut or Sign.
        String body = String.format("{\"PostsId\":%d}", PostsId);
        RequestParam requestParam = generateNetAction("submitBbsPostSupport", body);
        HttpSyncHandler<Boolean> httpSyncHandler = new HttpSyncHandler<Boolean>(
                mContext,
                onResponseListener,
                new ResultJsonParser<Boolean>() {
                    @Override
                    public ResponseResult<Boolean> parse(String json) throws JSONException {
                        ResponseResult<Boolean> responseResult = parseResultJson(json);
                        // Same rule as the delete calls: Result 1 is true, and anything else is
                        // false.
                        boolean bSuccess = new JSONObject(json).getJSONObject("ResultResponse").optInt("Result") == 1;
                        responseResult.mResultResponse = bSuccess;
                        return responseResult;
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

    /**
     * 获取用户的论坛回复数量
     * @param userId 用户id
     * @param onResponseListener
     */
    public void getBbsReplyCount(int userId, HttpSyncHandler.OnResponseListener<Integer> onResponseListener) {
        String body = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("getBbsReplyCount", body);
        HttpSyncHandler<Integer> httpSyncHandler = new HttpSyncHandler<Integer>(
                mContext,
                onResponseListener,
                new ResultJsonParser<Integer>() {
                    @Override
                    public ResponseResult<Integer> parse(String json) throws JSONException {
                        ResponseResult<Integer> responseResult = parseResultJson(json);
                        // The count is Number under ResultResponse, and optInt gives 0 when Number
                        // is absent; for example {"ResultResponse":{"Number":3}} gives 3.
                        int count = new JSONObject(json).getJSONObject("ResultResponse").optInt("Number");
                        responseResult.mResultResponse = count;
                        return responseResult;
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

    /**
     * 获取首页广告list
     * @param onResponseListener
     */
    public void getHomeBannerList(HttpSyncHandler.OnResponseListener<ArrayList<HomeBanner>> onResponseListener) {
        // Passes null as the parameter JSON; generateNetAction decides what that sends.
        RequestParam requestParam = generateNetAction("getHomeBannerList", null);
        HttpSyncHandler<ArrayList<HomeBanner>> httpSyncHandler = new HttpSyncHandler<>(
                mContext,
                onResponseListener,
                new ResultJsonParser<ArrayList<HomeBanner>>() {
                    @Override
                    public ResponseResult<ArrayList<HomeBanner>> parse(String json) throws JSONException {
                        return parseResultJson(json, new TypeToken<ArrayList<HomeBanner>>() {}.getType());
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

    /**
     * 重置账号（邮箱）密码
     * @param userId 用户id
     * @param email 邮箱
     * @param onResponseListener
     */
    public void resetEmailPassword(int userId, String email, HttpSyncHandler.OnResponseListener<Boolean> onResponseListener) {
        // 邮箱按JSON字符串转义后再拼接
        String body = String.format("{\"UserId\":%d,\"UserName\":%s}", userId, JSONObject.quote(email));
        // For userId 7 and email x the body becomes {"UserId":7,"UserName":"x"}; the quotes around
        // x come from quote(), not from the format string.
        RequestParam requestParam = generateNetAction("resetEmailPassword", body);
        HttpSyncHandler<Boolean> httpSyncHandler = new HttpSyncHandler<Boolean>(
                mContext,
                onResponseListener,
                new ResultJsonParser<Boolean>() {
                    @Override
                    public ResponseResult<Boolean> parse(String json) throws JSONException {
                        ResponseResult<Boolean> responseResult = parseResultJson(json);
                        // Result 1 gives true, and any other or missing Result gives false.
                        boolean bSuccess = new JSONObject(json).getJSONObject("ResultResponse").optInt("Result") == 1;
                        responseResult.mResultResponse = bSuccess;
                        return responseResult;
                    }
                });

        httpSyncHandler.sendRequest(requestParam);
    }

}
