package com.orhanobut.logger;

/**
 * Logger shim (stand-in for com.orhanobut:logger 1.7): FULL logs everything, NONE nothing.
 */
public enum LogLevel {
    FULL, NONE
}
