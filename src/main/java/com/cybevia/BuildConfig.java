package com.cybevia;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fuzhu123.fm";
  public static final String BUILD_TYPE = "release";
  public static final String URL = "http://www.backend.example/prod-api";
  public static final String ICODE = "118809";
  public static final String CHANNEL = "1712350931784155137";
  public static final int VERSION_CODE = 360;
  public static final String VERSION_NAME = "3.6.0";
}
