/*
 * Drives the chat module under Robolectric with BaseDuduDoctorApplication as the app, and every
 * test starts from UserTestSupport.startServerLoggedOut in setUp. One test sends the app's init
 * broadcast and then delivers a message from the service user, and checks the notification it
 * posts and the badge. The other tests open CustomerServiceActivity or HuanXinChatActivity through
 * Router intents and read sent messages back from EMChatManager's conversations. A test that
 * builds an activity stores its controller in the shared field so tearDown can close it, and
 * tearDown always logs the chat manager out.
 */
package com.welrenix.dududoctor.huanxin;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.helpdeskdemo.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;
import com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity;
import com.welrenix.dududoctor.huanxin.ui.CustomerServiceChatFragment;
import com.welrenix.dududoctor.huanxin.ui.HXHelper;
import com.welrenix.dududoctor.huanxin.ui.HuanXinChatActivity;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HuanXin chat: its start on the app's broadcast, the customer service and the doctor chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class HuanXinChatTest {
    private Application app;
    /**
     * Only tests that build an activity set this; while it is null, tearDown has no activity
     * lifecycle to close.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserTestSupport.startServerLoggedOut();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy in that order take the activity through its normal teardown
        // before the next test builds another one.
        if (controller != null) controller.pause().stop().destroy();
        // Runs after every test, including those that never logged in, so no chat session carries
        // into the next test.
        EMChatManager.getInstance().logout();
    }

    @Test
    public void theAppsBroadcastStartsTheChatAndAServiceMessageIsNotified() {
        // the app's activity stack (DuduDoctorApplication keeps it): some other screen is on top
        BaseDuduDoctorApplication.getInstance().mActivityStack.push(Robolectric.buildActivity(Activity.class).setup().get());
        // The other screen is pushed before the broadcast, so whatever the broadcast starts
        // already finds it on top of the stack.
        app.sendBroadcast(new Intent("com.welrenix.dududoctor.appinit"));
        // Runs the main looper so the work posted by the broadcast happens before the chat login
        // below.
        UserTestSupport.idle(10);
        // a chat session of an earlier start
        EMChatManager.getInstance().login("user_5", "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });

        // The delivered text contains a bracketed emoji token; the content-text assert below
        // expects that token replaced in the notification, with the text around it unchanged.
        EMChatManager.getInstance().deliverMessage(EMMessage.createReceiveMessage(NetConfig.CommonUrl.HX_SERVICE_USER, new TextMessageBody("您好[微笑]请问")));
        UserTestSupport.idle(10);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup uses HXHelper.CONVERSATION_NOTIFY_ID, so a service message has to be posted
        // under that id for this line to find it.
        Notification notification = shadowOf(manager).getNotification(HXHelper.CONVERSATION_NOTIFY_ID);
        assertEquals("客服消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("您好[表情]请问", shadowOf(notification).getContentText().toString());
        // Tapping the notification must open CustomerServiceActivity, and HXBadgeUtil must report
        // the service badge as shown.
        assertEquals(CustomerServiceActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(HXBadgeUtil.isCustomServiceShowBadge(app));
    }

    @Test
    public void customerServiceRegistersLogsInAndOpensTheServiceChat() throws Exception {
        UserTestSupport.login("13944440001");
        // The badge is set first so that the assertFalse further down proves that opening the
        // service screen clears it.
        HXBadgeUtil.saveCustomServiceBadgeState(app);
        // setNeedLogin marks the route as needing a login; the user was logged in on the line
        // above.
        Intent intent = Router.newInstance().setAddress(RouterAddress.HuanXinModule.CUSTOMERSERVICE).setNeedLogin().getIntent(app);
        ActivityController<CustomerServiceActivity> service = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup();
        controller = service;

        // The chat fragment is added asynchronously, so the test polls for it instead of reading
        // the container right after setup.
        UserTestSupport.waitUntil(() -> service.get().getSupportFragmentManager().findFragmentById(R.id.frag_content_container) != null);
        Fragment chat = service.get().getSupportFragmentManager().findFragmentById(R.id.frag_content_container);
        assertTrue(chat instanceof CustomerServiceChatFragment);
        // The fragment's userId argument is what ties this chat to HX_SERVICE_USER.
        assertEquals(NetConfig.CommonUrl.HX_SERVICE_USER, chat.getArguments().getString("userId"));
        assertTrue(EMChat.getInstance().isLoggedIn());
        assertFalse(HXBadgeUtil.isCustomServiceShowBadge(app));

        ((EditText) chat.getView().findViewById(R.id.ease_input)).setText("请问怎么用问诊券");
        // The send is checked in two places: the last message in the service conversation, and the
        // last row of the message list view, which must hold the same text.
        chat.getView().findViewById(R.id.ease_send).performClick();
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(NetConfig.CommonUrl.HX_SERVICE_USER).getAllMessages();
        assertEquals("请问怎么用问诊券", ((TextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());
        LinearLayout rows = (LinearLayout) chat.getView().findViewById(R.id.ease_message_list);
        assertEquals("请问怎么用问诊券", ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void theDoctorChatSendsAQuickReplyTaggedWithTheQuestion() throws Exception {
        Patient patient = UserTestSupport.login("13944440002");
        Doctor doctor = new Doctor();
        doctor.DoctorId = 12;
        Intent intent = Router.newInstance().setAddress(RouterAddress.HuanXinModule.CHAT)
                .addArgument("mDoctor", doctor).addArgument("mQuestionId", 301).getIntent(app);
        controller = Robolectric.buildActivity(HuanXinChatActivity.class, intent).setup();
        // The reply button gets its click listener only once the chat has loaded, so the test
        // waits for the listener rather than for the view.
        UserTestSupport.waitUntil(() -> controller.get().findViewById(R.id.btn_reply).hasOnClickListeners());
        UserTestSupport.idle(10);

        controller.get().findViewById(R.id.btn_reply).performClick();
        // The quick replies are rows in the latest dialog; the first row's text is captured before
        // the click so the sent message can be compared with it.
        LinearLayout replies = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.vg_replies);
        String reply = ((TextView) replies.getChildAt(0)).getText().toString();
        replies.getChildAt(0).performClick();

        // The conversation id is doctor_ followed by DoctorId, so DoctorId 12 gives doctor_12.
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("doctor_12").getAllMessages();
        EMMessage last = sent.get(sent.size() - 1);
        assertEquals(reply, ((TextMessageBody) last.getBody()).getMessage());
        // The em_apns_ext attribute must carry QuestionId 301 from the intent's mQuestionId and
        // the logged-in patient's UserId.
        assertEquals(301, last.getJSONObjectAttribute("em_apns_ext").getInt("QuestionId"));
        assertEquals(patient.UserId, last.getJSONObjectAttribute("em_apns_ext").getInt("UserId"));
    }

    @Test
    public void theRecreatedDoctorChatStillTagsItsMessages() throws Exception {
        UserTestSupport.login("13944440003");
        Doctor doctor = new Doctor();
        doctor.DoctorId = 13;
        Intent intent = Router.newInstance().setAddress(RouterAddress.HuanXinModule.CHAT)
                .addArgument("mDoctor", doctor).addArgument("mQuestionId", 302).getIntent(app);
        ActivityController<HuanXinChatActivity> chat = Robolectric.buildActivity(HuanXinChatActivity.class, intent).setup();
        controller = chat;
        UserTestSupport.waitUntil(() -> chat.get().findViewById(R.id.btn_reply).hasOnClickListeners());
        // recreate() destroys and rebuilds the activity, so the wait for the listener is repeated;
        // the final assert shows that question id 302 still tags messages sent from the rebuilt
        // instance.
        chat.recreate();
        UserTestSupport.waitUntil(() -> chat.get().findViewById(R.id.btn_reply).hasOnClickListeners());
        UserTestSupport.idle(10);

        chat.get().findViewById(R.id.btn_reply).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.vg_replies)).getChildAt(0).performClick();
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("doctor_13").getAllMessages();
        assertEquals(302, sent.get(sent.size() - 1).getJSONObjectAttribute("em_apns_ext").getInt("QuestionId"));
    }
}
