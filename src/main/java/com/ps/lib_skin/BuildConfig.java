package com.ps.lib_skin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ps.lib_skin";
  public static final String BUILD_TYPE = "release";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String lib_name = "lib_skin";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String lib_groupId = "com.ps.app.lib";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String lib_version = "1.0.0";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String lib_buildToolsVersion = "30.0.2";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String lib_build_time = "2022/01/21/14:10";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String lib_minSdkVersion = "18";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String lib_targetSdkVersion = "30";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String LOCAL_REPO_URL = "file://D://repository/";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String appcompat_version = "1.3.0";
  // Field from the project's `defaultConfig` (it works with flavours and buildTypes):
  public static final String material_version = "1.2.1";
}
