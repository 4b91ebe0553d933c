// Stand-in for the platform's app pack configuration (com.calverex.smart.thingpackconfig.PackConfig): this
// app's pack sets no keys, so each value is the caller's default.
package com.calverex.smart.thingpackconfig;

public class PackConfig {
    public static boolean getBoolean(String key, boolean def) {
        return def;
    }

    public static String getString(String key, String def) {
        return def;
    }
}
