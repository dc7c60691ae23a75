/*
 * Event with no fields or state; only its type is passed along.
 */
package com.welrenix.patient.event;

public class QuestionSubmitSuccessEvent {

    public QuestionSubmitSuccessEvent(){ }

}
