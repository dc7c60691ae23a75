/*
 * Base screen that hosts a web page fragment for a URL supplied by the subclass and handles calls
 * coming back from the page. onCreate runs the settup hook first, then, on a fresh start only,
 * adds the fragment under a fixed tag; later lookups find it again by that tag. Page calls named
 * alipay and weixinpay start payments, and any other named call goes to onWebpageClientCallback.
 */
package com.welrenix.dududoctor.ui.webpage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.WeiXinPayReq;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.questionprocess.pay.PayHelper;

import java.util.HashMap;

public abstract class BaseWebpageActivity extends DuduDoctorBaseActivity
        implements WebpageForNativeFragment.OnClientCallbackListener, WebpageForNativeFragment.OnPageProgressCallback {
    private WebpageForNativeFragment mWebpageForNativeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        // settup must run before getUrl so subclasses can read their intent extras first.
        settup();
        // After a restore the fragment manager already holds the fragment, so adding it again
        // would stack a second page.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            WebpageForNativeFragment Fragment = WebpageForNativeFragment.newInstanceForURL(getUrl(),false);
            transaction.add(android.R.id.content, Fragment, "WebpageForNativeFragment").commit();
        }
    }

    protected void settup() {
    }

    /**
     * 子类不需要实现 {@link #onClientCallback(String, HashMap, String)}， 直接重写此方法
     *
     * @param method
     * @param pramsMap
     * @param originParam
     */
    protected void onWebpageClientCallback(String method,
                                           HashMap<String, String> pramsMap, String originParam) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected WebpageForNativeFragment getWebpageForNativeFragment() {
        // Cached after the first successful lookup; it stays null until the add transaction has
        // actually executed.
        if (mWebpageForNativeFragment == null) {
            mWebpageForNativeFragment = (WebpageForNativeFragment) getSupportFragmentManager()
                    .findFragmentByTag("WebpageForNativeFragment");
        }
        return mWebpageForNativeFragment;
    }

    @Override
    protected boolean isShowNavigationButton() {
        return true;
    }

    @Override
    public void onClientCallback(String method,
                                 HashMap<String, String> pramsMap, String originParam) {
        if (!TextUtils.isEmpty(method)) {
            Logger.e("aaaaa" + method);
            // Calls are dropped, not queued, during a fast double tap or while the device is
            // offline.
            if (isFastDoubleClick()) {//快速点击
                return;
            }
            Logger.e("asasd: " + isNetworkConnected());
            if (!isNetworkConnected()) {
                return;
            }

            if ("alipay".equals(method)) {
                String orderInfo = pramsMap.get("OrderInfo");
                new PayHelper(this).pay(orderInfo);
            }else if ("weixinpay".equals(method)) {
                Gson gson = new Gson();
                // The weixinpay request is parsed from the raw JSON string rather than from the
                // flattened map.
                WeiXinPayReq weiXinPayReq = gson.fromJson(originParam, WeiXinPayReq.class);
                new PayHelper(this).weixinPay(weiXinPayReq);
            }else {
                onWebpageClientCallback(method, pramsMap, originParam);
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        String title = webView.getTitle();
        // Titles that contain a dot or a slash, such as a bare host name or path, are skipped so
        // the bar never shows an address instead of a page title.
        if (!TextUtils.isEmpty(title) && title.indexOf(".") == -1 && title.indexOf("/") == -1) {
            setTitle(title);
        }
    }

    @Override
    public boolean onPreBackPressed(boolean backKey) {
        boolean result = true;
        // When backKey is true the screen closes at once. When it is false, the page goes back in
        // its web history if it can; with no history left, the screen either closes and opens the
        // main tabs or defers to the base class.
        if (backKey) {
            finish();
        }else {
            if (getWebpageForNativeFragment().canGoBack()) {
                getWebpageForNativeFragment().goBack();
            }else {
                if (DuduDoctorApplication.getInstance().isTopActivity()) {
                    finish();
                    toOtherActivity(MainTabActivity.class);
                }else {
                    result = super.onPreBackPressed(backKey);
                }
            }
        }
        return result;
    }

    public abstract String getUrl();
}
