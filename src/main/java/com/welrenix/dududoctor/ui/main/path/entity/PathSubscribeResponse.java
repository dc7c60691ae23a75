/*
 * Response holding a single int subscription status.
 */
package com.welrenix.dududoctor.ui.main.path.entity;

public class PathSubscribeResponse {
    public int SubscribeStatus;
}
