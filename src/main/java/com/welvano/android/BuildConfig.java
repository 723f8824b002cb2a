package com.welvano.android;

public final class BuildConfig {
	  public static final boolean DEBUG = Boolean.parseBoolean("true");
	  public static final String APPLICATION_ID = "com.welvano.android";
	  public static final String BUILD_TYPE = "release";
	  public static final String FLAVOR = "xiaomi";
	  public static final int VERSION_CODE = 55;
	  public static final String VERSION_NAME = "6.1.7";
	  public static final boolean LOG_DEBUG = false;
	}
