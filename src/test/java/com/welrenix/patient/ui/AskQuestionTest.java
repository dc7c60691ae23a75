/*
 * Drives the 3.x question flow end to end: QuestionEditActivity for the description, voice note
 * and photos, PatientPhotoTagActivity for tags, ChooseQuestionUserActivity and
 * ChooseDiagnosisActivity, then SendQuestionService's upload. setUp starts the old-protocol test
 * server, logs in with a fresh phone number, registers a primary sub-user and loads doctor 202.
 * Each screen is opened from the intent the previous one started. Services run on a worker thread,
 * with their ResultReceiver answered on the main looper. Results are read back from the server's
 * question list, and tearDown destroys every activity kept in opened.
 */
package com.welrenix.patient.ui;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.RadioButton;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.patient.entity.SubUserParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.service.SendQuestionService;
import com.welrenix.patient.service.SubUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static com.welrenix.patient.OldServerTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking a doctor in the 3.x app: the question editor (description, photos tagged on the photo-tag
 * screen), the patient chooser, SendQuestionService's upload to the old-protocol stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class AskQuestionTest {
    /**
     * Static so the count carries across the new test instance JUnit creates for each test, giving
     * each setUp its own phone number.
     */
    private static int phones;
    /**
     * Every controller a test builds is kept here so tearDown can take it down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;
    private Patient patient;
    private Doctor doctor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        OldServerTestSupport.startServer();
        // The suffix is 1000 plus the old count, since phones++ yields its value before
        // incrementing: the third setUp (phones = 2) gets suffix 1002 and leaves phones at 3.
        patient = OldServerTestSupport.login(app, "1390005" + (1000 + phones++));
        SubUserParam self = new SubUserParam();
        self.UserId = patient.UserId;
        self.SubNickName = "小雨";
        self.SubAge = "1990-05-01";
        // This primary sub-user named 小雨 is the patient that send expects the chooser to pick.
        self.IsPrimary = 1;
        OldServerTestSupport.<com.welrenix.patient.entity.SubUser>await(l -> PatientRequestHandler.newInstance(app).submitSubUserInfo(self, l));
        // 王医生 (202) asks no fee
        doctor = OldServerTestSupport.<Doctor>await(l -> PatientRequestHandler.newInstance(app).getDoctorDetail(202, patient.UserId, l)).mResultResponse;
    }

    @After
    public void tearDown() {
        // Each activity is taken through pause, stop and destroy, in that order.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity from create through resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private File photo(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A 40×30 bitmap in one colour, saved as a JPEG at quality 90, gives each photo a small
        // real image file in the cache directory.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The photo-tag screen as the camera result opens it: a tag chosen, saved back to the editor. */
    private void tagPhoto(ActivityController<QuestionEditActivity> editor, File photo, int tag) throws Exception {
        // intent2Here starts the tag screen from the editor; the intent it started is then read
        // back from the editor's shadow.
        PatientPhotoTagActivity.intent2Here(editor.get(), QuestionEditActivity.class, photo.getPath());
        PatientPhotoTagActivity tagScreen = open(PatientPhotoTagActivity.class, shadowOf(editor.get()).getNextStartedActivity());
        ((RadioButton) tagScreen.findViewById(tag)).setChecked(true);
        // The test waits until the send button exists and is enabled before clicking it.
        waitUntil(() -> tagScreen.mBtnSend != null && tagScreen.mBtnSend.isEnabled());
        tagScreen.mBtnSend.performClick();
        // The tag screen returns by starting the editor again; newIntent hands that intent to the
        // editor already open, which adds the tagged photo.
        editor.newIntent(shadowOf(tagScreen).getNextStartedActivity());
    }

    /**
     * The service the app started, as Android runs it: onHandleIntent on a worker thread, its
     * ResultReceiver answered on the main thread (Robolectric's ResultReceiver.send would call it
     * on the worker).
     */
    private void runStartedService(Class<? extends IntentService> type) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        // Copied because intent is reassigned in the loop, so it is not effectively final and
        // could not be used in the inner class and lambdas below.
        Intent started = intent;
        // The app's own receiver is kept and replaced by a wrapper that posts each result to the
        // main looper, where the original's send then runs.
        ResultReceiver receiver = started.getParcelableExtra("EXTRA_PARA_RESULTRECEIVER");
        // A ResultReceiver with a null handler runs onReceiveResult on the thread that calls send,
        // which here is the worker thread.
        started.putExtra("EXTRA_PARA_RESULTRECEIVER", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                new Handler(Looper.getMainLooper()).post(() -> receiver.send(resultCode, resultData));
            }
        });
        // buildIntentService only creates the service; Robolectric does not call onHandleIntent,
        // so it is called below.
        IntentService service = Robolectric.buildIntentService(type, started).create().get();
        AtomicBoolean done = new AtomicBoolean();
        new Thread(() -> {
            // onHandleIntent is protected, so it is called by reflection, on a new thread so the
            // main looper stays free for the posted results.
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, started));
            done.set(true);
        }).start();
        waitUntil(done::get);
    }

    /** From the editor's send button to the patient chooser's submit; returns the chooser. */
    private ChooseQuestionUserActivity send(QuestionEditActivity editor) throws Exception {
        // The editor's send opens the patient chooser; nothing is uploaded yet.
        editor.mBtnSend.performClick();
        ChooseQuestionUserActivity chooser = open(ChooseQuestionUserActivity.class, shadowOf(editor).getNextStartedActivity());
        // The chooser's sub-users come from SubUserService, which must run before a user can be
        // chosen.
        runStartedService(SubUserService.class);
        waitUntil(() -> chooser.mChoosedUser != null && chooser.mBtnSend != null && chooser.mBtnSend.isEnabled());
        // The chooser has selected 小雨, the primary sub-user from setUp.
        assertEquals("小雨", chooser.mChoosedUser.SubNickName);
        chooser.mBtnSend.performClick();
        // Submitting starts SendQuestionService, and running it performs the upload.
        runStartedService(SendQuestionService.class);
        return chooser;
    }

    @Test
    public void aDescriptionWithTwoTaggedPhotosIsUploaded() throws Exception {
        ActivityController<QuestionEditActivity> controller = Robolectric.buildActivity(QuestionEditActivity.class,
                QuestionEditActivity.getIntent(app, doctor, false)).setup();
        opened.add(controller);
        QuestionEditActivity editor = controller.get();
        waitUntil(() -> editor.mBtnSend != null);
        // With no description yet, send starts disabled.
        assertFalse(editor.mBtnSend.isEnabled());

        QuestionDesInputFragment des = (QuestionDesInputFragment) editor.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        des.mExtDes.setText("宝宝发烧两天了，夜里三十八度五");
        // The text is 15 characters, above the ten-character minimum, so send is enabled at once.
        assertTrue(editor.mBtnSend.isEnabled());
        tagPhoto(controller, photo("a.jpg", 0xFFFF0000), R.id.rb_bingli);
        tagPhoto(controller, photo("b.jpg", 0xFF0000FF), R.id.rb_huayan);
        // two photos and the add-photo slot
        assertEquals(3, editor.mChooseItems.size());

        ChooseQuestionUserActivity chooser = send(editor);
        // The next screen starts only after the upload, so the test waits for it.
        waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.welrenix.patient.ui.ConversationActivity", next.getComponent().getClassName());
        int questionId = next.getIntExtra("INTENT_KEY_QUESTIONID", 0);

        ResponseResult<ArrayList<Question>> mine = await(l -> PatientRequestHandler.newInstance(app)
                .getQuestionsList(QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId), l));
        // The account is new in each setUp and has asked only this question, so the first item is
        // this question.
        Question question = mine.mResultResponse.get(0);
        assertEquals(questionId, question.QuestionId);
        assertEquals("宝宝发烧两天了，夜里三十八度五", question.Description);
        // Only the two tagged photos are uploaded; the add-photo slot is not.
        assertEquals(2, question.ImgInfo.size());
        // the codes of 病历 and 化验单, the later photo first
        assertEquals("4", question.ImgInfo.get(0).image_tag);
        assertEquals("2", question.ImgInfo.get(1).image_tag);
    }

    @Test
    public void aPhotoTaggedAfterTheTagScreenIsRecreatedGoesBackToTheEditor() throws Exception {
        QuestionEditActivity editor = openEditor();
        File photo = photo("r.jpg", 0xFF00FF00);
        PatientPhotoTagActivity.intent2Here(editor, QuestionEditActivity.class, photo.getPath());
        ActivityController<PatientPhotoTagActivity> controller = Robolectric.buildActivity(PatientPhotoTagActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup();
        opened.add(controller);
        // rotated before a tag is chosen
        PatientPhotoTagActivity tagScreen = controller.recreate().get();
        ((RadioButton) tagScreen.findViewById(R.id.rb_bingli)).setChecked(true);
        waitUntil(() -> tagScreen.mBtnSend != null && tagScreen.mBtnSend.isEnabled());
        tagScreen.mBtnSend.performClick();
        Intent back = shadowOf(tagScreen).getNextStartedActivity();
        assertEquals(QuestionEditActivity.class.getName(), back.getComponent().getClassName());
        // The photo carried back to the editor is still the one first passed to the tag screen.
        assertEquals(photo.getPath(), ((com.welrenix.library.entity.PhotoTagItem) back.getParcelableExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoTag")).photoPath);
    }

    @Test
    public void aQuestionOpenedWithTheDoctorsIdIsAskedOfThatDoctor() throws Exception {
        ActivityController<QuestionEditActivity> controller = Robolectric.buildActivity(QuestionEditActivity.class,
                QuestionEditActivity.getIntent(app, doctor.DoctorId, false)).setup();
        opened.add(controller);
        QuestionEditActivity editor = controller.get();
        waitUntil(() -> editor.mBtnSend != null);
        QuestionDesInputFragment des = (QuestionDesInputFragment) editor.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        des.mExtDes.setText("宝宝咳嗽三天了，夜里咳得厉害");
        ChooseQuestionUserActivity chooser = send(editor);
        // The wait ends on either a started screen or a toast, so a failure shows in the assertion
        // below instead of as a timeout.
        waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        // without the doctor's id the server has no department: 请选择科室
        assertEquals(ConversationActivity.class.getName(), next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName());
        Question question = OldServerTestSupport.<ArrayList<Question>>await(l -> PatientRequestHandler.newInstance(app)
                .getQuestionsList(QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId), l)).mResultResponse.get(0);
        // The question must carry the department of the doctor loaded in setUp.
        assertEquals(doctor.DepartmentName, question.DepartmentName);
    }

    private QuestionEditActivity openEditor() throws Exception {
        ActivityController<QuestionEditActivity> controller = Robolectric.buildActivity(QuestionEditActivity.class,
                QuestionEditActivity.getIntent(app, doctor, false)).setup();
        opened.add(controller);
        QuestionEditActivity editor = controller.get();
        waitUntil(() -> editor.mBtnSend != null);
        return editor;
    }

    private static void touch(View view, int action) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so this is the
        // given action at (0, 0) with both times 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void aVoiceNoteIsUploaded() throws Exception {
        QuestionEditActivity editor = openEditor();
        QuestionDesInputFragment des = (QuestionDesInputFragment) editor.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // Switching to voice hides the text field.
        des.mChkVoice.performClick();
        assertEquals(View.GONE, des.mExtDes.getVisibility());
        // External storage is reported as mounted so that recording can go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Pressing down starts recording; the test waits until the fragment's mTime counter
        // reaches 3.
        touch(des.mCpVoice, MotionEvent.ACTION_DOWN);
        waitUntil(() -> des.mTime >= 3);
        // the microphone's bytes (Robolectric's recorder writes none)
        File voice = new File(des.mRecorder.getPath());
        // Nine bytes are written: the six header bytes '#', '!', 'A', 'M', 'R', '\n' and three
        // payload bytes, which the upload is later compared against.
        Files.write(voice.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Releasing ends recording, which marks it complete and enables send.
        touch(des.mCpVoice, MotionEvent.ACTION_UP);
        assertEquals(app.getString(R.string.record_complete), des.mTvVoiceComplete.getText().toString());
        assertTrue(editor.mBtnSend.isEnabled());

        ChooseQuestionUserActivity chooser = send(editor);
        waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Question question = OldServerTestSupport.<ArrayList<Question>>await(l -> PatientRequestHandler.newInstance(app)
                .getQuestionsList(QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId), l)).mResultResponse.get(0);
        // The recording ran until mTime reached 3, so the stored length is at least 3.
        assertTrue(question.VoiceLength >= 3);
        assertEquals(0, question.ImgInfo.size());
        File kept = new File(app.getCacheDir(), "kept.amr");
        // VoiceInfo is a URL on the test server; the file fetched from it must match the written
        // bytes one for one.
        try (InputStream in = new URL(question.VoiceInfo).openStream()) {
            Files.copy(in, kept.toPath());
        }
        assertArrayEquals(Files.readAllBytes(voice.toPath()), Files.readAllBytes(kept.toPath()));
    }

    @Test
    public void anEmptyDescriptionIsRefused() throws Exception {
        QuestionEditActivity editor = openEditor();
        QuestionDesInputFragment des = (QuestionDesInputFragment) editor.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // under ten characters the question cannot be sent
        des.mExtDes.setText("宝宝发烧两天了");
        // 宝宝发烧两天了 is 7 characters, under ten, so send stays disabled.
        assertFalse(editor.mBtnSend.isEnabled());
        // blanks are enough for the editor; the server finds nothing to answer
        des.mExtDes.setText("            ");
        // The editor only counts characters, so a string of blanks past ten characters enables
        // send.
        assertTrue(editor.mBtnSend.isEnabled());

        ChooseQuestionUserActivity chooser = send(editor);
        // The server's refusal comes back as this toast; the chooser starts no screen, does not
        // finish, and enables send again for another try.
        waitUntil(() -> "请描述您的问题".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertFalse(chooser.isFinishing());
        assertTrue(chooser.mBtnSend.isEnabled());
    }

    @Test
    public void anOfflinePatientPicksTheDoctorsDiagnosisFirst() throws Exception {
        // the editor as DoctorDialogFragment opens it for the doctor seen at the clinic
        ActivityController<QuestionEditActivity> controller = Robolectric.buildActivity(QuestionEditActivity.class,
                QuestionEditActivity.getIntent(app, doctor, true)).setup();
        opened.add(controller);
        QuestionEditActivity editor = controller.get();
        waitUntil(() -> editor.mBtnSend != null);
        QuestionDesInputFragment des = (QuestionDesInputFragment) editor.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        des.mExtDes.setText("宝宝出生一周皮肤发黄，门诊看过了");
        // With true passed to getIntent, submitting in the chooser leads to the diagnosis screen
        // before anything is sent.
        editor.mBtnSend.performClick();
        ChooseQuestionUserActivity chooser = open(ChooseQuestionUserActivity.class, shadowOf(editor).getNextStartedActivity());
        runStartedService(SubUserService.class);
        waitUntil(() -> chooser.mBtnSend != null && chooser.mBtnSend.isEnabled());
        chooser.mBtnSend.performClick();

        ChooseDiagnosisActivity diagnoses = open(ChooseDiagnosisActivity.class, shadowOf(chooser).getNextStartedActivity());
        android.widget.ListView list = (android.widget.ListView) diagnoses.mListViewDiagnosis.findViewById(android.R.id.list);
        // The wait ends once the adapter has at least one row beyond the header and footer views.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int position = -1;
        // Only data positions are scanned, skipping the headers at the start and the footers at
        // the end; if no row matches, position stays -1.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if ("新生儿黄疸".equals(((com.welrenix.patient.entity.Diagnosis) list.getAdapter().getItem(i)).DiseaseName)) position = i;
        }
        shadowOf(list).performItemClick(position);
        // Picking a listed diagnosis disables the free-text diagnosis field.
        assertFalse(diagnoses.mEtDiag.isEnabled());
        diagnoses.mBtnComplete.performClick();
        // Completing the diagnosis starts SendQuestionService from this screen.
        runStartedService(SendQuestionService.class);
        waitUntil(() -> shadowOf(diagnoses).peekNextStartedActivity() != null);
        assertEquals(ConversationActivity.class.getName(), shadowOf(diagnoses).getNextStartedActivity().getComponent().getClassName());

        Question question = OldServerTestSupport.<ArrayList<Question>>await(l -> PatientRequestHandler.newInstance(app)
                .getQuestionsList(QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId), l)).mResultResponse.get(0);
        assertEquals("新生儿黄疸", question.Diagnosis);
        assertEquals(1, question.UserType);
    }
}
