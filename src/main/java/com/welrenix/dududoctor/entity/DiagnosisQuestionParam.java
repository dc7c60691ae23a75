/*
 * Request parameter naming a question, sent as QuestionId; one constructor also passes a user id
 * to ParamData, the other uses its no-argument constructor.
 */
package com.welrenix.dududoctor.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.entity.net.ParamData;

/**
 * 描述：问题请求类
 */
public class DiagnosisQuestionParam extends ParamData {
    @Expose
    @SerializedName("QuestionId")
    public int QuestionId = 0;

    public DiagnosisQuestionParam(int questionId) {
        super();
        QuestionId = questionId;
    }

    public DiagnosisQuestionParam(int userId, int questionId) {
        super(userId);
        QuestionId = questionId;
    }
}
