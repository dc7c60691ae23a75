/*
 * Groups int module ids in a source-retained annotation, so the constants exist only as
 * compile-time values; ids 3, 5 to 9 and 11 are unused.
 */
package com.welrenix.dududoctor.corelib.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Module基本Id定义
 */
public class Module {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleId{
        int NONE = 0;
        int SMART_CLASS = 1;
        /** 延伸阅读 **/
        int EXTENSION_READING = 2;
        int TOPICS = 4;
        int SUPPLEMENTARY_FOOD = 12;
        /** 策略 **/
        int STRATEGY = 10;
    }
}
