// Stand-in for the platform's common helper (com.calverex.smart.utils.ThingCommonUtil): the phone's country and file uris.
package com.calverex.smart.utils;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class ThingCommonUtil {
    /** The SIM's country, else the phone's locale country, upper case; the default when neither is known. */
    public static String getCountryCode(Context context, String defaultCode) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(code)) code = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(code) ? defaultCode : code.toUpperCase(Locale.ROOT);
    }

    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** The platform's own common app is "com.calverex.smart"; a brand's app (this one) has its own package. */
    public static boolean isThingCommonApp(Context context) {
        return "com.calverex.smart".equals(context.getPackageName());
    }
}
