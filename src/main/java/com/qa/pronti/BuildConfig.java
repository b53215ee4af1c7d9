package com.qa.pronti;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldatix.pronti";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavor_prod";
  public static final int VERSION_CODE = 81;
  public static final String VERSION_NAME = "0.7.2";
}
