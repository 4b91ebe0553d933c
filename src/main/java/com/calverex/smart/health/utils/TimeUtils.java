package com.calverex.smart.health.utils;

import java.util.Calendar;

public class TimeUtils {

    /** Full years from the birthday (ms) to today; not yet born or no birthday is 0. */
    public static int getAgeByBirthday(long birthday) {
        if (birthday <= 0) return 0;
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) age--;
        return Math.max(0, age);
    }
}
