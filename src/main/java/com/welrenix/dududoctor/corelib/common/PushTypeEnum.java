package com.welrenix.dududoctor.corelib.common;

/**
 * 推送消息类型枚举 <br>
 */

public enum PushTypeEnum {

    /**
     * Declaration order defines ordinal(), so inserting a value shifts the ordinals of all later
     * ones.
     */
    CONVERSATION,// 聊天信息 打开 聊天窗口
    NEWQUESTION,// 新问题
    QUESTIONSTATUS,// 问题状态改变（新的回复，拒绝问题/完成问题等 ） 根据参数
    // QuestionId 打开 问题聊天 窗口
    NEW_MSG,// 健管师发送咨询信息 根据参数 QuestionId 打开 问题聊天 窗口（健管系统）
    Forums,

    EFFECT, // 医生回复问题时，提示信任用户
    TRUST, // 用户给医生反馈信任后，提示医生
    PAYQUESTION,// 医生新的在线问题
    OFFLINE,
    OFFLINE_TIMING,// 定时接
    APPEAL_RESULT, // 申诉结果
    ACTIVITY,// 活动推送
    LOGOUT,// 退出登陆推送

    ADDNUM, // 新增号源
    DOCTORACTIVITY, // 医生活动
    DOCTORNOWZIMI, // 在线问题推送
    DOCTORRANKING, // 医生排名

    USERNOTICE, // 通告
    CUSTOMERSERVICE, // 客服更新

    AttestationStatus, // 认证状态

    MESSAGE, // 发送短信推送

    OPENAPP, // 打开APP

    REMINDREGISTER, // 提现提醒推送

    ORGANIZATIONDEMAND, // 机构需求

    NONE

}
