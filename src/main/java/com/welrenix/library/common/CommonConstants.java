/*
 * Collects shared constant values: role and chat-partner codes, intent extra keys, a line
 * separator and delimiter, a folder path, a database version, a service number and broadcast
 * action strings.
 */
package com.welrenix.library.common;

/**
 * 常量类
 *
 */
public class CommonConstants {

    /**
     * 角色ID
     * <p>
     * 用来辨别是看病人问题的接口还是看医生问题的接口<br />
     */
    public interface RoleValues {
        int DOCTOR = 0;
        int PATIENT = 1;
        /** 运营助理 */
        int ASSISTANT = 2;
    }

    /**
     * 跟谁进行聊天
     */
    public interface TalkWith {
        int DoctorPatient = 0;
        int ASSISTANT = 1;
    }

    public static final String INTENT_KEY_USERID = "INTENT_KEY_USERID";
    public static final String INTENT_KEY_REPLY = "INTENT_KEY_REPLY";
    public static final String INTENT_KEY_PUSHPARAM = "INTENT_KEY_PUSHPARAM";

    public static final String INTENT_KEY_QUESTIONID = "INTENT_KEY_QUESTIONID";

    public static final String PARA_URL = "PARA_URL";

    public static final String COMMON_WRAP = "\n";
	public static final String COMMON_DELIMITER = ",";
    /**
     * PARA_SOLUTION and PARA_CONTENT hold the same key, so an extra stored under either is read
     * back by both.
     */
    public static final String PARA_SOLUTION = "content";
    public static final String PARA_CONTENT = "content";
    public static final String PARA_TITLE = "mTitle";
    public static final String PARA_PUSHDATA = "PARA_PUSHDATA";
    public static final String DEFAULT_FOLDER = "/ZiseMedical";

    public static final int DB_VERSION = 23;//数据库版本号

    public static final String CUSTOM_SERVICE_NUM = "4000000000";

    /**
     * Action strings for conversation broadcasts; sender and receiver must use the identical
     * string for delivery to match.
     */
    public static final String RECEIVER_ACTION_DOCTOR_CONVERSATION = "com.welrenix.library.conversation.doctor";
    public static final String RECEIVER_ACTION_ASSISTANT_CONVERSATION = "com.welrenix.library.conversation.assistant";
}
