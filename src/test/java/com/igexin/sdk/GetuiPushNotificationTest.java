/*
 * Drives one push from end to end: the test hands a raw JSON payload to PushManager as if it had
 * arrived, runs the intent service that the delivery starts and lets the app settle. It then reads
 * the notification the app posted from the shadow NotificationManager and checks its title, its
 * text and the screen it opens.
 */
package com.igexin.sdk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.push.getui.service.GetuiPushMessageIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push delivered to the Getui stand-in, through the app's intent service and push receiver, to its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class GetuiPushNotificationTest {
    @Test
    public void aCustomerServicePushEndsInTheCustomerServiceNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the server with no user logged in, before the push arrives.
        UserTestSupport.startServerLoggedOut();

        // Data holds its own JSON as a string, here an empty object; Title and Description are
        // what the assertions below expect as the notification's title and text.
        PushManager.deliverMessage(app, ("{\"Type\":\"CustomerService\",\"Title\":\"客服消息\","
                + "\"Description\":\"您有一条新回复\",\"Data\":\"{}\"}").getBytes());
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run a started service by itself, so the intent the delivery queued
        // is fed to a newly built service and given one start command.
        Robolectric.buildService(GetuiPushMessageIntentService.class, started).create().startCommand(0, 1);
        UserTestSupport.idle(10);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 6, the id this test expects the app to post it
        // under.
        Notification notification = shadowOf(manager).getNotification(6);
        assertEquals("客服消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("您有一条新回复", shadowOf(notification).getContentText().toString());
        assertEquals(CustomerServiceActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
