/*
 * Commits 25 class notes for one user, opens UserSelfLearnedCommentListFragment and checks paging:
 * the first load brings 20 notes and the load-more row brings the remaining 5, for 25. It then
 * deletes the first data row through its swipe menu and checks that the adapter drops to 24 and
 * that the server's list no longer holds that note's DiscussId. Progress is measured by the
 * SwipeAdapter's data section count, which leaves header views out.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import ws.dyt.view.adapter.swipe.SwipeAdapter;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The user's own learned comments (tab 3 "我的心得"): read from the REST stand-in page by page (20
 * a page), each under its class's title; one removed by its swipe menu is deleted on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class UserSelfLearnedCommentListFragmentTest {

    /**
     * The adapter is cast to a generic SwipeAdapter, which Java cannot check at runtime.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void pagesLoadAndSwipeMenuDeletes() throws Exception {
        startServerAndLogin("13800011001");
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // 25 notes span two pages of 20: 20 on the first load, then 5 more after load more.
        for (int i = 0; i < 25; i++) {
            // The loop index goes into each note's text, so all 25 notes differ.
            LearnedCommitParam note = new LearnedCommitParam(userId, 301, 1, "心得" + i);
            note.ModuleId = 1; // a class note, as the class page writes it
            UserTestSupport.await(RestApi.newInstance().commitComments(note));
        }

        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.application, SingleFragmentActivity.class,
                UserSelfLearnedCommentListFragment.class, null);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        UserSelfLearnedCommentListFragment fragment = find(activity.getSupportFragmentManager(), UserSelfLearnedCommentListFragment.class);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        SwipeAdapter<CommentResponse> adapter = (SwipeAdapter<CommentResponse>) list.getAdapter();
        // Counts only data items, so headers do not affect the 20.
        waitUntil(() -> adapter.getDataSectionItemCount() == 20);

        layout(list);
        // The list is laid out first so the load-more row is bound and its text can be found and
        // clicked.
        findText(list, "加载更多").performClick();
        waitUntil(() -> adapter.getDataSectionItemCount() == 25);

        // Item 0 is kept before the delete so its DiscussId can be searched for on the server
        // afterwards.
        CommentResponse first = adapter.getItem(0);
        layout(list);
        // The first data row comes after all header views, so its adapter position is the header
        // count, not 0.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(adapter.getAllHeaderViewCount());
        // The row shows the title of class 301 rather than the note's own text.
        assertEquals("孕期营养课", ((TextView) row.itemView.findViewById(R.id.tv_desc)).getText().toString()); // the note's class
        row.itemView.findViewById(R.id.menu_action_delete).performClick();
        waitUntil(() -> adapter.getDataSectionItemCount() == 24);

        ArrayList<CommentResponse> left = UserTestSupport.await(RestApi.newInstance()
                .getClassesLearnedNoteListBySelf(userId, 0, 1, 0, 50)).Result;
        assertEquals(24, left.size());
        // No remaining note may share the DiscussId of the deleted one.
        for (CommentResponse c : left) assertFalse(c.DiscussId == first.DiscussId);
    }
}
