package com.android.devicecontrol;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.brimevia.devicecontrol";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "devApi28";
  public static final int VERSION_CODE = 1126;
  public static final String VERSION_NAME = "2.0.72.1";
  // Field from product flavor: dev
  public static final String FLAVOR_type = "dev";
  // Field from product flavor: api28
  public static final String FLAVOR_api = "api28";
}
