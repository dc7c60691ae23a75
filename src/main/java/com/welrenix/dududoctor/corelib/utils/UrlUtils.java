/*
 * Builds and reads query strings with plain string operations; neither method percent-encodes or
 * decodes keys or values.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.text.TextUtils;

import java.util.Map;

public class UrlUtils {

    /**
     * 在url后追加参数: 已有"?"时用"&"连接, 否则加"?"
     */
    public static String appendParamWithUrl(String url, Map<String, String> params) {
        // Null or empty params return the url unchanged. Otherwise the separator depends on
        // whether a '?' is already present: "a?x=1" plus {y: 2} gives "a?x=1&y=2". Pairs follow
        // the map's iteration order.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf("?") == -1 ? "?" : "&");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) sb.append("&");
            sb.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }
        return sb.toString();
    }

    /**
     * 取url中参数的值 ("?"之后, 包括"#"之后的部分), 没有时返回null
     */
    public static String queryParamByKey(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return null;
        int index = url.indexOf("?");
        if (index == -1) return null;
        // The text after the first '?' is split on &, ? and #, so a key inside the fragment also
        // matches. The first pair with a non-empty name equal to key wins, and "k=" yields "".
        for (String pair : url.substring(index + 1).split("[&?#]")) {
            int eq = pair.indexOf("=");
            if (eq > 0 && key.equals(pair.substring(0, eq))) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }
}
