/*
 * Tests two web pages under Robolectric. The first builds WebToolActivity through generateIntent
 * with a title, a page URL and an info URL on StubServer. It checks the title and the loaded URL,
 * then clicks the info menu and expects WebpageActivity with the info URL in its url extra. The
 * second opens MyClassActivity and checks that it loads NetConfig.BusinessUrl.MYCLASS. It then
 * feeds the WebChromeClient a console message of the form native@AppStudyDetail plus JSON, and
 * expects SmartClassVideoDetailActivity to start for the named class.
 */
package com.welrenix.dududoctor.ui.base;

import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.myclass.MyClassActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4.x web tool page (a tool's page with its info menu) and the my-class page's calls from the
 * page into the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class WebToolActivityTest {

    @Test
    public void toolPageLoadsAndItsInfoMenuOpensTheInfoPage() {
        // Only the base URL is needed here; the shadowed WebView records URLs without fetching the
        // pages.
        String base = StubServer.start();
        Intent intent = WebToolActivity.generateIntent(RuntimeEnvironment.getApplication(), "孕期体重", base + "/tool.html", base + "/tool-info.html");
        WebToolActivity activity = Robolectric.buildActivity(WebToolActivity.class, intent).setup().get();
        assertEquals("孕期体重", activity.getTitle().toString());
        // getLastLoadedUrl records what loadUrl was given, so this checks the URL the activity
        // chose.
        assertEquals(base + "/tool.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.action_info);
        // Robolectric only records started activities, so the intent is read back instead of a
        // screen being opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base + "/tool-info.html", next.getStringExtra("url"));
    }

    @Test
    public void myClassPageOpensTheClassItNames() throws Exception {
        MicroClassTestSupport.allowNextTap();
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(NetConfig.BusinessUrl.MYCLASS, shadowOf(web).getLastLoadedUrl());

        // The prefix before the comma names the action and the JSON after it carries its
        // arguments, with the ids given as strings.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "native@AppStudyDetail,{\"SmartClassId\":\"301\",\"DoctorId\":\"201\"}", "", 0, ConsoleMessage.MessageLevel.LOG));
        // Runs the work posted to the main looper so the activity start is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartClassVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The SmartClassId "301", given as a string in the JSON, must arrive as the int extra 301.
        assertEquals(301, next.getIntExtra("mSmartClassId", 0));
    }
}
