package com.ps.lib.panel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.ps.lib.panel";
  public static final boolean DEBUG = false;
  // Field from the build type: release
  public static final String BUILD_TYPE = "release";
  public static final String lib_name = "lib_control_panel";
  // Field from default config.
  public static final String lib_version = "1.0.1";
  // Field from default config.
  public static final String lib_buildToolsVersion = "30.0.2";
  // Field from default config.
  public static final String lib_targetSdkVersion = "30";
  // Field from default config.
  public static final String lib_minSdkVersion = "21";
  // Field from default config.
  public static final String lib_groupId = "com.ps.app.lib";
  // Field from default config.
  public static final String lib_build_time = "2024/04/19/12:25";
  // Field from default config.
  public static final String LOCAL_REPO_URL = "file://D://repository/";
}
