package com.welrenix.library.common;

/**
 * 回复的类型 <br>
 * 
 * 
 */
public interface ReplyTypeEnum {

    /**
     * 过滤类中,文本类型
     */
    int TEXT = 0;

    /**
     * 过滤类中,图片类型
     */
    int IMAGE = 1;

    /**
     * 过滤类中,最终诊断和处方消息
     */
    int PRESCRIPTION = 2;
    /**
     * 语音类型
     */
    int VOICE = 3;
    /**
     * 问题追加类型
     */
    int ADDNUM = 4;

}
