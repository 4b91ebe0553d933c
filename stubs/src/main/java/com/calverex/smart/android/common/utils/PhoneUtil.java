// Stand-in for the platform SDK's phone helper (com.calverex.smart.android.common.utils.PhoneUtil): this
// phone's id.
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtil {
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
