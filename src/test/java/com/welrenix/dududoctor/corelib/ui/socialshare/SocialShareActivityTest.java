/*
 * Starts the share panel the way callers do, through jump2Here, then takes the captured start
 * intent and builds the panel from it. The test clicks the chat-client button twice: first with
 * the client's package missing, which only shows an install toast, then after registering the
 * package, which starts an ACTION_SEND intent aimed at it. MicroClassTestSupport.allowNextTap() is
 * called before each of the three clicks. The close button finishes the panel.
 */
package com.welrenix.dududoctor.corelib.ui.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel hands the content to the chosen client, or asks for it to be installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SocialShareActivityTest {

    @Test
    public void sharesToWechatWhenInstalled() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareParam param = new SocialShareParam();
        param.Title = "孕期课程";
        param.Url = "http://127.0.0.1/share";
        SocialShareActivity.jump2Here(from, param);
        // jump2Here only starts the activity, so the captured intent is reused to build the panel
        // with the same extras.
        Intent started = shadowOf(from).getNextStartedActivity();
        SocialShareActivity panel = Robolectric.buildActivity(SocialShareActivity.class, started).setup().get();

        MicroClassTestSupport.allowNextTap();
        panel.findViewById(R.id.btn_weixin).performClick();
        // the toast shows a moment later
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // With the package missing, no share intent is started, so the same panel can be tapped
        // again below.
        assertNull(shadowOf(panel).getNextStartedActivity());

        // Registering a PackageInfo with this package name in the shadow package manager makes the
        // client count as installed for the next click.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MicroClassTestSupport.allowNextTap();
        panel.findViewById(R.id.btn_weixin).performClick();
        Intent share = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        // The shared text only has to contain the page URL, so the title or other words around it
        // do not affect the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/share"));

        MicroClassTestSupport.allowNextTap();
        panel.findViewById(R.id.btn_close).performClick();
        // The close button must finish the panel even after a share has started.
        assertTrue(panel.isFinishing());
    }
}
