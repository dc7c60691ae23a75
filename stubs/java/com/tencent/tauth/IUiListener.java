/*
 * Stand-in for the QQ connect SDK's com.tencent.tauth.IUiListener: the app's callbacks for a
 * sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
