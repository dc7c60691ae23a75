package com.easemob.chat;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.huanxin.easeui.ui.EaseChatFragment;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.huanxin.ui.HuanXinChatActivity;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The doctor chat through the chat stand-in: what the fragment sends is kept, the doctor's reply shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DoctorChatReplyTest {
    private ActivityController<HuanXinChatActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        EMChatManager.getInstance().logout();
    }

    @Test
    public void aSentMessageIsKeptAndTheDoctorsReplyShows() throws Exception {
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13944440015");
        Doctor doctor = new Doctor();
        doctor.DoctorId = 21;
        Intent intent = Router.newInstance().setAddress(RouterAddress.HuanXinModule.CHAT)
                .addArgument("mDoctor", doctor).addArgument("mQuestionId", 88).getIntent(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(HuanXinChatActivity.class, intent).setup();
        UserTestSupport.waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("mEaseChatFragment") != null);
        UserTestSupport.idle(10);
        EaseChatFragment chat = (EaseChatFragment) controller.get().getSupportFragmentManager().findFragmentByTag("mEaseChatFragment");

        chat.sendTextMessage("宝宝发烧38度");
        EMChatManager.getInstance().deliverMessage(EMMessage.createReceiveMessage("doctor_21", new TextMessageBody("先物理降温")));
        UserTestSupport.idle(10);

        List<EMMessage> kept = EMChatManager.getInstance().getConversation("doctor_21").getAllMessages();
        assertEquals(2, kept.size());
        assertEquals(EMMessage.Status.SUCCESS, kept.get(0).getStatus());
        LinearLayout rows = (LinearLayout) chat.getView().findViewById(com.easemob.easeui.R.id.ease_message_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("宝宝发烧38度", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("先物理降温", ((TextView) rows.getChildAt(1)).getText().toString());
    }
}
