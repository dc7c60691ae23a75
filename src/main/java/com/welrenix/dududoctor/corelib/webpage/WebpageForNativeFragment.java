package com.welrenix.dududoctor.corelib.webpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.ui.base.WebToolActivity;
import com.welrenix.dududoctor.ui.billings.ObtainInfoActivity;
import com.welrenix.dududoctor.ui.main.function.handler.ItemTopicsHandler;
import com.welrenix.dududoctor.ui.smartclassdetail.LearnedDetailListFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.user.ui.login.LoginActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class WebpageForNativeFragment extends BaseFragment {

    public static final String DATA_URL_OR_CONTENT = "EXTRA_URL";
    private static final String DATA_IS_NEED_USERINFO = "data_is_need_userinfo";
    public static final String FUNCTION_SCHEME = "function_";
    public static final String FUNCTION_SCHEME2 = "page_action";
    public static final String DATA_IS_SHOW_SCROLLBARS = "scrollbars";
    /**
     * Argument key for a WebSettings cache mode. Only the int-first factory sets it, so the other
     * factories leave it at -1, which is the platform's LOAD_DEFAULT.
     */
    public static final String WEBVIEW_CACHE_MODE = "webview_cache_mode";
    /**
     * Request code for the camera capture. onActivityResult matches it again.
     */
    private static final int GOTO_IMAGE_CAPTURE = 10;
    int mForwardNum;
    private ProgressBar progressBar;
    protected WebView mWebview;
    /**
     * Set in onPageFinished from the page URL and read when the options menu is rebuilt.
     */
    private boolean isShowShareButton;
    /**
     * Set in onAttach when the host activity implements the interface. It receives every page call
     * that handleIntercept does not consume.
     */
    OnClientCallbackListener mOnClientCallbackListener;
    OnPageProgressCallback onPageProgressCallback;
    /**
     * Path returned by CameraUtils.openCamera. It is kept until the capture result arrives and is
     * then passed to the page.
     */
    private String mImgPath;
    /**
     * 页面通过"onfavoritestatus"告知收藏状态后为true, 宿主关闭时据此发出收藏事件
     */
    boolean isFavoriteCallbackInitialize;
    /**
     * True when the last "onfavoritestatus" call reported status "1". It only means something once
     * isFavoriteCallbackInitialize is set.
     */
    boolean mInFavoriteStatus;
    /**
     * Host of the page the app loaded; only pages on it reach the native calls.
     */
    private String mPageHost;

    public static WebpageForNativeFragment newInstanceForURL(String url, boolean isShowScrollbars) {
        return newInstanceForURL(url, isShowScrollbars, false);
    }

    /**
     * Factory that the two shorter overloads delegate to. It never sets the cache mode, so
     * initView applies -1.
     */
    public static WebpageForNativeFragment newInstanceForURL(String url, boolean isShowScrollbars, boolean isNeedUserInfo) {
        WebpageForNativeFragment webPageFragment = new WebpageForNativeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL_OR_CONTENT, url);
        bundle.putBoolean(DATA_IS_SHOW_SCROLLBARS, isShowScrollbars);
        bundle.putBoolean(DATA_IS_NEED_USERINFO, isNeedUserInfo);
        webPageFragment.setArguments(bundle);
        return webPageFragment;
    }

    public static WebpageForNativeFragment newInstanceForURL(String url) {
        return newInstanceForURL(url, false, false);
    }

    /**
     * Variant that stores a cache mode instead of the user-info flag, so that flag later reads as
     * false.
     */
    public static WebpageForNativeFragment newInstanceForURL(int cacheMode, String url, boolean isShowScrollbars) {
        WebpageForNativeFragment webPageFragment = new WebpageForNativeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL_OR_CONTENT, url);
        bundle.putBoolean(DATA_IS_SHOW_SCROLLBARS, isShowScrollbars);
        bundle.putInt(WEBVIEW_CACHE_MODE, cacheMode);
        webPageFragment.setArguments(bundle);
        return webPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Defaults to true when the argument is missing. Scrollbars therefore stay visible unless
        // a factory turned them off, as the one-argument overload does.
        boolean isShowScrollbars = getArguments().getBoolean(DATA_IS_SHOW_SCROLLBARS, true);
        initView(view, isShowScrollbars);
        // Without this call onCreateOptionsMenu is never invoked for this fragment, and the share
        // action could not appear.
        setHasOptionsMenu(true); // the fragment has menu
        return view;
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView(View rootView, boolean isShowScrollbars) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        mWebview = (WebView) rootView.findViewById(R.id.webView);
        if (!isShowScrollbars) {
            //隐藏水平/垂直滚动条
            mWebview.setHorizontalScrollBarEnabled(false);
            mWebview.setVerticalScrollBarEnabled(false);
        }
        // Wide viewport plus overview mode fit wide pages to the screen. Pinch zoom is allowed,
        // while the on-screen zoom buttons are hidden from API 11 on.
        final WebSettings webSettings = mWebview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);

        if (getArguments() != null) {
            // getInt falls back to -1 (LOAD_DEFAULT) when no cache mode was passed in the
            // arguments.
            int cacheMode = getArguments().getInt(WEBVIEW_CACHE_MODE, -1);
            webSettings.setCacheMode(cacheMode);
        }
        // debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        try {
            // The client opens tel: links, watches resource loads for page calls, and refreshes
            // the share menu when a page finishes.
            mWebview.setWebViewClient(webViewClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // Reaching 100 hides the bar. onPageStarted makes it visible again for the next
                // load.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && title.indexOf("/") == -1) {// 不显示路径
                    getActivity().setTitle(title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, final String url, String message, String defaultValue, final JsPromptResult result) {
                Logger.e("DEBUG", "onJsPrompt: " + message + " , " + defaultValue);
                result.cancel();
                handleWebViewMethodCall(message, defaultValue);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // 执行方式：console.info("native@method,param......");
                // 一次执行只能处理一条js命令
                String message = consoleMessage.message();
                Logger.e("DEBUG", "onConsoleMessage: " + message);
                // Example: console.info('native@changetitle,{"title":"Help"}') gives the method
                // "changetitle" and the params {"title":"Help"}. Only the first comma splits, so
                // commas inside the JSON are kept. A message with no comma falls through to false
                // and is logged the normal way.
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
        mForwardNum = 0;


        String url = getArguments().getString(DATA_URL_OR_CONTENT);
        if (!TextUtils.isEmpty(url)) {
            Logger.e("webpageNotNativeFragment", "url-ori: " + url);
            // A string without one of these three schemes is loaded as inline HTML. mPageHost is
            // not set in this branch.
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")
                    && !url.startsWith("file://")) {
                mWebview.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
            } else {
                boolean isNeedAppendUserInfo = getArguments().getBoolean(DATA_IS_NEED_USERINFO, false);
                Logger.e("DEBUG", "WebpageForNativeFragment-isNeedUserInfo: " + isNeedAppendUserInfo);
                // For these hosts, auth query parameters are added only when the URL lacks them.
                // Each check is a plain substring test, so a URL that already contains "uid" skips
                // the first append.
                if (url.contains("clinic-one.example") || url.contains("clinic-two.example") || url.contains("clinic-three.example")) {
                    if (!url.contains("uid")) {// 添加用户信息
                        url = NetWorkUtils.appendParametersForAuthUrl2(getContext(), url, null);
                    }
                    if (!url.contains("UserId")) {// 添加用户信息
                        url = NetWorkUtils.appendParametersForAuthUrl(getContext(), url, null);
                    }
                }
                Logger.e("webpageNotNativeFragment", "url-del: " + url);
                // Recorded from the final URL after any parameters were appended.
                // handleWebViewMethodCall drops calls whenever the shown page's host differs from
                // this value.
                mPageHost = Uri.parse(url).getHost();
                mWebview.loadUrl(url);
            }
        }
    }

    private void handleIFrameLoad(String method) {
        Logger.e("webpageNotNativeFragment", "handleIFrameLoad: " + method);
        // 处理iframe 跳转
        if (method.indexOf("http://") == -1) {// 是否是URL跳转
            if (method.indexOf("://") != -1) {// 或者是指定格式
                String realMethod = method;
                String params = method.substring(method.indexOf("://") + "://".length(), method.length());
                realMethod = realMethod.substring(0, method.indexOf("://"));
                // Only the text after the first underscore is kept, so "function_play_video"
                // becomes "play_video". A name without an underscore passes through whole.
                int pos = realMethod.indexOf("_");
                if (pos != -1) {
                    realMethod = realMethod.substring(pos + 1, realMethod.length());
                }
                //FUNCTION_SCHEME
                if (!TextUtils.isEmpty(params)) {
                    try {
                        // If decoding throws, the still-encoded params are passed on.
                        params = URLDecoder.decode(params, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handleWebViewMethodCall(realMethod, params);
            }
        }
    }

    WebViewClient webViewClient = new OneapmWebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {//监听iframe加载
            super.onLoadResource(view, url);
            // 处理iframe 跳转
            int pos = url.lastIndexOf("://");
            if (pos > "http".length()) {// http\https
                int posStart = url.lastIndexOf("/", pos);
                String method = url.substring(posStart + 1, url.length());
                handleIFrameLoad(method);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from navigating to a tel: link once
            // requestCallPhone has handed it to an intent.
            if (requestCallPhone(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 清除缓存的图片和css样式
            view.clearCache(true);
            if (onPageProgressCallback != null) {
                onPageProgressCallback.onPageFinished(view, url);
            }
            // Any occurrence of the substring counts, whatever value follows it. The menu is then
            // rebuilt, so onCreateOptionsMenu sees the new flag.
            isShowShareButton = url.indexOf("showShareButton") != -1 ? true : false;
            getActivity().supportInvalidateOptionsMenu();
        }

        // From API 21 this runs on a WebView background thread. For a tel: request the dialer is
        // started, and returning null still lets the WebView load the request itself.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String method = request.getUrl().toString();
            Logger.e(method);

            if (requestCallPhone(method)) {
                return null;
            }
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * Returns true when the string starts with "tel:" and has been handed to an ACTION_VIEW
     * intent. The intent is posted through runOnUiThread because one caller,
     * shouldInterceptRequest, runs off the UI thread.
     */
    private boolean requestCallPhone(final String phone) {
        if (!TextUtils.isEmpty(phone) && phone.startsWith("tel:")) {
            getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(phone));
                                                startActivity(intent);
                                            }
                                        }
            );
            return true;
        }
        return false;
    }

    private void handleWebViewMethodCall(String method, String defaultValue) {
        // Every page call first compares the host of the page now shown with mPageHost and stops
        // if they differ. This keeps pages reached by later navigation to another host away from
        // the handlers.
        if (!TextUtils.equals(Uri.parse(String.valueOf(mWebview.getUrl())).getHost(), mPageHost)) {
            return;
        }
        // Lower-casing makes method names case-insensitive, since every name tested in
        // handleIntercept is lower case. For example, "ChangeTitle" matches "changetitle".
        method = method.toLowerCase();
        Logger.e("webpageNotNativeFragment", "method:" + method + " , params:" + defaultValue);
        //note: only support format { "jsonKey": "jsonValue" }
        HashMap<String, String> params = getHashMapParams(defaultValue);

        // 内部拦截处理
        boolean isIntercept = handleIntercept(method, params, defaultValue);
        // An unconsumed call is dropped silently when the host activity does not implement
        // OnClientCallbackListener.
        if (!isIntercept) {
            Logger.e("webpageNotNativeFragment", "mOnClientCallbackListener is null :  " + (mOnClientCallbackListener == null));
            if (mOnClientCallbackListener != null) {
                mOnClientCallbackListener.onClientCallback(method, params, defaultValue);
            }
        }
    }

    /**
     * 处理组装参数
     */
    @NonNull
    private HashMap<String, String> getHashMapParams(String defaultValue) {
        //note: only support format { "jsonKey": "jsonValue" }
        HashMap<String, String> params = new HashMap<>();
        // Only a string that holds both braces is parsed. Anything else, or JSON that fails to
        // parse, gives an empty map, so handlers see null for every key and use their fallbacks.
        if (!TextUtils.isEmpty(defaultValue) && defaultValue.indexOf("{") != -1 && defaultValue.indexOf("}") != -1) {
            try {
                JSONObject jsonObject = new JSONObject(defaultValue);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String keyStr = keys.next();
                    // Non-string values come back as text, so {"doctorId": 12} stores "12".
                    String keyValue = jsonObject.getString(keyStr);
                    if (keyValue == null) {
                        keyValue = jsonObject.getInt(keyStr) + "";
                    }
                    params.put(keyStr, keyValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Returns true when the lower-cased method was handled here, and false to send it on to the
     * host listener. Numeric params go through tryParseInt with 0 as the fallback when missing or
     * invalid.
     */
    private boolean handleIntercept(String method, HashMap<String, String> params, String data) {
        if ("weizhendoctorinfo".equals(method)) {
            int doctorId = StringUtils.tryParseInt(params.get("doctorId"), 0);
            int showShareButton = StringUtils.tryParseInt(params.get("showShareButton"), 0);
            // The detail screen gets true for sharing only when showShareButton is exactly "1".
            Intent intent = DoctorDetailActivity.generateIntent(getContext(), doctorId, showShareButton == 1);
            startActivity(intent);
            return true;
        } else if ("play_video".equals(method)) {
            String videoUrl = params.get("VideoUrl");
            CommonIntentUtils.playMedia(getContext(), videoUrl);
            return true;
        } else if ("previewquestionimage".equals(method)) {
            String imageUrl = params.get("imgUrl");
            CommonIntentUtils.openPhoto(getContext(), imageUrl);
            return true;
        } else if ("callquestionfromfeatures".equals(method.toLowerCase())) {
            int departmentId = StringUtils.tryParseInt(params.get("DepartmentId"), 0);
            int questionModeId = StringUtils.tryParseInt(params.get("FeaturesId"), 0);
            SubmitQuestionCheckActivity.submitQuestionForTopic(getActivity(), departmentId, questionModeId);
            return true;
        } else if ("callquestion".equals(method)) {
            SubmitQuestionCheckActivity.submitQuestion(getActivity());
            return true;
        } else if ("toreply".equals(method)) {
            int doctorID = StringUtils.tryParseInt(params.get("doctorID"), 0);
            int departmentId = StringUtils.tryParseInt(params.get("DepartmentId"), 0);
            String doctorName = params.get("doctorName");
            SubmitQuestionCheckActivity.submitQuestion2Doctor(getActivity(), doctorID, departmentId, doctorName);
            return true;
        } else if ("playvideo".equals(method)) {
            String videoUrl = params.get("videoUrl");
            try {
                // If no installed app can play the media, the page gets a toast instead of a
                // crash.
                CommonIntentUtils.playMedia(getActivity(), videoUrl);
            } catch (ActivityNotFoundException e) {
                showToast("该手机不支持播放音频");
            }
            return true;
        } else if ("play_video".equals(method)) {
            String videoUrl = params.get("VideoUrl");
            CommonIntentUtils.playVideo(getContext(), videoUrl);
            return true;
        } else if ("doctor_detail".equals(method)) {
            // Returning false hands this call to the host listener.
            return false;
        } else if ("social_share".equals(method)) {
            SocialShareParam shareParam = new SocialShareParam();
            shareParam.Title = params.get("Title");
            shareParam.Content = params.get("Content");
            String imgUrl = params.get("ImgUrl");
            // The image URL is kept only when it contains "http". Otherwise shareParam.ImgUrl
            // keeps its default.
            if (imgUrl != null && imgUrl.indexOf("http") != -1) {
                shareParam.ImgUrl = imgUrl;
            }
            shareParam.Url = params.get("Url");
            shareParam.InvitationMoney = params.get("InvitationMoney");
            shareParam.CouponNumber = params.get("CouponNumber");

            // Example: Url "u", InvitationMoney "5" and CouponNumber "c" give
            // "u?InvitationMoney=5&CouponNumber=c". Without InvitationMoney the URL stays as sent.
            if (shareParam.Url != null && !TextUtils.isEmpty(shareParam.InvitationMoney)) {
                shareParam.Url += "?InvitationMoney=" + shareParam.InvitationMoney + "&CouponNumber=" + shareParam.CouponNumber;
            }

            String shareType = params.get("Type");
            // With no Type, jump2Here opens SocialShareActivity with the params. With a Type,
            // socialShare is called for that type.
            if (TextUtils.isEmpty(shareType)) {
                SocialShareActivity.jump2Here(getActivity(), shareParam);
            } else {
                SocialShareActivity.socialShare(getActivity(), shareType, shareParam);
            }
            return true;
        } else if ("topay".equals(method)) {
            int questionId = StringUtils.tryParseInt(params.get("questionId"), 0);
            int doctorId = StringUtils.tryParseInt(params.get("doctorid"), 0);
            PaymentActivity.toHereFromClass(getActivity(), questionId, doctorId, WebpageActivity.class);
            return true;
        } else if ("mailto:".equals(method)) {
            CommonIntentUtils.sendEmail(getActivity(), data);
            return true;
        } else if ("tel:".equals(method)) {
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(data));
            startActivity(i);
            return true;
        } else if ("changetitle".equals(method)) {
            String title = params.get("title");
            if (getActivity() != null) {
                getActivity().setTitle(title);
            }
            return true;
        } else if ("gotopage".equals(method)) {
            String url = params.get("url");
            // Opens the URL in a new WebpageActivity rather than in this WebView.
            Intent intent = WebpageActivity.generateIntent(getActivity(), url);
            startActivity(intent);
            return true;
        } else if ("appnotedetail".equals(method)) {// 课堂笔记
            // 解析参数
            String jsonStr = params.get("Response");
            // Response holds a JSON string of its own, which is parsed a second time into
            // SmartClassNote.
            SmartClassNote classNote = new Gson().fromJson(jsonStr, SmartClassNote.class);

            SingleFragmentOfResizeActivity.openPage2(getContext(), SingleFragmentOfResizeActivity.class, LearnedDetailListFragment.class,
                    LearnedDetailListFragment.newArgs(StringUtils.tryParseInt(params.get("SmartClassId"), 0), classNote.ClassNoteId, 1));// 传参
            return true;
        } else if ("appstudydetail".equals(method)) {// 学习详情
            int smartClassId = StringUtils.tryParseInt(params.get("SmartClassId"), 0);
            int doctorId = StringUtils.tryParseInt(params.get("DoctorId"), 0);
            startActivity(SmartClassVideoDetailActivity.generateIntent(getContext(), smartClassId, doctorId, ""));
            return true;
        } else if ("gohome".equals(method)) {
            // Closes the host activity, which removes this page.
            getActivity().finish();
            return true;
        } else if ("gototopicdetail".equals(method)) {
            int topicId = StringUtils.tryParseInt(params.get("topicId"), 0);
            StringUtils.tryParseInt(params.get("title"), 0);
            int showShareButton = StringUtils.tryParseInt(params.get("showShareButton=1"), 0);
            ItemTopicsHandler.toTopicDetail(getContext(), topicId, showShareButton, null);
            return true;
        } else if ("gototool".equals(method)) {
            String tool = params.get("name");
            // The name must equal "bilings" exactly. That tool needs a valid session; without one,
            // LoginActivity receives the target intent.
            if ("bilings".equals(tool)) {
                Intent intent = new Intent(getContext(), ObtainInfoActivity.class);
                if (!DuduDoctorApplication.getSession().isValid()) {
                    LoginActivity.jump2Here(getContext(), intent);
                } else {
                    startActivity(intent);
                }
            } else {
                String infoUrl = params.get("infoUrl");
                String jumpUrl = params.get("jumpUrl");
                String needLogin = params.get("needLogin");
                // needLogin must be the exact string "true" to require a session. Otherwise
                // WebToolActivity opens directly, even for a guest.
                if ("true".equals(needLogin) && !DuduDoctorApplication.getSession().isValid()) {
                    Intent intent = WebToolActivity.generateIntent(getContext(), "", jumpUrl, infoUrl);
                    LoginActivity.jump2Here(getContext(), intent);
                } else {
                    WebToolActivity.jump2Here(getContext(), "", jumpUrl, infoUrl);
                }
            }
            return true;
        } else if ("onumengevent".equals(method)) {// 友盟事件统计
            String attribute = params.get("attribute");
            // attribute is itself a JSON string. An empty one gives a null map.
            HashMap<String, String> paramsMap = generateParamsMap(attribute);
            onUmengEvent(params.get("type"), paramsMap);
            return true;
        } else if ("onfavoritestatus".equals(method)) {// 收藏状态: {"status": "1"}
            isFavoriteCallbackInitialize = true;
            mInFavoriteStatus = "1".equals(params.get("status"));
            return true;
        } else if ("diagnosis_image".equals(method)) {// 拍照上传
            // Runs openCamera at once if CAMERA is already granted, and otherwise asks first. The
            // user's answer comes back through onRequestPermissionsResult.
            WebpageForNativeFragmentPermissionsDispatcher.openCameraWithCheck(this);
            return true;
        }
        return false;
    }

    /**
     * Builds a string map from a JSON object string by converting each value with toString. It
     * returns null for an empty attribute, and an empty map when parsing fails.
     */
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

    private void onUmengEvent(final String type, final HashMap<String, String> params) {
        UmengEventHandler.submitEvent(getContext(), type, params);
    }

    @NeedsPermission({"android.permission.CAMERA"})
    void openCamera() {
        // Keeps the capture path so onActivityResult can report it.
        mImgPath = CameraUtils.openCamera(this, GOTO_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission answer so that openCamera runs once CAMERA is granted.
        WebpageForNativeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == GOTO_IMAGE_CAPTURE) {
            // 把拍摄的图片路径交给页面
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mImgPath) && mWebview != null) {
                // Calls the page's global onAndroidData with the method name and the photo path. A
                // cancelled capture sends nothing.
                mWebview.loadUrl("javascript:onAndroidData(\"diagnosis_image\", \"" + mImgPath + "\")");
            }
            // Returning here keeps the capture result from reaching the parent implementation.
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before the WebView is destroyed, so the view's resources are
        // released together with the fragment.
        mWebview.removeAllViews();
        mWebview.destroy();
        ((ViewGroup) mWebview.getParent()).removeAllViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both interfaces are optional. A host implementing neither still shows the page, but
        // unhandled calls and page-finished events go nowhere.
        if (activity instanceof OnClientCallbackListener) {
            mOnClientCallbackListener = (OnClientCallbackListener) activity;
        }

        if (activity instanceof OnPageProgressCallback) {
            onPageProgressCallback = (OnPageProgressCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * mWebview is assigned only in onCreateView, so this method, goBack and reload must not be
     * called before the view exists.
     */
    public boolean canGoBack() {
        return mWebview.canGoBack();
    }

    public void goBack() {
        mWebview.goBack();
    }

    public void reload() {
        mWebview.reload();
    }

    /**
     * Receives the lower-cased method name, the parsed parameter map and the raw parameter string.
     */
    public interface OnClientCallbackListener {
        void onClientCallback(String callType, HashMap<String, String> params, String data);
    }

    public interface OnPageProgressCallback {
        void onPageFinished(WebView view, String url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The share item appears only when the last finished page's URL contained
        // "showShareButton".
        if (isShowShareButton) {
            inflater.inflate(R.menu.menu_share, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            Logger.e("DEBUG", "onOptionsItemSelected: shared");
            // Leaves sharing to the page's window.nativeEmitWebShare function, which can send a
            // social_share call back.
            mWebview.loadUrl("javascript:window.nativeEmitWebShare()");
            return true;
        } else if (id == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
