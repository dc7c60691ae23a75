/*
 * Holds helpdesk chat constants on top of those inherited from EaseConstant: message routing codes
 * with their intent extra key, default service account values, message attribute keys and
 * image-selection intent values.
 */
package com.easemob.helpdeskdemo;

import com.easemob.huanxin.easeui.EaseConstant;

public class Constant extends EaseConstant{
	public static final int MESSAGE_TO_DEFAULT = 0;
	public static final int MESSAGE_TO_PRE_SALES = 1;
	public static final int MESSAGE_TO_AFTER_SALES = 2;
	public static final String MESSAGE_TO_INTENT_EXTRA = "message_to";

	public static final String DEFAULT_COSTOMER_ACCOUNT = "support_agent";
	public static final String DEFAULT_COSTOMER_APPKEY = "<APP_KEY>";
	public static final String DEFAULT_ACCOUNT_PWD = "<PASSWORD>";
	
	public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";
	public static final String WEICHAT_MSG = "weichat";
	public static final String INTENT_CODE_IMG_SELECTED_KEY = "img_selected";
	public static final int INTENT_CODE_IMG_SELECTED_DEFAULT = 0;
	
}
