package com.welrenix.stubserver;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.library.entity.ReplyResponseData;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.SubmitReplyParam;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.network.NetConfig;
import com.welrenix.library.network.VolleyHelper;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.entity.PostsDetail;
import com.welrenix.patient.entity.PostsDetailParam;
import com.welrenix.patient.entity.PostsParam;
import com.welrenix.patient.entity.PostsReply;
import com.welrenix.patient.entity.PostsSubmitParam;
import com.welrenix.patient.entity.RegisterParam;
import com.welrenix.patient.entity.SubmitPayParam;
import com.welrenix.patient.entity.SubmitPostsReplyParam;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.network.PatientRequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 3.x client (PatientRequestHandler, CommonRequestHandler, ForumRequestHandler) against the 3.x protocol of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldProtocolClientTest {
    private Context context;
    private PatientRequestHandler handler;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NetConfig.API_BASE_URL = StubServer.start() + "/";
        NetConfig.APP_SERVER_ADDRESS = NetConfig.API_BASE_URL + "api/http/httpService.php";
        NetConfig.MULTIPART_UPLOAD_ADDRESS = NetConfig.API_BASE_URL + "api/http/httpUpload.php";
        VolleyHelper.init(context);
        handler = PatientRequestHandler.newInstance(context);
    }

    /** A new account through getSmsCode and userRegister, saved as the app's session. */
    private Patient register(String phone) throws Exception {
        call((OnResponseListener<Boolean> l) -> handler.getSmsCode2(phone, true, l));
        Patient p = call((OnResponseListener<Patient> l) -> handler.doRegister(new RegisterParam(phone, "secret1", OldProtocol.lastSmsCode(phone), "c", "push"), l)).mResultResponse;
        LocalSessionManager.getInstance().save(p);
        return p;
    }

    @Test
    public void questionWithReplies() throws Exception {
        Patient p = register("13902300001");
        File img = File.createTempFile("tongue", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        SubmitQuestionParam q = new SubmitQuestionParam();
        q.UserId = p.UserId;
        q.DepartmentId = 3;
        q.Description = "宝宝黄疸十天了";
        q.Token = p.Token;
        q.imageArray = new String[]{img.getPath()};
        q.imageTagsArray = new String[]{"皮肤"};
        Question asked = call((OnResponseListener<Question> l) -> handler.submitQuestion(q, l)).mResultResponse;
        assertEquals(0, asked.Status);
        assertEquals("皮肤", asked.ImgInfo.get(0).image_tag);

        OldProtocol.acceptQuestion(asked.QuestionId, 202);
        OldProtocol.reply(asked.QuestionId, "多晒太阳，复查胆红素");
        ReplyResponseData data = blocking(() -> handler.getReplyList(new ReplyParam(p.UserId, "push", asked.QuestionId, 0))).mResultResponse;
        assertEquals(1, data.ReturnCount);
        assertEquals("多晒太阳，复查胆红素", data.ReturnList.get(0).Content);
        assertEquals(2, data.UpdatedQuestion.Status);
        assertEquals(1, data.UpdatedQuestion.IsReplied);

        SubmitReplyParam reply = new SubmitReplyParam();
        reply.QuestionId = asked.QuestionId;
        reply.SubmitterId = p.UserId;
        reply.Content = "好的，谢谢";
        ResponseResult<Reply> sent = blocking(() -> CommonRequestHandler.newInstance(context, "user").doSubmitReply(reply));
        assertEquals(0, sent.ErrorCode);
        assertEquals(2, blocking(() -> handler.getReplyList(new ReplyParam(p.UserId, "push", asked.QuestionId, 0))).mResultResponse.ReturnCount);

        OldProtocol.closeQuestion(asked.QuestionId);
        assertEquals(5020, blocking(() -> CommonRequestHandler.newInstance(context, "user").doSubmitReply(reply)).ErrorCode);
    }

    @Test
    public void paymentStaysUnpaidUntilReported() throws Exception {
        Patient p = register("13902300002");
        SubmitPayParam pay = new SubmitPayParam();
        pay.UserId = p.UserId;
        pay.DoctorId = 201;
        pay.Money = 1500;
        WeiXinPayReq req = call((OnResponseListener<WeiXinPayReq> l) -> handler.submitPayQuestion(pay, l)).mResultResponse;
        assertEquals(0, blocking(() -> handler.getDoctorDetail(201, p.UserId)).mResultResponse.IsPayQuestion);
        SubmitQuestionParam q = new SubmitQuestionParam();
        q.UserId = p.UserId;
        q.DoctorId = 201;
        q.Description = "孕吐严重";
        q.Token = p.Token;
        assertEquals(1007, call((OnResponseListener<Question> l) -> handler.submitQuestion(q, l)).ErrorCode);

        OldProtocol.paymentPaid(req.prepayid);
        assertEquals(1, blocking(() -> handler.getDoctorDetail(201, p.UserId)).mResultResponse.IsPayQuestion);
        Question asked = call((OnResponseListener<Question> l) -> handler.submitQuestion(q, l)).mResultResponse;
        assertEquals(1, asked.Pay);
        assertEquals(0, blocking(() -> handler.getDoctorDetail(201, p.UserId)).mResultResponse.IsPayQuestion);
    }

    @Test
    public void forumPostWithReply() throws Exception {
        Patient p = register("13902300003");
        ForumRequestHandler forum = ForumRequestHandler.newInstance(context);
        PostsSubmitParam post = new PostsSubmitParam();
        post.ForumsId = 11;
        post.UserId = p.UserId;
        post.Token = p.Token;
        post.Message = "孕早期大家都吃什么？";
        assertEquals(2, (int) blocking(() -> forum.submitBbsPosts(post)).mResultResponse);
        ArrayList<Posts> list = call((OnResponseListener<ArrayList<Posts>> l) -> forum.getPostsList(PostsParam.newForumPostsListParam(11), l)).mResultResponse;
        Posts mine = list.get(0);
        assertEquals(post.Message, mine.Message);

        SubmitPostsReplyParam reply = new SubmitPostsReplyParam(p.UserId, mine.PostsId, p.UserId, 11);
        reply.Message = "多吃蔬菜";
        PostsReply sent = call((OnResponseListener<PostsReply> l) -> forum.submitBbsReply(reply, l)).mResultResponse;
        PostsDetail detail = call((OnResponseListener<PostsDetail> l) -> forum.getBbsPostsShow(new PostsDetailParam(mine.PostsId, p.UserId), l)).mResultResponse;
        assertEquals(1, detail.PostsShow.CommentCount);
        assertEquals(sent.ReplyId, detail.ReplyList.get(0).ReplyId);
        assertEquals("多吃蔬菜", detail.ReplyList.get(0).Message);
    }

    /** A call that answers its listener (sent from a worker thread, as the blocking ones must be). */
    private static <T> ResponseResult<T> call(Consumer<OnResponseListener<T>> send) throws InterruptedException {
        AtomicReference<ResponseResult<T>> result = new AtomicReference<>();
        OnResponseListener<T> listener = new OnResponseListener<T>() {
            @Override
            public void onSuccess(ResponseResult<T> r) {
                result.set(r);
            }

            @Override
            public void onFailure(ResponseResult<T> r) {
                result.set(r != null ? r : new ResponseResult<T>(-1, "failed"));
            }
        };
        new Thread(() -> send.accept(listener)).start();
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    private static <T> T blocking(Supplier<T> call) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        new Thread(() -> result.set(new Object[]{call.get()})).start();
        waitUntil(() -> result.get() != null);
        @SuppressWarnings("unchecked") T value = (T) result.get()[0];
        return value;
    }
}
