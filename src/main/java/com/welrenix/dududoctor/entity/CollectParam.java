/*
 * Plain request body pairing a user id with a food item id.
 */
package com.welrenix.dududoctor.entity;

public class CollectParam {
    public int UserId;
    public int BabyFoodId;
}
