package com.velnelia.uk.flag.zipper.lockscreen.free;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velnelia.uk.flag.zipper.lockscreen.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "50.6";
  public static final int VERSION_CODE = 56;
}
