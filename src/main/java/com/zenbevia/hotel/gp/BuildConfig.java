package com.zenbevia.hotel.gp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenbevia.hotel.gp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 1170;
  public static final String VERSION_NAME = "1.1.7";
}
