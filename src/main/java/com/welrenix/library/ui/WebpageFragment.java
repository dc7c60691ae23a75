/*
 * Shows a web page or an HTML string in a fragment-hosted WebView and links that page to the
 * hosting activity. The factories put a URL or content into the arguments, and onCreateView builds
 * and loads the view, so the other public methods need onCreateView to have run first. Resource
 * loads whose URL contains "function_" or "page_action" become onClientCallback calls, but only
 * while the current page's host equals mPageHost, which every load path sets. Listeners are picked
 * up from the activity in onAttach. The file-chooser callback is held in mUploadMessage until
 * onActivityResult hands it the picked Uri.
 */
package com.welrenix.library.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrenix.library.R;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.view.LoadStatusView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebpageFragment extends Fragment{
	/**
	 * Marker for the newer callback form: the text after it up to "://" is the method and the rest
	 * is a URL-encoded parameter.
	 */
	public final static String FUNCTION_SCHEME = "function_"; 	
	
	/**
	 * Marker for the older callback form, where the text after "://" is the method and the
	 * parameter is always empty.
	 */
	public final static String FUNCTION_SCHEME2 = "page_action"; 
	private static final String EXTRA_CONTENT = "EXTRA_CONTENT";
	private static final String EXTRA_URL = "EXTRA_URL";
	
	/**
	 * Request code that onActivityResult matches to tell file-chooser results apart from other
	 * results.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending upload callback from the WebView, set when a chooser opens and cleared once a result
     * is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
	
	protected WebView mWebview;
	LoadStatusView mLoadStatusView;
	OnWebviewListener mOnWebviewListener;
	OnClientCallbackListener mOnClientCallbackListener;
	OnWebPageChangedListener mOnWebPageChangedListener;
	int mForwardNum;
	/**
	 * Host of the page the app loaded; only pages on it reach the client callbacks.
	 */
	private String mPageHost;
	/**
	 * Stores the URL in the arguments; initView reads it and prefers it over content.
	 */
	public static WebpageFragment newInstanceForURL(String url) {
		WebpageFragment webPageFragment = new WebpageFragment();

		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_URL, url);
		webPageFragment.setArguments(bundle);
		return webPageFragment;
	}
	
	public static WebpageFragment newInstanceForContent(String content) {
		WebpageFragment webPageFragment = new WebpageFragment();

		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_CONTENT, content);
		webPageFragment.setArguments(bundle);
		return webPageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
		initView(rootView);
		return rootView;
	}
	
	
	public void reload() {
		mWebview.reload();
	}
	
	/**
	 * Returns false when there is no history, so the caller can handle back itself.
	 */
	public boolean goBack(){
		if (! mWebview.canGoBack() ){
			return false;
		}
		mWebview.goBack();
		return true;
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View rootView) {
		mLoadStatusView = (LoadStatusView) rootView.findViewById(R.id.view_loadstatus);
		
		mWebview = (WebView) rootView.findViewById(R.id.webView1);
		WebSettings mWebSettings = mWebview.getSettings();  
		mWebSettings.setUseWideViewPort(true);  
		
		   //显示WEBVIEW自带的缩放工具
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);
		
		mWebSettings.setJavaScriptEnabled(true);
		
		// On API 11 and later, hides the on-screen zoom buttons while keeping pinch zoom.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
		           mWebSettings.setDisplayZoomControls(false);
		}


		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		
		//自适应屏幕
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		mWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the loading indicator only on full progress; partial progress leaves it
                // visible.
                if (newProgress == 100) {
                	mLoadStatusView.setVisibility(View.GONE);
                }
            }
            
            // These overloads carry no @Override because WebChromeClient does not declare them
            // publicly; the WebView finds them by signature.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "选择文件"),
                        FILECHOOSER_RESULTCODE );

            }

            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture ){
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser( i, "选择文件" ), FILECHOOSER_RESULTCODE );


            }
        });
		
		// Remote debugging is turned on only for debuggable builds on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (rootView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		    WebView.setWebContentsDebuggingEnabled(true);
		}
		mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	mLoadStatusView.showFailStatus();
            }
            
            @Override
            public void onLoadResource(WebView view, String url) {
            	super.onLoadResource(view, url);
            	boolean isOldForm = false;
            	// The newer marker is searched first; the older one is tried only when "function_"
            	// is absent.
            	int index = url.indexOf(FUNCTION_SCHEME);
            	if(index == -1) {
            		isOldForm = true;
            		index = url.indexOf(FUNCTION_SCHEME2);
            	}
            	if(index != -1) {//客户端接口方式
            		// Ignores callback URLs unless the page now shown is on the host recorded at
            		// load time, so pages reached by navigation elsewhere cannot call the client.
            		if (!TextUtils.equals(Uri.parse(String.valueOf(mWebview.getUrl())).getHost(), mPageHost)) {
            			return;
            		}
            		// rightUrl keeps the marker itself, so the method name below includes it.
            		String rightUrl = url.substring(index, url.length());
            		if(!isOldForm) {
	            		int method_endIndex = rightUrl.indexOf("://");
	            		if(method_endIndex == -1) {
	            			return;
	            		}
	            		String method = rightUrl.substring(0, method_endIndex);
	            		String jsonParam = rightUrl.substring(method_endIndex + "://".length(), rightUrl.length());
	            		if(!TextUtils.isEmpty(jsonParam)) {
	            			try {
								jsonParam = URLDecoder.decode(jsonParam, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
	            		}
						if (mOnClientCallbackListener != null) {
							mOnClientCallbackListener.onClientCallback(method, jsonParam);
						}
            		} else {
            			int method_endIndex = rightUrl.indexOf("://");
            			if(method_endIndex == -1) {
            				return;
            			}
            			String method = rightUrl.substring(method_endIndex + "://".length(), rightUrl.length());
            			String jsonParam = "" ;
            			if(!TextUtils.isEmpty(jsonParam)) {
	            			try {
								jsonParam = URLDecoder.decode(jsonParam, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
	            		}
						if (mOnClientCallbackListener != null) {
							mOnClientCallbackListener.onClientCallback(method, jsonParam);
						}
            		}
	        	} else if(mOnWebPageChangedListener != null){
	    			// Any other resource load reports whether the WebView is on its first page,
	    			// meaning it has no back history.
	    			mOnWebPageChangedListener.onWebPageChanged(!mWebview.canGoBack());
	    		}
	        		
            }
            
			   @Override
			   public void onPageStarted(WebView view, String url, Bitmap favicon) {
				   super.onPageStarted(view, url, favicon);
				
			   }

			   @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				   // The activity listener gets first say: true consumes the URL, false falls to
				   // the default handling.
				   if(mOnWebviewListener != null) {
	            	boolean isConsume = mOnWebviewListener.shouldOverrideUrlLoading(view, url);
	            	if(!isConsume){ 
	            		return super.shouldOverrideUrlLoading(view, url);	            
	            	}else {
	            		return true;
	            	}
				   } else {
					   view.loadUrl(url);
				   }
	            	return false;
	            }
			   
            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            	// Clears the cache after each page finishes, so later loads fetch resources again.
            	view.clearCache(true);
            }
		});
		
		// getArguments assumes a factory built this fragment; if the URL and content are both
		// empty, nothing is loaded.
		mForwardNum = 0;
		String url = getArguments().getString(EXTRA_URL);
		String content = getArguments().getString(EXTRA_CONTENT);
		if (!TextUtils.isEmpty(url)) {
			// The host is recorded before loading, so the callback check in onLoadResource
			// compares against it.
			mPageHost = Uri.parse(url).getHost();
			mWebview.loadUrl(url);  
		} else if (! TextUtils.isEmpty(content)){
			//第二个参数是一段html代码，一般情况下可能来自url请求的返回值，
			//也可以进行自定义，浏览时额，会将该段代码解析为html，显示在webview中。
			//后边的参数一般不用修改。
			mWebview.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
		}
	}
	
	public void loadUrlOrContent(String urlOrContent) {
		// Clears history so goBack cannot return to pages from before this load.
		mWebview.clearHistory();
		boolean isUrl = StringUtils.isUrl(urlOrContent);
		if(isUrl) {
			mPageHost = Uri.parse(urlOrContent).getHost();
			mWebview.loadUrl(urlOrContent);
		}else {
			// Raw HTML has no host of its own, so the host record is reset.
			mPageHost = null;
			mWebview.loadDataWithBaseURL("", urlOrContent, "text/html", "UTF-8", "");
		}
	}

	public void loadUrl(String url) {
		mWebview.clearHistory();
		// Unlike loadUrlOrContent, this always treats the argument as a URL.
		mPageHost = Uri.parse(url).getHost();
		mWebview.loadUrl(url);
	}
	
	@Override
	public void onDestroy() {
		// Tears down the WebView when the fragment is destroyed, after first removing its child
		// views.
		super.onDestroy();
		mWebview.removeAllViews();
		mWebview.destroy();
		((ViewGroup)mWebview.getParent()).removeAllViews();
	}
	
	@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Each listener is set only if the activity implements that interface; otherwise it
			// stays null and the matching events are dropped.
			if(activity instanceof OnWebviewListener) {
				mOnWebviewListener = (OnWebviewListener) activity;
			}
			if(activity instanceof OnClientCallbackListener) {
				mOnClientCallbackListener = (OnClientCallbackListener) activity;
			}
			
			if(activity instanceof OnWebPageChangedListener) {
				mOnWebPageChangedListener = (OnWebPageChangedListener) activity;
			}
		}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	public static interface OnClientCallbackListener {
		public void onClientCallback(String method, String param);
	}
	public static interface OnWebviewListener {
		public boolean shouldOverrideUrlLoading(WebView view, String url);
	}
	
	public interface OnWebPageChangedListener {
		void onWebPageChanged(boolean firstPage);
	}
	  @Override
	  public void onActivityResult( int requestCode, int resultCode, android.content.Intent intent ) {
	    super.onActivityResult( requestCode, resultCode, intent );
	    // A cancelled pick or a missing intent delivers null, which tells the WebView that no file
	    // was chosen.
	    if( requestCode == FILECHOOSER_RESULTCODE ) {
	      if (null == mUploadMessage) return;
	      Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
	      mUploadMessage.onReceiveValue( result );
	      // Clearing the field means each chooser opening gets at most one delivered result.
	      mUploadMessage = null;
	    }
	  }
}
