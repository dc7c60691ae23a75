package com.welrenix.patient.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.view.reply.DoctorReplyImgView;
import com.welrenix.patient.view.reply.DoctorReplyVoiceView;
import com.welrenix.patient.view.reply.PatientReplyImgView;
import com.welrenix.patient.view.reply.PatientReplyTextView;
import com.welrenix.stubserver.OldProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.welrenix.dududoctor.user.UserTestSupport.idle;
import static com.welrenix.patient.ui.O6TestSupport.shown;
import static com.welrenix.patient.ui.O6TestSupport.waitWithServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 3.x conversation (ConversationActivity with ConversationFragment) against the 3.x stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private PatientRequestHandler handler;
    private Patient patient;

    @Before
    public void setUp() throws Exception {
        handler = O6TestSupport.start();
    }

    private List<Reply> serverReplies(Question q) throws InterruptedException {
        return O6TestSupport.blocking(() -> handler.getReplyList(new ReplyParam(patient.UserId, "push", q.QuestionId, 0))).mResultResponse.ReturnList;
    }

    private void waitForServer(Question q, int replies) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (serverReplies(q).size() < replies) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            O6TestSupport.runServices();
            idle(100);
        }
    }

    @Test
    public void doctorRepliesShowAndPatientRepliesWithTextAndImage() throws Exception {
        patient = O6TestSupport.register(handler, "13902400001");
        Question q = O6TestSupport.askAndAccept(handler, patient, "宝宝咳嗽三天");
        OldProtocol.reply(q.QuestionId, "多喝温水，注意观察");
        OldProtocol.replyImage(q.QuestionId, new byte[]{1, 2, 3});
        OldProtocol.replyVoice(q.QuestionId, new byte[]{4, 5, 6}, 7);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        intent.putExtra("INTENT_KEY_QUESTIONID", q.QuestionId);
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        waitWithServices(() -> !shown(root, DoctorReplyVoiceView.class).isEmpty());
        ConversationFragment fragment = controller.get().mFragment;
        assertEquals("多喝温水，注意观察", fragment.getSelectedReply(2).Content);
        assertTrue(fragment.getSelectedReply(1).ImgInfo.startsWith("http"));
        assertEquals(1, shown(root, DoctorReplyImgView.class).size());
        assertEquals("7''", ((TextView) shown(root, DoctorReplyVoiceView.class).get(0).findViewById(R.id.tv_dur)).getText().toString());

        // the patient's text reply, sent from the input bar
        controller.get().mInputView.mETContent.setText("好的，谢谢医生");
        controller.get().findViewById(R.id.btn_text_send).performClick();
        waitWithServices(() -> !shown(root, PatientReplyTextView.class).isEmpty());
        assertTrue(texts(shown(root, PatientReplyTextView.class).get(0)).contains("好的，谢谢医生"));
        waitForServer(q, 4);

        // the patient's picture, as ChoosePhotoListActivity hands it back
        File png = File.createTempFile("rash", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(new LocalPhotoItem(1, png.getPath(), png.getPath(), 0));
        controller.newIntent(new Intent().putParcelableArrayListExtra(ChoosePhotoListActivity.INTENT_KEY_LOCALITEMS, photos));
        waitForServer(q, 5);
        Reply image = serverReplies(q).get(4);
        assertEquals(1, image.SubmitterRole);
        assertTrue(image.ImgInfo, image.ImgInfo.startsWith("http"));
        waitWithServices(() -> !shown(root, PatientReplyImgView.class).isEmpty());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (TextView t : shown(view, TextView.class)) out.append(t.getText()).append('|');
        return out.toString();
    }
}
