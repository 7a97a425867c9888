package com.xd.ssrpgtf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xd.ssrpgtf";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8517;
  public static final String VERSION_NAME = "0.0.864995";
}
