/*
 * Base for handlers that wrap an action name and its JSON parameter into a POST request message
 * and parse the server's replies. generateNetAction builds a RequestParam holding an HttpMessage.
 * Its header comes from device data plus the subclass's client type and token, and its body holds
 * the action and parameter. The parseResultJson variants map a response string into ResponseResult
 * with Gson and call the onError hook when ErrorCode is positive. Subclasses supply getClientType
 * and getToken, and may override getRequestUrl, getHeader and onError.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.welrenix.library.entity.Body;
import com.welrenix.library.entity.Header;
import com.welrenix.library.entity.HttpMessage;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础封装--根据请求的request返回需要上传的param参数
 * 
 */
public abstract class BaseRequestHandler {

	/**
	 * Created once in the constructor and reused for all parsing, including by subclasses.
	 */
	protected Gson mGson = null;

	protected Context mContext;

	public abstract String getClientType();

	public abstract String getToken();

	public BaseRequestHandler(Context context) {
		mContext = context;
		mGson = new Gson();
	}

	/**
	 * 生成要传入的数据格式
	 * @param actionType 请求type
	 * @return RequestParam
	 */
	protected RequestParam generateNetAction(String actionType) {
		// An action with no parameters gets an empty body parameter string.
		return generateNetAction(actionType, "");
	}

	/**
	 * 生成要传入的数据格式
	 * @param actionType 请求type
	 * @param actionJsonParam body中的参数String
	 * @return RequestParam
	 */
	protected RequestParam generateNetAction(String actionType, String actionJsonParam) {
		RequestParam webParam = new RequestParam();
		webParam.mHttpMsg = generateHttpMessage(actionType, actionJsonParam);
		webParam.mMethod = Request.Method.POST;
		webParam.mRequestUrl = getRequestUrl();

		return webParam;
	}
	
	private HttpMessage generateHttpMessage(String actionType, String requestParam){
		// The encryption flag is read at build time, so changing it affects only messages built
		// afterwards.
		HttpMessage httpMsg = new HttpMessage(HttpSyncHandler.isEncryptEnable);
		//header区
		httpMsg.mHeader = getHeader();
		
		//body区
		httpMsg.mBody = new Body(actionType, requestParam);
		
		return httpMsg;
	}
	
	protected Header getHeader(){
		// The header is rebuilt for each request, so the token current at that moment from
		// getToken is used. The version code becomes a string by concatenation with "".
		return Header.newInstance(DeviceUtils.getIMEI(mContext),
				DeviceUtils.getIMSI(mContext), "android", getClientType(),
				DeviceUtils.getVersionCode(mContext) + "", null, getToken(),
				CommonUtils.getChannelId(mContext));
	}

	protected String getRequestUrl() {
		return NetConfig.APP_SERVER_ADDRESS;
	}

	/**
	 * 根据返回选择解析类(返回的数据,只有code和message,没有其余数据)
	 * @param jsonResult 需要解析的json数据
	 * @return 解析后的ResponseResult
	 * @throws JSONException
	 */
	protected <T> ResponseResult<T> parseResultJson(String jsonResult) throws JSONException {
		// Gson gets the raw ResponseResult class, so no typed data is built. This variant serves
		// replies that carry only a code and message.
		ResponseResult<T> rp = mGson.fromJson(jsonResult, ResponseResult.class);
		if (rp.ErrorCode > 0) {
			onError(rp.ErrorCode, rp.ErrorMessage);
		}
		return rp;
	}

	/**
	 * 根据返回选择解析类
	 * @param s 需要解析的json数据
	 * @param clazz 返回的data-->class类型
	 * @return 解析后的ResponseResult
	 * @throws JSONException
	 */
	protected <T> ResponseResult<T> parseResultJson(String s, Class<T> clazz) throws JSONException {
		ResponseResult<T> rp = mGson.fromJson(s, ResponseResult.class);
		JSONObject json = new JSONObject(s);
		// Typed data is read only when ErrorCode is 0 and ResultResponse is present, and
		// ResultResponse must be a JSON object. getInt throws JSONException if ErrorCode is
		// missing.
		if (json.getInt("ErrorCode") == 0) {
			if(json.has("ResultResponse")){
				rp.mResultResponse = mGson.fromJson(json.getJSONObject("ResultResponse").toString(), clazz);
			}
		}
		if (rp.ErrorCode > 0) {
			onError(rp.ErrorCode, rp.ErrorMessage);
		}
		return rp;
	}

	/**
	 * 根据返回选择解析类
	 * @param s 需要解析的json数据
	 * @param cls 返回的data-->type类型
	 * @return 解析后的ResponseResult
	 * @throws JSONException
	 */
	protected <T> ResponseResult<T> parseResultJson(String s, Type cls) throws JSONException {
		ResponseResult<T> rp = mGson.fromJson(s, ResponseResult.class);
		JSONObject json = new JSONObject(s);
		// Here the data must be a JSON array under ResultResponse, ResponseResult or Questions,
		// tried in that order. With ErrorCode 0 and none of these keys, the data stays unset and
		// onError is not called.
		if (json.getInt("ErrorCode") == 0 && json.has("ResultResponse")) {
			rp.mResultResponse = mGson.fromJson(json.getJSONArray("ResultResponse").toString(), cls);
		} else if (json.getInt("ErrorCode") == 0 && json.has("ResponseResult")) {
			rp.mResultResponse = mGson.fromJson(json.getJSONArray("ResponseResult").toString(), cls);
		} else if (json.getInt("ErrorCode") == 0 && json.has("Questions")) {
			rp.mResultResponse = mGson.fromJson(json.getJSONArray("Questions").toString(), cls);
		} else if (rp.ErrorCode > 0) {
			onError(rp.ErrorCode, rp.ErrorMessage);
		}
		return rp;
	}

	/**
	 * Empty by default; subclasses override it to react to positive error codes.
	 */
	protected void onError(int errorCode, String errorMessage) {
	};

	public void cancelRequest(HttpSyncHandler.OnResponseListener registerListener) {
		// Cancels by listener tag, both in the shared Volley queue and through
		// HttpSyncHandler.cancelRequest.
		RequestQueue requestQueue = VolleyHelper.getRequestQueue();
		requestQueue.cancelAll(registerListener);
		HttpSyncHandler.cancelRequest(registerListener);
	}

	public String getOpenId(){
		return "";
	}
	
	public interface ErrorCode {
		public static final int USER_CHECK_FAIL = 1;
	}
}
