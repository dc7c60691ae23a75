/*
 * Request parameters that name one question, sent as the JSON key QuestionId, with or without a
 * user id passed to ParamData.
 */
package com.welrenix.dududoctor.ask.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrenix.dududoctor.corelib.entity.ParamData;

public class DiagnosisQuestionParam extends ParamData {

    @Expose
    @SerializedName("QuestionId")
    public int QuestionId = 0;

    public DiagnosisQuestionParam(int questionId) {
        this.QuestionId = questionId;
    }

    public DiagnosisQuestionParam(int userId, int questionId) {
        super(userId);
        this.QuestionId = questionId;
    }
}
