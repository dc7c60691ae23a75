/*
 * Checks that the push library turns each route of a push into one com.welrenix.push.RECEIVE
 * broadcast. The routes are the app's init broadcast, a MiPush pass-through, and a Getui message
 * delivered through its intent service. The platform id, command type and payload ride as extras.
 * On an EMUI device, the init must pick Huawei and send no MiPush token. The application class is
 * BaseDuduDoctorApplication, so the library starts as the app starts it.
 */
package com.welrenix.push;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.push.getui.service.GetuiPushMessageIntentService;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push library as the app starts it (its broadcast) and as the push stand-ins hand it tokens
 * and messages: each comes out as a com.welrenix.push.RECEIVE broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PushInitReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper first so queued broadcasts are delivered. It then keeps only the
     * RECEIVE broadcasts out of everything the app has sent.
     */
    private List<Intent> pushBroadcasts() {
        ShadowLooper.idleMainLooper();
        List<Intent> result = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.welrenix.push.RECEIVE".equals(intent.getAction())) {
                result.add(intent);
            }
        }
        return result;
    }

    @Test
    public void theAppsBroadcastRegistersMiPushAndItsTokenIsHandedOn() {
        // The init action makes the library register with MiPush, whose registration hands back a
        // token as one TOKEN broadcast with a non-empty payload.
        app.sendBroadcast(new Intent("com.welrenix.push.init.ACTION.FILTER"));

        List<Intent> pushes = pushBroadcasts();
        assertEquals(1, pushes.size());
        assertEquals(BasePushReceiver.PushPlat.MIPUSH, pushes.get(0).getIntExtra("push_plat", -1));
        assertEquals(BasePushReceiver.CommandType.TOKEN, pushes.get(0).getIntExtra("command_type", -1));
        assertFalse(pushes.get(0).getStringExtra("command_payload").isEmpty());
    }

    @Test
    public void aMiPushPassThroughMessageIsHandedOnAsPayload() {
        MiPushClient.deliverPassThroughMessage(app, "{\"Type\":\"DUDU_BANNER\"}");

        List<Intent> pushes = pushBroadcasts();
        assertEquals(1, pushes.size());
        assertEquals(BasePushReceiver.CommandType.PAYLOAD, pushes.get(0).getIntExtra("command_type", -1));
        // The pass-through JSON must arrive unchanged as the payload.
        assertEquals("{\"Type\":\"DUDU_BANNER\"}", pushes.get(0).getStringExtra("command_payload"));
    }

    @Test
    public void aGetuiMessageIsHandedOnAsPayload() {
        PushManager.deliverMessage(app, "{\"Type\":\"DUDU_TOPIC_NEW\"}".getBytes());
        // Getui hands the message to GetuiPushMessageIntentService. Robolectric only records the
        // start, so the test builds the service and runs its command itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetuiPushMessageIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GetuiPushMessageIntentService.class, started).create().startCommand(0, 1);

        List<Intent> pushes = pushBroadcasts();
        assertEquals(1, pushes.size());
        assertEquals(BasePushReceiver.PushPlat.GETUI, pushes.get(0).getIntExtra("push_plat", -1));
        assertEquals("{\"Type\":\"DUDU_TOPIC_NEW\"}", pushes.get(0).getStringExtra("command_payload"));
    }

    @Test
    public void anEmuiDeviceRegistersWithHuaweiInsteadOfMiPush() {
        // Overriding ro.build.version.emui makes the device look like EMUI, so the same init picks
        // HUAWEI and no MiPush token broadcast appears.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_5.0");

        app.sendBroadcast(new Intent("com.welrenix.push.init.ACTION.FILTER"));

        assertTrue(pushBroadcasts().isEmpty());
        assertEquals(PushInit.PushPlatType.HUAWEI, PushInit.newInstance().getPlat(app));
    }
}
