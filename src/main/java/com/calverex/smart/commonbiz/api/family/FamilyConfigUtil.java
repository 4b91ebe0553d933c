// The platform's home configuration: this app manages homes (a device shows its home and room).
package com.calverex.smart.commonbiz.api.family;

public class FamilyConfigUtil {
    public static boolean isSupportHomeManager() {
        return true;
    }
}
