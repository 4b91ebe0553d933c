// Stand-in for the platform SDK's key-value storage (com.calverex.smart.android.base.database.StorageHelper):
// the SDK's preferences.
package com.calverex.smart.android.base.database;

import com.calverex.smart.android.base.utils.PreferencesUtil;

public class StorageHelper {
    public static boolean getBooleanValue(String key, boolean defValue) {
        return PreferencesUtil.getBoolean(key, defValue);
    }
}
