/*
 * Stand-in for Umeng update's com.umeng.update.UpdateResponse: an update's change log.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    public String updateLog;
}
