/*
 * Method and URL come from the RequestParam. getBody sends the message text built in getParams as
 * raw bytes rather than as form-encoded pairs. Every request body and response is logged.
 */
package com.welrenix.library.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 	以RequestParam中的HttpMessage作为请求体的StringRequest，超时10秒且不重试
 */
public class CustomStringRequest extends StringRequest{
	private RequestParam mReqParam;
	
	private Response.Listener<String> mListener;
	public CustomStringRequest(RequestParam r, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(r.mMethod, r.mRequestUrl, listener, errorListener);
		mReqParam = r;
		mListener = listener;
		// Sets a 10000 ms initial timeout and zero retries; the 1.0 backoff multiplier would apply
		// only to retries.
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		setShouldCache(false);
	}
	
	@Override
	public String getCacheKey() {
		// The key is the body text, so requests with the same action and parameter share a key
		// even though caching is off.
		return mReqParam.mHttpMsg.mBody.toString();
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		// getBytes with no charset uses the platform default encoding, which is UTF-8 on Android.
		String bodyParams = getParams().get("param");
		return bodyParams.getBytes();
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> m = new HashMap<String, String>();
		String param = mReqParam.mHttpMsg.toString();
		LogUtils.LOGD("HTTP_Request", param);
		m.put("param", param);
		return m;
	}
		
	@Override
	protected void deliverResponse(String response) {
		LogUtils.LOGD("HTTP_Response", response);
		mListener.onResponse(response);
	}
}
