package com.welrenix.dududoctor.corelib.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 显示web页面并处理页面对本地的调用: JsPort(JsPort2Android.onJsData)、prompt、
 * console("native@method,param")和iframe(function_method://param)。
 * 本地能处理的调用在此拦截, 其余交给宿主的{@link OnClientCallbackListener}。
 */
@RuntimePermissions
public class WebpageForNativeFragment extends BaseFragment {

    public static final String DATA_URL_OR_CONTENT = "EXTRA_URL";
    private static final String DATA_IS_NEED_USERINFO = "data_is_need_userinfo";
    public static final String DATA_IS_SHOW_SCROLLBARS = "scrollbars";
    public static final String WEBVIEW_CACHE_MODE = "webview_cache_mode";
    private static final int GOTO_IMAGE_CAPTURE = 10;
    private ProgressBar progressBar;
    protected WebView mWebview;
    private boolean isShowShareButton;
    private String mImgPath;
    OnClientCallbackListener mOnClientCallbackListener;
    OnPageProgressCallback onPageProgressCallback;
    /**
     * 页面通过"onfavoritestatus"告知收藏状态后为true, 宿主关闭时据此发出收藏事件
     */
    boolean isFavoriteCallbackInitialize;
    boolean mInFavoriteStatus;

    public static WebpageForNativeFragment newInstanceForURL(String url) {
        return newInstanceForURL(url, false, false);
    }

    public static WebpageForNativeFragment newInstanceForURL(String url, boolean isShowScrollbars) {
        return newInstanceForURL(url, isShowScrollbars, false);
    }

    public static WebpageForNativeFragment newInstanceForURL(String url, boolean isShowScrollbars, boolean isNeedUserInfo) {
        WebpageForNativeFragment webPageFragment = new WebpageForNativeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL_OR_CONTENT, url);
        bundle.putBoolean(DATA_IS_SHOW_SCROLLBARS, isShowScrollbars);
        bundle.putBoolean(DATA_IS_NEED_USERINFO, isNeedUserInfo);
        webPageFragment.setArguments(bundle);
        return webPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        boolean isShowScrollbars = getArguments().getBoolean(DATA_IS_SHOW_SCROLLBARS, true);
        initView(view, isShowScrollbars);
        setHasOptionsMenu(true);
        return view;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView(View rootView, boolean isShowScrollbars) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mWebview = (WebView) rootView.findViewById(R.id.webView);
        if (!isShowScrollbars) {
            //隐藏水平/垂直滚动条
            mWebview.setHorizontalScrollBarEnabled(false);
            mWebview.setVerticalScrollBarEnabled(false);
        }
        final WebSettings webSettings = mWebview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(getArguments().getInt(WEBVIEW_CACHE_MODE, WebSettings.LOAD_DEFAULT));

        mWebview.setWebViewClient(webViewClient);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && title.indexOf("/") == -1 && getActivity() != null) {// 不显示路径
                    getActivity().setTitle(title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                handleWebViewMethodCall(message, defaultValue);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // 执行方式：console.info("native@method,param......"), 一次只处理一条命令
                String message = consoleMessage.message();
                if (!TextUtils.isEmpty(message) && message.startsWith("native@")) {
                    message = message.substring("native@".length());
                    int commaIndex = message.indexOf(",");
                    if (commaIndex != -1) {
                        handleWebViewMethodCall(message.substring(0, commaIndex), message.substring(commaIndex + 1));
                        return true;
                    }
                }
                return false;
            }
        });
        mWebview.addJavascriptInterface(new JsPort() {
            @Override
            @JavascriptInterface
            public void onJsData(final String method, final String json) {
                // JS线程回调, 切到主线程处理
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(method)) {
                            handleWebViewMethodCall(method, json);
                        }
                    }
                });
            }
        }, JsPort.INTERFACE_OBJ);

        String url = getArguments().getString(DATA_URL_OR_CONTENT);
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                mWebview.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
            } else {
                if (getArguments().getBoolean(DATA_IS_NEED_USERINFO, false) && !url.contains("UserId")) {// 添加用户信息
                    url = NetWorkUtils.appendParametersForAuthUrl(getContext(), url, null);
                }
                mWebview.loadUrl(url);
            }
        }
    }

    private void handleIFrameLoad(String method) {
        // 处理iframe 跳转: function_method://params
        if (method.indexOf("http://") == -1 && method.indexOf("://") != -1) {
            String params = method.substring(method.indexOf("://") + "://".length());
            String realMethod = method.substring(0, method.indexOf("://"));
            int pos = realMethod.indexOf("_");
            if (pos != -1) {
                realMethod = realMethod.substring(pos + 1);
            }
            if (!TextUtils.isEmpty(params)) {
                try {
                    params = URLDecoder.decode(params, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handleWebViewMethodCall(realMethod, params);
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {//监听iframe加载
            super.onLoadResource(view, url);
            int pos = url.lastIndexOf("://");
            if (pos > "http".length()) {// http\https
                int posStart = url.lastIndexOf("/", pos);
                handleIFrameLoad(url.substring(posStart + 1));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (requestCallPhone(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (onPageProgressCallback != null) {
                onPageProgressCallback.onPageFinished(view, url);
            }
            isShowShareButton = url != null && url.indexOf("showShareButton") != -1;
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    };

    private boolean requestCallPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)));
            return true;
        }
        return false;
    }

    void handleWebViewMethodCall(String method, String defaultValue) {
        method = method.toLowerCase();
        Logger.d("webpageForNativeFragment", "method:" + method + " , params:" + defaultValue);
        //note: only support format { "jsonKey": "jsonValue" }
        HashMap<String, String> params = getHashMapParams(defaultValue);
        // 内部拦截处理
        if (!handleIntercept(method, params, defaultValue) && mOnClientCallbackListener != null) {
            mOnClientCallbackListener.onClientCallback(method, params, defaultValue);
        }
    }

    /**
     * 处理组装参数
     */
    @NonNull
    private HashMap<String, String> getHashMapParams(String defaultValue) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(defaultValue) && defaultValue.indexOf("{") != -1 && defaultValue.indexOf("}") != -1) {
            try {
                JSONObject jsonObject = new JSONObject(defaultValue);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String keyStr = keys.next();
                    params.put(keyStr, jsonObject.getString(keyStr));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    private boolean handleIntercept(String method, HashMap<String, String> params, String data) {
        if ("weizhendoctorinfo".equals(method)) {
            Router.newInstance().setAddress(RouterAddress.ASKModule.DOCTORDETAIL)
                    .addArgument("mDoctorId", StringUtils.tryParseInt(params.get("doctorId"), 0))
                    .addArgument("mIsShowShareButton", StringUtils.tryParseInt(params.get("showShareButton"), 0) == 1)
                    .start(getContext());
            return true;
        } else if ("play_video".equals(method) || "playvideo".equals(method)) {
            String videoUrl = params.containsKey("VideoUrl") ? params.get("VideoUrl") : params.get("videoUrl");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(videoUrl), "video/*");
            try {
                startActivity(intent);
            } catch (Exception e) {
                showToast("该手机不支持播放视频");
            }
            return true;
        } else if ("social_share".equals(method)) {
            SocialShareParam shareParam = new SocialShareParam();
            shareParam.Title = params.get("Title");
            shareParam.Content = params.get("Content");
            String imgUrl = params.get("ImgUrl");
            if (imgUrl != null && imgUrl.indexOf("http") != -1) {
                shareParam.ImgUrl = imgUrl;
            }
            shareParam.Url = params.get("Url");
            String shareType = params.get("Type");
            if (TextUtils.isEmpty(shareType)) {
                SocialShareActivity.jump2Here(getActivity(), shareParam);
            } else {
                SocialShareActivity.socialShare(getActivity(), shareType, shareParam);
            }
            return true;
        } else if ("tel:".equals(method)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(data)));
            return true;
        } else if ("changetitle".equals(method)) {
            if (getActivity() != null) {
                getActivity().setTitle(params.get("title"));
            }
            return true;
        } else if ("gotopage".equals(method)) {
            startActivity(WebpageActivity.generateIntent(getActivity(), params.get("url")));
            return true;
        } else if ("gohome".equals(method)) {
            getActivity().finish();
            return true;
        } else if ("onfavoritestatus".equals(method)) {// 收藏状态: {"status": "1"}
            isFavoriteCallbackInitialize = true;
            mInFavoriteStatus = "1".equals(params.get("status"));
            return true;
        } else if ("diagnosis_image".equals(method)) {// 拍照上传
            WebpageForNativeFragmentPermissionsDispatcher.openCameraWithCheck(this);
            return true;
        } else if ("onumengevent".equals(method)) {// 友盟事件统计
            UmengEventHandler.submitEvent(getContext(), params.get("type"), generateParamsMap(params.get("attribute")));
            return true;
        }
        return false;
    }

    private HashMap<String, String> generateParamsMap(String attribute) {
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(attribute)) {
            map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(attribute);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String keyName = keys.next();
                    map.put(keyName, jsonObject.opt(keyName).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    @NeedsPermission({"android.permission.CAMERA"})
    void openCamera() {
        mImgPath = CameraUtils.openCamera(this, GOTO_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebpageForNativeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == GOTO_IMAGE_CAPTURE) {
            // 把拍摄的图片路径交给页面
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mImgPath) && mWebview != null) {
                mWebview.loadUrl("javascript:onAndroidData(\"diagnosis_image\", \"" + mImgPath + "\")");
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            mWebview.removeAllViews();
            mWebview.destroy();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnClientCallbackListener) {
            mOnClientCallbackListener = (OnClientCallbackListener) activity;
        }
        if (activity instanceof OnPageProgressCallback) {
            onPageProgressCallback = (OnPageProgressCallback) activity;
        }
    }

    public boolean canGoBack() {
        return mWebview.canGoBack();
    }

    public void goBack() {
        mWebview.goBack();
    }

    public void reload() {
        mWebview.reload();
    }

    public interface OnClientCallbackListener {
        void onClientCallback(String callType, HashMap<String, String> params, String data);
    }

    public interface OnPageProgressCallback {
        void onPageFinished(WebView view, String url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isShowShareButton) {
            inflater.inflate(R.menu.menu_share, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            mWebview.loadUrl("javascript:window.nativeEmitWebShare()");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
