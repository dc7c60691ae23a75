/*
 * General web page screen whose URL, title, user-info flag and back-to-main flag arrive as intent
 * extras built by the generateIntent overloads. settup reads these extras, passes the URL through
 * the filterUrl hook and registers with the default EventBus, which onDestroy unregisters. A
 * reload event, a WeiXin pay success or a changed question record reloads the page. A page call
 * named choosecoupon posts its raw parameters as an OnDataCallbackEvent and closes the screen.
 */
package com.welrenix.dududoctor.ui.webpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.questionprocess.pay.PayFragment;
import com.welrenix.dududoctor.ui.questionrecord.QuestionRecordActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebpageActivity extends BaseWebpageActivity {
    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_ISNOTAPPEND = "isnotappend";
    protected static final String EXTRA_IS_NEED_USERINFO = "extra_is_need_userinfo";

    protected static final String EXTRA_IsBack2MainPage = "IsBack2MainPage"; //点击关闭按钮，未打开页面是回到主页面
    private String url;

    private OnWebCallbackListener mOnWebCallbackListener;

    private boolean mIsBack2MainPage = true;

    /**
     * This overload sets only the URL extra, so it can start any activity that reads EXTRA_URL,
     * such as a subclass.
     */
    public static Intent generateIntent(Context context,Class<? extends Activity> toActivity,String url){
        return newIntent(context, toActivity, url);
    }

    public static Intent generateIntent(Context context,String url) {
        // Uses an empty title, no user-info parameters and no return to the main tabs.
        return generateIntent(context, "", url,false);
    }

    public static Intent generateIntent(Context context,String title, String url){
        return generateIntent(context, title, url,false);
    }

    public static Intent generateIntent(Context context,String title, String url,boolean isBack2MainPage) {
        return generateIntent(context,title, url,false,isBack2MainPage);
    }

    public static Intent generateIntent(Context context,String title, String url,boolean isLoadParams,boolean isBack2MainPage) {
        Intent intent = newIntent(context, WebpageActivity.class, url);
        intent.putExtra(WebpageActivity.EXTRA_TITLE, title);
        intent.putExtra(WebpageActivity.EXTRA_IS_NEED_USERINFO, isLoadParams);
        intent.putExtra(WebpageActivity.EXTRA_IsBack2MainPage, isBack2MainPage);
        return intent;
    }

    private static Intent newIntent(Context context,Class<? extends Activity> toActivity,String url) {
        Intent intent = new Intent(context, toActivity);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static void toIntent(Context context,Intent intent){
        context.startActivity(intent);
    }

    @Override
    protected void settup() {
        super.settup();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        url = filterUrl(url);
        // This replaces the field's initial value of true, so an intent without the extra gets
        // false.
        mIsBack2MainPage = getIntent().getBooleanExtra(EXTRA_IsBack2MainPage, false);

        // The title starts blank and is filled from the page title in onPageFinished.
        setTitle("");
        // Pairs with unregister in onDestroy. EventBus finds the onEvent and onEventMainThread
        // methods below by their names.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getUrl() {
        return url;
    }


    protected String filterUrl(String url) {
    	return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isShowNavigationButton() {
        return true;
    }

    @Override
    public void onWebpageClientCallback(String method, HashMap<String, String> pramsMap, String originParam) {
        // Other method names are ignored here. alipay and weixinpay never reach this method
        // because the base class handles them first.
        if ("choosecoupon".equals(method)) {
            EventBus.getDefault().post(new OnDataCallbackEvent(method, originParam));
            finish();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        String title = webView.getTitle();
        if (!TextUtils.isEmpty(title) && title.indexOf(".") == -1 && title.indexOf("/") == -1) {
            setTitle(title);
        }
    }

    private HashMap<String, String> getParams(String jsonParam) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Null or empty input gives an empty map. Values come through getString, so {"a":1} yields
        // a mapped to "1". On a parse error, the finally block still returns the keys read so far.
        if (TextUtils.isEmpty(jsonParam)) {
            return paramsMap;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String key = iter.next();
                String value = jsonObject.getString(key);
                paramsMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return paramsMap;
        }
    }

    public void setOnWebCallbackListener(OnWebCallbackListener onWebCallbackListener) {
        mOnWebCallbackListener = onWebCallbackListener;
    }

    @Override
    public boolean onPreBackPressed(boolean backKey) {
        boolean result = true;
        // With mIsBack2MainPage set and isTopActivity true, back opens the main tabs and closes
        // this screen even if the page has web history. Otherwise the base rules apply.
        if (mIsBack2MainPage && DuduDoctorApplication.getInstance().isTopActivity()) {
            toOtherActivity(MainTabActivity.class);
            finish();
        }else {
            result = super.onPreBackPressed(backKey);
        }
        return result;
    }

    public static class OnDataCallbackEvent {
        public OnDataCallbackEvent(String method, String params) {
            this.method = method;
            this.params = params;
        }

        public String method;
        public String params;
    }

    public static class WebpageNeedLoadEvent {}

    public interface OnWebCallbackListener {
        void onWebCallback(String method, HashMap<String, String> pramsMap);
    }

    public interface EncrypTag {
        int NONE = 0;
        int Encryp1 = 1;
        int Encryp2 = 2;
    }

    /**
     * Delivered on the main thread, where reloading the WebView is allowed.
     */
    public void onEventMainThread(WebpageNeedLoadEvent event) {
        getWebpageForNativeFragment().reload();
    }

    public void onEventMainThread(PayFragment.OnWeiXinPaySuccessEvent event) {
        getWebpageForNativeFragment().reload();
    }

    /**
     * A plain onEvent runs on the thread that posted the event, so this reload happens on that
     * thread.
     */
    public void onEvent(QuestionRecordActivity.QuestionRecordChangedEvent event) { // 问答记录状态改变
        Logger.e("DEBUG", "msg -> QuestionRecordChangedEvent (WebpageActvity)");
        getWebpageForNativeFragment().reload();
    }
}
