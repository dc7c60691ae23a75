/*
 * Builds share URLs that carry the current user id from LocalConfig, plus an MD5 hash of that id
 * joined with a fixed key, and optionally a timestamp.
 */
package com.welrenix.patient.common;

import com.welrenix.dududoctor.corelib.utils.MD5Utils;

/**
 * 个性化分享信息的配置
 */
public class ShareConfig {
    private static String PD5_KEY = "YOUR_SHARE_KEY";
    public static String appendDoctorId(String url) {

        int doctorId = LocalConfig.getUserId();
        // Path form: base "/s" with id 42 becomes "/s/42/" followed by md5 of "42" plus the key.
        return url + "/" + doctorId + "/" + MD5Utils.md5(doctorId + PD5_KEY);
    }

    public static String appendDoctorIdForActivity(String url,int type) {

        int doctorId = LocalConfig.getUserId();
        long time = System.currentTimeMillis()/1000l;

        // Ensures a query string exists, so the "&"-prefixed parameters below always attach
        // correctly.
        if(url.indexOf("?")==-1)
        {
            url=url+ "?a=1";
        }
        // Only type 1 adds time and a hash over id, key and time; other types just add DoctorId.
        if(type==1)
            return url + "&doctor=" + doctorId +"&time="+time+ "&hash=" + MD5Utils.md5(doctorId + PD5_KEY + time);
        else
            return url + "&DoctorId=" + doctorId;
    }

}
