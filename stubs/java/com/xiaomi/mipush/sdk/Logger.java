/*
 * Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.Logger: the stand-in SDK's log lines
 * go to the LoggerInterface that the app sets (there is no log file).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    private Logger() {
    }

    /**
     * Does nothing here; the MiPush SDK turns on its file log.
     */
    public static void enablePushFileLog(Context context) {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (logger != null) {
            logger.setTag(context.getPackageName());
        }
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
