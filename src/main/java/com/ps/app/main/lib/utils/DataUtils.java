package com.ps.app.main.lib.utils;

import android.text.format.DateFormat;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;

/**
 * The user's display units: 12- or 24-hour clock (from the phone's setting) and metres or feet
 * (from the app's setting "length_unit", unset until chosen).
 */
public class DataUtils {
    public enum HourSet {HOUR12, HOUR24}

    public enum FootSet {NULL, METER, FOOT}

    public static HourSet get12Hour() {
        return DateFormat.is24HourFormat(BaseApplication.getInstance()) ? HourSet.HOUR24 : HourSet.HOUR12;
    }

    public static FootSet getFt() {
        switch (SPStaticUtils.getString("length_unit", "")) {
            case "meter":
                return FootSet.METER;
            case "foot":
                return FootSet.FOOT;
            default:
                return FootSet.NULL;
        }
    }
}
