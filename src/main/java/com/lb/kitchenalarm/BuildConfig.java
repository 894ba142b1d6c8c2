package com.lb.kitchenalarm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.j4cd.k5oi.jk7";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "1.10303.18";
  public static final String appid = "YOUR_APP_ID";
  public static final String secretkey = "YOUR_SECRET_KEY";
  public static final String app_icon = "@mipmap/ic_launcher";
  public static final String app_round_icon = "@mipmap/ic_launcher_round";
}
