/*
 * Plain Gson target for a question's id, doctor and queue state, with field names that match the
 * JSON keys exactly.
 */
package com.welrenix.dududoctor.ask.entity;

/**
 * A question's state after it is put back in the queue: AuditStatus and IsTimeOut (1 = timed out)
 * decide the next screen.
 */
public class QuestionInfo {
    public int QuestionId;
    public int DoctorId;
    public int AuditStatus;
    public int IsTimeOut;
}
