/*
 * A web page screen that builds its own launch intents and reads them back. The generateIntent
 * overloads put the URL, title, flags and an optional tips URL into extras. settup and onCreate
 * read them, register for event-bus delivery and keep the URL for getUrl. A choosecoupon callback
 * from the page is posted as OnDataCallbackEvent and closes the screen. A tips menu item opens the
 * tips URL in a new instance, and the back-to-main flag sends back presses to the main tab
 * activity.
 */
package com.welrenix.dududoctor.corelib.webpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.router.Router;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示web页面:具体功能实现
 */
public class WebpageActivity extends BaseWebpageActivity
{

    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_ISNOTAPPEND = "isnotappend";
    protected static final String EXTRA_IS_NEED_USERINFO = "extra_is_need_userinfo";
    protected static final String EXTRA_IsBack2MainPage = "IsBack2MainPage";
    protected static final String EXTRA_URL_TIPS = "extra_url_tips";

    /**
     * 加密参数
     */
    public interface EncrypTag
    {
        int NONE = 0; // 不加密
        int Encryp1 = 1;
        int Encryp2 = 2;
    }

    /**
     * 消息通知
     *
     * @param method
     * @param params
     */
    public static class OnDataCallbackEvent
    {
        public String method;
        public String params;

        public OnDataCallbackEvent(String method, String params)
        {
            this.method = method;
            this.params = params;
        }
    }
    private  String url;

    private boolean mIsBack2MainPage = false;

    /**
     * Sets only the URL extra, so the target activity gets no title or flags.
     */
    public static Intent generateIntent(Context context, Class<? extends Activity> toActivity, String url)
    {
        return newIntent(context, toActivity, url);
    }

    public static void intent2Here(Context context, String title, String url)
    {
        context.startActivity(generateIntent(context, title, url));
    }

    public static Intent generateIntent(Context context, String url)
    {
        return generateIntent(context, "", url, false);
    }

    public static Intent generateIntent(Context context, String title, String url)
    {
        return generateIntent(context, title, url, false);
    }
    /**
     * Adds a tips URL; when it is non-empty the screen shows a menu item that opens it.
     */
    public static Intent generateIntent(Context context, String title, String url, String tipsUrl)
    {
        Intent intent = generateIntent(context, title, url, false);
        intent.putExtra(EXTRA_URL_TIPS, tipsUrl);
        return intent;
    }

    public static Intent generateIntent(Context context, String title, String url, boolean isBack2MainPage)
    {
        return generateIntent(context, title, url, false, isBack2MainPage);
    }

    /**
     * Every title-based overload ends here, and the shorter ones pass false for the user-info
     * flag.
     */
    public static Intent generateIntent(Context context, String title, String url, boolean isNeedUserInfo, boolean isBack2MainPage)
    {
        final Intent intent = newIntent(context, WebpageActivity.class, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_NEED_USERINFO, isNeedUserInfo);
        intent.putExtra(EXTRA_IsBack2MainPage, isBack2MainPage);
        return intent;
    }

    private static Intent newIntent(Context context, Class<? extends Activity> toActivity, String url)
    {
        Intent intent = new Intent(context, toActivity);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static void toIntent(Context context, Intent intent)
    {
        context.startActivity(intent);
    }

    @Override
    protected void settup()
    {
        super.settup();
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        // This runs inside the base onCreate before the fragment is added, so url must be set here
        // for getUrl. filterUrl lets subclasses rewrite it first.
        url = getIntent().getStringExtra(EXTRA_URL);
        url = filterUrl(url);
        mIsBack2MainPage = getIntent().getBooleanExtra(EXTRA_IsBack2MainPage, false);

        setTitle("");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; onCreateOptionsMenu uses it to decide whether to show the
        // tips item.
        tipsUrl = getIntent().getStringExtra(EXTRA_URL_TIPS);
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    /**
     * 过滤路径
     * @param url
     * @return
     */
    protected String filterUrl(String url)
    {
        return url;
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isShowNavigationButton()
    {
        return true;
    }



    public static class WebpageNeedLoadEvent
    {

    }

    @Override
    public void onWebpageClientCallback(String method, HashMap<String, String> pramsMap, String originParam)
    {
        // Only choosecoupon is acted on: the raw originParam string is posted unparsed, then the
        // screen closes, and any other method is ignored.
        if ("choosecoupon".equals(method))
        {
            EventBus.getDefault().post(new OnDataCallbackEvent(method, originParam));
            finish();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title) && title.indexOf(".") == -1 && title.indexOf("/") == -1)
            setTitle(title);
    }

    /**
     * Turns a flat JSON object into a string map, so {"a":1,"b":"x"} gives a="1" and b="x". Null
     * or empty input, or text that is not a JSON object, yields an empty map, and a later failure
     * keeps the entries read so far.
     */
    private HashMap<String, String> getParams(String jsonParam)
    {
        final HashMap<String, String> pramsMap = new HashMap<>();
        if (null != jsonParam && !TextUtils.isEmpty(jsonParam))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonParam);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext())
                {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    pramsMap.put(key, value);
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            } catch (Throwable e)
            {

            }
        }
        return pramsMap;
    }

    @Override
    public boolean onPreBackPressed(boolean isOnBackPressed)
    {
        boolean ret = true;

        // With the back-to-main flag, a real back press first opens the main tab activity on tab
        // 1, then runs the default handling and always returns true.
        if (isOnBackPressed && mIsBack2MainPage)
        {
            Router.newInstance()
                    .setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity")
                    .addArgument("EXTRA_TAB_INDEX", 1)
                    .start(WebpageActivity.this);
            super.onPreBackPressed(isOnBackPressed);
        } else
        {
            ret = super.onPreBackPressed(isOnBackPressed);
        }
        return ret;

    }
    public interface OnWebCallbackListener
    {
        void onWebCallback(String method, HashMap<String, String> params);
    }
    private OnWebCallbackListener mOnWebCallbackListener;
    String tipsUrl = null;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The tips menu appears only when the launch intent carried a tips URL.
        if (!TextUtils.isEmpty(tipsUrl)) {
            getMenuInflater().inflate(R.menu.menu_tips_info, menu);
            return true;
        }else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_tips_info) {
            // The tips page opens with an empty title and no tips URL of its own, so it shows no
            // further tips item.
            startActivity(WebpageActivity.generateIntent(this, "", tipsUrl));
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

}
