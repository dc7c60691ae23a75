/*
 * Walks the billings screens in Robolectric against a REST server that startServerAndLogin starts,
 * checking the intents each screen starts rather than the screens' inner state. The first test
 * chains activities by hand: each intent is taken from the shadow application with
 * getNextStartedActivity and used to build the next activity, so the steps must run in this order.
 * The second test fills the local init-info cache with saveBillingsInitInfo before building the
 * settings screen. The third clears local config so no patient is logged in, and uses a cached
 * init instead of a server fetch.
 */
package com.welrenix.dududoctor.ui.billings;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.Config;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.dududoctor.user.ui.login.LoginActivity;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4.x BLS (billings) screens: the init info from the REST stand-in picks the first-use video
 * guide, whose start button leads to the init page; the page's "inited" call opens the settings;
 * the settings menu switches the reminder; a cached init opens the settings, after login.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingsTest {

    @Test
    public void firstUseGuideLeadsToTheInitPageThenToTheSettings() throws Exception {
        // Each test logs in with a number no other test in this class uses, so the server's
        // billings state for one user is not shared between tests.
        startServerAndLogin("13800080401");
        Application app = RuntimeEnvironment.getApplication();
        ObtainInfoActivity obtain = Robolectric.buildActivity(ObtainInfoActivity.class).setup().get();
        // ObtainInfoActivity fetches the init info off the main thread and finishes once it has
        // started the next screen; waiting for isFinishing ensures the guide intent is already
        // recorded when it is read below.
        waitUntil(obtain::isFinishing);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("mInit", false));
        // An InitStatus of 0 is what leads to the guide with mInit true; the third test shows that
        // a cached InitStatus of 1 leads to the settings instead.
        assertEquals(0, ObtainInfoActivity.getBillingsInitInfo().InitStatus);

        VideoGuideActivity guideActivity = Robolectric.buildActivity(VideoGuideActivity.class, guide).setup().visible().get();
        guideActivity.findViewById(R.id.btn_go).performClick();
        // The start button only opens a confirmation dialog, and its positive button is what
        // starts the init page, so the intent is read after this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent init = shadowOf(app).getNextStartedActivity();
        assertEquals(BillingsSettingActivity.class.getName(), init.getComponent().getClassName());
        assertEquals(Config.generateBillingsInitUrl(), init.getStringExtra("url"));

        BillingsSettingActivity initPage = Robolectric.buildActivity(BillingsSettingActivity.class, init).setup().get();
        WebView web = (WebView) initPage.findViewById(R.id.webView);
        assertEquals(Config.generateBillingsInitUrl(), shadowOf(web).getLastLoadedUrl());
        MicroClassTestSupport.allowNextTap();
        // The page's script call is simulated by handing a console message straight to the
        // WebChromeClient; the text carries the call name and an empty JSON argument after the
        // comma.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("native@OnBillingsInited,{}", "", 0, ConsoleMessage.MessageLevel.LOG));
        // Idling the main looper runs any work the console handler queued, so the settings intent
        // has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(BillingsSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The default is true, so reading false proves the extra was set explicitly to open the
        // settings view rather than the init page.
        assertFalse(settings.getBooleanExtra("param_isInitUi", true));
        // Both the init page and the guide finish, so Back from the settings does not return to
        // either of them.
        assertTrue(initPage.isFinishing());
        assertTrue(guideActivity.isFinishing());
    }

    @Test
    public void reminderSwitchReachesTheServer() throws Exception {
        startServerAndLogin("13800080402");
        // The server's init info is fetched synchronously with await and put in the local cache,
        // because the settings screen is built from the cached value without going through
        // ObtainInfoActivity.
        ObtainInfoActivity.saveBillingsInitInfo(UserTestSupport.await(RestApi.newInstance()
                .getBillingsInitInfo(LocalPrivateConfig.getInstance().getPatient().UserId)).Result);
        BillingsSettingActivity settings = Robolectric.buildActivity(BillingsSettingActivity.class,
                BillingsSettingActivity.generate(RuntimeEnvironment.getApplication(), false)).setup().visible().get();
        shadowOf(settings).clickMenuItem(R.id.action_billings_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView notice = (TextView) popup.getContentView().findViewById(R.id.tv_notice);
        // The popup's entry offers to switch the reminder on, which matches a
        // MenstruationPushOnOff that is not yet 1 in the cached info.
        assertEquals("开启提醒", notice.getText().toString());
        notice.performClick();
        // The cache is updated only after the server call returns, so the test waits for it and
        // then reads the server again to check the value was stored there too.
        waitUntil(() -> ObtainInfoActivity.getBillingsInitInfo().MenstruationPushOnOff == 1);
        assertEquals(1, UserTestSupport.await(RestApi.newInstance()
                .getBillingsInitInfo(LocalPrivateConfig.getInstance().getPatient().UserId)).Result.MenstruationPushOnOff);
    }

    @Test
    public void aCachedInitSkipsTheFetchAndWaitsForLogin() {
        // With local config cleared there is no logged-in patient, so ObtainInfoActivity.to sends
        // the user to login instead of opening the settings directly.
        LocalPrivateConfig.getInstance().clear();
        BillingsInitInfo inited = new BillingsInitInfo();
        inited.InitStatus = 1;
        ObtainInfoActivity.saveBillingsInitInfo(inited);
        Application app = RuntimeEnvironment.getApplication();
        ObtainInfoActivity.to(app);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The settings intent travels as a parcelable extra of the login intent, so it can be
        // started after login succeeds.
        Intent target = login.getParcelableExtra("mTargetActivityName");
        assertEquals(BillingsSettingActivity.class.getName(), target.getComponent().getClassName());
    }
}
