/*
 * Tests SmartClassVideoDetailActivity, the class page reached from the tabs, push and favorites.
 * setUp logs in one user, opens class 301 with doctor 201 and waits for the lesson name, so every
 * test starts from a loaded page. The tests check the lessons and detail tabs and the collect flag
 * the server stores. They also write and like a note on class 302, and check that Back from a page
 * opened by push returns to the main tabs. Each action in the UI is confirmed by reading the
 * server's copy through serverDetail.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.fooddetail.CollectTipDialogFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassCommentEditFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartNoteTotalView;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartDetailFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.SmartLessonsFragment;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Before;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class detail (from tab 2, the today tab, push 17 and favorites through generateIntent): the
 * tabs filled from the REST stand-in, collect sent, a note written and shown, a like sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SmartClassVideoDetailActivityTest {
    private Application app;
    private SmartClassVideoDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        startServerAndLogin("13800010002");
        app = RuntimeEnvironment.getApplication();
        // The activity is kept in a field so tests can reuse it. noteWrittenIsShownAndLikeIsSent
        // replaces it with a class 302 page.
        activity = Robolectric.buildActivity(SmartClassVideoDetailActivity.class,
                SmartClassVideoDetailActivity.generateIntent(app, 301, 201, "孕期营养课")).setup().visible().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_lesson_name);
        // The name only appears once the detail response has been applied, so setUp polls for it
        // before any test runs.
        waitUntil(() -> "孕期营养课".contentEquals(name.getText()));
    }

    /**
     * The class and doctor are parameters because the tests query both 301/201 and 302/202.
     */
    private SmartClassDetail serverDetail(int classId, int doctorId) throws Exception {
        return UserTestSupport.await(RestApi.newInstance()
                .getSmartClassDetail(classId, LocalPrivateConfig.getInstance().getPatient().UserId, doctorId)).Result;
    }

    @Test
    public void tabsShowTheClassAndCollectIsSent() throws Exception {
        RecyclerView lessons = (RecyclerView) find(activity.getSupportFragmentManager(), SmartLessonsFragment.class)
                .getView().findViewById(R.id.recyclerView);
        // A layout pass binds the view holders. Without it, findText would search a list with no
        // children.
        layout(lessons);
        assertNotNull(findText(lessons, "孕早期营养"));
        assertNotNull(findText(lessons, "孕中期营养"));
        RecyclerView info = find(activity.getSupportFragmentManager(), SmartDetailFragment.class).mRecyclerView;
        layout(info);
        assertNotNull(findText(info, "推荐理由"));
        assertNotNull(findText(info, "李医生"));
        assertNotNull(findText(info, "备孕和怀孕中的妈妈")); // 推荐人群
        // The ask button is enabled for this class's doctor, which means the server data allows
        // questions to the doctor.
        assertTrue(info.findViewById(R.id.btn_ask).isEnabled()); // 向TA提问: the doctor takes short questions

        // The collect menu item posts the collect request. The tip dialog, added with an empty
        // tag, shows once the request returns, so polling for it orders the server check after the
        // response.
        shadowOf(activity).clickMenuItem(R.id.action_collect);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof CollectTipDialogFragment);
        assertEquals(1, serverDetail(301, 201).SmartClassIsCollect);
    }

    @Test
    public void noteWrittenIsShownAndLikeIsSent() throws Exception {
        // class 302: no other test writes its notes, so it starts with none whatever the test order
        activity = Robolectric.buildActivity(SmartClassVideoDetailActivity.class,
                SmartClassVideoDetailActivity.generateIntent(app, 302, 202, "新生儿护理")).setup().visible().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_lesson_name);
        waitUntil(() -> "新生儿护理".contentEquals(name.getText()));
        SmartClassFloatWapperFragment notesTab = find(activity.getSupportFragmentManager(), SmartClassFloatWapperFragment.class);
        View empty = find(activity.getSupportFragmentManager(), SmartClassFragment.class).getView().findViewById(R.id.section_empty_view);
        assertNotNull(findText(empty, "还没有心得，快来写下第一条吧"));
        // With no notes yet, the empty view is visible and shows its invitation text.
        assertEquals(View.VISIBLE, empty.getVisibility());
        ((SmartNoteTotalView) notesTab.getView().findViewById(R.id.view_smartnotetotal)).findViewById(R.id.img_comment_edit).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        SingleFragmentOfResizeActivity editor = Robolectric.buildActivity(SingleFragmentOfResizeActivity.class, edit).setup().visible().get();
        SmartClassCommentEditFragment editFragment = find(editor.getSupportFragmentManager(), SmartClassCommentEditFragment.class);
        ((EditText) editFragment.getView().findViewById(R.id.tv_content)).setText("学到了补叶酸");
        allowNextTap();
        shadowOf(editor).clickMenuItem(R.id.action_send);
        waitUntil(editor::isFinishing);

        RecyclerView notes = (RecyclerView) find(activity.getSupportFragmentManager(), SmartClassFragment.class)
                .getView().findViewById(R.id.recyclerView);
        layout(notes);
        assertNotNull(findText(notes, "学到了补叶酸"));
        // The empty view must hide once the list holds a note.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, serverDetail(302, 202).SmartClassNoteTotal);

        // findText matches the like label on the only note's row.
        TextView zan = findText(notes, "赞");
        zan.performClick();
        // The label changes to "1 赞" once the like is counted, which orders the server check after
        // the request.
        waitUntil(() -> "1 赞".contentEquals(zan.getText()));
        // The note's ClickTotal on the server must match the single like.
        assertEquals(1, serverDetail(302, 202).NoteResult.get(0).ClickTotal);
    }

    @Test
    public void openedFromPushBackGoesToTheMicroClassTab() throws Exception {
        SmartClassInfo info = new SmartClassInfo();
        info.SmartClassId = 302;
        info.DoctorId = 202;
        // The intent is built from a SmartClassInfo with its class and doctor ids, and the true
        // argument marks the page as opened from push.
        SmartClassVideoDetailActivity pushed = Robolectric.buildActivity(SmartClassVideoDetailActivity.class,
                SmartClassVideoDetailActivity.generateIntent(app, info, true)).setup().get();
        pushed.onBackPressed();
        // The -1 default below separates a missing tab extra from any real tab index.
        Intent main = shadowOf(pushed).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra(MainTabActivity.EXTRA_TAB_INDEX, -1));
        // After starting the main tabs, the pushed page finishes, so Back does not leave it in the
        // stack.
        assertTrue(pushed.isFinishing());
    }
}
