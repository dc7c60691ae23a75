/*
 * Plain holder pairing a numeric PQId with an OrderSn string.
 */
package com.welrenix.patient.entity;

public class PayQuestionCheck {
    public int PQId;
    public String OrderSn;
}
