package com.welrenix.dududoctor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrenix.patient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ViVo";
  public static final int VERSION_CODE = 59;
  public static final String VERSION_NAME = "5.2.6";
  // Fields from build type: release
  public static final boolean IS_DEBUG = false;
}
