/*
 * Stand-in for the Easemob (HuanXin) chat SDK 2.x's com.easemob.EMCallBack (no registry serves
 * the SDK): the result of a login or a sent message.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
