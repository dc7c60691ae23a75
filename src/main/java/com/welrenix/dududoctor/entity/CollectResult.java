/*
 * Holds the collect state returned for a collect request.
 */
package com.welrenix.dududoctor.entity;

public class CollectResult {

    public int CollectStatus;
}
