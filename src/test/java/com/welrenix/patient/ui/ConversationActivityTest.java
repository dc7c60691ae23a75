/*
 * Drives the patient conversation screen under Robolectric against a local test server, checking
 * that doctor-side actions show up on screen and that patient actions reach the server. Each
 * scenario registers a patient with its own phone number, asks a question and has it accepted,
 * then seeds doctor replies, refusals, closures or appointment offers through OldProtocol. It then
 * opens ConversationActivity through open, passing the question id. Loading and sending run
 * asynchronously, so assertions wait either on the UI with waitWithServices or on the server with
 * waitForServer. Each test must set the patient field before calling serverReplies or
 * waitForServer, because both read its UserId.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.adapter.ConversationReplyAdapter;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.view.reply.DoctorReplyImgView;
import com.welrenix.patient.view.reply.DoctorReplyVoiceView;
import com.welrenix.patient.view.reply.PatientReplyBuilder;
import com.welrenix.patient.view.reply.PatientReplyImgView;
import com.welrenix.patient.view.reply.PatientReplyTextView;
import com.welrenix.stubserver.OldProtocol;

import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.welrenix.dududoctor.corelib.entity.NumApply;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.patient.entity.MyDoctor;
import com.welrenix.patient.view.reply.DoctorReplyAddNumView;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.patient.OldServerTestSupport.shown;
import static com.welrenix.patient.OldServerTestSupport.waitWithServices;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 3.x conversation (ConversationActivity with ConversationFragment) against the 3.x stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ConversationActivityTest {
    /**
     * Request handler returned by startServer; tests use it both for setup calls and for reading
     * back server state.
     */
    private PatientRequestHandler handler;
    /**
     * Null until a test assigns it through registerWithSubUser; serverReplies dereferences it.
     */
    private Patient patient;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test gets a new handler from startServer.
        handler = OldServerTestSupport.startServer();
    }

    /**
     * Fetches the question's reply list synchronously through blocking, as the current patient,
     * starting at offset 0. Callers index into the returned list, for example get(4) for the fifth
     * reply, so they depend on the order the server returns.
     */
    private List<Reply> serverReplies(Question q) throws InterruptedException {
        return OldServerTestSupport.blocking(() -> handler.getReplyList(new ReplyParam(patient.UserId, "push", q.QuestionId, 0))).mResultResponse.ReturnList;
    }

    /**
     * Polls until the server holds at least the given number of replies, or fails after 15
     * seconds. Between polls it runs the pending services and idles for 100 ms, so queued uploads
     * get a chance to finish.
     */
    private void waitForServer(Question q, int replies) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (serverReplies(q).size() < replies) {
            // The deadline check comes before each pump, so a count that is never reached ends in
            // a "timed out" failure instead of a hang.
            assertTrue("timed out", System.currentTimeMillis() < end);
            OldServerTestSupport.runServices();
            idle(100);
        }
    }

    /**
     * Seeds a doctor text, image and voice reply, then sends a patient text from the input bar and
     * a picture through a new intent. Each step is checked on screen and in the server's reply
     * list.
     */
    @Test
    public void doctorRepliesShowAndPatientRepliesWithTextAndImage() throws Exception {
        patient = OldServerTestSupport.registerWithSubUser(handler, "13902400001");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝咳嗽三天");
        OldProtocol.reply(q.QuestionId, "多喝温水，注意观察");
        OldProtocol.replyImage(q.QuestionId, new byte[]{1, 2, 3});
        OldProtocol.replyVoice(q.QuestionId, new byte[]{4, 5, 6}, 7);

        ActivityController<ConversationActivity> controller = open(q);
        View root = controller.get().getWindow().getDecorView();
        // Waits for the voice row, which is seeded last; the assertions that follow read from the
        // fragment once it has shown.
        waitWithServices(() -> !shown(root, DoctorReplyVoiceView.class).isEmpty());
        ConversationFragment fragment = controller.get().mFragment;
        assertEquals("多喝温水，注意观察", fragment.getSelectedReply(2).Content);
        assertTrue(fragment.getSelectedReply(1).ImgInfo.startsWith("http"));
        assertEquals(1, shown(root, DoctorReplyImgView.class).size());
        // The duration 7 passed to replyVoice is shown in tv_dur as 7''.
        assertEquals("7''", ((TextView) shown(root, DoctorReplyVoiceView.class).get(0).findViewById(R.id.tv_dur)).getText().toString());

        // the patient's text reply, sent from the input bar
        controller.get().mInputView.mETContent.setText("好的，谢谢医生");
        // Sends whatever text was placed in the input bar's EditText just above.
        controller.get().findViewById(R.id.btn_text_send).performClick();
        waitWithServices(() -> !shown(root, PatientReplyTextView.class).isEmpty());
        assertTrue(texts(shown(root, PatientReplyTextView.class).get(0)).contains("好的，谢谢医生"));
        // Three doctor replies plus the patient's text make four. Waiting for them here means the
        // picture sent next becomes the fifth reply, at index 4.
        waitForServer(q, 4);

        // the patient's picture, as ChoosePhotoListActivity hands it back
        File png = File.createTempFile("rash", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x8 PNG is enough to give the upload a real, decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(new LocalPhotoItem(1, png.getPath(), png.getPath(), 0));
        // newIntent delivers the photo list to the running activity, the way a result from the
        // photo chooser would arrive.
        controller.newIntent(new Intent().putParcelableArrayListExtra(ChoosePhotoListActivity.INTENT_KEY_LOCALITEMS, photos));
        waitForServer(q, 5);
        Reply image = serverReplies(q).get(4);
        // A picture sent by the patient is stored with SubmitterRole 1.
        assertEquals(1, image.SubmitterRole);
        assertTrue(image.ImgInfo, image.ImgInfo.startsWith("http"));
        // The fragment's last reply counts only once it is an image (Type 1) whose ImgInfo has
        // turned into an http URL.
        waitWithServices(() -> fragment.getLastReply().Type == 1 && fragment.getLastReply().ImgInfo.startsWith("http"));
        // Scrolling to the bottom lays out the newest row, so shown can find the patient's image
        // view.
        fragment.scroll2Bottom();
        waitWithServices(() -> !shown(root, PatientReplyImgView.class).isEmpty());
    }

    /**
     * Builds the reply adapter directly with two text-only replies and no server. It checks the
     * first row and then a recycled row.
     */
    @Test
    public void replyAdapterShowsEachRowsReply() {
        ArrayList<Reply> replies = new ArrayList<>();
        for (String text : new String[]{"多喝温水", "注意观察"}) {
            Reply reply = new Reply();
            reply.Content = text;
            replies.add(reply);
        }
        ConversationReplyAdapter adapter = new ConversationReplyAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                replies, new Question(), null, new PatientReplyBuilder());
        View row = adapter.getView(0, null, null);
        // texts ends each TextView with '|', so "多喝温水|" matches that whole text only.
        assertTrue(texts(row).contains("多喝温水|"));
        // the same view recycled for the next row
        assertTrue(texts(adapter.getView(1, row, null)).contains("注意观察|"));
    }

    /**
     * Records an AMR-headed file, hands it to the activity as a finished recording, then downloads
     * the stored voice URL and compares the bytes.
     */
    @Test
    public void patientVoiceReplyReachesTheServerWhole() throws Exception {
        patient = OldServerTestSupport.registerWithSubUser(handler, "13902400006");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝打喷嚏");
        ConversationActivity activity = open(q).get();
        // the input bar acts once the question has loaded and its conversation is shown
        waitWithServices(() -> activity.mFragment != null && activity.mFragment.getView() != null);
        // The new voice reply is expected at index before in the server list.
        int before = serverReplies(q).size();
        File amr = File.createTempFile("cough", ".amr");
        // Removes the temp file when the JVM exits.
        amr.deleteOnExit();
        // The payload only has to come back unchanged; a short AMR header followed by digits is
        // enough.
        byte[] voice = "#!AMR\n0123456789".getBytes("US-ASCII");
        Files.write(amr.toPath(), voice);

        // as the input bar hands over a finished recording
        activity.onVoiceRecordComplete(3, amr.getPath());
        // Waits for one more reply than existed before the recording was handed over.
        waitForServer(q, before + 1);
        // Type 3 with an http VoiceInfo means the upload has finished and the local path was
        // replaced.
        waitWithServices(() -> activity.mFragment.getLastReply().Type == 3 && activity.mFragment.getLastReply().VoiceInfo.startsWith("http"));
        try (InputStream in = new URL(serverReplies(q).get(before).VoiceInfo).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
            assertArrayEquals(voice, got.toByteArray());
        }
    }

    /**
     * Starts ConversationActivity with the question id under "INTENT_KEY_QUESTIONID" and runs it
     * through setup, which creates, starts, resumes and shows it.
     */
    private ActivityController<ConversationActivity> open(Question q) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        intent.putExtra("INTENT_KEY_QUESTIONID", q.QuestionId);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
    }

    /**
     * A closed question hides the input bar and shows the rating view. An unhappy rating without a
     * text reason is rejected with a toast; a trusting rating with text is sent, and the activity
     * then shows it as rated with 5 stars.
     */
    @Test
    public void closedQuestionIsRatedFromTheRatingBar() throws Exception {
        patient = OldServerTestSupport.registerWithSubUser(handler, "13902400002");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝湿疹");
        OldProtocol.reply(q.QuestionId, "用保湿霜");
        OldProtocol.closeQuestion(q.QuestionId);
        ConversationActivity activity = open(q).get();
        waitWithServices(() -> activity.mQuestion != null && activity.mRatingView.isShown());
        // While the rating view is up, the input bar stays gone.
        assertEquals(View.GONE, activity.mInputView.getVisibility());

        activity.findViewById(R.id.btn_rate).performClick();
        // Robolectric only records the started intent, so the rating screen is built from it by
        // hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityController<DoctorRatingActivity> rating = Robolectric.buildActivity(DoctorRatingActivity.class, next).setup();
        DoctorRatingActivity screen = rating.get();
        // 不满意 needs a reason: nothing is sent without one
        ((RadioButton) screen.findViewById(R.id.rb_not_trust)).setChecked(true);
        screen.mBtnSend.performClick();
        // The unhappy choice with an empty comment produces the error_write_rating_msg toast.
        assertEquals(screen.getString(R.string.error_write_rating_msg), ShadowToast.getTextOfLatestToast());
        ((RadioButton) screen.findViewById(R.id.rb_trust)).setChecked(true);
        screen.mEtContent.setText("回复很及时");
        screen.mBtnSend.performClick();
        // The rating screen finishes once the rating has been sent.
        waitWithServices(screen::isFinishing);
        // Choosing trust results in a TrustValue of 5 (compared with delta 0).
        assertEquals(5, activity.mQuestion.TrustValue, 0);
        assertEquals("已评价", ((Button) activity.findViewById(R.id.btn_rate)).getText().toString());
        assertEquals(5, ((RatingBar) activity.findViewById(R.id.ratingbar)).getRating(), 0);
    }

    /**
     * Re-asking a closed question reopens it in place: the input bar returns, IsClosed becomes 0
     * and the rating view is hidden.
     */
    @Test
    public void closedQuestionIsAskedAgainForFree() throws Exception {
        patient = OldServerTestSupport.registerWithSubUser(handler, "13902400005");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝腹泻");
        OldProtocol.reply(q.QuestionId, "补液盐");
        OldProtocol.closeQuestion(q.QuestionId);
        ConversationActivity activity = open(q).get();
        waitWithServices(() -> activity.mQuestion != null && activity.mRatingView.isShown());

        // doctor 202 asks nothing for a re-ask: SubmitEventQuestionService reopens the question here
        activity.findViewById(R.id.btn_re_question).performClick();
        waitWithServices(() -> activity.mInputView.isShown());
        assertEquals(0, activity.mQuestion.IsClosed);
        assertEquals(View.GONE, activity.mRatingView.getVisibility());
    }

    /**
     * A refused question shows the doctor's reason and hides the input bar. Asking again through
     * the refusal screen leaves the patient with two questions, and the new one has Status 0 and
     * the same description.
     */
    @Test
    public void refusedQuestionIsAskedAgain() throws Exception {
        patient = OldServerTestSupport.registerWithSubUser(handler, "13902400003");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝发烧");
        OldProtocol.refuseQuestion(q.QuestionId, "请线下就诊");
        ConversationActivity activity = open(q).get();
        View root = activity.getWindow().getDecorView();
        // The reason passed to refuseQuestion appears inside the refusal line.
        waitWithServices(() -> texts(root).contains("医生拒绝了您的问题：请线下就诊"));
        assertEquals(View.GONE, activity.mInputView.getVisibility());

        activity.findViewById(R.id.btn_ask_doctor).performClick();
        DoctorRefuseActivity refuse = Robolectric.buildActivity(DoctorRefuseActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        refuse.findViewById(R.id.btn_ask_doctor).performClick();
        waitWithServices(refuse::isFinishing);
        ArrayList<Question> mine = OldServerTestSupport.await((OnResponseListener<ArrayList<Question>> l) -> handler.getQuestionsList(
                QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId), l)).mResultResponse;
        assertEquals(2, mine.size());
        // The list order is not relied on: the question with Status 0 is taken as the re-ask.
        Question again = mine.get(0).Status == 0 ? mine.get(0) : mine.get(1);
        assertEquals(0, again.Status);
        assertEquals("宝宝发烧", again.Description);
    }

    /**
     * Two appointment offers are seeded. The first is accepted with a name and phone through the
     * confirm dialog, and the second is refused through the cancel dialog. Both outcomes are then
     * read back from the patient's doctor list.
     */
    @Test
    public void addNumberOffersAreAcceptedAndRefused() throws Exception {
        patient = OldServerTestSupport.registerWithSubUser(handler, "13902400004");
        Question q = OldServerTestSupport.askAndAccept(handler, patient, "宝宝需要复查");
        int accepted = OldProtocol.offerAppointment(q.QuestionId, "2026-12-20", "门诊三楼");
        int refused = OldProtocol.offerAppointment(q.QuestionId, "2026-12-21", "门诊三楼");
        ConversationActivity activity = open(q).get();
        View root = activity.getWindow().getDecorView();
        waitWithServices(() -> shown(root, DoctorReplyAddNumView.class).size() == 2);

        shown(root, DoctorReplyAddNumView.class).get(0).findViewById(R.id.btn_accept).performClick();
        // Idling lets the dialog fragment commit before it is looked up by tag.
        idle(100);
        // The dialog's root view is reached through one of its fields, so the name, phone and
        // complete button can all be found from it.
        View confirm = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NumConfirmDialogFragment")).getDialog().findViewById(R.id.et_uname).getRootView();
        ((EditText) confirm.findViewById(R.id.et_uname)).setText("王小宝");
        ((EditText) confirm.findViewById(R.id.et_phonenum)).setText("13902400004");
        confirm.findViewById(R.id.btn_complete).performClick();
        // The success dialog appearing means the acceptance was processed.
        waitWithServices(() -> activity.getSupportFragmentManager().findFragmentByTag("NumSuccessDialogFragment") != null);

        shown(root, DoctorReplyAddNumView.class).get(1).findViewById(R.id.btn_cancel).performClick();
        idle(100);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NumCancelDialogFragment")).getDialog().findViewById(R.id.btn_complete).performClick();
        // The cancel dialog going away means the refusal was processed.
        waitWithServices(() -> activity.getSupportFragmentManager().findFragmentByTag("NumCancelDialogFragment") == null);

        ArrayList<MyDoctor> doctors = OldServerTestSupport.await((OnResponseListener<ArrayList<MyDoctor>> l) -> handler.getMyDortors(patient.UserId, l)).mResultResponse;
        for (NumApply a : doctors.get(0).AddRegList) {
            // The accepted offer ends with AddRegStatus 3 and the refused one with 4; only the
            // accepted offer carries the entered name.
            assertEquals(a.AddRegId == accepted ? 3 : 4, a.AddRegStatus);
            if (a.AddRegId == accepted) assertEquals("王小宝", a.PatientName);
        }
        // The refused offer is the second entry in AddRegList.
        assertEquals(refused, doctors.get(0).AddRegList.get(1).AddRegId);
    }

    /**
     * Joins the text of every shown TextView under view, each followed by '|', so tests can check
     * for substrings.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (TextView t : shown(view, TextView.class)) out.append(t.getText()).append('|');
        return out.toString();
    }
}
