package com.lannebex.xsgjz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.julanling.ririfan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hbsp";
  public static final int VERSION_CODE = 3900;
  public static final String VERSION_NAME = "3.900";
}
