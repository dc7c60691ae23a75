/*
 * Delivers pass-through push messages the way the MiPush client would hand them to the app, then
 * inspects what the NotificationManager holds. One test follows a reply push to its notification
 * and on into the conversation. It also checks that the same push is silent while that
 * conversation is resumed, and that a status push notifies again once the conversation is paused.
 * Another drives the Getui client id from the app's intent service to the server's stored
 * PushToken. The last checks that a customer-service push yields exactly one notification and that
 * its target depends on whether the push names a user.
 */
package com.welrenix.patient.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;
import com.igexin.sdk.PushManager;
import com.welrenix.patient.service.RegisterPushService;
import com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity;
import com.welrenix.push.getui.service.GetuiPushMessageIntentService;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.patient.OldServerTestSupport.waitWithServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 3.x pushes (PatientPushReceiver) as the MiPush stand-in delivers them: the notification opens the conversation. */
@RunWith(RobolectricTestRunner.class)
public class PatientPushTest {

    /**
     * Builds the JSON envelope for a push. Data goes through JSONObject.quote, so it arrives as a
     * string that holds JSON rather than a nested object. For example, push("CustomerService",
     * "{}") yields ..."Data":"{}"}.
     */
    private static String push(String type, String data) {
        return "{\"Type\":\"" + type + "\",\"Title\":\"王医生回复了您\",\"Description\":\"注意保暖\",\"Data\":" + JSONObject.quote(data) + "}";
    }

    @Test
    public void replyPushNotifiesAndOpensItsConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PatientRequestHandler handler = OldServerTestSupport.startServer();
        Patient patient = OldServerTestSupport.registerWithSubUser(handler, "13902400021");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝夜里哭闹");
        OldProtocol.reply(q.QuestionId, "注意保暖");
        String reply = "{\"ReplyId\":1,\"QuestionId\":" + q.QuestionId + ",\"Content\":\"注意保暖\",\"SubmitterRole\":0}";
        // The message is built from the same reply that was posted on the server, so the
        // conversation opened from it can load that reply.
        MiPushClient.deliverPassThroughMessage(app, push("Medical", reply));
        idle(10);

        // Notifications for a question are posted under the question id, which is why it is used
        // as the lookup key here and again below.
        Notification notification = shadowOf(notifications).getNotification(q.QuestionId);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, open).setup();
        ConversationActivity activity = controller.get();
        // Waits until the conversation fragment exists and has fetched its last reply from the
        // server.
        waitWithServices(() -> activity.mFragment != null && activity.mFragment.getLastReply() != null);
        assertEquals("注意保暖", activity.mFragment.getLastReply().Content);

        // while its conversation is shown, a reply push of the question notifies nothing
        notifications.cancelAll();
        MiPushClient.deliverPassThroughMessage(app, push("Medical", reply));
        idle(10);
        assertNull(shadowOf(notifications).getNotification(q.QuestionId));

        // a refused question's status push notifies, and its notification opens the conversation too
        controller.pause();
        MiPushClient.deliverPassThroughMessage(app, push("QuestionStatus", "{\"QuestionId\":" + q.QuestionId + ",\"Status\":4}"));
        idle(10);
        Intent status = shadowOf(shadowOf(notifications).getNotification(q.QuestionId).contentIntent).getSavedIntent();
        // The status notification identifies the question by an int extra rather than by a
        // parcelled Question.
        assertEquals(q.QuestionId, status.getIntExtra("INTENT_KEY_QUESTIONID", 0));
    }

    @Test
    public void getuiClientIdIsRegisteredForTheLoggedIn3xUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PatientRequestHandler handler = OldServerTestSupport.startServer();
        Patient patient = OldServerTestSupport.registerWithSubUser(handler, "13902400022");
        idle(100);
        // Drains every service that registration queued, so the services read after initialize are
        // only the ones Getui starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        PushManager.getInstance().initialize(app);
        // the Getui stand-in hands the client id (and the online state) to the app's intent service
        for (int i = 0; i < 2; i++) {
            Robolectric.buildService(GetuiPushMessageIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        }
        idle(100);
        // to the 3.x server (userUpdate with the PushToken), the main version's user being logged out
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(RegisterPushService.class.getName(), register.getComponent().getClassName());
        // Exactly one registration service is queued, with nothing after it.
        assertNull(shadowOf(app).getNextStartedService());
        String clientId = register.getStringExtra("com.welrenix.patient.service.pushtoken");
        OldServerTestSupport.runService(register);
        String stored = null;
        // Polls the user's stored token at most 50 times with 100 ms of idling each, so roughly
        // five seconds of looper time before the assertion reports a mismatch.
        for (int i = 0; i < 50 && !clientId.equals(stored); i++) {
            idle(100);
            stored = OldServerTestSupport.<Patient>await(l -> handler.getUserCenterInfo(patient.UserId, l)).mResultResponse.PushToken;
        }
        assertEquals(clientId, stored);
    }

    @Test
    public void eachCustomerServicePushGivesOneNotificationOfItsVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The server is started but no user is logged in, so the first push has no logged-in user
        // to match.
        OldServerTestSupport.startServer();
        // no 3.x user: the main version's push (naming no user) is the main customer service's
        MiPushClient.deliverPassThroughMessage(app, push("CustomerService", "{}"));
        idle(10);
        // One notification, not one per handler, for a push that names no user.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(CustomerServiceActivity.class.getName(),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // the 3.x server's push names its logged-in user: the 3.x customer service only
        notifications.cancelAll();
        // Registering logs a user in, and the next push names that user's id.
        Patient patient = OldServerTestSupport.register(app, "13902400023");
        MiPushClient.deliverPassThroughMessage(app, push("CustomerService", "{\"UserId\":" + patient.UserId + "}"));
        idle(10);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(MeiQiaDelegateActivity.class.getName(),
                shadowOf(shadowOf(notifications).getNotification(patient.UserId).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
