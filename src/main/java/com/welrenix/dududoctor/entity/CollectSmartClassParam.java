/*
 * Plain request body pairing a user id with a class id.
 */
package com.welrenix.dududoctor.entity;

public class CollectSmartClassParam {
    public int UserId;
    public int SmartClassId;
}
