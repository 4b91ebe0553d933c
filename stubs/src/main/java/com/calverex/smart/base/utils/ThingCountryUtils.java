// Stand-in for the platform's country helpers (com.calverex.smart.base.utils.ThingCountryUtils): the calling code
// of the country the phone's SIM card or mobile network reports, worked out by libphonenumber.
package com.calverex.smart.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class ThingCountryUtils {
    public static String getCountryCodeBySim(String defValue) {
        TelephonyManager tm = telephony();
        return callingCode(tm == null ? null : tm.getSimCountryIso(), defValue);
    }

    public static String getCountryCodeByNetwork(String defValue) {
        TelephonyManager tm = telephony();
        return callingCode(tm == null ? null : tm.getNetworkCountryIso(), defValue);
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) MicroContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String callingCode(String iso, String defValue) {
        int code = TextUtils.isEmpty(iso) ? 0 : PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.ROOT));
        return code == 0 ? defValue : String.valueOf(code);
    }
}
