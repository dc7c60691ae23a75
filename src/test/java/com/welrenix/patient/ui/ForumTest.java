/*
 * Drives the 3.x forum screens under Robolectric against the server that OldServerTestSupport
 * starts before each test, with a newly registered patient for every test. Each test builds an
 * activity or fragment, clicks its views, and hands any ForumIntentService intent the screen
 * records to OldServerTestSupport.runService, because Robolectric only records a started service
 * and does not run it. waitUntil then polls until the asynchronous result reaches the views. Posts
 * and replies a test needs beforehand are created directly through OldServerTestSupport.call with
 * a token header. The session held by LocalSessionManager decides whether a screen opens its form
 * or sends the user to LoginActivity first.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.ui.main.function.TabTestSupport;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.service.ForumIntentService;
import com.welrenix.patient.utils.FaceUtils;
import com.welrenix.patient.view.PostsItem;
import com.welrenix.patient.view.TitleEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 3.x forum against the old-protocol stand-in: the boards, a board's posts, a new post with images, support, a post's detail, reply, report. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * The Robolectric application; its shadow queues every started service and activity, and the
     * tests drain that queue with getNextStartedService and getNextStartedActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registered anew in login() for each test; its UserId, UserName and token header create posts
     * and log back in later.
     */
    private Patient patient;

    @Before
    public void login() throws Exception {
        // The server has to be running before register, which calls it.
        OldServerTestSupport.startServer();
        patient = OldServerTestSupport.register("小紫");
        // the 3.x push receiver registers the app's push token for the logged-in user: not this test's service
        UserTestSupport.idle(100);
        // Drains the recorded service queue after the pause above, so that the first
        // getNextStartedService in a test returns the service that test's screen starts and not
        // one left over from registration.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    @Test
    public void boardsAreListedAndOpenTheirPosts() throws Exception {
        // the forum page as the find tab shows it (MainTabFindFragment calls showData when the page is shown)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow attaches the fragment synchronously, so its views exist when showData runs on
        // the next line.
        ForumFragment forum = new ForumFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forum).commitNow();
        // showData is called by hand, as the find tab would call it; it records one
        // ForumIntentService start, which is fetched and run next.
        forum.showData();
        Intent load = shadowOf(app).getNextStartedService();
        assertEquals(ForumIntentService.class.getName(), load.getComponent().getClassName());
        OldServerTestSupport.runService(load);
        View root = host.getWindow().getDecorView();
        // The label 新生儿 appearing shows the board list is bound. findText returns the label's
        // TextView, so the click is sent to its parent row.
        waitUntil(() -> TabTestSupport.findText(root, "新生儿") != null);
        ((View) TabTestSupport.findText(root, "孕早期").getParent()).performClick();
        Intent board = shadowOf(host).getNextStartedActivity();
        assertEquals(PostsListActivityPatient.class.getName(), board.getComponent().getClassName());
        // Board 孕早期 opens with forum id 11, the same id that
        // newPostWithTwoImagesIsListedAndSupported opens it with.
        assertEquals(11, board.getIntExtra("EXTRA_FORUMSID", 0));
    }

    @Test
    public void findTabShowsTheForumWithMyUnreadReplies() throws Exception {
        // uploadImages with text only creates a post in board 21; ResultResponse carries the new
        // PostsId that the reply below targets.
        JsonObject posted = OldServerTestSupport.call(OldServerTestSupport.tokenHeader(patient), "uploadImages",
                "{\"Content\":\"双胞胎妈妈来报到\",\"ForumsId\":21}").getAsJsonObject("ResultResponse");
        // A second user replies to the patient's post, which gives the patient one unread reply.
        Patient other = OldServerTestSupport.register("小蓝");
        OldServerTestSupport.call(OldServerTestSupport.tokenHeader(other), "submitBbsReply", "{\"UserId\":" + other.UserId
                + ",\"PostsId\":" + posted.get("PostsId").getAsInt() + ",\"Message\":\"欢迎\"}");
        // Saving the patient as the local session makes the main screen load as that user.
        LocalSessionManager.getInstance().save(patient);

        // The intent recorded by intent2Here(app, 2) is taken from the application's queue and
        // used to build the activity.
        MainPagerActivity.intent2Here(app, 2);
        ActivityController<MainPagerActivity> controller = Robolectric.buildActivity(MainPagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible();
        MainPagerActivity host = controller.get();
        View root = host.getWindow().getDecorView();
        // The tab label carries the unread count in brackets: one reply gives 论坛(1).
        waitUntil(() -> TabTestSupport.findText(root, "论坛(1)") != null);
        boolean forumLoads = false;
        // Drains every recorded service, since the main screen may start others besides the forum
        // load; forumLoads becomes true if any one of them targets ForumIntentService.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            forumLoads |= ForumIntentService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(forumLoads);
        assertTrue(TabTestSupport.findText(root, "活动") != null);

        // opening the post with the unread reply (PostsAdapter) clears it
        EventBus.getDefault().post(new MainTabFindFragment.OnForumUnreadEvent(-1));
        // After OnForumUnreadEvent(-1) the label reads plain 论坛, with no bracketed count.
        assertEquals("论坛", TabTestSupport.findText(root, "论坛").getText().toString());
        controller.destroy();
    }

    @Test
    public void newPostWithTwoImagesIsListedAndSupported() throws Exception {
        // Opens board 孕早期 with id 11 and builds the activity from the intent that intent2Here
        // recorded.
        PostsListActivityPatient.intent2Here(app, "孕早期", 11);
        PostsListActivityPatient activity = Robolectric.buildActivity(PostsListActivityPatient.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // btn_new_posts shows the new-post form; the content ends with the face code [100].
        activity.findViewById(R.id.btn_new_posts).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("孕早期的第一个帖子[100]");

        // two photos, chosen from the photo list the album entry opens
        activity.findViewById(R.id.btn_choose_img).performClick();
        // Idling the main looper lets the chooser dialog appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the dialog starts ChoosePhotoListActivity for a result, and the list's answer
        // is fed back below.
        dialog.getListView().performItemClick(null, 1, 1);
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePhotoListActivity.class.getName(), choose.getComponent().getClassName());
        // photo() writes real PNG files, so the two returned items point at files that exist. Once
        // the result arrives, the form's grid holds 2 items.
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(photo("a.png"));
        photos.add(photo("b.png"));
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("INTENT_KEY_LOCALITEMS", photos));
        assertEquals(2, ((GridView) activity.findViewById(R.id.view_choosephoto).findViewById(R.id.gridView)).getAdapter().getCount());

        // Submitting records one ForumIntentService start that carries the text and both images;
        // running it leads to the 发表成功 toast.
        activity.findViewById(R.id.btn_submit_posts).performClick();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(ForumIntentService.class.getName(), upload.getComponent().getClassName());
        OldServerTestSupport.runService(upload);
        waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = ((RefreshListView) activity.findViewById(R.id.container).findViewById(R.id.listview_posts)).getActualListView();
        // the first post's row: where the board holds earlier posts the list is scrolled past its header
        int first = list.getHeaderViewsCount();
        // The child index is the position minus the first visible position. For example, with 1
        // header and the list scrolled so that position 1 is first visible, child 1 - 1 = 0 is the
        // new post's row. The wait ends once that child is a PostsItem showing the new text.
        waitUntil(() -> list.getChildAt(first - list.getFirstVisiblePosition()) instanceof PostsItem && "孕早期的第一个帖子[100]".equals(
                ((TextView) list.getChildAt(first - list.getFirstVisiblePosition()).findViewById(R.id.tv_content2)).getText().toString()));
        PostsItem item = (PostsItem) list.getChildAt(first - list.getFirstVisiblePosition());
        // The row's own grid shows both uploaded images.
        assertEquals(2, ((GridView) item.findViewById(R.id.gridView)).getAdapter().getCount());

        // A new post starts at 0 supports; the click sends a support, and the count becomes 1 once
        // the server answers.
        TextView praise = (TextView) item.findViewById(R.id.tv_praise);
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        waitUntil(() -> "1".equals(praise.getText().toString()));
    }

    @Test
    public void supportAnsweredFalseLeavesThePostUnpraised() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A PostsItem inflated on its own and given data parsed from JSON is enough to call
        // onSuccess directly, with no server involved.
        PostsItem item = (PostsItem) LayoutInflater.from(host).inflate(R.layout.item_posts, null);
        item.setData(new Gson().fromJson("{\"PostsId\":9041,\"Message\":\"第一胎\",\"CreateTime\":1500000000}", Posts.class));
        ResponseResult<Boolean> answer = new ResponseResult<>();
        // With a false mResultResponse, onSuccess leaves the count at 0, just as it was before the
        // call.
        answer.mResultResponse = false;
        item.onSuccess(answer);
        assertEquals("0", ((TextView) item.findViewById(R.id.tv_praise)).getText().toString());
    }

    @Test
    public void postDetailTakesAReplyAndAReport() throws Exception {
        // A post in board 12 is made directly on the server, and the detail screen is opened by
        // its PostsId.
        JsonObject posted = OldServerTestSupport.call(OldServerTestSupport.tokenHeader(patient), "uploadImages",
                "{\"Content\":\"请问孕早期能喝咖啡吗\",\"ForumsId\":12}").getAsJsonObject("ResultResponse");
        PostsDetailActivity.intent2Here(app, posted.get("PostsId").getAsInt());
        PostsDetailActivity activity = Robolectric.buildActivity(PostsDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        TextView content = (TextView) activity.findViewById(R.id.tv_content);
        waitUntil(() -> "请问孕早期能喝咖啡吗".equals(content.getText().toString()));
        // A new post shows 评论（0）, written with full-width brackets, unlike the tab label's ASCII
        // ones.
        assertEquals("评论（0）", ((TextView) activity.findViewById(R.id.tv_comment_info)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_message)).setText("少量可以");
        // Sending the reply raises the count to 评论（1） once the server has stored it.
        activity.findViewById(R.id.btn_send).performClick();
        TextView commentInfo = (TextView) activity.findViewById(R.id.tv_comment_info);
        waitUntil(() -> "评论（1）".equals(commentInfo.getText().toString()));
        ListView list = ((RefreshListView) activity.findViewById(R.id.listview)).getActualListView();
        // The only reply is the list's third child, so waiting for more than two children waits
        // for its row.
        waitUntil(() -> list.getChildCount() > 2);
        assertEquals("少量可以", ((TextView) list.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());

        // Reporting asks for confirmation in a dialog; confirming it finishes the screen and
        // leaves the 举报成功！！ toast.
        activity.findViewById(R.id.tv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("举报成功！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPostIsRefusedAndALoginFromTheForumComesBackToTheBoardOrPost() throws Exception {
        // The board is built directly from an intent carrying forum id 12, without intent2Here.
        PostsListActivityPatient list = Robolectric.buildActivity(PostsListActivityPatient.class,
                new Intent(app, PostsListActivityPatient.class).putExtra("EXTRA_FORUMSID", 12)).setup().get();
        list.findViewById(R.id.btn_new_posts).performClick();
        // Submitting empty content only shows the 请输入帖子内容 toast, and no service is recorded.
        list.findViewById(R.id.btn_submit_posts).performClick();
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());

        JsonObject posted = OldServerTestSupport.call(OldServerTestSupport.tokenHeader(patient), "uploadImages",
                "{\"Content\":\"第一胎\",\"ForumsId\":12}").getAsJsonObject("ResultResponse");
        int postsId = posted.get("PostsId").getAsInt();
        // The patient replies to their own post, so the detail screen later has a reply, 欢迎, to
        // show.
        OldServerTestSupport.call(OldServerTestSupport.tokenHeader(patient), "submitBbsReply", "{\"UserId\":" + patient.UserId
                + ",\"PostsId\":" + postsId + ",\"Message\":\"欢迎\"}");
        // With the session removed, 发帖 starts LoginActivity instead of opening the form.
        LocalSessionManager.getInstance().remove();
        // the board's 发帖 logs in first and comes back to this board, in the place of the board that waits beneath
        list.findViewById(R.id.btn_new_posts).performClick();
        Intent boardLogin = shadowOf(list).getNextStartedActivity();
        // INTENT_ADDRESS carries the board's class name, and the login comes back to that class.
        assertEquals(PostsListActivityPatient.class.getName(), boardLogin.getStringExtra("INTENT_ADDRESS"));
        Intent boardBack = logIn(boardLogin);
        assertEquals(PostsListActivityPatient.class.getName(), boardBack.getComponent().getClassName());
        assertTrue((boardBack.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The board rebuilt from the login's intent lists 第一胎, which is only in board 12, so the
        // forum id survived the trip through login.
        PostsListActivityPatient board = Robolectric.buildActivity(PostsListActivityPatient.class, boardBack).setup().visible().get();
        ListView posts = ((RefreshListView) board.findViewById(R.id.container).findViewById(R.id.listview_posts)).getActualListView();
        waitUntil(() -> TabTestSupport.findText(posts, "第一胎") != null);

        // The session is removed again, so that sending a reply on the detail screen also has to
        // go through login.
        LocalSessionManager.getInstance().remove();
        PostsDetailActivity detail = Robolectric.buildActivity(PostsDetailActivity.class,
                new Intent(app, PostsDetailActivity.class).putExtra("EXTRA_POSTSID", postsId)).setup().get();
        waitUntil(() -> "第一胎".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));
        ((EditText) detail.findViewById(R.id.et_message)).setText("恭喜");
        detail.findViewById(R.id.btn_send).performClick();
        // Sending 恭喜 without a session starts LoginActivity; logIn returns the intent that brings
        // the detail screen back with CLEAR_TOP.
        Intent detailBack = logIn(shadowOf(detail).getNextStartedActivity());
        assertTrue((detailBack.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        PostsDetailActivity back = Robolectric.buildActivity(PostsDetailActivity.class, detailBack).setup().get();
        waitUntil(() -> "第一胎".equals(((TextView) back.findViewById(R.id.tv_content)).getText().toString()));
        ListView replies = ((RefreshListView) back.findViewById(R.id.listview)).getActualListView();
        waitUntil(() -> replies.getChildCount() > 2);
        // The detail screen rebuilt from that intent still shows its post and the earlier reply 欢迎
        // as the third child, so the post id survived the login.
        assertEquals("欢迎", ((TextView) replies.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aPhoneNumberInBracketsStaysText() {
        // as a post's or reply's message is shown: only the face codes [100]..[113] become faces
        assertEquals("打[13800138000]问", FaceUtils.newInstance(app).convert2FaceText(app, "打[13800138000]问").toString());
    }

    /** Logs in on the 3.x login with phone and password; the screen it opens next. */
    private Intent logIn(Intent toLogin) throws Exception {
        // Fails at once if the screen started anything other than LoginActivity.
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TitleEditText) login.findViewById(R.id.title_et_username)).mEtContent.setText(patient.UserName);
        ((TitleEditText) login.findViewById(R.id.title_et_password)).mEtContent.setText(OldServerTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Returns the next activity the login screen starts after the login click, as
        // OldServerTestSupport.nextStarted reports it; callers check its flags and build the
        // returning screen from it.
        return OldServerTestSupport.nextStarted(login);
    }

    /**
     * Writes a 40 by 30 PNG under the cache directory, so the upload reads a file that exists.
     * Both path arguments of the item are the file's path and both numbers are 0.
     */
    private LocalPhotoItem photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new LocalPhotoItem(0, file.getPath(), file.getPath(), 0);
    }
}
