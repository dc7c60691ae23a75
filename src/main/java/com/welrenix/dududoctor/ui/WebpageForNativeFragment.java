package com.welrenix.dududoctor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网页界面，将网页中的调用回传给原生代码
 */
public class WebpageForNativeFragment extends BaseFragment
{
    public static final String DATA_URL_OR_CONTENT = "EXTRA_URL";
    public static final String DATA_IS_SHOW_SCROLLBARS = "scrollbars";
    /**
     * Read with a default of -1, which is WebSettings.LOAD_DEFAULT, so omitting it keeps normal
     * caching.
     */
    public static final String WEBVIEW_CACHE_MODE = "webview_cache_mode";
    public static final String FUNCTION_SCHEME = "function_";
    public static final String FUNCTION_SCHEME2 = "page_action";
    protected WebView mWebview;
    /**
     * Stays null unless the attaching activity implements the interface, so every call site checks
     * for null first.
     */
    OnClientCallbackListener mOnClientCallbackListener;
    int mForwardNum;
    /**
     * Host of the page the app loaded; only pages on it reach the client callbacks.
     */
    private String mPageHost;
    private ProgressBar progressBar;

    /**
     * Stores no cache mode, so the WebView keeps default caching.
     */
    public static WebpageForNativeFragment newInstanceForURL(String url, boolean scrollbars)
    {
        WebpageForNativeFragment f = new WebpageForNativeFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL_OR_CONTENT, url);
        args.putBoolean(DATA_IS_SHOW_SCROLLBARS, scrollbars);
        f.setArguments(args);
        return f;
    }

    public static WebpageForNativeFragment newInstanceForURL(int cacheMode, String url, boolean scrollbars)
    {
        WebpageForNativeFragment f = new WebpageForNativeFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL_OR_CONTENT, url);
        args.putBoolean(DATA_IS_SHOW_SCROLLBARS, scrollbars);
        args.putInt(WEBVIEW_CACHE_MODE, cacheMode);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Requires arguments from one of the factories; a missing flag means scrollbars are shown.
        boolean isShowScrollBar = getArguments().getBoolean(DATA_IS_SHOW_SCROLLBARS, true);
        initView(view, isShowScrollBar);
        return view;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @JavascriptInterface
    private void initView(View rootView, boolean isShowScrollBar) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mWebview = (WebView) rootView.findViewById(R.id.webView);
        if (!isShowScrollBar) {
            mWebview.setHorizontalScrollBarEnabled(false);
            mWebview.setVerticalScrollBarEnabled(false);
        }
        WebSettings settings = mWebview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        // setDisplayZoomControls exists from API 11; it hides the on-screen zoom buttons while
        // pinch zoom stays enabled.
        if (Build.VERSION.SDK_INT >= 11)
            settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);

        if (getArguments() != null) {
            int cacheMode = getArguments().getInt(WEBVIEW_CACHE_MODE, -1);
            settings.setCacheMode(cacheMode);
        }

        if (Build.VERSION.SDK_INT >= 19) { // WebView可以在Android4.4上通过三方工具（chrome的调试工具）进行断点调试啦，还是很方便的
            // This switch is static, so remote debugging applies to every WebView in the process,
            // not just this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading completes; onPageStarted makes it visible again
                // for the next page.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title received replaces the activity title.
                getActivity().setTitle(title);
            }
        });
        mWebview.setWebViewClient(new OneapmWebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                int index = url.lastIndexOf("://");
                if (index > 4) {
                    int start = url.lastIndexOf("/", index);
                    String callUrl = url.substring(start + 1, url.length());
                    handleIFrameLoad(callUrl);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // indexOf matches the scheme anywhere in the URL, and the address keeps the
                // scheme, so "tel:123" is reported as method "tel:" and param "tel:123". Returning
                // true stops the WebView from navigating there.
                String method = "mailto:";
                int index = url.indexOf(method);
                if (index != -1) {
                    String address = url.substring(index, url.length());
                    if(mOnClientCallbackListener != null){
                        mOnClientCallbackListener.onClientCallback(method,address);
                    }
                    return true;
                }
                method = "tel:";
                index = url.indexOf(method);
                if (index != -1) {
                    String address = url.substring(index, url.length());
                    if(mOnClientCallbackListener != null){
                        mOnClientCallbackListener.onClientCallback(method,address);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Passing true also deletes cached files on disk after every finished page.
                view.clearCache(true);
            }
        });
        mForwardNum = 0;
        final String url = getArguments().getString(DATA_URL_OR_CONTENT);
        if (!TextUtils.isEmpty(url)) {
            if ((url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {// 加载网址
                // The host is recorded only for real addresses; for inline HTML mPageHost stays
                // null.
                mPageHost = Uri.parse(url).getHost();
                mWebview.loadUrl(url);
            }
            else { // 加载内容
                // Loads the argument itself as UTF-8 HTML with an empty base URL.
                mWebview.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
            }
        }
    }

    /**
     * 执行iframe请求的 webview call back 方法
     *
     * @param url 请求的url
     */
    private void handleIFrameLoad(String url) {
        Logger.e("webpageNotNativeFragment","handleIFrameLoad");
        if (url.indexOf("http://") == -1 && url.indexOf("://") != -1 && mOnClientCallbackListener != null
                && TextUtils.equals(Uri.parse(String.valueOf(mWebview.getUrl())).getHost(), mPageHost)) {
            String method = url.substring(0, url.indexOf("://"));
            String data = url.substring(url.indexOf("://") + 3, url.length());
            if (!TextUtils.isEmpty(data)) {
                try {
                    // Decoding turns "abc%20d" into "abc d"; if it throws, data is passed on still
                    // encoded.
                    data = URLDecoder.decode(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            Logger.e("webpageNotNativeFragment","underLineIndex");
            // Drops everything up to the first underscore, so "function_call" becomes "call"; a
            // method with no underscore is passed unchanged.
            int underLineIndex = method.indexOf("_");
            if (underLineIndex != -1) {
                method = method.substring(underLineIndex + 1, method.length());// 去掉 function_
            }
            Logger.e("webpageNotNativeFragment","method:"+method+"params:"+data);
            mOnClientCallbackListener.onClientCallback(method, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, then the parent drops its children so the
        // destroyed WebView leaves the layout.
        mWebview.removeAllViews();
        mWebview.destroy();
        ((ViewGroup) mWebview.getParent()).removeAllViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is taken from the activity at attach time; an activity that does not
        // implement it gets no callbacks.
        if (activity instanceof OnClientCallbackListener)
            mOnClientCallbackListener = (OnClientCallbackListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is consumed here and causes no navigation.
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These use mWebview, which exists only after onCreateView has run initView.
     */
    public boolean canGoBack() {
        return mWebview.canGoBack();
    }

    public void goBack() {
        mWebview.goBack();
    }

    /**
     * onClientCallback carries both link schemes from shouldOverrideUrlLoading and stripped method
     * names with decoded data from handleIFrameLoad.
     */
    public static interface OnClientCallbackListener {
        void onClientCallback(String method, String param);
        void onReceiveTitle(String title);
    }

    /**
     * Reloads whatever the WebView currently shows, not necessarily the URL from the arguments.
     */
    public void reload()
    {
        mWebview.reload();
    }

}
