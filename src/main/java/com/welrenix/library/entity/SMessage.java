/*
 * Represents one chat message for display: its sender, creation time, body object, optional
 * attachment URI, message type, and whether a doctor sent it. Values are set only through the two
 * constructors or the setters. Two accessor pairs, getAttachmentURL/setAttachmentURL and
 * getAttachmentUri/setAttachmentUri, read and write the same AttachUri field.
 */
package com.welrenix.library.entity;

public class SMessage {
	public final static int MESSAGE_TYPE_COMMEN = 0;
	public final static int MESSAGE_TYPE_IMAGE = 1;
	public final static int MESSAGE_TYPE_SOLUTION = 2;
	public final static int MESSAGE_TYPE_QUESTION = 3;
	public final static int MESSAGE_TYPE_VOICE = 4;

	/** 本消息的发送者名字. */
	public String SenderName;
	/** 本消息的发送者标识. */
	public String SenderUri;
	public String CreateTime;

	public String AttachUri;

	/**
	 * Starts as a placeholder object, so getBody returns a non-null value until a constructor or
	 * setBody replaces it.
	 */
	public Object ContentObj = new Object();

	public int Type; // 0 => 普通消息; 1 => 图像消息

	/**
	 * No constructor or setter here sets ShowName.
	 */
	public String ShowName = null;

	public boolean IsFromDoc = false;

	SMessage() {
	}

	/**
	 * 加入图像消息的SMessage构造函数
	 */
	public SMessage(String createTime, String senderUri, Object bodyObj, String attachURL, int type, boolean IsFromDoc) {
		CreateTime = createTime;
		SenderUri = senderUri;
		ContentObj = bodyObj;
		AttachUri = attachURL;
		Type = type;
		this.IsFromDoc = IsFromDoc;
	}

	/**
	 * 先自动设置图像问题消息中，图像下载到本地并显示以后再有图像的绝对地址
	 */
	public SMessage(String createTime, String senderUri, String senderName, Object bodyObj, int type, boolean IsFromDoc) {
		CreateTime = createTime;
		SenderUri = senderUri;
		SenderName = senderName;
		ContentObj = bodyObj;
		Type = type;
		this.IsFromDoc = IsFromDoc;
	}

	public String getSenderUri() {
		return SenderUri;
	}

	public String getAttachmentURL() {
		return AttachUri;
	}

	public void setAttachmentURL(String attachURL) {
		AttachUri = attachURL;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getTime() {
		return CreateTime;
	}

	public void setTime(String time) {
		CreateTime = time;
	}

	public Object getBody() {
		return ContentObj;
	}

	public void setBody(Object bodyObj) {
		ContentObj = bodyObj;
	}

	public String getAttachmentUri() {
		return AttachUri;
	}

	public void setAttachmentUri(String AttachUri) {
		this.AttachUri = AttachUri;
	}

	public boolean getIsFromDoc() {
		return IsFromDoc;
	}

	public void setIsFromDoc(boolean isFromDoc) {
		IsFromDoc = isFromDoc;
	}

}
