// Stand-in for the platform's build-pack configuration (com.calverex.smart.thingpackconfig.PackConfig): the app is
// built without a pack configuration, so every value read is the caller's default.
package com.calverex.smart.thingpackconfig;

public class PackConfig {
    public static boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }
}
