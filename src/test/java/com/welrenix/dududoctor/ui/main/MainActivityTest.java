/*
 * Checks MainActivity against the REST server: the topic list in the content fragment, a topic's
 * click, and the sliding menu in the menu fragment. Both fragments hold a RecyclerView with the
 * same id, so each is looked up through its own container before searching. Logging out is
 * confirmed through a dialog, and the menu is laid out again afterwards to see the changed
 * entries.
 */
package com.welrenix.dududoctor.ui.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity;
import com.welrenix.dududoctor.ui.main.function.TopicDetailActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4.x main screen: topics from the REST stand-in, a topic opened, and the sliding menu's
 * entries (records; log out, which the stand-in takes and the menu then drops).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void topicsAndTheSlidingMenu() throws Exception {
        startServerAndLogin("13800080501");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView topics = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.frag_content_container)
                .getView().findViewById(R.id.recylerview);
        // The adapter fills in off the main thread, so the count is polled until the server's
        // topics are bound.
        waitUntil(() -> topics.getAdapter().getItemCount() == 3); // banner, one topic, footer
        layout(topics);
        // Position 1 is the single topic between the banner and the footer; its click listener
        // sits on the image view.
        topics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // FeaturesId=901 is the id of the topic the server returns, carried into the detail page's
        // URL.
        assertTrue(topic.getStringExtra("url").contains("FeaturesId=901"));

        RecyclerView menu = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.frag_menu_container)
                .getView().findViewById(R.id.recylerview);
        layout(menu);
        // findText matches a text prefix, so an entry with a badge after its title is still found.
        findText(menu, "咨询记录").performClick();
        assertEquals(QuestionRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        findText(menu, "退出登录").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The session turns invalid only after the logout request returns, so the test waits for
        // it before checking the menu.
        waitUntil(() -> !DuduDoctorApplication.getSession().isValid());
        // Idling runs the queued menu rebuild, and the next layout creates rows for the new
        // entries.
        shadowOf(Looper.getMainLooper()).idle();
        layout(menu);
        // Logged out, the log-out entry is gone while an entry that does not depend on the session
        // stays.
        assertFalse(findText(menu, "退出登录") != null);
        assertNotNull(findText(menu, "关于嘟嘟"));
    }
}
