/*
 * A single Robolectric test drives SmartClassDetailFragment, hosted in a SingleFragmentActivity,
 * for class 301. It seeds six notes on the server and opens the page. It then scrolls until the
 * list holds every server note between a header and a footer. Next it writes a note in the editor
 * activity and checks that the note is on top in the list and first in the server's list. Finally
 * it reports play progress and polls until the server marks the first lesson. serverDetail fetches
 * a fresh copy for each check, because the totals and statuses change during the test.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassCommentEditFragment;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.allowNextTap;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4.x class detail (SmartClassDetailFragment with its presenter): the class from the REST
 * stand-in, its notes (the next ones loaded at the bottom), a note written in the editor put on
 * top, the lesson's played status sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SmartClassDetailFragmentTest {

    private SmartClassDetail serverDetail() throws Exception {
        // Blocks on the request for class 301, the logged-in user and doctor 201, and returns only
        // the Result part.
        return UserTestSupport.await(RestApi.newInstance()
                .getSmartClassDetail(301, LocalPrivateConfig.getInstance().getPatient().UserId, 201)).Result;
    }

    @Test
    public void classNotesANoteSentAndTheLessonStatus() throws Exception {
        startServerAndLogin("13800080301");
        for (int i = 0; i < 6; i++) {
            LearnedCommitParam note = new LearnedCommitParam(LocalPrivateConfig.getInstance().getPatient().UserId, 301, 1, "心得" + i);
            note.ModuleId = 1; // as the note editor sends it
            UserTestSupport.await(RestApi.newInstance().commitComments(note));
        }
        Application app = RuntimeEnvironment.getApplication();
        // The arguments built by newInstance travel in the intent, so SingleFragmentActivity
        // creates the fragment with the same class, doctor and title.
        Intent intent = SingleFragmentActivity.getIntent(app, SingleFragmentActivity.class, SmartClassDetailFragment.class,
                SmartClassDetailFragment.newInstance(301, 201, "孕期营养课").getArguments());
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        SmartClassDetailFragment detail = find(activity.getSupportFragmentManager(), SmartClassDetailFragment.class);
        TextView name = (TextView) detail.getView().findViewById(R.id.tv_class_name);
        waitUntil(() -> "孕期营养课 叶酸与饮食".contentEquals(name.getText()));

        RecyclerView notes = (RecyclerView) detail.getView().findViewById(R.id.recylerview);
        // the footer shown: the notes after the class's first page (5) are loaded, page by page
        // until the server's total (other tests write notes to 301 too), none twice
        int total = serverDetail().SmartClassNoteTotal;
        // Each poll lays out the list and scrolls far down, which brings the footer into view and
        // loads the next page. For example, a total of 6 ends at 8 items.
        waitUntil(() -> {
            layout(notes);
            notes.scrollBy(0, 100000);
            return notes.getAdapter().getItemCount() >= total + 2;
        });
        // Equality rather than at-least: any extra item would mean a note was shown twice.
        assertEquals(total + 2, notes.getAdapter().getItemCount()); // the header, each note once, the footer
        detail.getView().findViewById(R.id.btn_class_xinde).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        // The note button opens the editor in the resizable single-fragment activity.
        assertEquals(SingleFragmentOfResizeActivity.class.getName(), edit.getComponent().getClassName());
        SingleFragmentOfResizeActivity editor = Robolectric.buildActivity(SingleFragmentOfResizeActivity.class, edit).setup().visible().get();
        SmartClassCommentEditFragment editFragment = find(editor.getSupportFragmentManager(), SmartClassCommentEditFragment.class);
        ((EditText) editFragment.getView().findViewById(R.id.tv_content)).setText("记下了补叶酸");
        allowNextTap();
        shadowOf(editor).clickMenuItem(R.id.action_send);
        waitUntil(editor::isFinishing);
        // The new note is inserted above the notes already loaded, so the list has to be back at
        // the top before findText can reach its row.
        notes.scrollToPosition(0); // the new note is on top, above the notes loaded
        layout(notes);
        assertNotNull(findText(notes, "记下了补叶酸"));
        // Page 0 of size 10 of the server's note list starts with the new note, so the server puts
        // the newest first.
        assertEquals("记下了补叶酸", UserTestSupport.await(RestApi.newInstance().getSmartClassNoteList(301,
                LocalPrivateConfig.getInstance().getPatient().UserId, 0, 10)).Result.get(0).Content);

        // The progress callback is called directly with 0.95, as if the player had reached 95%.
        // The test then waits for the server to set the first lesson's status to 2.
        detail.onSweetVideoViewPlayProgress(0.95f);
        waitUntil(() -> {
            try {
                return serverDetail().VideoResult.get(0).PlayVideoStatus == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
