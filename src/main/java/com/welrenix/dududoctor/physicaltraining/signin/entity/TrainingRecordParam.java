/*
 * Adds an expand-status date, a sports id and a user id to a training record.
 */
package com.welrenix.dududoctor.physicaltraining.signin.entity;

public class TrainingRecordParam extends TrainingRecord {
    public int ExpandStatusDate;
    public int SportsId;
    public int UserId;
}
