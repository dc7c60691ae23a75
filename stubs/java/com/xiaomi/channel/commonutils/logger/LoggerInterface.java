/*
 * Stand-in for the Xiaomi MiPush SDK's com.xiaomi.channel.commonutils.logger.LoggerInterface:
 * the log sink that an app hands to Logger.setLogger.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
