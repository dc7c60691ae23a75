/*
 * Robolectric tests of the web page screens. ShadowWebView reads the loaded URL and returns the
 * chrome and view clients the code installed, which the tests then call as the page would. A
 * console message of the form "native@method,json" goes to the chrome client while a Listener sits
 * on the default EventBus. The test then checks whether an OnDataCallbackEvent came out and
 * whether the activity finished. The bridge case reaches the JsPort registered on the fragment's
 * WebView and checks, through ShadowDialog, whether a call opens the photo options before and
 * after a navigation to another host.
 */
package com.welrenix.dududoctor.corelib.webpage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebpageActivity loads its URL and answers the page's console calls (`native@method,json`);
 * it and WebpageFragment's JS bridge answer only pages on the host they loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WebpageActivityTest {

    /**
     * Collects the events posted on the default EventBus; this EventBus delivers to public methods
     * named onEvent by their parameter type.
     */
    public static class Listener {
        final List<WebpageActivity.OnDataCallbackEvent> events = new ArrayList<>();

        public void onEvent(WebpageActivity.OnDataCallbackEvent event) {
            events.add(event);
        }
    }

    @Test
    public void loadsUrlAndHandsPageCallsToTheScreen() throws Exception {
        // generateIntent carries the title and URL; the activity loads the URL during setup, which
        // getLastLoadedUrl then reports.
        Intent intent = WebpageActivity.generateIntent(RuntimeEnvironment.getApplication(), "优惠券", "http://127.0.0.1:8080/coupon");
        WebpageActivity activity = Robolectric.buildActivity(WebpageActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("http://127.0.0.1:8080/coupon", shadowWebView.getLastLoadedUrl());

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // try/finally takes the listener off the shared default bus even when the call throws, so
        // it cannot catch events of later tests.
        try {
            shadowWebView.getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                    "native@ChooseCoupon,{\"CouponId\":\"7\"}", "", 0, ConsoleMessage.MessageLevel.LOG));
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.events.size());
        assertEquals("choosecoupon", listener.events.get(0).method);
        assertEquals("{\"CouponId\":\"7\"}", listener.events.get(0).params);
        // Once the call is handed on, the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOfAnotherSiteReachedByALinkGetsNoNativeCalls() {
        Intent intent = WebpageActivity.generateIntent(RuntimeEnvironment.getApplication(), "优惠券", "http://127.0.0.1:8080/coupon");
        WebpageActivity activity = Robolectric.buildActivity(WebpageActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // the page's link is followed inside the view
        webView.loadUrl("https://other.example/page");

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                    "native@ChooseCoupon,{\"CouponId\":\"7\"}", "", 0, ConsoleMessage.MessageLevel.LOG));
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // No event is posted and the screen stays open.
        assertTrue(listener.events.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onlyPagesOnTheLoadedHostReachTheJsBridge() {
        Bundle args = new Bundle();
        args.putString(WebpageFragment.DATA_URL_OR_CONTENT, "http://127.0.0.1:8080/record");
        // A plain SingleFragmentActivity hosts WebpageFragment, with the page URL under
        // DATA_URL_OR_CONTENT.
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, SingleFragmentActivity.getIntent(
                RuntimeEnvironment.getApplication(), SingleFragmentActivity.class, WebpageFragment.class, args)).setup().get();
        WebpageFragment fragment = (WebpageFragment) host.getSupportFragmentManager().findFragmentByTag("Fragment");
        ShadowWebView shadowWebView = shadowOf(fragment.mWebview);
        // The bridge object is fetched under JsPort.INTERFACE_OBJ, the name it was registered with
        // on the WebView.
        JsPort port = (JsPort) shadowWebView.getJavascriptInterface(JsPort.INTERFACE_OBJ);

        // the loaded page asks for a photo: the options open
        port.onJsData("diagnosis_image", "");
        // The dialog is shown through posted work, so the looper is idled before reading the
        // latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        options.dismiss();

        // a link on it leads to another site, whose page asks too: nothing opens
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebview, "https://other.example/page");
        port.onJsData("diagnosis_image", "");
        ShadowLooper.idleMainLooper();
        // The latest dialog is still the dismissed one, so the second call opened nothing.
        assertSame(options, ShadowDialog.getLatestDialog());
    }
}
