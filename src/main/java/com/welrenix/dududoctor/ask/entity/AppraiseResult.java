/*
 * Result object carrying one int field, TrustAppraiseId.
 */
package com.welrenix.dududoctor.ask.entity;

public class AppraiseResult {
    public int TrustAppraiseId;
}
