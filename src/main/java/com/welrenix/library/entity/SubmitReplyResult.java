/*
 * Response data for a submitted reply: a result code and the new reply's id.
 */
package com.welrenix.library.entity;

/**
 * 回复信息-->response
 * 
 */
public class SubmitReplyResult {
	public int Result;
	/** 回复的id  */
	public int ReplyId;
}
