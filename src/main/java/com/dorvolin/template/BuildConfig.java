package com.dorvolin.template;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dorvolin.template";
  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "v2.0.50";
  public static final int VERSION_CODE = 2;
}
