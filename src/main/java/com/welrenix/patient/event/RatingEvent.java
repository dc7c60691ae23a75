/*
 * Extends BaseEvent and carries one Question in mQuestion.
 */
package com.welrenix.patient.event;

import com.welrenix.dududoctor.corelib.entity.Question;

public class RatingEvent extends BaseEvent{

    public Question mQuestion;

    public RatingEvent(Question question){
        mQuestion = question;
    }
}
