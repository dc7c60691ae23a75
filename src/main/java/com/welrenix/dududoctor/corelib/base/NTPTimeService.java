/*
 * IntentService that measures, on its worker thread, how far the device clock is from NTP time and
 * stores the offset in milliseconds under TIME_SPAN in LocalPublicConfig.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.utils.SntpClient;

/**
 * 同步时间IntentService
 */
public class NTPTimeService extends IntentService {
    /**
     * Stored value is device time minus NTP time in ms, so it is positive when the device clock is
     * ahead.
     */
    public static final String TIME_SPAN = "TimeSpan";

    public static void adjustLocalTime(Context context){
        Intent intent = new Intent(context, NTPTimeService.class);
        context.startService(intent);
    }

    public NTPTimeService() {
        super("NTPTimeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SntpClient sntpClient = new SntpClient();
        // The timeout is 30000 ms; if the request fails nothing is stored and any earlier offset
        // stays.
        if (sntpClient.requestTime("cn.pool.ntp.org", 30000)) {
            // Advances the NTP time by the elapsedRealtime that has passed since the reference.
            // For example, NTP 1,000,000 at reference 5,000 with elapsedRealtime now 5,200 gives
            // 1,000,200, and a device clock of 1,000,700 gives a span of 500.
            long now = sntpClient.getNtpTime()+ SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();
            long timeSpan = System.currentTimeMillis() - now;
            LocalPublicConfig.getInstance().putLong(TIME_SPAN, timeSpan);
        }
    }
}
