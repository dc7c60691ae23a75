package com.orhanobut.logger;

/**
 * Logger shim (stand-in for com.orhanobut:logger 1.7): the settings that Logger.init returns.
 */
public final class Settings {

    String tag = "PRETTYLOGGER";
    LogLevel logLevel = LogLevel.FULL;

    public Settings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
