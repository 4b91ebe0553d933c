package com.caldator.rg.sweeper.sweeper830.utils;

import java.util.ArrayList;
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
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }
}
