package com.calverex.android.universal.apimanager;

/**
 * Plain data holder for a plugin module's name and version.
 */
class TUNIModuleInfo {

    /**
     * Plugin module name
     */
    public String name;

    /**
     * Plugin version information
     */
    public String version;
}
