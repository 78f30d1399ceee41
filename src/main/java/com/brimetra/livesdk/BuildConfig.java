package com.brimetra.livesdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.brimetra.livesdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 300003;
  public static final String VERSION_NAME = "3.3";
  public static final String LIBRARY_PACKAGE_NAME = "com.brimetra.livesdk";
  // Fields from build type: release
  public static final Boolean IS_DEBUG = false;
  public static final String CLIENT_VERSION = "1.0.0.1";
}
