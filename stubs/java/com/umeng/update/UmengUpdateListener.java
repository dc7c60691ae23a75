/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateListener: told the result of a check
 * (status 0 means an update).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
