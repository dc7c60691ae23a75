/*
 * Checks the question list on the main pager and its link to the conversation. A question is
 * asked, accepted and answered once on the server before the pager opens on the tab named in its
 * intent. The test waits until the list holds exactly one question, then reads that row's
 * description, unread count, sub-user label and relative time. Clicking the row must start the
 * conversation screen for the same question.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.stubserver.OldProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.welrenix.patient.OldServerTestSupport.waitWithServices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的问题 (the health tab of the 3.x main pager): the patient's questions, each opening its conversation. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest {

    @Test
    public void myQuestionIsListedWithItsUnreadReplyAndOpensItsConversation() throws Exception {
        PatientRequestHandler handler = OldServerTestSupport.startServer();
        Patient patient = OldServerTestSupport.registerWithSubUser(handler, "13902400031");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝便秘怎么办");
        OldProtocol.reply(q.QuestionId, "多吃蔬菜");
        // EXTRA_TAB selects the pager's starting tab, so the question list is inflated and
        // findable by id right after setup.
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainPagerActivity.class).putExtra(MainPagerActivity.EXTRA_TAB, 1)).setup().get();
        ListView list = ((RefreshListView) pager.findViewById(R.id.listView_question)).getActualListView();
        ListAdapter[] rows = new ListAdapter[1];
        // The condition is retried until it holds, and the one-slot array carries the adapter
        // found on the last try out of the lambda so it can be used afterwards.
        waitWithServices(() -> {
            // When the list has header views it wraps its adapter in a HeaderViewListAdapter.
            // Unwrapping it means a count of 1 is one question and index 0 is that question.
            rows[0] = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            return rows[0] != null && rows[0].getCount() == 1;
        });
        View row = rows[0].getView(0, null, list);
        assertEquals("宝宝便秘怎么办", ((TextView) row.findViewById(R.id.tv_des)).getText().toString());
        // An unread count of 1 is the single reply posted before the pager was built.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        assertEquals("为小宝提问", ((TextView) row.findViewById(R.id.tv_for_question)).getText().toString());
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.tv_time)).getText().toString()); // replied just now

        // The click uses position 1 while the row came from index 0 of the unwrapped adapter,
        // because the ListView's own positions count its header first.
        list.performItemClick(row, 1, 0);
        Intent open = shadowOf(pager).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(q.QuestionId, ((Question) open.getParcelableExtra("INTENT_KEY_QUESTION")).QuestionId);
    }
}
