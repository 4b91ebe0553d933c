/*
 * Helpers for the 830 schedule screens: zero-padded hour and minute lists for the time wheels, and
 * mode and repeat text taken from D5Utils.
 */
package com.caldator.rg.sweeper.sweeper830.utils;

import android.content.Context;

import com.caldator.rg.sweeper.d5.utils.D5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Values of the time wheels of the schedule screens.
 */
public class Sweeper830Utils {

    /** "00" to "23". */
    public static List<String> getWheelViewHour() {
        return twoDigits(24);
    }

    /** "00" to "59". */
    public static List<String> getWheelViewMinute() {
        return twoDigits(60);
    }

    private static List<String> twoDigits(int count) {
        // A new list each call, so callers may change it freely.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Locale.US keeps the digits ASCII in any device language; %02d turns 7 into "07".
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    public static String getModeName(Context context, String mode) {
        return D5Utils.getModeName(context, mode);
    }

    public static int getModePosition(String mode) {
        // An unknown or null mode maps to position 0, the first mode, rather than -1.
        return Math.max(0, Arrays.asList(D5Utils.CLEAN_MODE).indexOf(mode));
    }

    public static String getLoopsWeek(Context context, String loops) {
        return D5Utils.getLoopsWeek(context, loops);
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
