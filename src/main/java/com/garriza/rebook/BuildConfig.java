package com.garriza.rebook;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garriza.aupInteractive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aupInteractive";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.1.9";
}
