/*
 * Builds share URLs. One signs a URL with a timeout and signature, one appends map entries as
 * query pairs, and one cuts the query off behind a "#".
 */
package com.welrenix.dududoctor.corelib.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;

public class ShareUrlUtils {
    /**
     * 生成签名的分享Url
     *
     * @param ShareUrl 待签名的url
     * @return
     */
    public static String generateSignUrl(String ShareUrl){

        long timeout= SignUtils.getTimeout();

        try {
            // Pairs are appended with "&", so the url should already hold a query. On a
            // JSONException the url is returned unsigned.
            ShareUrl+=("&TimeOut="+timeout+"&Sign="+SignUtils.generateSign(ShareUrl,timeout)+"&flag=0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ShareUrl;
    }

    public static String generateUrl(String url,
                                     HashMap<String,String>usern){
        if (url.indexOf("?")==-1) {
            // The "1=1" pair lets every entry below start with "&".
            url+="?1=1";
        }
       Set<String> set=usern.keySet();
        for (String k:set
                ) {
            url+="&"+k+"="+usern.get(k);
        }
        return  url;
    }
    /**
     * 获取公共的分享url
     * @param shareUrl
     * @return
     */
    public static String getPublicShareUrl(String shareUrl) {
        if (!TextUtils.isEmpty(shareUrl)){
            int pos = shareUrl.indexOf("?");
            if (pos != -1) {
                // "a/b?x=1" becomes "a/b#". Urls without "?" and empty input are returned
                // unchanged.
                shareUrl = shareUrl.substring(0, pos) + "#";
            }
        }
        return shareUrl;
    }
}
