/*
 * Stand-in for the Xiaomi account SDK's com.xiaomi.account.openauth.XiaomiOAuthFuture: the
 * answer of a stand-in call (already there, so getResult does not block).
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {
    private final V result;
    private final XMAuthericationException error;

    XiaomiOAuthFuture(V result, XMAuthericationException error) {
        this.result = result;
        this.error = error;
    }

    public V getResult() throws OperationCanceledException, IOException, XMAuthericationException {
        if (error != null) {
            throw error;
        }
        return result;
    }
}
