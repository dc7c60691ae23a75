/*
 * Hosts a web page inside a native screen and turns calls made by that page into native actions.
 * Callers build the launch intent through generateIntent, which adds auth parameters to the URL.
 * onCreate then places one WebpageForNativeFragment under a fixed tag. That fragment reports page
 * requests back through onClientCallback, which dispatches on the lower-cased method name to
 * question submission, media playback, sharing, payment, mail, dialing or a coupon event. EventBus
 * is registered in onCreate and unregistered in onDestroy, so reload and WeChat pay success events
 * reach the page only while the screen lives.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.entity.WeiXinPayReq;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.utils.IntentUtils;
import com.welrenix.dududoctor.utils.NetWorkUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebpageActivity extends DuduDoctorBaseActivity implements WebpageForNativeFragment.OnClientCallbackListener
{
    /**
     * Keys written by generateIntent and read back in onCreate.
     */
    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_IsBack2MainPage = "IsBack2MainPage";//是否退出到主页

    private WebpageForNativeFragment mWebpageForNativeFragment;
    
    private OnWebCallbackListener mOnWebCallbackListener;
    /**
     * Whether pressing home with no web history should open the main tab screen when it is not
     * already open; onCreate overwrites this from the intent, using false when the extra is
     * absent.
     */
    private boolean mIsBack2MainPage = true;//是否返回主页

    /**
     * Starts the page with back-to-main turned off, unlike the three-argument generateIntent,
     * which turns it on.
     */
    public static void intent2Here(Context context, String title, String url)
    {
        Intent intent = generateIntent(context, title, url, false);
        context.startActivity(intent);
    }

    public static Intent generateIntent(Context context, String title, String url){
        return generateIntent(context,title,url,true);
    }

    public static Intent generateIntent(Context context, String title, String url, boolean isBack2MainPage)
    {
        // The URL gets its auth parameters here, before it goes into the intent, so both
        // intent2Here and generateIntent launches carry them.
        url = NetWorkUtils.appendParametersForAuthUrl2(url, null);
        Intent intent = new Intent(context, WebpageActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IsBack2MainPage, isBack2MainPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        mIsBack2MainPage = getIntent().getBooleanExtra(EXTRA_IsBack2MainPage,false);
        setTitle("");
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // old one under the same tag, and adding again would stack a second WebView.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, WebpageForNativeFragment.newInstanceForURL(url,false), "WebpageForNativeFragment").commit();
        // Opening with that exact title sets the local flag stored under the same string key to
        // false.
        if (!TextUtils.isEmpty(title) && title.equals("咨询记录")) {
            LocalConfig.putBool("咨询记录", false);
        }
        // Paired with unregister in onDestroy; the onEventMainThread methods below only fire in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks the fragment up lazily by the tag used in onCreate, so after recreation it finds the
     * restored instance; it returns null if called before the fragment is added.
     */
    protected WebpageForNativeFragment getWebpageForNativeFragment()
    {
        if(mWebpageForNativeFragment==null)
        {
            mWebpageForNativeFragment = (WebpageForNativeFragment) getSupportFragmentManager().findFragmentByTag("WebpageForNativeFragment");
        }
        return mWebpageForNativeFragment;
    }

    public void refresh()
    {
    }

    @Override
    protected boolean isShowNavigationButton() {
        return true;
    }

    /**
     * Page calls relayed by the fragment arrive here, where method is the part before "://" with
     * everything up to the first underscore removed, and param is the decoded rest. Calls are
     * dropped while isFastDoubleClick reports a repeat or when there is no network, so a request
     * made offline is lost rather than queued.
     */
    @Override
    public void onClientCallback(String method, String param) {
        if(TextUtils.isEmpty(method))
        {
            return;
        }
        Logger.e("aaaaaaaaaaaaaa" + method);
        if(!isFastDoubleClick()) {
            Logger.e("asasdasadadadsasdasdasd: " + isNetworkConnected());
            if (isNetworkConnected()) {
                Logger.e("bbbbbbbbbbbbbbbbbbbbbbbbb");
                // Parsed up front for every branch, but mailto, tel, alipay and weixinpay read the
                // raw param string instead.
                HashMap<String, String> pramsMap = getParams(param);
                if (TextUtils.isEmpty(method)) {
                    return;
                }
                // Matching is on the lower-cased name, so "CallQuestion" and "callquestion" reach
                // the same branch; names that match no branch do nothing.
                String lowerMethod = method.toLowerCase();
                if ("callquestionfromfeatures".equals(lowerMethod.toLowerCase())) {
                        /*
                        其中DepartmentId表示就诊科室，FeaturesId表示就诊科室的分科。FeaturesId 为0时，表示没有提供分科信息；下同。
                         */
                    int departmentId = StringUtils.tryParseInt(pramsMap.get("DepartmentId"), 0);
                    // A missing or non-numeric value becomes 0, which for FeaturesId means no
                    // sub-department.
                    int featuresId = StringUtils.tryParseInt(pramsMap.get("FeaturesId"), 0);
                    SubmitQuestionCheckActivity.submitQuestionForTopic(this, departmentId, featuresId);
                    Logger.e("ccccccccccccccccccccc");
                } else if ("callquestion".equals(lowerMethod)) {
                    Logger.e("webPageActivity", "callquestion");
                    SubmitQuestionCheckActivity.submitQuestion(this);
                } else if ("toreply".equals(lowerMethod))//图文咨询
                {
                    // Map keys are case-sensitive, so the page must send "doctorID" here but
                    // "doctorid" in the topay branch.
                    int doctorId = StringUtils.tryParseInt(pramsMap.get("doctorID"), 0);
                    int departmentId = StringUtils.tryParseInt(pramsMap.get("DepartmentId"), 0);
                    String doctorName = pramsMap.get("doctorName");
                    SubmitQuestionCheckActivity.submitQuestion2Doctor(this, doctorId, departmentId, doctorName);
                } else if ("playvideo".equals(lowerMethod))//播放音频
                {
                    String videoUrl = pramsMap.get("videoUrl");
                    IntentUtils.playMedia(this, videoUrl);
                } else if ("play_video".equals(lowerMethod))//播放视频
                {
                    // Unlike playvideo, this branch reads "VideoUrl" with a capital V and chooses
                    // the player by MIME type.
                    String videoUrl = pramsMap.get("VideoUrl");
                    playVideo(videoUrl);
                } else if ("doctor_detail".equals(lowerMethod)) {
                    // 医生详情不做处理
                } else if ("social_share".equals(lowerMethod)) {
                    SocialShareActivity.SocialShareParam param1 = new SocialShareActivity.SocialShareParam();
                    param1.Title = pramsMap.get("Title");
                    param1.Content = pramsMap.get("Content");
                    param1.ImgUrl = pramsMap.get("ImgUrl");
                    param1.Url = pramsMap.get("Url");
                    param1.InvitationMoney = pramsMap.get("InvitationMoney");
                    param1.CouponNumber = pramsMap.get("CouponNumber");
                    // Example: Url "invite", InvitationMoney "10" and CouponNumber "2" give
                    // "invite?InvitationMoney=10&CouponNumber=2"; without an amount the URL is
                    // shared unchanged.
                    if (param1.Url != null && !TextUtils.isEmpty(param1.InvitationMoney)) {//拼接url显示邀请好友界面
                        param1.Url = param1.Url + "?InvitationMoney=" + param1.InvitationMoney + "&CouponNumber=" + param1.CouponNumber;
                    }
                    SocialShareActivity.jump2Here(this, param1);
                } else if ("topay".equals(lowerMethod)) {
                    int questionId = StringUtils.tryParseInt(pramsMap.get("questionId"), 0);
                    int doctorId = StringUtils.tryParseInt(pramsMap.get("doctorid"), 0);
                    // Passes this class so the payment screen knows which screen started it.
                    PaymentActivity.toHereFromClass(this, questionId, doctorId, WebpageActivity.class);
                } else if ("mailto:".equals(lowerMethod)) {
                    // Here param is the whole "mailto:..." tail that the fragment cut from the
                    // link, not JSON.
                    sendEmail(param);
                } else if ("tel:".equals(lowerMethod)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Uri uri = Uri.parse(param);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }else if ("alipay".equals(lowerMethod)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // optString gives an empty string rather than throwing when OrderInfo is
                        // absent; only malformed JSON is caught, and then no payment starts.
                        String payInfo = jsonObject.optString("OrderInfo");
                        new PayHelper(this).pay(payInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if("weixinpay".equals(lowerMethod)){
                    Gson gson = new Gson();
                    // Gson maps the raw JSON fields by name onto WeiXinPayReq before the pay
                    // request is sent.
                    WeiXinPayReq weixinPay = gson.fromJson(param,WeiXinPayReq.class);
                    new PayHelper(this).weixinPay(weixinPay);
                }
                else if ("choosecoupon".equals(lowerMethod)){//选优惠券
                    // Hands the lower-cased name and the untouched JSON to any EventBus
                    // subscriber, then closes this page so the user returns to the screen that
                    // opened it.
                    EventBus.getDefault().post(new OnDataCallbackEvent(lowerMethod,param));
                    finish();
                }
            }
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        setTitle(title);
    }

    /**
     * Takes a full mailto URI and starts the message with an empty subject and body. Any failure,
     * such as no app handling ACTION_SENDTO, is caught and printed so the page stays open.
     */
    private void sendEmail(String address) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(address));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a URL ending in "clip.mp4" gives extension "mp4" and type "video/mp4", so a video
     * player is offered; for an unknown extension the type is null.
     */
    private void playVideo(String videoUrl) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(Uri.parse(videoUrl), mimeType);
        startActivity(mediaIntent);
    }

    /**
     * Flattens a JSON object into string pairs, and getString turns nested values into their JSON
     * text. Empty input gives an empty map. Text that is not a JSON object is printed and also
     * gives an empty map, so each branch falls back to its defaults.
     */
    private HashMap<String, String> getParams(String param) {
        HashMap<String, String> pramsMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(param)) {
            return pramsMap;
        }
        try {
            try {
                JSONObject jsonObject = new JSONObject(param);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String data = jsonObject.getString(key);
                    pramsMap.put(key, data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
             }
        } catch (Throwable e) {
        }
        return pramsMap;
    }

    /**
     * 回调透传
     * @param onWebCallbackListener
     */
    public void setOnWebCallbackListener(OnWebCallbackListener onWebCallbackListener)
    {
        mOnWebCallbackListener = onWebCallbackListener;
    }

    /**
     * Returns whether the navigation press counts as an exit. With WebView history, home goes back
     * one page and returns true. With back-to-main set and the main screen not open, the page
     * closes and the main tab screen starts. Otherwise the base class decides.
     */
    @Override
    protected boolean onPrePressNavigationButton(boolean isHome) {
        boolean exit = true;
        if (isHome && getWebpageForNativeFragment().canGoBack()) {
            getWebpageForNativeFragment().goBack();
        }
        else if (isHome && mIsBack2MainPage && !DuduDoctorApplication.getInstance().mIsMainPageOpened)
        {
            finish();
            toOtherActivity(MainTabActivity.class);
        }
        else {
            exit = super.onPrePressNavigationButton(isHome);
        }
        return exit;
    }

    public static interface OnWebCallbackListener
    {
        void onWebCallback(String method, HashMap<String, String> params);
    }

    /**
     * 通知网页重新加载
     */
    public static class WebpageNeedLoadEvent{
    }

    /**
     * EventBus calls this on the main thread for each posted WebpageNeedLoadEvent while this
     * screen is registered, so the WebView is touched only from the UI thread.
     */
    public void onEventMainThread(WebpageNeedLoadEvent event)
    {
        getWebpageForNativeFragment().reload();
    }
    /**
     * Reloads the page after a WeChat payment succeeds, so its content is fetched again.
     */
    public void onEventMainThread(PayFragment.OnWeiXinPaySuccessEvent event)
    {
        getWebpageForNativeFragment().reload();
    }

    /**
     * Payload posted by the choosecoupon branch; params is the raw JSON text from the page, not
     * the parsed map.
     */
    public static class OnDataCallbackEvent{
        public String method;
        public String params;

        public OnDataCallbackEvent(String method, String params) {
            this.method = method;
            this.params = params;
        }
    }
}
