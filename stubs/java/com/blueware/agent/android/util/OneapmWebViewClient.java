/*
 * Stand-in for the OneAPM agent's com.blueware.agent.android.util.OneapmWebViewClient: a plain
 * WebViewClient (the agent's page timing is left out).
 */
package com.blueware.agent.android.util;

import android.webkit.WebViewClient;

public class OneapmWebViewClient extends WebViewClient {
}
