/*
 * Hosts a web page in a single fragment tagged WebpageForNativeFragment and links it to the
 * activity. onCreate calls the settup hook, then adds the fragment for getUrl(). Page callbacks
 * pass connectivity and double-tap checks before reaching onWebpageClientCallback. Page titles
 * update the action bar, back presses walk the web history before leaving, and finish posts the
 * page's favourite state on the event bus.
 */
package com.welrenix.dududoctor.corelib.webpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.utils.UrlUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class BaseWebpageActivity extends DuduDoctorBaseActivity implements WebpageForNativeFragment.OnClientCallbackListener, WebpageForNativeFragment.OnPageProgressCallback
{
    private WebpageForNativeFragment mWebpageForNativeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        // settup runs before getUrl() is read below, so subclasses must have their URL ready by
        // the end of settup.
        settup();
        // On a restore the fragment manager brings back the earlier fragment, so adding another
        // here would stack two.
        if (null == savedInstanceState)
        {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, WebpageForNativeFragment.newInstanceForURL(getUrl(), false), "WebpageForNativeFragment").commit();
        }
    }
    protected void settup() {}
    public abstract String getUrl();
    protected void onWebpageClientCallback(String method, HashMap<String, String> pramsMap, String originParam){};
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    protected WebpageForNativeFragment getWebpageForNativeFragment()
    {
        // Looked up by tag once and cached, so it also works after a restore, when this activity
        // never created the fragment itself.
        if (null == mWebpageForNativeFragment)
            mWebpageForNativeFragment = (WebpageForNativeFragment) getSupportFragmentManager().findFragmentByTag("WebpageForNativeFragment");
        return mWebpageForNativeFragment;
    }
    @Override
    protected boolean isShowNavigationButton()
    {
        return true;
    }

    @Override
    public void onClientCallback(String method, HashMap<String, String> pramsMap, String originParam)
    {
        // Calls with an empty method, a rapid repeat or no network connection are dropped without
        // notice.
        if (!TextUtils.isEmpty(method))
        {
            Logger.e("aaaaa" + method);
            if (!isFastDoubleClick())
            {
                Logger.e("asasd: " + isNetworkConnected());
                if (isNetworkConnected())
                {
                    // alipay and weixinpay stop in these branches and never reach
                    // onWebpageClientCallback.
                    if ("alipay".equals(method))
                    { // 支付宝支付
                        String orderInfo = pramsMap.get("OrderInfo");
                    } else if ("weixinpay".equals(method))
                    {// 微信支付
                    } else
                    {
                        onWebpageClientCallback(method, pramsMap, originParam);
                    }

                }
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        String title = view.getTitle();
        // Titles containing a dot or a slash, such as a bare host or URL, are ignored, so the
        // action bar keeps its previous title.
        if (!TextUtils.isEmpty(title) && title.indexOf(".") == -1 && title.indexOf("/") == -1)
            setTitle(title);
    }

    @Override
    public boolean onPreBackPressed(boolean isOnBackPressed)
    {
        boolean ret = true;

        // isOnBackPressed true closes the activity at once. Otherwise the page steps back through
        // its history and falls to the default handling only when there is none.
        if (isOnBackPressed) // 退出
        {
            finish();
        } else
        {
            if (getWebpageForNativeFragment().canGoBack()) // 可以返回
            {
                getWebpageForNativeFragment().goBack();
            } else
            {
                ret = super.onPreBackPressed(isOnBackPressed);
            }
        }
        return ret;

    }

    @Override
    public void finish()
    {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("WebpageForNativeFragment");
        if (fragment instanceof WebpageForNativeFragment)
        {
            // The event is posted only when the URL carries all three favourite keys and the
            // fragment has set its favourite flag. A non-numeric id or index becomes 0. This runs
            // before super.finish, while the fragment can still be found by its tag.
            String type = UrlUtils.queryParamByKey(getUrl(), OnFavoriteActionEvent.KEY_TYPE);
            String index = UrlUtils.queryParamByKey(getUrl(), OnFavoriteActionEvent.KEY_INDEX);
            String id = UrlUtils.queryParamByKey(getUrl(), OnFavoriteActionEvent.KEY_BUSINESS_ID);
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(index) && !TextUtils.isEmpty(id)
                   && getWebpageForNativeFragment().isFavoriteCallbackInitialize)
            {
                boolean isFavorite = ((WebpageForNativeFragment)fragment).mInFavoriteStatus;
                EventBus.getDefault().post(new OnFavoriteActionEvent(type, StringUtils.tryParseInt(id, 0),
                        StringUtils.tryParseInt(index, 0), isFavorite));
            }
        }
        super.finish();
    }
}
