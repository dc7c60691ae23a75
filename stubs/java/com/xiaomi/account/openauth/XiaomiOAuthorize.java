/*
 * Stand-in for the Xiaomi account SDK's com.xiaomi.account.openauth.XiaomiOAuthorize (no registry
 * serves the SDK). It plays the Xiaomi account service without a network: startGetAccessToken
 * answers with a token of its own making, and callOpenApi answers "/user/openidV2" for a token
 * it issued with this install's openId (kept in preferences).
 */
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XiaomiOAuthorize {
    private static final Set<String> issuedTokens = new HashSet<String>();

    /**
     * These settings are ignored here, unlike the Xiaomi account SDK, which sends them with its
     * authorization request.
     */
    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthorize setNoMiui(boolean noMiui) {
        return this;
    }

    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
        return this;
    }

    /**
     * Unlike the SDK, no login screen or network is used: the activity is ignored, and the token
     * is a random id that only this process remembers.
     */
    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (issuedTokens) {
            issuedTokens.add(token);
        }
        return new XiaomiOAuthFuture<XiaomiOAuthResults>(
                new XiaomiOAuthResults(token, UUID.randomUUID().toString().replace("-", ""), "HmacSHA1"), null);
    }

    public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        boolean known;
        synchronized (issuedTokens) {
            known = issuedTokens.contains(accessToken);
        }
        if (!known) {
            return new XiaomiOAuthFuture<String>(null, new XMAuthericationException("invalid access token"));
        }
        if (!"/user/openidV2".equals(path)) {
            return new XiaomiOAuthFuture<String>(null, new XMAuthericationException("unknown api " + path));
        }
        SharedPreferences sp = context.getSharedPreferences("xiaomi_account_standin", Context.MODE_PRIVATE);
        String openId = sp.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("open_id", openId).apply();
        }
        try {
            JSONObject answer = new JSONObject().put("result", "ok").put("code", 0)
                    .put("data", new JSONObject().put("openId", openId));
            return new XiaomiOAuthFuture<String>(answer.toString(), null);
        } catch (JSONException e) {
            return new XiaomiOAuthFuture<String>(null, new XMAuthericationException(e.getMessage()));
        }
    }
}
