/*
 * Hosts a WebView that loads either a URL or a raw HTML string taken from the fragment arguments,
 * and shows load progress in a bar. The activity becomes the receiver for page events: onAttach
 * keeps it as each listener interface it implements. Pages on the host that was loaded can reach
 * those listeners in two ways. One is the JsPort2Android JavaScript object. The other is resource
 * URLs that carry a function prefix. A "diagnosis_image" message opens a camera or gallery choice,
 * and the compressed picture goes back to the page through onAndroidData. Page file choosers hand
 * their callback to mUploadMessage, which onActivityResult answers once.
 */
package com.welrenix.dududoctor.corelib.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebpageFragment extends BaseFragment {

    /**
     * Newer form "function_<name>://<url-encoded params>": the function string is everything
     * before "://", so it keeps the "function_" prefix.
     */
    public static final String FUNCTION_SCHEME = "function_";
    public static final String FUNCTION_SCHEME2 = "page_action";
    /**
     * One key holds both a URL and an HTML string. The loading code tells them apart by an http,
     * https or file prefix.
     */
    public static final String DATA_URL_OR_CONTENT = "EXTRA_URL";
    public static final String DATA_IS_SHOW_SCROLLBARS = "scrollbars";
    /**
     * When this key is absent, initView passes -1 to setCacheMode, which is
     * WebSettings.LOAD_DEFAULT.
     */
    public static final String WEBVIEW_CACHE_MODE = "webview_cache_mode";
    /**
     * Camera and gallery request codes are handled next to FILECHOOSER_RESULTCODE (1) in
     * onActivityResult, so the three values must stay distinct.
     */
    public static final int GOTO_IMAGE_CAPTURE = 10;
    public static final int GOTO_PHOTO_GALLERY = 11;

    protected WebView mWebview;
    private ProgressBar progressBar;

    /**
     * Pending callback from a page file chooser. openFileChooser sets it, and onActivityResult
     * answers it once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * These listeners are filled in onAttach only when the activity implements the matching
     * interface. Otherwise they stay null, and each call site checks for null.
     */
    JsPort onJsDataListener;
    OnWebViewStatusListener onWebViewStatusListener;
    OnClientCallbackListener mOnClientCallbackListener;
    OnWebviewListener mOnWebviewListener;
    OnWebPageChangedListener mOnWebPageChangedListener;

    /**
     * Path of the image to compress. The camera helper sets it when capture starts, and the
     * gallery result sets it after the pick; the capture branch needs it to survive until the
     * result arrives.
     */
    private String mImgPath;
    /**
     * Reset to zero each time initView builds the view.
     */
    int mForwardNum;
    /**
     * Host of the page the app loaded; only pages on it reach the JS bridge and the function calls.
     */
    private String mPageHost;

    /**
     * Same as the two-argument form with scrollbars shown.
     */
    public static WebpageFragment newInstanceForURL(String url)
    {
        return newInstanceForURL(url, true);
    }

    public static WebpageFragment newInstanceForURL(String url, boolean scrollbars)
    {
        WebpageFragment webPageFragment = new WebpageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL_OR_CONTENT, url);
        bundle.putBoolean(DATA_IS_SHOW_SCROLLBARS, scrollbars);//是否显示滚动条
        webPageFragment.setArguments(bundle);
        return webPageFragment;
    }

    /**
     * Only this factory stores a cache mode. Instances from the other factories get the -1 default
     * in initView.
     */
    public static WebpageFragment newInstanceForURL(int webviewCacheMode, String url, boolean scrollbars)
    {
        WebpageFragment webPageFragment = new WebpageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL_OR_CONTENT, url);
        bundle.putBoolean(DATA_IS_SHOW_SCROLLBARS, scrollbars);//是否显示滚动条
        bundle.putInt(WEBVIEW_CACHE_MODE, webviewCacheMode);
        webPageFragment.setArguments(bundle);
        return webPageFragment;
    }

    /**
     * Returns false when "isBack=0" appears anywhere in the current URL, so a page can block back
     * navigation. For example, ".../detail?isBack=0" blocks it and ".../detail?isBack=1" allows
     * it.
     */
    public boolean isCanGoBack() {
        String currentUrl = mWebview.getUrl();
        return currentUrl.indexOf("isBack=0") == -1 ? true : false;
    }

    /**
     * Returns true only when it used a back step inside the WebView. On false the caller can
     * handle back itself, for example by closing the screen.
     */
    public boolean goBack() {
        if (mWebview.canGoBack() && isCanGoBack()) {
            mWebview.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores no scrollbar flag, so onCreateView falls back to showing scrollbars, and no cache
     * mode, so initView uses -1.
     */
    public static WebpageFragment newInstanceForContent(String url)
    {
        WebpageFragment webPageFragment = new WebpageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL_OR_CONTENT, url);
        webPageFragment.setArguments(bundle);
        return webPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.fragment_webview, container, false);
		// Needs arguments to be set, as every factory method does.
		boolean mIsShowScrollBars = getArguments().getBoolean(DATA_IS_SHOW_SCROLLBARS, true);

        initView(view, mIsShowScrollBars);
        return view;
    }

    public void reload(){
        mWebview.reload();
    }

    /**
     * Clearing history first means goBack cannot return to pages shown before this load.
     */
    public void loadUrlOrContent(String urlOrContent) {
        mWebview.clearHistory();
        if (urlOrContent.startsWith("http://") || urlOrContent.startsWith("https://") || urlOrContent.startsWith("file://")) {
            // Moves the bridge's allowed host to the new page. The HTML branch below sets it to
            // null, so the bridge then accepts only a current URL whose parsed host is also null.
            mPageHost = Uri.parse(urlOrContent).getHost();
            mWebview.loadUrl(urlOrContent);
        } else {
            mPageHost = null;
            mWebview.loadDataWithBaseURL("", urlOrContent, "text/html", "UTF-8", "");
        }
    }

    private boolean isOnLoadedHost() {
        return TextUtils.equals(Uri.parse(String.valueOf(mWebview.getUrl())).getHost(), mPageHost);
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView(View rootView, boolean mIsShowScrollBars) {
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        mWebview = (WebView) rootView.findViewById(R.id.webView);

        // Scrollbars stay enabled unless the arguments asked to hide them.
        if(!mIsShowScrollBars)
        {
            mWebview.setHorizontalScrollBarEnabled( false);
            mWebview.setVerticalScrollBarEnabled( false);
        }

        WebSettings settings = mWebview.getSettings();
        // Wide viewport together with overview mode fits the page width to the screen. Pinch zoom
        // stays on, while the on-screen zoom buttons are hidden from API 11.
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            settings.setDisplayZoomControls(false);
        }
        settings.setDomStorageEnabled(true);//js存储空间
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        //设置缓存模式
        if (getArguments() != null) {
            int cacheMode = getArguments().getInt(WEBVIEW_CACHE_MODE, -1);
            settings.setCacheMode(cacheMode);
        }

        mWebview.setWebChromeClient(new WebChromeClient() {
                                        @Override
                                        public void onProgressChanged(WebView view, int newProgress) {
                                            //设置进度条
                                            progressBar.setProgress(newProgress);
                                            // The bar is hidden at 100; onPageStarted makes it
                                            // visible again for the next load.
                                            if (newProgress == 100) {
                                                //完成隐藏
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        }

                                        // These overloads carry no @Override. Each stores the
                                        // callback and starts a chooser under
                                        // FILECHOOSER_RESULTCODE. This variant accepts any type;
                                        // the other two accept images only.
                                        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                                            mUploadMessage = uploadMsg;
                                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                            i.addCategory(Intent.CATEGORY_OPENABLE);
                                            i.setType("*/*");
                                            startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
                                        }

                                        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                                            mUploadMessage = uploadMsg;
                                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                            i.addCategory(Intent.CATEGORY_OPENABLE);
                                            i.setType("image/*");
                                            // Started from the activity, so the result goes to the
                                            // activity's onActivityResult. It reaches this
                                            // fragment only if the activity passes it on.
                                            getActivity().startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
                                        }

                                        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                                            mUploadMessage = uploadMsg;
                                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                            i.addCategory(Intent.CATEGORY_OPENABLE);
                                            i.setType("image/*");
                                            startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
                                        }
                                    }
        );
        // Remote debugging of page content is turned on only for debuggable builds on API 19 and
        // above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (rootView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Page scripts call this as JsPort2Android.onJsData(type, data).
        mWebview.addJavascriptInterface(new JsPort()
        {
            @Override
            @JavascriptInterface
            public void onJsData(final String type, final String data)
            {
                Logger.e("DEBUG", "addJavascriptInterface-onJsData(): type: " + type + " , data: " + data);
                // JavascriptInterface methods run on a WebView background thread, while the host
                // check reads mWebview.getUrl(), which must run on the UI thread. For that reason
                // the work is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            if (!isOnLoadedHost()) {
                                return;
                            }
                            if(onJsDataListener != null)
                            {
                                onJsDataListener.onJsData(type, data);
                            }

                            // The listener is told first, whatever the type. The picture flow then
                            // returns its result to the page under the same "diagnosis_image"
                            // type.
                            if(!TextUtils.isEmpty(type) && type.equals("diagnosis_image"))
                            {
                                showOptionsDialog();
                            }
                    }
                });
            }
        }, "JsPort2Android");

        mWebview.setWebViewClient(new WebViewClient() {
                                      // Empty body, so load errors trigger nothing beyond the
                                      // WebView's own handling.
                                      @Override
                                      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                      }

                                      @Override
                                      public void onLoadResource(WebView view, String url) {
                                          Logger.i("Web_Page: onLoadResource()-> " + url);
                                          super.onLoadResource(view, url);

                                          if (onWebViewStatusListener != null) {
                                              onWebViewStatusListener.onLoadResource(view, url);
                                          }

                                          //处理function_scheme
                                          boolean isOldForm = false;
                                          int schemeStart = url.indexOf(FUNCTION_SCHEME);
                                          if (schemeStart == -1) {//如果不是新协议，兼容老协议
                                              isOldForm = true;
                                              schemeStart = url.indexOf(FUNCTION_SCHEME2);
                                          }

                                          if (schemeStart != -1) {
                                              String subUrl = url.substring(schemeStart, url.length());
                                              int lastLineIndex = subUrl.indexOf("://");
                                              // When a prefix has no "://" after it, nothing is
                                              // dispatched, and the page-changed notice is skipped
                                              // as well.
                                              if (lastLineIndex != -1) {
                                                  Logger.e("webPageFragment", "parse start");
                                                  String functionStr = "";
                                                  if(!isOldForm)
                                                      functionStr = subUrl.substring(0, lastLineIndex);
                                                  else
                                                      functionStr = subUrl.substring(lastLineIndex + ("://".length()), subUrl.length());

                                                  String  jsonParam = "";
                                                  if(!isOldForm)
                                                      jsonParam = subUrl.substring(lastLineIndex + ("://".length()), subUrl.length());
                                                  // Only the new form has params to decode. If
                                                  // decoding throws, the undecoded string is kept.
                                                  if(!TextUtils.isEmpty(jsonParam))
                                                  {
                                                      try {
                                                          jsonParam = URLDecoder.decode(jsonParam, "UTF-8");
                                                      } catch (UnsupportedEncodingException e) {
                                                          e.printStackTrace();
                                                      } finally {
                                                          Logger.e("webPageFragment", "parse end");
                                                      }
                                                  }

                                                  // The callback fires only while the current page is
                                                  // on the loaded host.
                                                  if(mOnClientCallbackListener != null && isOnLoadedHost())
                                                  {
                                                      Logger.e("webPageFragment", "mOnClientCallbackListener");
                                                      mOnClientCallbackListener.onClientCallback(functionStr, jsonParam);
                                                  }
                                              }

                                          } else {
                                              // Any resource without a prefix fires this, so it
                                              // can run many times for one page. isRootPage is
                                              // true when the WebView has no back history.
                                              if (mOnWebPageChangedListener != null)
                                                  mOnWebPageChangedListener.onWebPageChanged(mWebview.canGoBack() ? false : true);
                                          }


                                      }

                                      @Override
                                      public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                          super.onPageStarted(view, url, favicon);
                                          Logger.w("Web_Page: onPageStarted()-> " + url);
                                          if (onWebViewStatusListener != null) {
                                              onWebViewStatusListener.onPageStarted(view, url, favicon);
                                          }
                                          progressBar.setVisibility(View.VISIBLE);
                                      }

                                      // With a listener, its answer decides. When it declines,
                                      // super's false lets the WebView load the URL. Without a
                                      // listener, the URL is loaded here and false is returned.
                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                          Logger.e("Web_Page: shouldOverrideUrlLoading()-> " + url);
                                          boolean isOverride = false;
                                          if (mOnWebviewListener != null) {
                                              isOverride = mOnWebviewListener.shouldOverrideUrlLoading(view, url);
                                              if (!isOverride)
                                                  isOverride = super.shouldOverrideUrlLoading(view, url);
                                          } else
                                              view.loadUrl(url);
                                          return isOverride;
                                      }

                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                          super.onPageFinished(view, url);
                                          Logger.w("Web_Page: shouldOverrideUrlLoading()-> " + url);
                                          // Clears the resource cache, disk files included, after
                                          // every finished page.
                                          view.clearCache(true);
                                      }
                                  }
        );

        mForwardNum = 0;

        // Same branching as loadUrlOrContent, but history is not cleared, and for raw HTML
        // mPageHost keeps its null default. A null or empty argument loads nothing.
        String type = getArguments().getString(DATA_URL_OR_CONTENT);
        if (!TextUtils.isEmpty(type)) {
            if (type.startsWith("http://") || type.startsWith("https://") || type.startsWith("file://")) {
                mPageHost = Uri.parse(type).getHost();
                mWebview.loadUrl(type);
            } else {
                mWebview.loadDataWithBaseURL("", type, "text/html", "UTF-8", "");
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Children are removed and the WebView destroyed before its parent is emptied.
        mWebview.removeAllViews();
        mWebview.destroy();
        ((ViewGroup)mWebview.getParent()).removeAllViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each listener is picked up separately, so an activity may implement any subset of the
        // interfaces.
        if (activity instanceof JsPort) {
            onJsDataListener = (JsPort) activity;
        }
        if (activity instanceof OnWebViewStatusListener) {
            onWebViewStatusListener = (OnWebViewStatusListener) activity;
        }
        if (activity instanceof OnWebviewListener) {
            mOnWebviewListener = (OnWebviewListener) activity;
        }
        if (activity instanceof OnClientCallbackListener) {
            mOnClientCallbackListener = (OnClientCallbackListener)activity;
        }
        if(activity instanceof OnWebPageChangedListener){
            mOnWebPageChangedListener = (OnWebPageChangedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void showOptionsDialog()
    {
        // Index 0 is the camera; any other position opens the gallery.
        String[] dialogItems = new String[2];
        dialogItems[0] = getString(R.string.popup_option_capture);
        dialogItems[1] = getString(R.string.popup_option_gallery);
        DialogUtils.showItemsDialog(getActivity(), getString(R.string.popup_title_picture), dialogItems, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    // openCamera returns the path where the photo will be saved, and
                    // onActivityResult reads it.
                    mImgPath = CameraUtils.openCamera(getActivity(), GOTO_IMAGE_CAPTURE);
                } else {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Started from the fragment, so the result comes straight to this
                    // onActivityResult.
                    WebpageFragment.this.startActivityForResult(intent, GOTO_PHOTO_GALLERY);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) return;
            // A cancel or an empty result sends null, which tells the page that no file was
            // picked. The callback is answered once and then nulled so it cannot be answered
            // again.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            return;
        } else if (requestCode == GOTO_PHOTO_GALLERY || requestCode == GOTO_IMAGE_CAPTURE) {
            Logger.e("DEBUG", "from gallery");
            // Continues on RESULT_OK. For capture it also needs a non-empty mImgPath, while a
            // gallery pick always continues on OK. For example, a capture returning OK with an
            // empty path does nothing.
            if (Activity.RESULT_OK == resultCode
                    && (!(requestCode == GOTO_IMAGE_CAPTURE)
                    || !TextUtils.isEmpty(mImgPath))) {

                if (requestCode == GOTO_PHOTO_GALLERY) {//拍照的已经存有mImgPath了
                    // This may be null when the media query finds no row, and it is then passed on
                    // as it is.
                    mImgPath = getChoosedImgFromGallery(intent);
                }

                showLoadingDialog();
                // Compression runs off the main thread. The loading dialog shown above is
                // dismissed in onPostExecute.
                new AsyncTask<String, Integer, String>() {

                    @Override
                    protected String doInBackground(String... urlStrings) {
                        return dealImage(urlStrings[0]);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        dismissDialog();
                        if(!TextUtils.isEmpty(s))
                            if(mWebview != null){
                                // Calls the page function onAndroidData("diagnosis_image", s). An
                                // empty or null result is not sent.
                                mWebview.loadUrl("javascript:onAndroidData(\"" + "diagnosis_image" + "\", \"" + s + "\")");
                            }
                    }
                }.execute(mImgPath);
            }
        } else
            super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Runs on the AsyncTask background thread and returns ImageUtils' result string, which goes to
     * the page.
     */
    private String dealImage(String path)
    {
        return ImageUtils.compressBitmap(path);
    }

    /**
     * Turns the picked content URI into a file path through the MediaStore DATA column. It returns
     * null when there is no row, and the finally block closes the cursor on every path, including
     * that early return.
     */
    private String getChoosedImgFromGallery(Intent dataSrc) {
        Uri selectedImage = dataSrc.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(columnIndex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

    }

    /**
     * Lets the activity watch each resource load and each page start.
     */
    public interface OnWebViewStatusListener
    {
        void onLoadResource(WebView view, String url);
        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    public interface OnWebviewListener{
        /**
         * The return value becomes shouldOverrideUrlLoading's answer. On false, the WebView's
         * default handling loads the URL.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnClientCallbackListener{
        /**
         * For the new form, the function is the full name with its "function_" prefix and the
         * params are URL-decoded. The old form passes an empty jsonParam.
         */
        public void onClientCallback(String function, String jsonParam);
    }
    /**
     *网页变化时的通知，参数表示是否为根页面
     */
    public interface OnWebPageChangedListener{
        /**
         * The value comes from canGoBack at the time a resource without a prefix loads.
         */
        public void onWebPageChanged(boolean isRootPage);
    }
}
