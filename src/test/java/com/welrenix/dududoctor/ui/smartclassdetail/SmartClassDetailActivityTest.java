/*
 * Robolectric tests that drive SmartClassDetailActivity against the server that
 * startServerAndLogin starts. Each test logs in with its own phone number, so notes and play
 * reports written by one test stay under its own user. openClass301WithItsFirstLesson is the
 * shared setup: log in, open class 301 with doctor 201, then poll until the first lesson's name
 * arrives. The tests keep their pages in the controller and opened fields, and tearDown destroys
 * them and clears the static mobile-data flag. Results are checked both in the views and by
 * querying RestApi directly through UserTestSupport.await, with waitUntil polling for anything
 * loaded asynchronously.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassCommentEditFragment;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.allowNextTap;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4.x class detail page (SmartClassDetailActivity): the class's first lesson in its player,
 * started by the user and reported played to the REST stand-in (SmartClass/ClassStatus), a report
 * the stand-in refused sent again; the notes header shown once the notes are scrolled, the notes after
 * the first page loaded at the bottom (a note written on the open screen among them once); a class
 * page left under another keeps its own lesson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SmartClassDetailActivityTest {
    /**
     * The class page under test. openClass301WithItsFirstLesson and the notes test build it, and
     * tearDown destroys it.
     */
    private ActivityController<SmartClassDetailActivity> controller;
    /**
     * The page stacked over controller in the back-stack test. It is set back to null once that
     * test destroys it itself, so tearDown never destroys it twice.
     */
    private ActivityController<SmartClassDetailActivity> opened;

    @After
    public void tearDown() {
        // The flag is static, so destroying the activity does not reset it. Clearing it makes
        // every test start without mobile-data consent, which is why firstLessonPlaysAndIsReported
        // expects the dialog.
        PlayVideoActivity.mIsCanPlayVideoWith3G = false;
        // The top page is torn down before the one under it, in the order a back stack unwinds.
        if (opened != null) opened.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Logged in with the phone, class 301's page shows its first lesson in the player. */
    private SmartClassVideoFragment openClass301WithItsFirstLesson(String phone) throws Exception {
        startServerAndLogin(phone);
        // setup() runs create, start and resume. visible() attaches the window so that views are
        // laid out and clicks reach them.
        controller = Robolectric.buildActivity(SmartClassDetailActivity.class,
                SmartClassDetailActivity.generateIntent(RuntimeEnvironment.getApplication(), 301, 201, "孕期营养课")).setup().visible();
        SmartClassVideoFragment video = find(controller.get().getSupportFragmentManager(), SmartClassVideoFragment.class);
        TextView name = (TextView) video.getView().findViewById(R.id.tv_class_name);
        // The title combines the class name with the first lesson's name, and it only appears once
        // the detail response has been applied, so the test polls instead of asserting at once.
        waitUntil(() -> "孕期营养课 叶酸与饮食".contentEquals(name.getText()));
        return video;
    }

    @Test
    public void firstLessonPlaysAndIsReported() throws Exception {
        SmartClassVideoFragment video = openClass301WithItsFirstLesson("13800080311");
        assertEquals("叶酸从孕前三个月补到孕早期结束", ((TextView) video.getView().findViewById(R.id.tv_class_section_name)).getText().toString());

        String url = NetConfig.API_URL + "/static/v1.mp4";
        // Registers a 60000 ms clip with a 300 ms preparation delay for the lesson URL. Without
        // this, ShadowMediaPlayer has no media for that data source and cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 300));
        SweetVideoViewFragment player = find(video.getChildFragmentManager(), SweetVideoViewFragment.class);
        // The real id is kept so it can be restored before the second play.
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        int userId = patient.UserId;
        patient.UserId = userId + 1; // the stand-in refuses the reports of the first play: another user's id
        player.getView().findViewById(R.id.image_play).performClick();
        // not on Wi-Fi: the player starts once the user agrees to use mobile data
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Idling 61 seconds runs the 60-second clip past its end, so every progress and completion
        // report of the first play is sent with the raised id.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // The id is restored before the second tap, so only the reports of the second play carry
        // the real user.
        patient.UserId = userId;
        // played again: what was refused is reported again and taken
        player.getView().findViewById(R.id.image_play).performClick();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // Polls the server's copy of class 301 for the real user until its first lesson's
        // PlayVideoStatus reads 2.
        waitUntil(() -> {
            try {
                return UserTestSupport.await(RestApi.newInstance().getSmartClassDetail(301, userId, 201)).Result.VideoResult.get(0).PlayVideoStatus == 2;
            } catch (InterruptedException e) {
                // The lambda cannot throw the checked InterruptedException from await, so the
                // exception is rethrown as an AssertionError to fail the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void classLeftInTheBackStackKeepsItsOwnLesson() throws Exception {
        SmartClassVideoFragment video = openClass301WithItsFirstLesson("13800080313");
        TextView name = (TextView) video.getView().findViewById(R.id.tv_class_name);

        // class 302 opened over 301, then Back
        controller.pause();
        opened = Robolectric.buildActivity(SmartClassDetailActivity.class,
                SmartClassDetailActivity.generateIntent(RuntimeEnvironment.getApplication(), 302, 202, "新生儿护理")).setup().visible();
        controller.stop();
        TextView openedName = (TextView) find(opened.get().getSupportFragmentManager(), SmartClassVideoFragment.class).getView().findViewById(R.id.tv_class_name);
        // Waits for class 302 to load fully, so anything its page writes is written before the
        // test returns to 301.
        waitUntil(() -> "新生儿护理 水温与步骤".contentEquals(openedName.getText()));
        // Destroying the top page and then restarting and resuming the lower one reproduces the
        // Back press.
        opened.pause().stop().destroy();
        opened = null;
        controller.restart().resume();

        // After the return, the page must still show class 301's data, not the data of class 302
        // that was opened over it.
        assertEquals("孕期营养课 叶酸与饮食", name.getText().toString());
        assertEquals("叶酸从孕前三个月补到孕早期结束", ((TextView) video.getView().findViewById(R.id.tv_class_section_name)).getText().toString());
    }

    @Test
    public void notesHeaderShowsOnceScrolledPastTheFirstNote() throws Exception {
        startServerAndLogin("13800080312");
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // Six notes exceed the first page of five, so reaching the bottom of the list has to load
        // more.
        for (int i = 0; i < 6; i++) {
            LearnedCommitParam note = new LearnedCommitParam(userId, 301, 1, "心得" + i);
            note.ModuleId = 1; // as the note editor sends it
            UserTestSupport.await(RestApi.newInstance().commitComments(note));
        }
        controller = Robolectric.buildActivity(SmartClassDetailActivity.class,
                SmartClassDetailActivity.generateIntent(RuntimeEnvironment.getApplication(), 301, 201, "孕期营养课")).setup().visible();
        SmartClassFloatWapperFragment notesTab = find(controller.get().getSupportFragmentManager(), SmartClassFloatWapperFragment.class);
        View header = notesTab.getView().findViewById(R.id.view_smartnotetotal);
        RecyclerView notes = (RecyclerView) find(notesTab.getChildFragmentManager(), SmartClassFragment.class).getView().findViewById(R.id.recyclerView);
        // At least one laid-out child is needed before the next scroll, which measures that
        // child's height.
        waitUntil(() -> notes.getAdapter().getItemCount() > 2 && notes.getChildCount() > 0);
        assertEquals(View.GONE, header.getVisibility());

        // Scrolling one pixel past the first child's height, for example 101 px for a 100 px
        // child, takes it fully off screen. That is the point at which the header must appear.
        notes.scrollBy(0, notes.getChildAt(0).getHeight() + 1);
        assertEquals(View.VISIBLE, header.getVisibility());
        header.findViewById(R.id.img_comment_edit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The header's edit icon starts a SingleFragmentActivity. Its CLASS_FRAGMENT extra names
        // the fragment to host.
        assertEquals(SmartClassCommentEditFragment.class.getName(), edit.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));

        // Scrolling back by the current offset returns the list exactly to the top, where the
        // header hides again.
        notes.scrollBy(0, -notes.computeVerticalScrollOffset());
        assertEquals(View.GONE, header.getVisibility());

        // a note written on the open screen goes on top; at the bottom the notes after the class's
        // first page (5) are loaded: each note of the class once
        SingleFragmentOfResizeActivity editor = Robolectric.buildActivity(SingleFragmentOfResizeActivity.class, edit).setup().visible().get();
        ((EditText) find(editor.getSupportFragmentManager(), SmartClassCommentEditFragment.class).getView().findViewById(R.id.tv_content)).setText("写在打开的页上");
        allowNextTap();
        shadowOf(editor).clickMenuItem(R.id.action_send);
        // The editor finishes once the send completes, so waiting for that orders the check after
        // the new note is posted.
        waitUntil(editor::isFinishing);
        SmartClassFragment list = find(notesTab.getChildFragmentManager(), SmartClassFragment.class);
        // The total is read from the server because other tests also write notes to class 301.
        int total = UserTestSupport.await(RestApi.newInstance().getSmartClassDetail(301, userId, 201)).Result.SmartClassNoteTotal;
        // The bound of total passes guarantees the loop ends even if loading stalls. The loop
        // stops early once the adapter holds every note. Each pass scrolls to the top and then far
        // down to trigger the next page, then waits for the request to finish.
        for (int page = 0; page < total && list.mSmartClassAdapter.getDataSectionItemCount() < total; page++) {
            notes.scrollBy(0, -notes.computeVerticalScrollOffset()); // from the top down to the bottom again
            notes.scrollBy(0, 100000);
            waitUntil(() -> !list.isRequestIng());
        }
        // Duplicates collapse in the set. An item count equal to total together with a set size
        // equal to total means each note appears exactly once.
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < list.mSmartClassAdapter.getDataSectionItemCount(); i++) shown.add(list.mSmartClassAdapter.getItem(i).DiscussId);
        assertEquals(total, list.mSmartClassAdapter.getDataSectionItemCount());
        assertEquals(total, shown.size());
    }

    @Test
    public void lessonWaitsForATapWithoutAnAddressError() throws Exception {
        openClass301WithItsFirstLesson("13800080314");
        // Idling 300 ms gives a toast requested on open time to show. Its absence means no play
        // attempt failed on the address before any tap.
        UserTestSupport.idle(300); // a toast shows 200 ms after it is asked for
        assertFalse(ShadowToast.showedToast("视频地址无效"));
    }
}
