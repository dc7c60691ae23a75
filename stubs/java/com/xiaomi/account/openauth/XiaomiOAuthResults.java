/*
 * Stand-in for the Xiaomi account SDK's com.xiaomi.account.openauth.XiaomiOAuthResults: an
 * access token with its MAC key and algorithm.
 */
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String accessToken;
    private final String macKey;
    private final String macAlgorithm;

    XiaomiOAuthResults(String accessToken, String macKey, String macAlgorithm) {
        this.accessToken = accessToken;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    @Override
    public String toString() {
        return "accessToken=" + accessToken + ", macAlgorithm=" + macAlgorithm;
    }
}
