/*
 * Produces the JSON body for a forum post reply. It appends a TimeOut value and a Sign that
 * SignUtils computes from the object holding the fields put so far.
 */
package com.welrenix.patient.entity;

import com.welrenix.dududoctor.corelib.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPostsReplyParam {

	public int UserId;
	public int PostsId;
	public int ReplyUserId;
	public int PostsUserId;
	public int ForumsId;
	public String Message;
	
	/**
	 * ReplyUserId and Message are not set here; they stay 0 and null until assigned.
	 */
	public SubmitPostsReplyParam(int userId, int postsId, int postsUserId, int forumsId) {
		UserId = userId;
		PostsId = postsId;
		ForumsId = forumsId;
		PostsUserId = postsUserId;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserId", UserId);
			jsonObject.put("PostsId", PostsId);
			jsonObject.put("PostsUserId", PostsUserId);
			jsonObject.put("ReplyUserId", ReplyUserId);
			jsonObject.put("Message", Message);
			jsonObject.put("ForumsId", ForumsId);

			long timeout = SignUtils.getTimeout();
			jsonObject.put("TimeOut", timeout);
			// TimeOut is put before signing. The same value therefore sits inside the object
			// passed to generateSign and is also passed as a separate argument.
			jsonObject.put("Sign", SignUtils.generateSign(jsonObject, timeout));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
