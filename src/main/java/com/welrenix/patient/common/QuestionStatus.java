package com.welrenix.patient.common;

/**
 * 问题状态
 */
public interface QuestionStatus { /*用户留言状态*/
    /**
     * 已结束
     */
    int CLOSED = 1;
    /**
     * 发送了报道请求，等待医生接受
     */
    int REPORTED = 2;
    /**
     * 医生已接受报道
     */
    int ACCEPTED = 3;
    /**
     * 医生拒绝报道
     */
    int REFUSED = 4;
    /**
     * 问题被转移
     */
    int QUESTION_TRANSFER=5;
}
