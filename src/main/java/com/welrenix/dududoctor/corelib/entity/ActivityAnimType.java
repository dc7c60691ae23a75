/*
 * Source-only int annotation holding two animation codes, IN_B2T__OUT_T2B = 1 and NONE = -1.
 */
package com.welrenix.dududoctor.corelib.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActivityAnimType{
    int IN_B2T__OUT_T2B = 1;
    int NONE = -1;
}
