/*
 * Opens WebpageActivity with its own generateIntent and checks that the WebView loads the given
 * URL unchanged. It then feeds the WebChromeClient a console message of the form
 * "native@Method,json". A subscriber on the default EventBus must receive one OnDataCallbackEvent
 * with the method name lower-cased and the JSON text unchanged, and after that call the activity
 * finishes.
 */
package com.welrenix.dududoctor.corelib.webpage;

import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebpageActivity loads its URL and answers the page's console calls (`native@method,json`).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WebpageActivityTest {

    /**
     * EventBus finds the delivery method by its onEvent name, so the class and the method have to
     * be public.
     */
    public static class Listener {
        final List<WebpageActivity.OnDataCallbackEvent> events = new ArrayList<>();

        public void onEvent(WebpageActivity.OnDataCallbackEvent event) {
            events.add(event);
        }
    }

    @Test
    public void loadsUrlAndHandsPageCallsToTheScreen() throws Exception {
        Intent intent = WebpageActivity.generateIntent(RuntimeEnvironment.getApplication(), "优惠券", "http://127.0.0.1:8080/coupon");
        WebpageActivity activity = Robolectric.buildActivity(WebpageActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        // The shadow records the last URL passed to loadUrl, so this checks the URL was passed on
        // unchanged.
        assertEquals("http://127.0.0.1:8080/coupon", shadowWebView.getLastLoadedUrl());

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // Calling onConsoleMessage directly stands in for a console.log from page script,
            // because the shadow WebView does not run JavaScript.
            shadowWebView.getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                    "native@ChooseCoupon,{\"CouponId\":\"7\"}", "", 0, ConsoleMessage.MessageLevel.LOG));
            // Lets anything the handler posted to the main looper run before the bus is
            // unregistered and the events are counted.
            ShadowLooper.idleMainLooper();
        } finally {
            // Unregistering in finally keeps the listener off the process-wide default bus even
            // when the call throws.
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.events.size());
        // "ChooseCoupon" comes back as "choosecoupon", while the JSON after the first comma is
        // passed on as it is.
        assertEquals("choosecoupon", listener.events.get(0).method);
        assertEquals("{\"CouponId\":\"7\"}", listener.events.get(0).params);
        assertTrue(activity.isFinishing());
    }
}
