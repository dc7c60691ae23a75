/*
 * Holds one field, the TrustAppraiseId of a rating result.
 */
package com.welrenix.dududoctor.entity;

public class AppraiseResult {

    public int TrustAppraiseId;
}
