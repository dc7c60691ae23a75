/*
 * Concrete handler that turns app actions into requests through BaseRequestHandler and sends them
 * with HttpSyncHandler. These actions are the reply list, the prescription list, submitting
 * replies and prescriptions, and the version check. Each method serializes its parameter object
 * with toString as the body parameter and names the action. It also chooses how to read the reply:
 * a result class, a TypeToken or a custom parser. The client type is fixed at construction. The
 * public mToken is read by getToken each time a header is built, so it must be set before requests
 * that need it.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import com.welrenix.dududoctor.ask.entity.PrescriptionParam;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.library.entity.ReplyResponseData;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultJsonParser;
import com.welrenix.library.entity.SubmitPrescriptionParam;
import com.welrenix.library.entity.SubmitReplyParam;
import com.welrenix.dududoctor.entity.VersionUpdateResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRequestHandler extends BaseRequestHandler {
	/**
	 * Shared instance returned by newInstance; volatile so a value written by one thread is
	 * visible to others.
	 */
	private static volatile CommonRequestHandler singleton;
	String mClientType;
	public String mToken;

	public CommonRequestHandler(Context context, String clientType) {
		super(context);
		mClientType = clientType;
	}

	/**
	 * Once the instance exists, later calls return it and ignore their context and client type
	 * arguments.
	 */
	public static CommonRequestHandler newInstance(Context context, String clientaType){
		if(singleton == null){
			synchronized(CommonRequestHandler.class){
				singleton = new CommonRequestHandler(context, clientaType);
			}
		}
		
		return singleton;
	}
	
	/**
	 * 回复列表
	 * @param replyInfo 请求参数
	 * @see com.welrenix.library.entity.ReplyParam
	 */
	public ResponseResult<ReplyResponseData> getReplyList(ReplyParam replyInfo) {
		ResponseResult<ReplyResponseData> rp = null;
		// A null parameter sends nothing and returns null.
		if (replyInfo != null) {
			RequestParam webParam = generateNetAction("getReplyList", replyInfo.toString());
			HttpSyncHandler<ReplyResponseData> httpHandler = new HttpSyncHandler<ReplyResponseData>(mContext, null, ReplyResponseData.class);
			rp = httpHandler.sendBlockRequest(webParam);
		}
		return rp;
	}

	/**
	 * 处方列表
	 * @param param 请求参数
	 * @param listener
	 * @see com.welrenix.dududoctor.ask.entity.PrescriptionParam
	 */
	public void getPrescriptionInfo(PrescriptionParam param, HttpSyncHandler.OnResponseListener<ArrayList<PrescriptionData>> listener) {
		if (param != null) {
			RequestParam webParam = generateNetAction("getPrescriptionInfo", param.toString());
			// The TypeToken keeps the generic ArrayList type so Gson can build PrescriptionData
			// elements. The return value of sendBlockRequest is discarded, so results reach the
			// caller through the listener.
			HttpSyncHandler<ArrayList<PrescriptionData>> httpHandler = new HttpSyncHandler<ArrayList<PrescriptionData>>(mContext, listener, new TypeToken<ArrayList<PrescriptionData>>() {}.getType());
			httpHandler.sendBlockRequest(webParam);
		}
	}
	
	public ResponseResult<Reply> doSubmitReply(SubmitReplyParam param){
		RequestParam webParam = generateNetAction("submitReply", param.toString());
		HttpSyncHandler<Reply> httpHandler = new HttpSyncHandler<Reply>(mContext, (HttpSyncHandler.OnResponseListener<Reply>)null, Reply.class);
		
		return httpHandler.sendBlockRequest(webParam);
	}
	
	public ResponseResult<Reply> submitPrescription(SubmitPrescriptionParam param){
		RequestParam webParam = generateNetAction("submitPrescription", param.toString());
		HttpSyncHandler<Reply> httpHandler = new HttpSyncHandler<Reply>(mContext, (HttpSyncHandler.OnResponseListener<Reply>)null, 
				new ResultJsonParser<Reply>() {
					@Override
					public ResponseResult<Reply> parse(String jsonResult) throws JSONException {
						// The code and message come from parseResultJson, which also triggers
						// onError. The Reply is read from ResultResponse.ReplyInfo, and when that
						// nested key is absent mResultResponse keeps whatever parseResultJson set.
						ResponseResult<Reply> result = parseResultJson(jsonResult);
						JSONObject json = new JSONObject(jsonResult);
						JSONObject replyInfoJson = json.optJSONObject("ResultResponse");
						if(replyInfoJson!=null && replyInfoJson.has("ReplyInfo")){
							result.mResultResponse = mGson.fromJson(replyInfoJson.getString("ReplyInfo"), Reply.class);
						}
						return result;
					}
				});
		
		return httpHandler.sendBlockRequest(webParam);
	}
	
	public void getVersionsUpdate(final HttpSyncHandler.OnResponseListener<VersionUpdateResult> listener){
		RequestParam webParam = generateNetAction("getVersionsUpdate", "");
		HttpSyncHandler<VersionUpdateResult> httpHandler = new HttpSyncHandler<VersionUpdateResult>(mContext, listener, VersionUpdateResult.class);
		// Unlike the other methods, this uses sendRequest and returns nothing; the result is
		// delivered to the listener.
		httpHandler.sendRequest(webParam);
	}
	
	@Override
	public String getClientType() {
		return mClientType;
	}

	@Override
	public String getToken() {
		return mToken;
	}
	
	@Override
	public String getOpenId() {
		return "";
	}
}
