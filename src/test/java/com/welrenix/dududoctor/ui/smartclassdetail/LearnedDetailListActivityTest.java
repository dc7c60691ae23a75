/*
 * Checks the page of one note: a note is first posted straight through RestApi, then
 * LearnedDetailListActivity is opened through the Router with the class and the note's DiscussId,
 * and it lists the note above its replies. A reply typed and sent appears on the page, and a
 * second activity built from the same intent shows it again, checked against the server's reply
 * total. The second screen stands in for returning to the note, so the reply must be stored on the
 * server and counted once.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.router.RouterAddress;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ws.dyt.view.adapter.SuperAdapter;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A note's detail (the Router's LEARNEDDETAILLIST address): the note above its replies from the
 * REST stand-in; a reply written is sent and shown, and listed when the note is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class LearnedDetailListActivityTest {

    @Test
    public void noteShowsAndReplyIsSent() throws Exception {
        // A fresh user, so the note has no earlier replies.
        startServerAndLogin("13800010004");
        // The logged-in user's id, needed to post the note and to read its detail.
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // await blocks until the call returns; the new note's DiscussId is then used as the page's
        // postsId.
        CommentResponse note = UserTestSupport.await(RestApi.newInstance()
                .commitComments(new LearnedCommitParam(userId, 301, 1, "每天吃叶酸"))).Result;

        // The Router needs a running activity to start from.
        DuduDoctorBaseActivity from = Robolectric.setupActivity(DuduDoctorBaseActivity.class);
        // The Router turns the address and the two arguments into an intent for the note page.
        Router.newInstance().setAddress(RouterAddress.MainModule.LEARNEDDETAILLIST)
                .addArgument("leftId", 301).addArgument("postsId", note.DiscussId).start(from);
        // The started intent is kept and reused below to open the note a second time.
        Intent intent = shadowOf(from).getNextStartedActivity();
        LearnedDetailListActivity activity = Robolectric.buildActivity(LearnedDetailListActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // More than one item means the note and at least one more row have loaded.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        layout(list);
        assertNotNull(findText(list, "每天吃叶酸"));

        ((EditText) activity.findViewById(R.id.et_learned)).setText("我也在吃");
        // Sending posts the text from the input field as a reply.
        activity.findViewById(R.id.tv_send).performClick();
        // The reply arrives after a server round trip, so each poll lays the list out again, since
        // new rows become views only on layout.
        waitUntil(() -> {
            layout(list);
            return findText(list, "我也在吃") != null;
        });

        // the note opened again (as after Back): the reply is listed once, as many rows as the note's replies
        LearnedDetailListActivity again = Robolectric.buildActivity(LearnedDetailListActivity.class, intent).setup().visible().get();
        // A separate activity built from the same intent, so the replies are loaded again from the
        // server.
        RecyclerView replies = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitUntil(() -> {
            layout(replies);
            return findText(replies, "我也在吃") != null;
        });
        // The server's count of replies on the note.
        int total = UserTestSupport.await(RestApi.newInstance().getCommentDetail(userId, 0, note.DiscussId, 0)).Result.ReviewTotal;
        // Exactly one reply, so a single send stored it once.
        assertEquals(1, total);
        // The adapter's data section count must equal the server's total, so the list shows no
        // duplicated reply rows.
        assertEquals(total, ((SuperAdapter<?>) replies.getAdapter()).getDataSectionItemCount());
    }
}
