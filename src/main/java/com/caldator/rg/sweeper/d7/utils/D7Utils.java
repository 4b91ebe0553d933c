package com.caldator.rg.sweeper.d7.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the sweeper screens.
 */
public class D7Utils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A cleaning record's time (seconds since 1970, as the cloud gives it) in the given pattern.
     */
    public static String getFormatDateTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time * 1000));
    }
}
