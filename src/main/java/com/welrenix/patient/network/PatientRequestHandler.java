/*
 * Builds requests for a patient-side client and sends each through a new HttpSyncHandler. Each
 * public method turns its arguments into a JSON string, using String.format, a Gson JsonObject, an
 * org.json JSONObject or a param object's toString. It wraps that string with the inherited
 * generateNetAction under a named action. The handler parses the reply by class, by a Gson
 * TypeToken for lists, or by an inline ResultJsonParser. Listener methods mostly call sendRequest,
 * while handlers built with a null listener return the ResponseResult of sendBlockRequest to the
 * caller. One shared instance comes from newInstance, whose constructor sets static
 * HttpSyncHandler settings, and a few calls forward to the inherited mCommonRequestHandler.
 */
package com.welrenix.patient.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.DoctorAppraise;
import com.welrenix.library.entity.Header;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import com.welrenix.dududoctor.ask.entity.PrescriptionParam;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.library.entity.ReplyResponseData;
import com.welrenix.library.entity.RequestMultipartParam;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultJsonParser;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.dududoctor.entity.VersionUpdateResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.ActivityEntity;
import com.welrenix.patient.entity.AddCouponParam;
import com.welrenix.patient.entity.AddNumParam;
import com.welrenix.patient.entity.App;
import com.welrenix.patient.entity.BuyDrugParam;
import com.welrenix.patient.entity.Coupon;
import com.welrenix.patient.entity.CouponsResponse;
import com.welrenix.patient.entity.Diagnosis;
import com.welrenix.patient.entity.DoctorMsg;
import com.welrenix.patient.entity.Drugstore;
import com.welrenix.patient.entity.FixedReply;
import com.welrenix.patient.entity.FlashActivity;
import com.welrenix.patient.entity.HomeUnread;
import com.welrenix.patient.entity.LoginParam;
import com.welrenix.patient.entity.MyDoctor;
import com.welrenix.patient.entity.PatientSession;
import com.welrenix.patient.entity.PayQuestionCheck;
import com.welrenix.patient.entity.QuestionResponseData;
import com.welrenix.patient.entity.RechargeInfo;
import com.welrenix.patient.entity.RecommendDoctorParam;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.entity.ReplySpecialtyParam;
import com.welrenix.patient.entity.SpecialtyQuestionParam;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubUserParam;
import com.welrenix.patient.entity.SubmitPayParam;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.entity.SubmitTrustParam;
import com.welrenix.patient.entity.UserUpdateParam;
import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.patient.entity.WeiXinUserInfo;
import com.welrenix.dududoctor.corelib.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final with a private constructor, so instances come only from newInstance. Every handler this
 * class creates is given mContext, which newInstance supplies from the application context.
 */
public final class PatientRequestHandler extends BasePatientRequestHandler
{
    /**
     * Broadcast action key passed to HttpSyncHandler.setReceiverActionKey in the constructor. The
     * field is public and not final, but reassigning it after the instance is built does not
     * change the key already passed, because only the string it held at construction was handed
     * over.
     */
    public static String USERCHECKFAIL_RECEIVER_ACTION="com.welrenix.patient.network.PatientRequestHandler.usercheckfail.receiver";
    /**
     * Shared instance, written only inside newInstance. It is volatile, so a thread that reads it
     * as non-null also sees the object's constructed state.
     */
    private static volatile PatientRequestHandler singleton;
    /**
     * Runs once per created instance and sets two static values on HttpSyncHandler. Their effect
     * therefore reaches handlers made by any caller, not only the handlers this class creates.
     */
    private PatientRequestHandler(Context context)
    {
        super(context);
        // Registers this class's action key before any request from this instance can be sent.
        HttpSyncHandler.setReceiverActionKey(USERCHECKFAIL_RECEIVER_ACTION);

        // This is a static flag, so it applies to every HttpSyncHandler and not only to this
        // instance. Encryption is on only when the version code is 19 or higher.
        HttpSyncHandler.isEncryptEnable = DeviceUtils.getVersionCode(context) > 18;
    }

    /**
     * Returns the shared instance and creates it on first use. Only the application context taken
     * from the argument is kept, so passing an Activity does not tie the instance to that
     * Activity. Once the instance exists, the context argument plays no part and the existing
     * object is returned.
     */
    public static PatientRequestHandler newInstance(Context context)
    {
        if (singleton == null)
        {
            synchronized (PatientRequestHandler.class)
            {
                Context appContext = context.getApplicationContext();
                singleton = new PatientRequestHandler(appContext);
            }
        }
        return singleton;
    }

    /**
     * Sends the LoginParam's toString under the userLogin action. The reply body is parsed by
     * class into a Patient and delivered to the listener.
     */
    public void doLogin(LoginParam paraInfo, OnResponseListener<Patient> listener)
    {
        RequestParam requestParam = generateNetAction("userLogin", paraInfo.toString());
        HttpSyncHandler<Patient> handler = new HttpSyncHandler<Patient>(mContext, listener, Patient.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Same shape as doLogin: the RegisterParam's toString goes under userRegister and the reply is
     * parsed into a Patient.
     */
    public void doRegister(RegisterParam paraInfo, OnResponseListener<Patient> listener) {
        RequestParam requestParam = generateNetAction("userRegister", paraInfo.toString());
        HttpSyncHandler<Patient> handler = new HttpSyncHandler<Patient>(mContext, listener, Patient.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Updates profile fields for the current session user, reading UserId and Token from
     * LocalSessionManager's session, so a session must already be present. Gender goes in as a
     * JSON number and Age as a JSON string, following the parameter types. Gson's JsonObject
     * escapes the string values, so a nickname containing quotes still yields valid JSON.
     */
    public void userUpdate(String name, String age, int sex, OnResponseListener<Patient> listener) {
        PatientSession session = LocalSessionManager.getInstance().getSession();
        JsonObject paraInfo = new JsonObject();
        paraInfo.addProperty("UserId", session.mUserId);
        paraInfo.addProperty("Token", session.mUserToken);
        paraInfo.addProperty("NickName", name);
        paraInfo.addProperty("Gender", sex);
        paraInfo.addProperty("Age", age);

        RequestParam requestParam = generateNetAction("userUpdate", paraInfo.toString());
        HttpSyncHandler<Patient> handler = new HttpSyncHandler<Patient>(mContext, listener, Patient.class);
        handler.sendRequest(requestParam);
    }

    /**
     * The three single-field updates below send only UserId plus one field, with no Token, and all
     * go through userUpdate(String, listener). Example: userId 7 and name "Ann" give
     * {"UserId":7,"NickName":"Ann"}.
     */
    public void userUpdateNickName(int userId, String name, OnResponseListener<Patient> listener) {
        JsonObject paraInfo = new JsonObject();
        paraInfo.addProperty("UserId", userId);
        paraInfo.addProperty("NickName", name);
        userUpdate(paraInfo.toString(), listener);
    }

    /**
     * Gender is an int here, so it is sent as a JSON number, e.g. {"UserId":7,"Gender":1}.
     */
    public void userUpdateGender(int userId, int gender, OnResponseListener<Patient> listener) {
        JsonObject paraInfo = new JsonObject();
        paraInfo.addProperty("UserId", userId);
        paraInfo.addProperty("Gender", gender);
        userUpdate(paraInfo.toString(), listener);
    }

    /**
     * Age stays a JSON string, e.g. userId 7 and "30" give {"UserId":7,"Age":"30"}.
     */
    public void userUpdateAge(int userId, String age, OnResponseListener<Patient> listener) {
        JsonObject paraInfo = new JsonObject();
        paraInfo.addProperty("UserId", userId);
        paraInfo.addProperty("Age", age);
        userUpdate(paraInfo.toString(), listener);
    }

    /**
     * Sets the avatar with a signed request. The image path is wrapped in a one-element array
     * under imageInfo, and the signature is computed over a fixed text of TimeOut and UserId,
     * where TimeOut is the current time in milliseconds. Example: userId 5, timeout 1000 and head
     * "h.png" sign "TimeOut=1000&UserId=5" and send Head {"imageInfo":["h.png"]} with UserId "5"
     * and TimeOut "1000" as JSON strings.
     */
    public void userUpdateHead(int userId, String head, OnResponseListener<Patient> listener) {
        // The head value is placed between quotes without escaping, so it must not contain a quote
        // or backslash if the body is to stay valid JSON.
        String urls = "[\"" + head + "\"]";
        String imgInfo = String.format("{\"imageInfo\":%s}", urls);
        long timeout = System.currentTimeMillis();
        // The same timeout value feeds both the signed text and the body. If either format
        // changes, both must change together or the signature will not match the sent fields.
        String sigin = String.format("TimeOut=%d&UserId=%d", timeout, userId);
        try {
            String signKey = SignUtils.generateSign(sigin);
            String paramInfo = "{ \"Head\":" + imgInfo + ", \"UserId\":\"" + userId + "\", \"TimeOut\":\"" + timeout + "\", \"Sign\":\"" + signKey + "\" }";
            // Reached only after signing succeeds. If generateSign throws, the catch below prints
            // the trace, no request is sent, and the listener is never called.
            userUpdate(paramInfo, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Common sink for the string-based profile updates. The caller's JSON is sent unchanged under
     * userUpdate and the reply is parsed into a Patient.
     */
    public void userUpdate(String param, OnResponseListener<Patient> listener) {
        RequestParam requestParam = generateNetAction("userUpdate", param);
        HttpSyncHandler<Patient> handler = new HttpSyncHandler<Patient>(mContext, listener, Patient.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Serializes the param object through its toString and reuses the string overload, so both
     * paths share one handler setup.
     */
    public void userUpdate(UserUpdateParam param, OnResponseListener<Patient> listener) {
        userUpdate(param.toString(), listener);
    }

    /**
     * Sends UserName, Password and SmsCode under the userRegister action and parses the reply by
     * class into a Question.
     */
    public void doGetQuestionList(String userName, String pwd, String smsCode, OnResponseListener<Question> listener) {
        JsonObject paraInfo = new JsonObject();
        paraInfo.addProperty("UserName", userName);
        paraInfo.addProperty("Password", pwd);
        paraInfo.addProperty("SmsCode", smsCode);

        RequestParam requestParam = generateNetAction("userRegister", paraInfo.toString());
        HttpSyncHandler<Question> handler = new HttpSyncHandler<Question>(mContext, listener, Question.class);
        handler.sendRequest(requestParam);
    }

    public void doLogout(int userId, OnResponseListener<Boolean> listener) {
        // userId goes in through %d, so the body is always a well-formed number, e.g. 42 gives
        // {"UserId":42}.
        String param = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("userLogout", param);
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, listener, new ResultJsonParser<Boolean>() {

            @Override
            public ResponseResult<Boolean> parse(String result) throws JSONException {
                ResponseResult<Boolean> responseResult = parseResultJson(result);
                JSONObject jsonObj = new JSONObject(result);
                responseResult.mResultResponse = (jsonObj.optInt("ErrorCode") == 0);
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * Sends the push token as a userUpdate. It uses sendBlockRequest but discards the returned
     * result, so the outcome reaches the caller only through the listener.
     */
    public void updatePushToken(int UserId, String pushToken, OnResponseListener<Patient> listener) {
        String param = String.format("{\"UserId\":%d,\"PushToken\":\"%s\"}", UserId, pushToken);
        RequestParam requestParam = generateNetAction("userUpdate", param);
        HttpSyncHandler<Patient> handler = new HttpSyncHandler<Patient>(mContext, listener, Patient.class);
        handler.sendBlockRequest(requestParam);
    }

    /**
     * @param isRegister true if used for user registration
     */
    public void getSmsCode2(String phone, boolean isRegister, OnResponseListener<Boolean> listener) {
        // Type is 0 when isRegister is true and 1 otherwise. The phone value is placed without
        // quotes, so a digits-only input such as 12345 reaches the server as a JSON number rather
        // than a string.
        String param = String.format("{\"UserName\":%s,\"Type\":%d}", phone, isRegister ? 0 : 1);
        RequestParam requestParam = generateNetAction("getSmsCode", param);
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, listener, new ResultJsonParser<Boolean>() {

            @Override
            public ResponseResult<Boolean> parse(String result) throws JSONException {
                // Same reduction as in doLogout: a missing ErrorCode reads as 0 and yields true.
                ResponseResult<Boolean> responseResult = parseResultJson(result);
                JSONObject jsonObj = new JSONObject(result);
                responseResult.mResultResponse = (jsonObj.optInt("ErrorCode") == 0);
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    public void checkSmsCode(String userName, String userToken, String smsCode, OnResponseListener<Boolean> listener) {
        // All three values are placed between quotes without escaping, so none may contain a quote
        // or backslash.
        String param = String.format("{\"UserName\":\"%s\",\"UserToken\":\"%s\",\"SmsCode\":\"%s\"}", userName, userToken, smsCode);
        RequestParam requestParam = generateNetAction("checkSmsCode", param);
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, listener, new ResultJsonParser<Boolean>() {

            @Override
            public ResponseResult<Boolean> parse(String result) throws JSONException {
                // getJSONObject and getInt throw JSONException when ResultResponse or Result is
                // absent, so such a reply fails inside parse instead of yielding false. Only a
                // Result of exactly 1 gives true, so 2 gives false.
                ResponseResult<Boolean> responseResult = parseResultJson(result);
                JSONObject jsonObj = new JSONObject(result);
                responseResult.mResultResponse = (jsonObj.getJSONObject("ResultResponse").getInt("Result") == 1);
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    public void resetPassword(String userName, String Password, String smsCode, OnResponseListener<Boolean> listener) {
        // JSONObject.quote escapes the password and adds its own surrounding quotes. That is why
        // this %s has no quotes in the format, while UserName and SmsCode are placed between
        // literal quotes.
        String param = String.format("{\"UserName\":\"%s\",\"Password\":%s,\"SmsCode\":\"%s\"}", userName, JSONObject.quote(Password), smsCode);
        RequestParam requestParam = generateNetAction("resetPassword", param);
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, listener, new ResultJsonParser<Boolean>() {

            @Override
            public ResponseResult<Boolean> parse(String result) throws JSONException {
                // Same exact-1 rule as checkSmsCode; a missing ResultResponse or Result throws
                // from parse.
                ResponseResult<Boolean> responseResult = parseResultJson(result);
                JSONObject jsonObj = new JSONObject(result);
                responseResult.mResultResponse = (jsonObj.getJSONObject("ResultResponse").getInt("Result") == 1);
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * Submits a drug purchase. The Integer delivered to the listener is the AddScore field of
     * ResultResponse.
     */
    public void submitBuyDrug(BuyDrugParam param, OnResponseListener<Integer> listener) {
        RequestParam requestParam = generateNetAction("submitBuyDrug", param.toString());
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, listener, new ResultJsonParser<Integer>() {
            @Override
            public ResponseResult<Integer> parse(String result) throws JSONException {
                ResponseResult<Integer> responseResult = parseResultJson(result);
                // When ResultResponse is absent, the value set by parseResultJson is kept. When
                // only AddScore is absent, optInt yields 0.
                JSONObject resultReponse = new JSONObject(result).optJSONObject("ResultResponse");
                if (resultReponse != null)
                    responseResult.mResultResponse = resultReponse.optInt("AddScore");
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * Both ids go in through %d, e.g. questionId 12 and userId 9 give {"UserId":9,
     * "QuestionId":12}.
     */
    public void submitByRejectiveQuestion(int questionId, int userId, OnResponseListener<Question> listener) {
        String param = String.format("{\"UserId\":%d, \"QuestionId\":%d}", userId, questionId);
        RequestParam requestParam = generateNetAction("submitByRejectiveQuestion", param);
        HttpSyncHandler<Question> handler = new HttpSyncHandler<Question>(mContext, listener, Question.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Uploads a question as a multipart request: text fields in mTextMap, image paths and their
     * tags as arrays, and an optional voice file. It uses sendBlockRequest but drops the return
     * value, so the listener is the only outlet for the result.
     */
    public void submitQuestion(SubmitQuestionParam qParam, OnResponseListener<Question> listener) {
        RequestMultipartParam requestMultipartParam = new RequestMultipartParam("submitQuestion");
        HashMap<String, String> textMap = new HashMap<String, String>();
        textMap.put("DepartmentId", String.valueOf(qParam.DepartmentId));
        textMap.put("UserId", String.valueOf(qParam.UserId));
        textMap.put("DoctorId", String.valueOf(qParam.DoctorId));
        textMap.put("SubUserId", String.valueOf(qParam.SubUserId));
        // A null Description becomes an empty string, so this entry, which is also part of the
        // signed data, is always a non-null string.
        textMap.put("Description", qParam.Description != null ? qParam.Description : "");
        // Sign is computed while the map holds only the five fields above plus TimeOut. Every
        // field put after this block, including the header entries, is outside the signed data, so
        // moving a put across this block changes what Sign covers.
        try {
            long timeout = SignUtils.getTimeout();
            textMap.put("TimeOut", "" + timeout);
            textMap.put("Sign", SignUtils.generateSign(textMap, timeout));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Diagnosis is stored as is and may be null, which HashMap accepts as a value.
        textMap.put("Diagnosis", qParam.Diagnosis);
        textMap.put("Token", String.valueOf(qParam.Token));
        textMap.put("VoiceLength", String.valueOf(qParam.VoiceLength));
        textMap.put("UserType", String.valueOf(qParam.UserType));
        textMap.put("ClientType", "user");
        textMap.put("DeviceId", DeviceUtils.getIMEI(mContext));
        // Entries from the inherited getHeader are copied into the text fields, skipping any with
        // an empty key or value. Because they are put last, a header entry whose key matches a
        // field above, such as UserId, overwrites that field.
        Header header = getHeader();
        if (null != header) {
            Iterator<Entry<String, String>> iter = header.getHeaders().entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val))
                    continue;
                textMap.put(key, val);
            }
        }

        requestMultipartParam.mTextMap = textMap;
        requestMultipartParam.mImgsPath = qParam.imageArray;
        requestMultipartParam.mImgTags = qParam.imageTagsArray;
        // mFilsMap is assigned only when voicePath is non-empty; with no voice it keeps whatever
        // value RequestMultipartParam starts with.
        if (!TextUtils.isEmpty(qParam.voicePath)) {
            HashMap<String, String> filesMap = new HashMap<String, String>();
            filesMap.put("Voice", qParam.voicePath);
            requestMultipartParam.mFilsMap = filesMap;
        }
        HttpSyncHandler<Question> handler = new HttpSyncHandler<Question>(mContext, listener, Question.class);
        handler.sendBlockRequest(requestMultipartParam);
    }

    /**
     * Paged list: Start is the offset and Length the page size. The anonymous TypeToken subclass
     * keeps the ArrayList<App> element type at runtime, which Gson needs because a plain class
     * literal loses it to erasure.
     */
    public void getAppList(int start, int length, OnResponseListener<ArrayList<App>> onResponseListener) {
        JSONObject param = new JSONObject();
        try {
            param.put("Length", length);
            param.put("Start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParam requestParam = generateNetAction("getAppList", param.toString());
        HttpSyncHandler<ArrayList<App>> handler = new HttpSyncHandler<ArrayList<App>>(mContext, onResponseListener, new TypeToken<ArrayList<App>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * The SubUserParam's toString is the whole body, and the reply is parsed by class into one
     * SubUser.
     */
    public void submitSubUserInfo(SubUserParam userInfo, OnResponseListener<SubUser> onResponseListener) {
        RequestParam requestParam = generateNetAction("submitSubUserInfo", userInfo.toString());
        HttpSyncHandler<SubUser> handler = new HttpSyncHandler<SubUser>(mContext, onResponseListener, SubUser.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Uses sendBlockRequest but ignores its return, so the list reaches the caller only through
     * the listener.
     */
    public void getSubUserList(int userId, OnResponseListener<ArrayList<SubUser>> onResponseListener) {
        String param = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("getSubUserList", param);
        HttpSyncHandler<ArrayList<SubUser>> handler = new HttpSyncHandler<ArrayList<SubUser>>(mContext, onResponseListener, new TypeToken<ArrayList<SubUser>>() {
        }.getType());
        handler.sendBlockRequest(requestParam);
    }

    public void getPayNotQuestion(int userId, OnResponseListener<ArrayList<Doctor>> onResponseListener) {
        String param = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("getPayNotQuestion", param);
        HttpSyncHandler<ArrayList<Doctor>> handler = new HttpSyncHandler<ArrayList<Doctor>>(mContext, onResponseListener,
                new TypeToken<ArrayList<Doctor>>() {
                }.getType());
        handler.sendRequest(requestParam);
    }

    public void getRemindPageDoctorList(int doctorId, int departmentId, OnResponseListener<ArrayList<Doctor>> onResponseListener) {
        // Start and Length are fixed at 0 and 20, so only the first 20 doctors are requested
        // whatever the caller shows. Example: doctor 4 in department 2 sends
        // {"DoctorId":4,"DepartmentId":2,"Start":0,"Length":20}.
        String param = String.format("{\"DoctorId\":%d,\"DepartmentId\":%d,\"Start\":%d,\"Length\":%d}", doctorId, departmentId, 0, 20);
        RequestParam requestParam = generateNetAction("getRemindPageDoctorList", param);
        HttpSyncHandler<ArrayList<Doctor>> handler = new HttpSyncHandler<ArrayList<Doctor>>(mContext, onResponseListener, new TypeToken<ArrayList<Doctor>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    public void getHomeActivityList(int start, int length, OnResponseListener<ArrayList<ActivityEntity>> onResponseListener) {
        // Caller-controlled paging, e.g. start 10 and length 10 request the second page of ten.
        String param = String.format("{\"Start\":%d,\"Length\":%d}", start, length);
        RequestParam requestParam = generateNetAction("getHomeActivityList", param);
        HttpSyncHandler<ArrayList<ActivityEntity>> handler = new HttpSyncHandler<ArrayList<ActivityEntity>>(mContext, onResponseListener, new TypeToken<ArrayList<ActivityEntity>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * Fetches the home change-news list without a listener. null goes to the handler, and the
     * caller receives the ResponseResult returned by sendBlockRequest.
     */
    public ResponseResult<ArrayList<FixedReply>> getNewsReplyInfo() {
        RequestParam requestParam = generateNetAction("getHomeChangeNews");
        HttpSyncHandler<ArrayList<FixedReply>> handler = new HttpSyncHandler<ArrayList<FixedReply>>(mContext, null, new TypeToken<ArrayList<FixedReply>>() {
        }.getType());
        return handler.sendBlockRequest(requestParam);
    }

    /**
     * Same blocking pattern as the no-argument getNewsReplyInfo, but for the getHomeFixNews
     * action.
     */
    public ResponseResult<ArrayList<FixedReply>> getFixedReplyInfo(int pageIndex) {
        RequestParam requestParam = generateNetAction("getHomeFixNews");
        HttpSyncHandler<ArrayList<FixedReply>> handler = new HttpSyncHandler<ArrayList<FixedReply>>(mContext, null, new TypeToken<ArrayList<FixedReply>>() {
        }.getType());
        return handler.sendBlockRequest(requestParam);
    }

    /**
     * The same two lists for a listener (the doctor-head roll on the main thread).
     */
    public void getNewsReplyInfo(OnResponseListener<ArrayList<FixedReply>> onResponseListener) {
        // Builds a fresh handler per call and uses sendRequest, so the list arrives only through
        // the listener and nothing is returned.
        new HttpSyncHandler<ArrayList<FixedReply>>(mContext, onResponseListener, new TypeToken<ArrayList<FixedReply>>() {
        }.getType()).sendRequest(generateNetAction("getHomeChangeNews"));
    }

    /**
     * Listener counterpart of the blocking getFixedReplyInfo, sending the same getHomeFixNews
     * action.
     */
    public void getFixedReplyInfo(int pageIndex, OnResponseListener<ArrayList<FixedReply>> onResponseListener) {
        new HttpSyncHandler<ArrayList<FixedReply>>(mContext, onResponseListener, new TypeToken<ArrayList<FixedReply>>() {
        }.getType()).sendRequest(generateNetAction("getHomeFixNews"));
    }

    /**
     * Keyword search with a fixed page size of 20, so start advances in steps of 20: start 40 asks
     * for the third page. JSONObject.quote escapes the keyword and adds its quotes.
     */
    public void searchDortorInfo(String keyword, int start, OnResponseListener<ArrayList<Doctor>> onResponseListener) {
        String param = String.format("{\"Keyword\":%s,\"Start\":%d,\"Length\":%d}", JSONObject.quote(keyword), start, 20);
        RequestParam requestParam = generateNetAction("searchDortorInfo", param);
        HttpSyncHandler<ArrayList<Doctor>> handler = new HttpSyncHandler<ArrayList<Doctor>>(mContext, onResponseListener, new TypeToken<ArrayList<Doctor>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * Browses by city and department. DepartmentId is sent as a quoted number string, Keyword as a
     * single space, and City between quotes without escaping. Example: city "X", department 3 and
     * start 0 give {"DepartmentId":"3","Keyword":" ","Start":0,"Length":20,"City":"X"}.
     */
    public void searchDortorInfo(String city, int departmentId, int start, OnResponseListener<ArrayList<Doctor>> onResponseListener) {
        String param = String.format("{\"DepartmentId\":\"%d\",\"Keyword\":\" \",\"Start\":%d,\"Length\":%d,\"City\":\"%s\"}", departmentId, start, 20, city );
        RequestParam requestParam = generateNetAction("searchDortorInfo", param);
        HttpSyncHandler<ArrayList<Doctor>> handler = new HttpSyncHandler<ArrayList<Doctor>>(mContext, onResponseListener, new TypeToken<ArrayList<Doctor>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * getMyDortor returns Doctor entries, while getMyDortors below is a separate action returning
     * MyDoctor entries; both key on UserId only.
     */
    public void getMyDortor(int userId, OnResponseListener<ArrayList<Doctor>> onResponseListener) {
        String param = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("getMyDortor", param);
        HttpSyncHandler<ArrayList<Doctor>> handler = new HttpSyncHandler<ArrayList<Doctor>>(mContext, onResponseListener, new TypeToken<ArrayList<Doctor>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    public void getMyDortors(int userId, OnResponseListener<ArrayList<MyDoctor>> onResponseListener) {
        String param = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("getMyDortors", param);
        HttpSyncHandler<ArrayList<MyDoctor>> handler = new HttpSyncHandler<ArrayList<MyDoctor>>(mContext, onResponseListener, new TypeToken<ArrayList<MyDoctor>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * The RecommendDoctorParam's toString is the whole body, and the reply is parsed as a list of
     * Doctor.
     */
    public void getRecommendedDoctorList(RecommendDoctorParam recommendDoctorParam, OnResponseListener<ArrayList<Doctor>> onResponseListener) {
        RequestParam requestParam = generateNetAction("getRecommendedDoctorList", recommendDoctorParam.toString());
        HttpSyncHandler<ArrayList<Doctor>> handler = new HttpSyncHandler<ArrayList<Doctor>>(mContext, onResponseListener,
                new TypeToken<ArrayList<Doctor>>() {}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * The reply is parsed by class into a ResultParam rather than reduced to a flag.
     */
    public void deleteSubUserInfo(int userId, int subUserId, OnResponseListener<ResultParam> onResponseListener) {
        String param = String.format("{\"UserId\":%d, \"SubUserId\":%d}", userId, subUserId);
        RequestParam requestParam = generateNetAction("deleteSubUserInfo", param);
        HttpSyncHandler<ResultParam> handler = new HttpSyncHandler<ResultParam>(mContext, onResponseListener, ResultParam.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Sends the QuestionParam's toString under the getQuestionList action and parses a list of
     * Question.
     */
    public void getQuestionsList(QuestionParam param, OnResponseListener<ArrayList<Question>> onResponseListener) {
        RequestParam requestParam = generateNetAction("getQuestionList", param.toString());
        HttpSyncHandler<ArrayList<Question>> handler = new HttpSyncHandler<ArrayList<Question>>(mContext, onResponseListener, new TypeToken<ArrayList<Question>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * Deletes one record through the delMyRecord action. The Integer result is the QuestionId
     * echoed in ResultResponse, 0 if that field is missing, and the parseResultJson value when
     * ResultResponse itself is missing.
     */
    public void delMyQuestion(int userId, int QuestionId, OnResponseListener<Integer> onResponseListener) {
        String param = String.format("{\"UserId\":%d, \"QuestionId\":%d}", userId, QuestionId);
        RequestParam requestParam = generateNetAction("delMyRecord", param);
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, onResponseListener, new ResultJsonParser<Integer>() {

            @Override
            public ResponseResult<Integer> parse(String result) throws JSONException {
                ResponseResult<Integer> responseResult = parseResultJson(result);
                JSONObject jsonobj = new JSONObject(result);
                JSONObject resultObj = jsonobj.optJSONObject("ResultResponse");
                if (resultObj != null) {
                    responseResult.mResultResponse = resultObj.optInt("QuestionId");
                }
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    public void getPrescriptionInfo(PrescriptionParam param, OnResponseListener<ArrayList<PrescriptionData>> onResponseListener) {
        // 公共方法
        mCommonRequestHandler.getPrescriptionInfo(param, onResponseListener);
    }

    /**
     * Returns whatever mCommonRequestHandler.getReplyList gives for the param, with no listener
     * involved.
     */
    public ResponseResult<ReplyResponseData> getReplyList(ReplyParam param) {
        return mCommonRequestHandler.getReplyList(param);
    }

    /**
     * Uses sendBlockRequest with its return dropped, so only the listener sees the department
     * list.
     */
    public void getDepartmentList(OnResponseListener<ArrayList<Department>> onResponseListener) {
        RequestParam requestParam = generateNetAction("getDepartmentList");
        HttpSyncHandler<ArrayList<Department>> handler = new HttpSyncHandler<ArrayList<Department>>(mContext, onResponseListener, new TypeToken<ArrayList<Department>>() {
        }.getType());
        handler.sendBlockRequest(requestParam);
    }

    public void getChildDepartmentList(OnResponseListener<ArrayList<Department>> onResponseListener) {
        // Asks getDepartmentListAll with a fixed Level of 1, sent through sendRequest rather than
        // the blocking path used by getDepartmentList.
        RequestParam requestParam = generateNetAction("getDepartmentListAll", "{\"Level\":1}");
        HttpSyncHandler<ArrayList<Department>> handler = new HttpSyncHandler<ArrayList<Department>>(mContext, onResponseListener, new TypeToken<ArrayList<Department>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    public void getDrugstoreList(OnResponseListener<ArrayList<Drugstore>> onResponseListener) {
        RequestParam requestParam = generateNetAction("getDrugstoreList");
        HttpSyncHandler<ArrayList<Drugstore>> handler = new HttpSyncHandler<ArrayList<Drugstore>>(mContext, onResponseListener, new TypeToken<ArrayList<Drugstore>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * Listener form of the doctor lookup. The two blocking overloads below send the same
     * getDoctorShow action, one of them adding QuestionId.
     */
    public void getDoctorDetail(int doctorId, int userId, OnResponseListener<Doctor> onResponseListener) {
        String param = "{\"DoctorId\":" + doctorId + ",\"UserId\":" + userId + "}";
        RequestParam requestParam = generateNetAction("getDoctorShow", param);
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, onResponseListener, Doctor.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Blocking form with a QuestionId, e.g. 4, 9 and 12 give
     * {"DoctorId":4,"UserId":9,"QuestionId":12}.
     */
    public ResponseResult<Doctor> getDoctorDetail(int doctorId, int userId, int questionId) {
        String param = "{\"DoctorId\":" + doctorId + ",\"UserId\":" + userId + ",\"QuestionId\":" + questionId + "}";
        RequestParam requestParam = generateNetAction("getDoctorShow", param);
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, null, Doctor.class);
        return handler.sendBlockRequest(requestParam);
    }

    /**
     * Blocking form without QuestionId; its body matches the listener overload above.
     */
    public ResponseResult<Doctor> getDoctorDetail(int doctorId, int userId) {
        String param = "{\"DoctorId\":" + doctorId + ",\"UserId\":" + userId + "}";
        RequestParam requestParam = generateNetAction("getDoctorShow", param);
        HttpSyncHandler<Doctor> handler = new HttpSyncHandler<Doctor>(mContext, null, Doctor.class);
        return handler.sendBlockRequest(requestParam);
    }

    /**
     * Reads AccessToken from ResultResponse, and getJSONObject or getString throws if either is
     * missing. The request goes through sendBlockRequest with its return ignored, so the token
     * reaches the caller only through the listener.
     */
    public void getAccessToken(OnResponseListener<String> onResponseListener) {
        RequestParam requestParam = generateNetAction("getAccessToken");
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener, new ResultJsonParser<String>() {

            @Override
            public ResponseResult<String> parse(String result) throws JSONException {
                ResponseResult<String> responseResult = parseResultJson(result);
                JSONObject jsonObj = new JSONObject(result);
                responseResult.mResultResponse = jsonObj.getJSONObject("ResultResponse").getString("AccessToken");
                return responseResult;
            }
        });
        handler.sendBlockRequest(requestParam);
    }

    /**
     * Routes on QuestionId: exactly 0 goes to submitPayQuestion, and any other value, negatives
     * included, goes to submitPayQuestionForReexam. Both branches send the whole param through
     * toString and parse a WeiXinPayReq.
     */
    public void submitPayQuestion(SubmitPayParam submitPayParam, OnResponseListener<WeiXinPayReq> onResponseListener) {
        if (submitPayParam.QuestionId == 0) {
            submitPayQuestionForNormal(submitPayParam, onResponseListener);
        } else {
            submitPayQuestionForReexam(submitPayParam, onResponseListener);
        }
    }

    private void submitPayQuestionForNormal(SubmitPayParam submitPayParam, OnResponseListener<WeiXinPayReq> onResponseListener) {
        RequestParam requestParam = generateNetAction("submitPayQuestion", submitPayParam.toString());
        HttpSyncHandler<WeiXinPayReq> handler = new HttpSyncHandler<WeiXinPayReq>(mContext, onResponseListener, WeiXinPayReq.class);
        handler.sendRequest(requestParam);
    }

    private void submitPayQuestionForReexam(SubmitPayParam submitPayParam, OnResponseListener<WeiXinPayReq> onResponseListener) {
        RequestParam requestParam = generateNetAction("submitPayQuestionForReexam", submitPayParam.toString());
        HttpSyncHandler<WeiXinPayReq> handler = new HttpSyncHandler<WeiXinPayReq>(mContext, onResponseListener, WeiXinPayReq.class);
        handler.sendRequest(requestParam);
    }

    /**
     * The result is the order_info string inside ResultResponse. A missing ResultResponse leaves
     * the parseResultJson value, and a missing order_info gives an empty string from optString.
     */
    public void submitAlipayOrder(SubmitPayParam submitPayParam, OnResponseListener<String> onResponseListener) {
        RequestParam requestParam = generateNetAction("submitAlipayOrder", submitPayParam.toString());
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener, new ResultJsonParser<String>() {

            @Override
            public ResponseResult<String> parse(String result) throws JSONException {
                ResponseResult<String> responseResult = parseResultJson(result);
                JSONObject jsonObject = new JSONObject(result).optJSONObject("ResultResponse");
                if (jsonObject != null) {
                    responseResult.mResultResponse = jsonObject.optString("order_info");
                }
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * Account top-up order. Unlike submitAlipayOrder, ResultResponse is read with getJSONObject,
     * so a reply without it throws from parse rather than keeping the base value.
     */
    public void submitAlipayOrderAccount(int userId, int money, OnResponseListener<String> onResponseListener) {
        JSONObject object = new JSONObject();
        try {
            object.put("UserId", userId);
            object.put("Money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParam requestParam = generateNetAction("submitAlipayOrderAccount", object.toString());
        HttpSyncHandler<String> handler = new HttpSyncHandler<String>(mContext, onResponseListener, new ResultJsonParser<String>() {

            @Override
            public ResponseResult<String> parse(String result) throws JSONException {
                ResponseResult<String> responseResult = parseResultJson(result);
                JSONObject jsonObj = new JSONObject(result);
                responseResult.mResultResponse = jsonObj.getJSONObject("ResultResponse").optString("order_info");
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * Same UserId and Money body as submitAlipayOrderAccount, but the reply is parsed by class
     * into WeiXinPayReq.
     */
    public void submitWeiXinOrderAccount(int userId, int money, OnResponseListener<WeiXinPayReq> onResponseListener) {
        JSONObject object = new JSONObject();
        try {
            object.put("UserId", userId);
            object.put("Money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParam requestParam = generateNetAction("submitWeiXinOrderAccount", object.toString());
        HttpSyncHandler<WeiXinPayReq> handler = new HttpSyncHandler<WeiXinPayReq>(mContext, onResponseListener, WeiXinPayReq.class);
        handler.sendRequest(requestParam);
    }

    /**
     * The SpecialtyQuestionParam's toString is the body, and the reply is parsed as one
     * QuestionResponseData object rather than a list.
     */
    public void getQuestionListForSpecialty(SpecialtyQuestionParam param,
                                            OnResponseListener<QuestionResponseData> onResponseListener) {
        RequestParam requestParam = generateNetAction("getQuestionListForSpecialty", param.toString());
        HttpSyncHandler<QuestionResponseData> handler = new HttpSyncHandler<QuestionResponseData>(mContext, onResponseListener,
                QuestionResponseData.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Four methods send the submitPayQuestionForActivity action. There are this listener form, a
     * blocking overload with the same body, submitReQuestionForActivity with Money fixed at 0, and
     * submitBalanceAndPointsPayQuestion with a full SubmitPayParam. The reply is parsed as
     * PayQuestionCheck everywhere except submitReQuestionForActivity, which parses a Question.
     */
    public void submitPayQuestionForActivity(int userId, int doctorId, int money, OnResponseListener<PayQuestionCheck> onResponseListener) {
        String param = String.format("{\"UserId\":%d,\"DoctorId\":%d,\"Money\":%d}", userId, doctorId, money);
        RequestParam requestParam = generateNetAction("submitPayQuestionForActivity", param);
        HttpSyncHandler<PayQuestionCheck> handler = new HttpSyncHandler<PayQuestionCheck>(mContext, onResponseListener, PayQuestionCheck.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Blocking; Money is always 0 in the body, and QuestionId is added alongside UserId and
     * DoctorId.
     */
    public ResponseResult<Question> submitReQuestionForActivity(int userId, int doctorId, int QuestionId) {
        String param = String.format("{\"UserId\":%d,\"DoctorId\":%d,\"QuestionId\":%d,\"Money\":0}", userId, doctorId, QuestionId);
        RequestParam requestParam = generateNetAction("submitPayQuestionForActivity", param);
        HttpSyncHandler<Question> handler = new HttpSyncHandler<Question>(mContext, null, Question.class);
        return handler.sendBlockRequest(requestParam);
    }

    public void submitBalanceAndPointsPayQuestion(SubmitPayParam param, OnResponseListener<PayQuestionCheck> onResponseListener) {
        RequestParam requestParam = generateNetAction("submitPayQuestionForActivity", param.toString());
        HttpSyncHandler<PayQuestionCheck> handler = new HttpSyncHandler<PayQuestionCheck>(mContext, onResponseListener, PayQuestionCheck.class);
        handler.sendRequest(requestParam);
    }

    /**
     * NewPassword is escaped by JSONObject.quote. Success is any Result above 0: a missing Result
     * reads as 0 through optInt and gives false, but a missing ResultResponse throws from
     * getJSONObject.
     */
    public void passwordInitialRest(int userId, String NewPassword, OnResponseListener<Boolean> onResponseListener) {
        String param = String.format("{\"UserId\":%d,\"NewPassword\":%s}", userId, JSONObject.quote(NewPassword));
        RequestParam requestParam = generateNetAction("passwordInitialRest", param);
        HttpSyncHandler<Boolean> handler = new HttpSyncHandler<Boolean>(mContext, onResponseListener, new ResultJsonParser<Boolean>() {

            @Override
            public ResponseResult<Boolean> parse(String result) throws JSONException {
                ResponseResult<Boolean> responseResult = parseResultJson(result);
                JSONObject jsonObj = new JSONObject(result);
                responseResult.mResultResponse = (jsonObj.getJSONObject("ResultResponse").optInt("Result") > 0);
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * Blocking twin of the listener overload, with the same three-field body and a null listener.
     */
    public ResponseResult<PayQuestionCheck> submitPayQuestionForActivity(int userId, int doctorId, int money) {
        String param = String.format("{\"UserId\":%d,\"DoctorId\":%d,\"Money\":%d}", userId, doctorId, money);
        RequestParam requestParam = generateNetAction("submitPayQuestionForActivity", param);
        HttpSyncHandler<PayQuestionCheck> handler = new HttpSyncHandler<PayQuestionCheck>(mContext, null, PayQuestionCheck.class);
        return handler.sendBlockRequest(requestParam);
    }

    /**
     * The ReplySpecialtyParam's toString is the body, and the reply is parsed as a list of Reply.
     */
    public void getReplyListForSpecialty(ReplySpecialtyParam param,
                                         OnResponseListener<ArrayList<Reply>> onResponseListener) {
        RequestParam requestParam = generateNetAction("getReplyListForSpecialty", param.toString());
        HttpSyncHandler<ArrayList<Reply>> handler = new HttpSyncHandler<ArrayList<Reply>>(mContext, onResponseListener,
                new TypeToken<ArrayList<Reply>>() {
                }.getType());
        handler.sendRequest(requestParam);
    }

    public void getDoctorTrustappraiseList(int doctorId, int start, int length, OnResponseListener<ArrayList<DoctorAppraise>> onResponseListener) {
        // Caller-controlled paging, e.g. doctor 4, start 0 and length 10 give
        // {"DoctorId":4,"Start":0,"Length":10}.
        String paramStr = String.format("{\"DoctorId\":%d,\"Start\":%d,\"Length\":%d}", doctorId, start, length);
        RequestParam requestParam = generateNetAction("getDoctorTrustappraiseList", paramStr);
        HttpSyncHandler<ArrayList<DoctorAppraise>> handler = new HttpSyncHandler<ArrayList<DoctorAppraise>>(mContext, onResponseListener,
                new TypeToken<ArrayList<DoctorAppraise>>() {
                }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * Same AddScore reading as submitBuyDrug: an absent ResultResponse keeps the base value and an
     * absent AddScore gives 0.
     */
    public void submitTrustAppraise(SubmitTrustParam param, OnResponseListener<Integer> listener) {
        RequestParam requestParam = generateNetAction("submitTrustAppraise", param.toString());
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, listener, new ResultJsonParser<Integer>() {
            @Override
            public ResponseResult<Integer> parse(String result) throws JSONException {
                ResponseResult<Integer> responseResult = parseResultJson(result);
                JSONObject resultObj = new JSONObject(result).optJSONObject("ResultResponse");
                if (resultObj != null) {
                    responseResult.mResultResponse = resultObj.optInt("AddScore");
                }
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    /**
     * Blocking count with no listener. A missing ResultResponse yields 0 explicitly and a missing
     * Quantities yields 0 through optInt, so the caller gets 0 rather than the parseResultJson
     * value whenever the count is absent.
     */
    public ResponseResult<Integer> unComFQQuantity(int userId) {
        RequestParam requestParam = generateNetAction("unComFQQuantity", String.format("{\"UserId\":%d}", userId));
        HttpSyncHandler<Integer> handler = new HttpSyncHandler<Integer>(mContext, null, new ResultJsonParser<Integer>() {
            @Override
            public ResponseResult<Integer> parse(String result) throws JSONException {
                ResponseResult<Integer> responseResult = parseResultJson(result);
                JSONObject resultObj = new JSONObject(result).optJSONObject("ResultResponse");
                if (resultObj != null) {
                    responseResult.mResultResponse = resultObj.optInt("Quantities");
                } else {
                    responseResult.mResultResponse = 0;
                }
                return responseResult;
            }
        });
        return handler.sendBlockRequest(requestParam);
    }

    public void getVersionsUpdate(OnResponseListener<VersionUpdateResult> onResponseListener) {
        // Forwards the listener to mCommonRequestHandler without building a request here.
        mCommonRequestHandler.getVersionsUpdate(onResponseListener);
    }

    public void getUserCenterInfo(int userId, OnResponseListener<Patient> onResponseListener) {
        // Keys on UserId alone and parses the reply by class into a Patient.
        String paramStr = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("getUserCenterInfo", paramStr);
        HttpSyncHandler<Patient> handler = new HttpSyncHandler<Patient>(mContext, onResponseListener, Patient.class);
        handler.sendRequest(requestParam);
    }

    public void getWeixinUserInfo(String code, OnResponseListener<WeiXinUserInfo> onResponseListener) {
        // The code is placed between quotes without escaping, sent under getWeiXinAccessToken, and
        // the reply is parsed into WeiXinUserInfo.
        String paramStr = String.format("{\"Code\":\"%s\"}", code);
        RequestParam requestParam = generateNetAction("getWeiXinAccessToken", paramStr);
        HttpSyncHandler<WeiXinUserInfo> handler = new HttpSyncHandler<WeiXinUserInfo>(mContext, onResponseListener, WeiXinUserInfo.class);
        handler.sendRequest(requestParam);
    }

    public void getOfflineDiagnosis(int start, int departmentId, OnResponseListener<ArrayList<Diagnosis>> onResponseListener) {
        // The page size is fixed at 10, so start 20 asks for the third page in the given
        // department.
        String paramStr = String.format("{\"Start\":%d,\"DepartmentId\":%d,\"Length\":%d}", start, departmentId, 10);
        RequestParam requestParam = generateNetAction("getOfflineDiagnosis", paramStr);
        HttpSyncHandler<ArrayList<Diagnosis>> handler = new HttpSyncHandler<ArrayList<Diagnosis>>(mContext, onResponseListener, new TypeToken<ArrayList<Diagnosis>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    public void getUserAccount(int userId, int start, int length, OnResponseListener<ArrayList<RechargeInfo>> onResponseListener) {
        // Start, UserId and Length are caller-given; their order in the JSON differs from the
        // parameter order, which has no effect on the keys.
        String paramStr = String.format("{\"Start\":%d,\"UserId\":%d,\"Length\":%d}", start, userId, length);
        RequestParam requestParam = generateNetAction("getUserAccount", paramStr);
        HttpSyncHandler<ArrayList<RechargeInfo>> handler = new HttpSyncHandler<ArrayList<RechargeInfo>>(mContext, onResponseListener, new TypeToken<ArrayList<RechargeInfo>>() {
        }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * Same paging body as getUserAccount, but the reply is parsed by class into a single
     * CouponsResponse rather than a list.
     */
    public void getUserCoupon(int userId, int start, int length, OnResponseListener<CouponsResponse> onResponseListener) {
        String paramStr = String.format("{\"Start\":%d,\"UserId\":%d,\"Length\":%d}", start, userId, length);
        RequestParam requestParam = generateNetAction("getUserCoupon", paramStr);
        HttpSyncHandler<CouponsResponse> handler = new HttpSyncHandler<CouponsResponse>(mContext, onResponseListener, CouponsResponse.class);
        handler.sendRequest(requestParam);
    }

    /**
     * Returns the handler after sendRequest, so the caller keeps a reference to the request it
     * started. The return type is raw.
     */
    public HttpSyncHandler getFlashingActivity( OnResponseListener<FlashActivity> onResponseListener) {
        RequestParam requestParam = generateNetAction("getFlashingActivity");
        HttpSyncHandler<FlashActivity> handler = new HttpSyncHandler<FlashActivity>(mContext, onResponseListener, FlashActivity.class);
        handler.sendRequest(requestParam);
        return handler;
    }

    /**
     * The AddCouponParam's toString is the body, and the reply is parsed into a single Coupon.
     */
    public void submitActivationCoupon(AddCouponParam addCouponParam, OnResponseListener<Coupon> onResponseListener) {
        RequestParam requestParam = generateNetAction("submitActivationCoupon", addCouponParam.toString());
        HttpSyncHandler<Coupon> handler = new HttpSyncHandler<Coupon>(mContext, onResponseListener, Coupon.class);
        handler.sendRequest(requestParam);
    }

    /**
     * No result type or parser is passed, so this uses the two-argument HttpSyncHandler
     * constructor with a raw listener. agreeAddRegByUser below is identical except for its action.
     */
    public void refuseAddRegByUser(AddNumParam addNumParam, OnResponseListener onResponseListener) {
        RequestParam requestParam = generateNetAction("refuseAddRegByUser", addNumParam.toString());
        HttpSyncHandler handler = new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }

    public void agreeAddRegByUser(AddNumParam addNumParam, OnResponseListener onResponseListener) {
        RequestParam requestParam = generateNetAction("agreeAddRegByUser", addNumParam.toString());
        HttpSyncHandler handler = new HttpSyncHandler(mContext, onResponseListener);
        handler.sendRequest(requestParam);
    }

    /**
     * Collapses the unread counters into a HomeUnread. myQuestion comes from BingLi.MyRecord, bbs
     * from Find.Bbs, and me is the sum of My.MyDoctor and My.NoticeNum. Example: MyDoctor 2 and
     * NoticeNum 3 give me = 5.
     */
    public void getHomeUnreadNum(int userId, OnResponseListener<HomeUnread> listener) {
        String param = String.format("{\"UserId\":%d}", userId);
        RequestParam requestParam = generateNetAction("getHomeUnreadNum", param);
        HttpSyncHandler<HomeUnread> handler = new HttpSyncHandler<HomeUnread>(mContext, listener, new ResultJsonParser<HomeUnread>(){

            @Override
            public ResponseResult<HomeUnread> parse(String result)
                    throws JSONException {
                ResponseResult<HomeUnread> responseResult = parseResultJson(result);
                // A new HomeUnread is attached only when ResultResponse is present; without it the
                // parseResultJson value stays. Missing sub-objects leave those fields at their
                // initial values, and missing counts read as 0 through optInt.
                HomeUnread homeUnread = new HomeUnread();
                JSONObject jsonObj = new JSONObject(result).optJSONObject("ResultResponse");
                if (jsonObj != null) {
                    JSONObject medicalObj = jsonObj.optJSONObject("BingLi");
                    if (medicalObj != null) {
                        homeUnread.myQuestion = medicalObj.optInt("MyRecord");
                    }
                    JSONObject findObj = jsonObj.optJSONObject("Find");
                    if (findObj != null) {
                        homeUnread.bbs = findObj.optInt("Bbs");
                    }
                    JSONObject meObj = jsonObj.optJSONObject("My");
                    if (meObj != null) {
                        homeUnread.me = meObj.optInt("MyDoctor");
                        homeUnread.me += meObj.optInt("NoticeNum");
                    }
                    responseResult.mResultResponse = homeUnread;
                }
                return responseResult;
            }
        });
        handler.sendRequest(requestParam);
    }

    public void getUserNoticeUser(int userId, int start, int length, OnResponseListener<ArrayList<DoctorMsg>> onResponseListener) {
        // Caller-controlled paging over the user's notices, parsed as a list of DoctorMsg.
        String paramStr = String.format("{\"Start\":%d,\"UserId\":%d,\"Length\":%d}", start, userId, length);
        RequestParam requestParam = generateNetAction("getUserNoticeUser", paramStr);
        HttpSyncHandler<ArrayList<DoctorMsg>> handler = new HttpSyncHandler<ArrayList<DoctorMsg>>(mContext, onResponseListener,
                new TypeToken<ArrayList<DoctorMsg>>() {
                }.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * Fetches one notice by UserNoticeId together with UserId, parsed as a single DoctorMsg.
     */
    public void getUserNoticeOneInfoUser(int userId, int UserNoticeId, OnResponseListener<DoctorMsg> onResponseListener) {
        String paramStr = String.format("{\"UserId\":%d,\"UserNoticeId\":%d}", userId, UserNoticeId);
        RequestParam requestParam = generateNetAction("getUserNoticeOneInfoUser", paramStr);
        HttpSyncHandler<DoctorMsg> handler = new HttpSyncHandler<DoctorMsg>(mContext, onResponseListener, DoctorMsg.class);
        handler.sendRequest(requestParam);
    }
}
