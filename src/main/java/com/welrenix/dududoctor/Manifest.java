/*
 * Holds permission names as string constants, so code can refer to these custom permissions
 * without repeating the strings.
 */
package com.welrenix.dududoctor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.welrenix.patient.permission.MIPUSH_RECEIVE";
    public static final String patient = "getui.permission.GetuiService.com.welrenix.patient";
  }
}
