package it.fendanex.mycity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.fendanex.myroverchiara";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myroverchiara";
  public static final int VERSION_CODE = 60012;
  public static final String VERSION_NAME = "6.0.12";
}
