package com.calverex.smart.plugin.tunip2pfilemanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    // This field is deprecated.
    // The APPLICATION_ID available in the app might
    // differ from the package of the plugin where this is accessed.
    @Deprecated
    public static final String APPLICATION_ID = "com.calverex.smart.plugin.tunip2pfilemanager";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.10";
    // Fields from default config
    public static final String LIBRARY_PACKAGE_NAME = "com.calverex.smart.plugin.tunip2pfilemanager";
    public static final String PLUGIN_VERSION = "1.0.10";
}
