/*
 * Loads a question's reply list and submits new replies (text, voice, image or prescription) on a
 * background IntentService. Results are mirrored into a local ReplyDataHelper store and reported
 * to a ResultReceiver. The static start methods build an intent carrying the Session, ReplyParam
 * and receiver, tag it with an action code, and onHandleIntent dispatches on that code. Sending
 * first records the temporary reply locally and in mSendCache on the caller's thread; the worker
 * later replaces it with the server's reply or marks it failed. Loads are tracked per question and
 * page in ACTION_CACHE.
 */
package com.welrenix.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ReplyParam;
import com.welrenix.library.entity.ReplyResponseData;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.Session;
import com.welrenix.library.entity.SubmitPrescriptionParam;
import com.welrenix.library.entity.SubmitReplyParam;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.provider.ReplyDataHelper;
import com.welrenix.dududoctor.corelib.utils.Base64Helper;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ReplyService extends IntentService {
	
	public static final String EXTRA_PARA_SESSIONPARAM = "EXTRA_PARA_SESSIONPARAM";
	public static final String EXTRA_PARA_CLIENTTYPE = "EXTRA_PARA_CLIENTTYPE";
	public static final String EXTRA_PARA_REPLYPARAM = "EXTRA_PARA_REPLYPARAM";
	public static final String EXTRA_PARA_RESULTRECEIVER = "EXTRA_PARA_RESULTRECEIVER";
	public static final String INTENT_PARA_REPLYTOTALCOUNT = "INTENT_PARA_REPLYTOTALCOUNT";
	public static final String EXTRA_PARA_ACTION = "EXTRA_PARA_ACTION";
	public static final String EXTRA_PARA_REPLY = "EXTRA_PARA_REPLY";
	public static final String EXTRA_PARA_SUBMITREPLYPARAM = "EXTRA_PARA_SUBMITREPLYPARAM";
	public static final String EXTRA_RESPONSERESULT = "com.welrenix.library.service.ReplyService.ResponseResult";
	int mAction;
	CommonRequestHandler mRequestHandler;
	public static final int ACTION_LOADREPLY = 1;
	public static final int ACTION_SENDREPLY = 2;
	/**
	 * Keyed by QuestionId and Start. If a page is marked EXCUTING, a repeat load for it returns
	 * without work. COMPLETE lets the load run again, and a failed load removes the key.
	 */
	static HashMap<String, ActionStateEnum> ACTION_CACHE = new HashMap<>();
	// 判断是否正在发送问题
	static SparseIntArray mSendCache = new SparseIntArray();

	/**
	 * Matches against values, not keys: mSendCache maps a temporary ReplyId to its QuestionId, so
	 * this answers whether any reply for question sentId is still being submitted.
	 */
	public static boolean isSendingReply(int sentId) {
		int count = mSendCache.size();
		for (int i = 0; i < count; i++) {
			if (mSendCache.valueAt(i) == sentId) return true;
		}
		return false;
	}

	/**
	 * Pairs a load outcome with the TalkWith id it belongs to, so a listener can tell which
	 * conversation the result is for.
	 */
	public static class LoadReplyEvent {
		public int TalkWith;
		public ResponseResult<ReplyResponseData> mResponseData;
		public boolean mIsSuccess;

		public LoadReplyEvent(
				ResponseResult<ReplyResponseData> responseData,
				boolean isSuccess, int talkWith) {
			mResponseData = responseData;
			mIsSuccess = isSuccess;
			TalkWith = talkWith;
		}

	}

	public ReplyService() {
		super("ReplyService");
	}

	public static void startActionLoadReply(Context context,
			Session session, ReplyParam param,
			ResultReceiver receiver) {
		Intent intent = generateInitServiceIntent(context, session,
				param, receiver);
		intent.putExtra(EXTRA_PARA_RESULTRECEIVER, receiver);
		intent.putExtra(EXTRA_PARA_ACTION, ACTION_LOADREPLY);
		context.startService(intent);
	}

	/**
	 * Runs on the caller's thread before the service starts. The pending entry and the local
	 * insert of tempReply are therefore in place at once, and isSendingReply already reports true.
	 * tempReply.ReplyId is the key that handlerSendReply removes afterwards.
	 */
	public static void startActionSendReply(Context context,
			Session session, ReplyParam replyParam,
			final SubmitReplyParam sendParam, final Reply tempReply,
			ResultReceiver resultReceiver) {
		Intent intent = generateInitServiceIntent(context, session,
				replyParam, resultReceiver);
		intent.putExtra(EXTRA_PARA_SUBMITREPLYPARAM, sendParam);
		intent.putExtra(EXTRA_PARA_REPLY, tempReply);
		intent.putExtra(EXTRA_PARA_ACTION, ACTION_SENDREPLY);
		mSendCache.put(tempReply.ReplyId, sendParam.QuestionId);
		ReplyDataHelper helper = new ReplyDataHelper(context, replyParam.TalkWith,
				replyParam.QuestionId, session.mClientType);
		helper.insertReply(tempReply);
		context.startService(intent);

	}

	private static Intent generateInitServiceIntent(Context context,
			Session session, ReplyParam replyParam,
			ResultReceiver resultReceiver) {
		Intent intent = new Intent(context, ReplyService.class);
		intent.putExtra(EXTRA_PARA_RESULTRECEIVER, resultReceiver);
		intent.putExtra(EXTRA_PARA_SESSIONPARAM, session);
		intent.putExtra(EXTRA_PARA_REPLYPARAM, replyParam);
		return intent;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing or unknown action reads as 0, so neither branch runs and the intent is dropped
		// after the handler and helper are built.
		mAction = intent.getIntExtra(EXTRA_PARA_ACTION, 0);
		ReplyParam mParam = intent.getParcelableExtra(EXTRA_PARA_REPLYPARAM);
		ResultReceiver rsultReceiver = intent
				.getParcelableExtra(EXTRA_PARA_RESULTRECEIVER);
		Session session = intent.getParcelableExtra(EXTRA_PARA_SESSIONPARAM);
		mRequestHandler = CommonRequestHandler.newInstance(this,
				session.mClientType);
		// Every request made afterwards by the load and send helpers goes through mRequestHandler,
		// so the token has to be set here first.
		mRequestHandler.mToken = session.mUserToken;
		ReplyDataHelper mHelper = new ReplyDataHelper(this, mParam.TalkWith,
				mParam.QuestionId, session.mClientType);
		if (mAction == ACTION_LOADREPLY) {
			handlerLoadData(session, mParam, rsultReceiver, mHelper);
		} else if (mAction == ACTION_SENDREPLY) {
			handlerSendReply(intent, rsultReceiver, mHelper);
		}

	}

	/**
	 * Returns null if the file cannot be opened or read, and the submit then goes out with a null
	 * VoiceInfo (or ImgInfo).
	 */
	private String getVoiceEcode(String filepath) {
		// The whole file is read into one buffer of file.length() bytes and then Base64-encoded;
		// image files are handled the same way as voice files.
		File file = new File(filepath);
		String encode = null;
		try {
			FileInputStream is = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			new DataInputStream(is).readFully(bytes);
			encode = Base64Helper.encode(bytes);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return encode;
	}

	private void handlerSendReply(Intent intent, ResultReceiver rsultReceiver,
			ReplyDataHelper helper) {
		SubmitReplyParam sendParam = intent
				.getParcelableExtra(EXTRA_PARA_SUBMITREPLYPARAM);
		Reply tempReply = (Reply) intent
				.getParcelableExtra(EXTRA_PARA_REPLY);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ReplyService.EXTRA_PARA_ACTION,
				ReplyService.ACTION_LOADREPLY);
		ResponseResult<Reply> reply = null;
		// IsPrescription 1 sends a prescription built from the reply's PrescriptionInfo together
		// with sendParam; any other value goes through the text, voice and image submit.
		if (tempReply.IsPrescription == 1) {
			// 处方
			SubmitPrescriptionParam prescriptionParam = SubmitPrescriptionParam
					.generateParam(tempReply.PrescriptionInfo, sendParam);
			reply = handlerSendPrescription(prescriptionParam);
		} else {
			reply = handlerSendMsg(sendParam);
		}
		// The pending entry is cleared whatever the outcome, so isSendingReply turns false before
		// the receiver hears back.
		int index = mSendCache.indexOfKey(tempReply.ReplyId);
		mSendCache.removeAt(index);
		bundle.putParcelable(EXTRA_RESPONSERESULT, reply);
		// On success, the server's reply is stored with the pending reply's TempReplyId and
		// COMPLETE state, so the stored row can be tied back to the temporary one.
		if (reply != null && reply.mResultResponse != null) {
			Reply newReply = reply.mResultResponse;
			newReply.TempReplyId = tempReply.TempReplyId;
			newReply.DBState = ActionStateEnum.COMPLETE.getValue();
			helper.insertReply(newReply);
			rsultReceiver.send(ACTION_SENDREPLY, bundle);
		} else {
			// Error codes 5020, 5030, 5040 and 5050 delete the pending reply. Any other failure,
			// including a null response, keeps it stored in FAIL state. The receiver gets the same
			// code either way, with EXTRA_RESPONSERESULT holding the response or null.
			if (reply != null && (reply.ErrorCode == 5020 || reply.ErrorCode == 5030 ||
					reply.ErrorCode == 5040 || reply.ErrorCode == 5050))
				helper.deleteTempReply(tempReply.TempReplyId);
			else {
				tempReply.DBState = ActionStateEnum.FAIL.getValue();
				helper.insertReply(tempReply);
			}
			rsultReceiver.send(ACTION_SENDREPLY, bundle);
		}
	}

	private ResponseResult<Reply> handlerSendMsg(
			SubmitReplyParam sendParam) {
		// VoiceInfo and ImgInfo arrive as local file paths and are replaced in place by the Base64
		// file content before submitting. Empty fields are left as they are.
		if (!TextUtils.isEmpty(sendParam.VoiceInfo)) {
			sendParam.VoiceInfo = getVoiceEcode(sendParam.VoiceInfo);
		}
		if (!TextUtils.isEmpty(sendParam.ImgInfo)) {
			// the picture travels like the voice: the compressed file in Base64
			sendParam.ImgInfo = getVoiceEcode(ImageUtils.compressBitmap(sendParam.ImgInfo));
		}
		ResponseResult<Reply> reply = mRequestHandler
				.doSubmitReply(sendParam);
		return reply;
	}

	private ResponseResult<Reply> handlerSendPrescription(
			SubmitPrescriptionParam prescriptionParam) {
		ResponseResult<Reply> response = mRequestHandler
				.submitPrescription(prescriptionParam);
		return response;
	}

	private void handlerLoadData(Session session, ReplyParam mParam,
			ResultReceiver rsultReceiver, ReplyDataHelper mHelper) {
		// For example, QuestionId 42 with Start 20 gives the key "42_20", so different pages of
		// one question are tracked separately.
		String key = mParam.QuestionId + "_" + mParam.Start;
		ActionStateEnum curState = ACTION_CACHE.get(key);
		if (curState != null && curState == ActionStateEnum.EXCUTING)
			return;
		ACTION_CACHE.put(key, ActionStateEnum.EXCUTING);
		ReplyDataHelper helper = new ReplyDataHelper(this, mParam.TalkWith,
				mParam.QuestionId, session.mClientType);
		ResponseResult<ReplyResponseData> response = mRequestHandler
				.getReplyList(mParam);
		// Only ErrorCode 0 counts as success. The returned list is then stored and the page marked
		// COMPLETE before the receiver gets the data under "ReplyResponseData".
		if (response != null && response.ErrorCode == 0) {
			helper.insertReply(response.mResultResponse.ReturnList);
			ACTION_CACHE.put(key, ActionStateEnum.COMPLETE);
			Bundle bundle = new Bundle();
			bundle.putParcelable("ReplyResponseData",
					response.mResultResponse);
			rsultReceiver.send(ACTION_LOADREPLY, bundle);
		} else {
			// Dropping the key on failure lets the same page be requested again, and the null
			// bundle tells the receiver that nothing loaded.
			ACTION_CACHE.remove(key);
			rsultReceiver.send(ACTION_LOADREPLY, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
