/*
 * Exercises PatientRequestHandler against a local old-protocol server that is started before each
 * test. Replies reach the test through await, which turns the handler's listener callback into a
 * ResponseResult. The tests cover login success and refusal, and a multipart question whose image
 * and voice files are downloaded back and compared byte for byte. They also cover the broadcast
 * sent when the server rejects a token, and the error reported when nothing listens on the
 * server's port. Each test uses its own phone number, so accounts never collide.
 */
package com.welrenix.patient.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.NetConfig;
import com.welrenix.patient.entity.LoginParam;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.stubserver.OldProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static com.welrenix.patient.OldServerTestSupport.await;
import static com.welrenix.patient.OldServerTestSupport.login;
import static com.welrenix.patient.OldServerTestSupport.startServer;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 3.x client against the old-protocol stand-in: encrypted envelope, an upload, the login-expired broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PatientRequestHandlerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginReplyIsDecryptedIntoThePatient() throws Exception {
        Patient patient = login(app, "13900000101");
        // login leaves encryption switched on, so the patient read back came through the encrypted
        // envelope.
        assertTrue(HttpSyncHandler.isEncryptEnable);
        assertEquals("13900000101", patient.UserName);
        // A positive id and a non-empty token show that the server issued a session.
        assertTrue(patient.UserId > 0 && patient.Token.length() > 0);

        LoginParam wrong = new LoginParam();
        wrong.UserName = "13900000101";
        wrong.Password = "wrong-password";
        // Same user, wrong password: the handler hands back the server's refusal as a result
        // instead of throwing.
        ResponseResult<Patient> refused = await(l -> PatientRequestHandler.newInstance(app).doLogin(wrong, l));
        // Error code 2 comes with the wrong-credentials message and no patient attached.
        assertEquals(2, refused.ErrorCode);
        assertEquals("用户名或密码错误", refused.ErrorMessage);
        assertNull(refused.mResultResponse);
    }

    @Test
    public void questionUploadArrivesWithItsFieldsAndFilesAndIsListed() throws Exception {
        Patient patient = login(app, "13900000102");
        File image = new File(app.getCacheDir(), "tongue.jpg");
        // A small fixed file; only its exact bytes matter, since they are compared after download.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        SubmitQuestionParam param = new SubmitQuestionParam();
        param.UserId = patient.UserId;
        param.Token = patient.Token;
        param.DepartmentId = 3;
        param.Description = "宝宝发烧三天了";
        // imageArray and imageTagsArray pair up by index, so the tag must come back on the first
        // and only image.
        param.imageArray = new String[]{image.getPath()};
        param.imageTagsArray = new String[]{"舌苔"};
        File voice = new File(app.getCacheDir(), "cough.amr");
        // A short voice file, whose bytes are likewise compared after download.
        Files.write(voice.toPath(), "#!AMR\n".getBytes("US-ASCII"));
        param.voicePath = voice.getPath();
        param.VoiceLength = 4;

        ResponseResult<Question> sent = await(l -> PatientRequestHandler.newInstance(app).submitQuestion(param, l));
        Question question = sent.mResultResponse;
        assertEquals(0, sent.ErrorCode);
        assertEquals("宝宝发烧三天了", question.Description);
        assertEquals(3, question.DepartmentId);
        assertEquals("舌苔", question.ImgInfo.get(0).image_tag);
        // original_pic is a URL the server serves, and the bytes fetched from it must equal the
        // file sent.
        assertArrayEquals(Files.readAllBytes(image.toPath()), download(question.ImgInfo.get(0).original_pic));
        assertEquals(1, question.ImgInfo.size());
        assertArrayEquals(Files.readAllBytes(voice.toPath()), download(question.VoiceInfo));

        QuestionParam mine = QuestionParam.generatePatientQuestionParam(patient.Token, patient.UserId);
        // Lists this patient's questions; only the one just asked may appear, with the same id and
        // text.
        ResponseResult<ArrayList<Question>> list = await(l -> PatientRequestHandler.newInstance(app).getQuestionsList(mine, l));
        assertEquals(1, list.mResultResponse.size());
        assertEquals(question.QuestionId, list.mResultResponse.get(0).QuestionId);
        assertEquals("宝宝发烧三天了", list.mResultResponse.get(0).Description);
    }

    @Test
    public void expiredTokenBroadcastsLoginFailed() throws Exception {
        Patient patient = login(app, "13900000103");
        // AtomicReference carries the intent from the receiver's callback to the test thread.
        AtomicReference<Intent> failed = new AtomicReference<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed.set(intent);
            }
        }, new IntentFilter(PatientRequestHandler.USERCHECKFAIL_RECEIVER_ACTION));
        // Invalidates the token on the server so the next call fails the user check.
        OldProtocol.expireToken(patient.UserId);

        ResponseResult<ArrayList<SubUser>> reply = await(l -> PatientRequestHandler.newInstance(app).getSubUserList(patient.UserId, l));
        // The call fails with code 1, and the same code must travel in the broadcast's extra.
        assertEquals(1, reply.ErrorCode);
        // The broadcast is delivered asynchronously, so it is polled.
        waitUntil(() -> failed.get() != null);
        // The default of 0 makes the assertion fail if the extra is missing.
        assertEquals(1, failed.get().getIntExtra(HttpSyncHandler.EXTRA_ERRORCODE, 0));
    }

    @Test
    public void unreachableServerFailsWithTheNoNetworkWords() throws Exception {
        int port;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening there
        // when the login runs.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Points the client at the closed port and keeps the path, so only the connection fails.
        NetConfig.APP_SERVER_ADDRESS = "http://127.0.0.1:" + port + "/api/http/httpService.php";
        LoginParam login = new LoginParam();
        login.UserName = "13900000104";
        login.Password = "secret1";
        ResponseResult<Patient> reply = await(l -> PatientRequestHandler.newInstance(app).doLogin(login, l));
        // A failed connection is reported as code -1 with the no-network message rather than as an
        // exception.
        assertEquals(-1, reply.ErrorCode);
        assertEquals("网络不可用，请检查网络设置", reply.ErrorMessage);
    }

    /**
     * Reads a URL to its end into memory, so uploaded files can be compared with what the server
     * serves.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream; the > 0 check also stops on a 0, which read only
            // returns for a zero-length buffer.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
