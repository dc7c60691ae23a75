/*
 * Exercises the 3.x request handlers against the old protocol of the test server. Each test logs
 * in with its own phone number. Server-side steps (a doctor accepting, replying, closing, a
 * payment being reported) are driven directly through OldProtocol between client calls. Handlers
 * whose methods return a value synchronously are wrapped as l -> l.onSuccess(...) so that
 * OldServerTestSupport.await can treat them like the callback ones.
 */
package com.welrenix.stubserver;

import android.content.Context;

import com.welrenix.dududoctor.ask.entity.WeiXinPayReq;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.library.entity.ReplyResponseData;
import com.welrenix.library.entity.SubmitReplyParam;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.entity.PostsDetail;
import com.welrenix.patient.entity.PostsDetailParam;
import com.welrenix.patient.entity.PostsParam;
import com.welrenix.patient.entity.PostsReply;
import com.welrenix.patient.entity.PostsSubmitParam;
import com.welrenix.patient.entity.SubmitPayParam;
import com.welrenix.patient.entity.SubmitPostsReplyParam;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.network.PatientRequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.welrenix.patient.OldServerTestSupport.login;
import static org.junit.Assert.assertEquals;

/** The 3.x client (PatientRequestHandler, CommonRequestHandler, ForumRequestHandler) against the 3.x protocol of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldProtocolClientTest {
    private Context context;
    private PatientRequestHandler handler;

    /**
     * The server starts before the handler is created, so the handler talks to it.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        OldServerTestSupport.startServer();
        handler = PatientRequestHandler.newInstance(context);
    }

    /**
     * Asks a question with one tagged image and expects Status 0. A doctor then accepts and
     * replies, which sets Status to 2 and IsReplied to 1. The user's reply makes two replies in
     * the list. Once the question is closed, a further reply gets ErrorCode 5020.
     */
    @Test
    public void questionWithReplies() throws Exception {
        Patient p = login(context, "13902300001");
        File img = File.createTempFile("tongue", ".png");
        // Three arbitrary bytes are enough for a file to upload.
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        SubmitQuestionParam q = new SubmitQuestionParam();
        q.UserId = p.UserId;
        q.DepartmentId = 3;
        q.Description = "宝宝黄疸十天了";
        q.Token = p.Token;
        q.imageArray = new String[]{img.getPath()};
        q.imageTagsArray = new String[]{"皮肤"};
        Question asked = OldServerTestSupport.<Question>await(l -> handler.submitQuestion(q, l)).mResultResponse;
        assertEquals(0, asked.Status);
        assertEquals("皮肤", asked.ImgInfo.get(0).image_tag);

        OldProtocol.acceptQuestion(asked.QuestionId, 202);
        OldProtocol.reply(asked.QuestionId, "多晒太阳，复查胆红素");
        ReplyParam list = new ReplyParam(p.UserId, "push", asked.QuestionId, 0);
        // getReplyList returns its result directly, so the lambda passes it straight to the
        // listener.
        ReplyResponseData data = OldServerTestSupport.<ReplyResponseData>await(l -> l.onSuccess(handler.getReplyList(list))).mResultResponse;
        assertEquals(1, data.ReturnCount);
        assertEquals("多晒太阳，复查胆红素", data.ReturnList.get(0).Content);
        assertEquals(2, data.UpdatedQuestion.Status);
        assertEquals(1, data.UpdatedQuestion.IsReplied);

        SubmitReplyParam reply = new SubmitReplyParam();
        reply.QuestionId = asked.QuestionId;
        reply.SubmitterId = p.UserId;
        reply.Content = "好的，谢谢";
        CommonRequestHandler common = CommonRequestHandler.newInstance(context, "user");
        // ErrorCode 0 means the reply was accepted; the list count rises from 1 to 2.
        assertEquals(0, OldServerTestSupport.<Reply>await(l -> l.onSuccess(common.doSubmitReply(reply))).ErrorCode);
        assertEquals(2, OldServerTestSupport.<ReplyResponseData>await(l -> l.onSuccess(handler.getReplyList(list))).mResultResponse.ReturnCount);

        OldProtocol.closeQuestion(asked.QuestionId);
        assertEquals(5020, OldServerTestSupport.<Reply>await(l -> l.onSuccess(common.doSubmitReply(reply))).ErrorCode);
    }

    /**
     * Submitting a payment returns a prepay request but leaves IsPayQuestion at 0, and asking that
     * doctor gets ErrorCode 1007. Once OldProtocol reports the prepay id as paid, IsPayQuestion is
     * 1 and the question goes through with Pay 1. After that IsPayQuestion drops back to 0, so one
     * payment covers one question.
     */
    @Test
    public void paymentStaysUnpaidUntilReported() throws Exception {
        Patient p = login(context, "13902300002");
        SubmitPayParam pay = new SubmitPayParam();
        pay.UserId = p.UserId;
        pay.DoctorId = 201;
        pay.Money = 1500;
        WeiXinPayReq req = OldServerTestSupport.<WeiXinPayReq>await(l -> handler.submitPayQuestion(pay, l)).mResultResponse;
        assertEquals(0, OldServerTestSupport.<Doctor>await(l -> handler.getDoctorDetail(201, p.UserId, l)).mResultResponse.IsPayQuestion);
        SubmitQuestionParam q = new SubmitQuestionParam();
        q.UserId = p.UserId;
        q.DoctorId = 201;
        q.Description = "孕吐严重";
        q.Token = p.Token;
        assertEquals(1007, OldServerTestSupport.<Question>await(l -> handler.submitQuestion(q, l)).ErrorCode);

        OldProtocol.paymentPaid(req.prepayid);
        assertEquals(1, OldServerTestSupport.<Doctor>await(l -> handler.getDoctorDetail(201, p.UserId, l)).mResultResponse.IsPayQuestion);
        assertEquals(1, OldServerTestSupport.<Question>await(l -> handler.submitQuestion(q, l)).mResultResponse.Pay);
        assertEquals(0, OldServerTestSupport.<Doctor>await(l -> handler.getDoctorDetail(201, p.UserId, l)).mResultResponse.IsPayQuestion);
    }

    /**
     * Posts in forum 11 and expects 2 back from submitBbsPosts and the post first in that forum's
     * list. A reply to it must then give the post a CommentCount of 1, with that reply's id and
     * text first in the detail.
     */
    @Test
    public void forumPostWithReply() throws Exception {
        Patient p = login(context, "13902300003");
        ForumRequestHandler forum = ForumRequestHandler.newInstance(context);
        PostsSubmitParam post = new PostsSubmitParam();
        post.ForumsId = 11;
        post.UserId = p.UserId;
        post.Token = p.Token;
        post.Message = "孕早期大家都吃什么？";
        assertEquals(2, (int) OldServerTestSupport.<Integer>await(l -> l.onSuccess(forum.submitBbsPosts(post))).mResultResponse);
        Posts mine = OldServerTestSupport.<ArrayList<Posts>>await(l -> forum.getPostsList(PostsParam.newForumPostsListParam(11), l)).mResultResponse.get(0);
        assertEquals(post.Message, mine.Message);

        // The arguments are passed as the constructor takes them: the user, the post, the user
        // again and the forum id 11.
        SubmitPostsReplyParam reply = new SubmitPostsReplyParam(p.UserId, mine.PostsId, p.UserId, 11);
        reply.Message = "多吃蔬菜";
        PostsReply sent = OldServerTestSupport.<PostsReply>await(l -> forum.submitBbsReply(reply, l)).mResultResponse;
        PostsDetail detail = OldServerTestSupport.<PostsDetail>await(l -> forum.getBbsPostsShow(new PostsDetailParam(mine.PostsId, p.UserId), l)).mResultResponse;
        assertEquals(1, detail.PostsShow.CommentCount);
        assertEquals(sent.ReplyId, detail.ReplyList.get(0).ReplyId);
        assertEquals("多吃蔬菜", detail.ReplyList.get(0).Message);
    }
}
