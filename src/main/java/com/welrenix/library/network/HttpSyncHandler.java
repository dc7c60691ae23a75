/*
 * Sends requests through the shared Volley queue and turns each string response into a
 * ResponseResult, either asynchronously through the Volley listener callbacks or blocking through
 * a RequestFuture. Each response is optionally decrypted, logged, then parsed by whichever
 * strategy the constructor set: a class, a Type, a ResultJsonParser, or the bare envelope.
 * Login-dead and blocked-user error codes are broadcast so the app can react outside the caller. A
 * static cache maps each listener's text to its handler, so cancelRequest can both cancel queued
 * requests with that tag and detach the listener of a parse already in progress.
 */
package com.welrenix.library.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.welrenix.library.entity.RequestMultipartParam;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultJsonParser;
import com.welrenix.library.util.AsyncTaskUtils;
import com.welrenix.dududoctor.corelib.utils.HttpUtils;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;
import com.welrenix.library.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpSyncHandler<T> implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Global switch read by every handler. ResultResponse is decrypted only when this is true and
     * the caller also asks for it, so the async path and the non-multipart blocking path decrypt,
     * while the multipart blocking path never does.
     */
    public static boolean isEncryptEnable = false;
    // ===========================================================
    // Constants
    // ===========================================================

    public static final String RESULT_RESPONSE = "ResultResponse";
    /**
     * Not final: setReceiverActionKey replaces it. The value is read each time a response is
     * parsed, so a change affects only responses parsed afterwards.
     */
    public static String USERCHECKFAIL_RECEIVER_ACTION = "com.welrenix.library.network.usercheckfail.receiver";
    /**
     * Extras of the broadcast sent from parseResponseResult; the message extra carries the whole
     * response JSON text, not just a message.
     */
    public static final String EXTRA_ERRORCODE = "com.welrenix.library.network.usercheckfail.receiver.errorcode";
    public static final String EXTRA_ERRORMSG = "com.welrenix.library.network.usercheckfail.receiver.errormsg";

    public static final String EXTRA_ERRORCODE2 = "EXTRA_ERRORCODE2";
    public static final String EXTRA_ERRORMSG2 = "EXTRA_ERRORMSG2";

    /**
     * Codes compared against ResponseResult.ErrorCode; only LOGIN_DEAD and USER_BLOCK trigger the
     * user-check-fail broadcast here.
     */
    public interface ErrorCode {
        /** ResultResponse的User登录失效 */
        int LOGIN_DEAD = 1;
        /** ResultResponse的User账号被封 */
        int USER_BLOCK = 3;
        /** 重新登陆 */
        int RELOGIN = 5;
    }
    // ===========================================================
    // Fields
    // ===========================================================

    Context mContext;
    Gson mGson;
    /**
     * At most one of these three parsing strategies is set, by the constructor used.
     * parseResponseResult tries them in the order class, type, parser, and otherwise parses the
     * bare envelope.
     */
    Class<T> mParsedClass;
    Type mParsedType;
    public OnResponseListener<T> mOnResponseListener;

    ResultJsonParser<T> mResultjsonParser;

    /**
     * Shared by all handlers and guarded by synchronizing on the map itself. It is keyed by the
     * listener's toString(), which is also the Volley tag of its requests, so a later handler
     * whose listener has the same text overwrites the earlier entry.
     */
    private static HashMap<String, HttpSyncHandler> OnResponseListener_CACHE = new HashMap<String, HttpSyncHandler>();
    private String mCacheKey;

    /**
     * Dispatch time, in milliseconds, of the last asynchronous sendRequest.
     */
    long mBegin;

    // ===========================================================
    // Constructors
    // ===========================================================

    public HttpSyncHandler(Context context, OnResponseListener<T> onResponseListener) {
        super();
        mContext = context;
        mOnResponseListener = onResponseListener;
        mGson = new Gson();

        // A handler is registered as soon as it has a listener, so cancelRequest can reach it even
        // before any request is sent.
        if(mOnResponseListener != null) {
            addToCache();
        }
    }

    /**
     * Registers this handler under its listener's text; every caller checks that the listener is
     * non-null first.
     */
    private void addToCache() {
        mCacheKey = mOnResponseListener.toString();
        synchronized (OnResponseListener_CACHE) {
            OnResponseListener_CACHE.put(mCacheKey, this);
        }
    }

    /**
     * Removes the entry only if it still points to this handler, so an older handler that finishes
     * does not drop a newer handler registered under the same key.
     */
    private void removeFromCache() {
        synchronized (OnResponseListener_CACHE) {
            if(mCacheKey != null && OnResponseListener_CACHE.get(mCacheKey) == this) {
                OnResponseListener_CACHE.remove(mCacheKey);
            }
        }
    }

    /**
     * 带ResultJsonParser的构造函数
     */
    public HttpSyncHandler(Context context,
                           OnResponseListener<T> onResponseListener,
                           ResultJsonParser<T> resultjsonParser) {
        this(context, onResponseListener);
        mResultjsonParser = resultjsonParser;
    }

    /**
     * 带class解析的构造函数
     */
    public HttpSyncHandler(Context context, OnResponseListener<T> onResponseListener, Class<T> parsedClass) {
        this(context, onResponseListener);
        mParsedClass = parsedClass;
    }

    /**
     * 带type解析的构造函数
     */
    public HttpSyncHandler(Context context,
                           OnResponseListener<T> onResponseListener,
                           Type parsedType) {
        this(context, onResponseListener);
        mParsedType = parsedType;
    }

    /**
     * 取消请求<br>
     *     避免页面关闭后收到回调代码回调到
     *     apponResponseListener
     */
    public static void cancelRequest(Object tag) {
        // The tag's text must match what sendRequest used, i.e. the listener's toString().
        // Requests still queued are cancelled by Volley, and a handler whose response is already
        // being parsed keeps running but has its listener cleared, so it delivers no callback.
        if(tag != null) {
            String s = tag.toString();
            VolleyHelper.getRequestQueue().cancelAll(s);
            HttpSyncHandler httpSyncHandler;
            synchronized (OnResponseListener_CACHE) {
                httpSyncHandler = OnResponseListener_CACHE.remove(s);
            }
            if(httpSyncHandler != null) {
                httpSyncHandler.cancel();
            }
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // Only drops the listener; every callback site checks it for null, so in-flight work
        // completes silently.
        mOnResponseListener = null;
    }

    public static void setReceiverActionKey(String receiverActionKey) {
        USERCHECKFAIL_RECEIVER_ACTION = receiverActionKey;
    }

    /**
     * Sends a plain JSON GET outside this handler: the given listeners receive Volley's result
     * directly, with no decryption, parsing, caching or broadcast. Volley picks GET because the
     * body is null.
     */
    public void sendGetRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        final RequestQueue mRequestQueue = VolleyHelper.getRequestQueue();
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url, null, listener, errorListener);
        mRequestQueue.add(mJsonObjectRequest);
    }

    /**
     * Asynchronous path: this handler is both Volley listeners, so the outcome arrives in
     * onResponse or onErrorResponse.
     */
    public void sendRequest(RequestParam requestParam) {
        CustomStringRequest req = new CustomStringRequest(requestParam, this, this);
        if(mOnResponseListener != null) {
            req.setTag(mOnResponseListener.toString());
            // Re-added on each send because a finished response removes the entry, which lets one
            // handler be reused for several requests.
            addToCache();
        }
        final RequestQueue queue = VolleyHelper.getRequestQueue();
        queue.add(req);

        mBegin = System.currentTimeMillis();
    }

    /**
     * 阻塞式的发起请求<br>
     *     注意防止多线程请求使用
     */
    public ResponseResult<T> sendBlockRequest(RequestParam requestParam) {
        // Blocking path: the future serves as both Volley listeners and handlerBolackResponse
        // waits on it. The calling thread is held until the response or error arrives, and the
        // listener callbacks also run on that thread.
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        CustomStringRequest req = new CustomStringRequest(requestParam, requestFuture, requestFuture);
        final RequestQueue queue = VolleyHelper.getRequestQueue();
        if(mOnResponseListener != null) {
            req.setTag(mOnResponseListener.toString());
            addToCache();
        }

        queue.add(req);
        // Decryption here follows the global switch alone.
        return handlerBolackResponse(requestFuture, isEncryptEnable);
    }

    /**
     * Multipart variant: it is tagged with the listener object itself rather than its text, it is
     * not added to the cache, and its response is never decrypted.
     */
    public ResponseResult<T> sendBlockRequest(RequestMultipartParam requestParam) {
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        MultipartRequest request = new MultipartRequest(requestParam,
                requestFuture, requestFuture);

        request.setTag(mOnResponseListener);
        final RequestQueue queue = VolleyHelper.getRequestQueue();
        queue.add(request);

        return handlerBolackResponse(requestFuture, false);
    }

    /**
     * Gson reads the envelope fields first. org.json then re-reads the text, and only when
     * ErrorCode is 0 and ResultResponse exists does it map that object to dataClass; otherwise the
     * payload stays as Gson read it. A missing ErrorCode, or a ResultResponse that is not an
     * object, throws JSONException.
     */
    private <T> ResponseResult<T> parseResultJson(String json, Class<T> dataClass) throws JSONException {
        ResponseResult<T> rp = mGson.fromJson(json, ResponseResult.class);
        JSONObject jsonObj = new JSONObject(json);
        if (jsonObj.getInt("ErrorCode") == 0 && jsonObj.has("ResultResponse")) {
            String resultJson = jsonObj.getJSONObject("ResultResponse")
                    .toString();
            rp.mResultResponse = mGson.fromJson(resultJson, dataClass);
        }
        return rp;
    }

    /**
     * Same envelope handling for generic types, but the payload is read as a JSON array, passed
     * through decriptJson, then mapped to type.
     */
    private <T>ResponseResult<T> parseResultJson(String json, Type type) throws JSONException{
        ResponseResult<T> rp = mGson.fromJson(json, ResponseResult.class);
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.getInt("ErrorCode") == 0 && jsonObj.has("ResultResponse")) {
                rp.mResultResponse = mGson.fromJson(decriptJson(jsonObj
                        .getJSONArray("ResultResponse").toString()), type);
            }
            else if (jsonObj.getInt("ErrorCode") == 0
                    && jsonObj.has("ResultResponse")) {
                rp.mResultResponse = mGson.fromJson(decriptJson(jsonObj
                        .getJSONArray("ResultResponse").toString()), type);
            }
            else if (jsonObj.getInt("ErrorCode") == 0
                    && jsonObj.has("Questions")) {
                // Example: {"ErrorCode":0,"Questions":[...]} has no ResultResponse, so this branch
                // maps the Questions array to type.
                rp.mResultResponse = mGson
                        .fromJson(decriptJson(jsonObj
                                .getJSONArray("Questions").toString()), type);
            }
        return rp;
    }

    /**
     * If decryption throws, the stack trace is printed and the input is returned unchanged, so a
     * payload that cannot be decrypted is parsed as it is.
     */
    private String decriptJson(String oriJson) {
        String s = oriJson;
        try {
            s = JNCryptorHelper.decryptData(oriJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Decryption must come before logging and parsing so both see plain JSON. Malformed JSON
     * throws out of here, and callers turn that into onFailure(null).
     */
    private ResponseResult<T> parseResponseResult(String json, boolean isDecryption) throws Exception {
        if(isDecryption && isEncryptEnable) {
            json = decryptJson(json);
        }
        Logger.json("json response", json);
        ResponseResult<T> responseResult;
        if(mParsedClass != null) {
            responseResult = parseResultJson(json, mParsedClass);
        } else if(mParsedType != null) {
            responseResult = parseResultJson(json, mParsedType);
        } else if(mResultjsonParser != null) {
            responseResult = mResultjsonParser.parse(json);
        } else {
            responseResult = mGson.fromJson(json, ResponseResult.class);
        }

        // Example: ErrorCode 1 or 3 sends the broadcast and the result is still returned to the
        // caller, while 5 does not broadcast here. On the async path this runs on the background
        // thread.
        if(responseResult.ErrorCode == ErrorCode.LOGIN_DEAD || responseResult.ErrorCode == ErrorCode.USER_BLOCK) {
            Intent intent = new Intent(USERCHECKFAIL_RECEIVER_ACTION);
            intent.putExtra(EXTRA_ERRORCODE, responseResult.ErrorCode);
            intent.putExtra(EXTRA_ERRORMSG, json);
            mContext.sendBroadcast(intent);
        }
        return responseResult;
    }

    /**
     * Replaces an encrypted ResultResponse string with the decrypted JSON, nested as a real object
     * or array, so the parsers see structured data. Unlike decriptJson, decryption failures
     * propagate to the caller.
     */
    private String decryptJson(String json) throws JSONException, Exception {
        JSONObject jsonObject = new JSONObject(json);
        if(jsonObject.has("ResultResponse")) {
            int errorCode = jsonObject.optInt("ErrorCode");
            // optInt yields 0 when ErrorCode is missing, so such a response is still decrypted;
            // positive codes are left alone.
            if(errorCode <= 0) {
                String newObjJson = jsonObject.optString("ResultResponse");
                // The literal text "null" is not decrypted.
                if(newObjJson != null && !"null".equals(newObjJson)) {
                    newObjJson = JNCryptorHelper.decryptData(newObjJson);
                    JsonElement parseObj = new JsonParser().parse(newObjJson);
                    // Gson's parser only decides the shape. Example:
                    // {"ErrorCode":0,"ResultResponse":"<cipher>"} becomes
                    // {"ErrorCode":0,"ResultResponse":{...}} when the plaintext is an object; a
                    // decrypted primitive matches neither branch and leaves the field unchanged.
                    if(parseObj instanceof  JsonObject) {
                        jsonObject.put("ResultResponse", new JSONObject(newObjJson));
                    } else if(parseObj instanceof JsonArray) {
                        jsonObject.put("ResultResponse", new JSONArray(newObjJson));
                    }
                    json = jsonObject.toString();
                }
            }
        }
        return json;
    }

    /**
     * Waits on the future, parses, and calls onSuccess with the result. On interruption, request
     * error or parse error it calls onFailure(null) and returns null. If onSuccess itself throws,
     * that is caught as well and onFailure(null) follows. The cache entry is removed in every
     * case.
     */
    private ResponseResult<T> handlerBolackResponse(RequestFuture<String> requestFuture, boolean isDecryption) {
        try {
            String json = requestFuture.get();
            ResponseResult<T> result = parseResponseResult(json, isDecryption);
            if(mOnResponseListener != null) {
                mOnResponseListener.onSuccess(result);
            }
                return result;
        } catch (InterruptedException e) {
            if(mOnResponseListener != null) {
                mOnResponseListener.onFailure(null);
            }
        } catch (ExecutionException e) {
            if(mOnResponseListener != null) {
                mOnResponseListener.onFailure(null);
            }
        } catch (JSONException e) {
            if(mOnResponseListener != null) {
                mOnResponseListener.onFailure(null);
            }
        } catch (JsonSyntaxException e) {
            if(mOnResponseListener != null) {
                mOnResponseListener.onFailure(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(mOnResponseListener != null) {
                mOnResponseListener.onFailure(null);
            }
        } finally {
            removeFromCache();
        }
        return null;
    }

    /**
     * Asynchronous multipart send: the response comes back through onResponse with decryption
     * requested. Like the blocking multipart path, it is tagged with the listener object and not
     * cached.
     */
    public void sendRequest(RequestMultipartParam requestParam) {
		MultipartRequest request = new MultipartRequest(requestParam, this,
			this);
		request.setTag(mOnResponseListener);
		final RequestQueue queue = VolleyHelper.getRequestQueue();
		queue.add(request);

    }

    /**
     * 请求是否接受
     */
    private boolean isRequestValid(RequestParam requestParam) {
        // False for a null param, an empty URL, or a URL that HttpUtils.isRightUrl rejects.
        return requestParam != null
                && !TextUtils.isEmpty(requestParam.mRequestUrl)
                && HttpUtils.isRightUrl(requestParam.mRequestUrl);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Removed first so the handler leaves the cache even when no listener remains.
        removeFromCache();
        LogUtils.LOGD("HTTP_Response_Error", volleyError == null ? "onErrorResponse" : volleyError.toString());
        ResponseResult<T> errorResult = new ResponseResult<T>();
        errorResult.ErrorMessage = VolleyErrorHelper.getMessage(volleyError, mContext);
        // ErrorCode stays -1 when the error carries no HTTP response, and otherwise becomes the
        // HTTP status, e.g. 404.
        errorResult.ErrorCode = -1;
        if(volleyError.networkResponse != null) {
            errorResult.ErrorCode = volleyError.networkResponse.statusCode;
        }

        if(mOnResponseListener != null) {
            mOnResponseListener.onFailure(errorResult);
        }
    }

    @Override
    public void onResponse(final String json) {
        // Parsing and any decryption move to a background task, and the listener is called from
        // onPostExecute on the main thread.
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Object, ResponseResult<T>, ResponseResult<T>>() {
            @Override
            protected ResponseResult<T> doInBackground(Object... params) {
                ResponseResult<T> bgresult = null;
                try {
                    bgresult = parseResponseResult(json, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bgresult;
            }

            @Override
            protected void onPostExecute(ResponseResult<T> result) {
                super.onPostExecute(result);
                // The listener is read only at this point, so a cancelRequest made during parsing
                // suppresses both callbacks.
                removeFromCache();
                // null means parseResponseResult threw, because doInBackground swallows its
                // exceptions.
                if(result == null) {
                    //解析失败
                    if (mOnResponseListener != null) {
                        mOnResponseListener.onFailure(null);
                    }
                    return;
                }
                try {
                    if (mOnResponseListener != null) {
                        mOnResponseListener.onSuccess(result);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if(mOnResponseListener != null) {
                        mOnResponseListener.onFailure(null);
                    }
                }
            }
        });
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public static interface OnResponseListener<T> {
        /**
         * onFailure gets null for parse failures and blocking-path failures, and a ResponseResult
         * with ErrorMessage and ErrorCode for Volley errors.
         */
        void onSuccess(ResponseResult<T> result);
        void onFailure(ResponseResult<T> result);
    }
}
