/*
 * Converts clock strings between 24-hour and 12-hour forms, formats epoch milliseconds, and pulls
 * date or time substrings out of text. Every SimpleDateFormat is built per call with Locale.US, so
 * the markers are always "AM" and "PM" and no formatter is shared between threads. The
 * string-returning parse helpers print the stack trace and return an empty string when the input
 * cannot be parsed.
 */
package com.ps.app.main.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * describe:时间格式化
 */
public class TimeUtils {

    /**
     * Parses a 24-hour "HH:mm" string and formats it as 12-hour "hh:mm" with no marker, whatever
     * the variable names say: "14:30" becomes "02:30" and "00:15" becomes "12:15".
     */
    public static String get12Time(String time) {
        String newTime = "";
        try {
            SimpleDateFormat formatter_24 = new SimpleDateFormat("hh:mm", Locale.US);
            SimpleDateFormat formatter_12 = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = formatter_12.parse(time);
            if (date == null) {
                return "";
            }
            newTime = formatter_24.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }

    /**
     * Same conversion with the marker appended: "14:30" becomes "02:30 PM" and "09:05" becomes
     * "09:05 AM".
     */
    public static String get12TimeAa(String time) {
        String newTime = "";
        try {
            SimpleDateFormat formatter_24 = new SimpleDateFormat("hh:mm aa", Locale.US);
            SimpleDateFormat formatter_12 = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = formatter_12.parse(time);
            if (date == null) {
                return "";
            }
            newTime = formatter_24.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }

    /**
     * Formats epoch milliseconds as "yyyy/MM/dd hh:mm aa" in the device's default time zone.
     */
    public static String get12TimeYearAa(long time) {
        String newTime = "";
        SimpleDateFormat formatter_24 = new SimpleDateFormat("yyyy/MM/dd hh:mm aa", Locale.US);
        newTime = formatter_24.format(new Date(time));
        return newTime;
    }

    /**
     * Works like the overload above but takes a caller-supplied pattern; an invalid pattern makes
     * the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String get12TimeYearAa(String format, long time) {
        String newTime = "";
        SimpleDateFormat formatter_24 = new SimpleDateFormat(format, Locale.US);
        newTime = formatter_24.format(new Date(time));
        return newTime;
    }

    /**
     * Tells whether a 24-hour "HH:mm" string falls before noon by formatting it with a marker and
     * checking for "AM": "11:59" gives true and "12:00" gives false. Unparseable input leaves
     * newTime empty, so the result is false.
     */
    public static boolean getIsAm(String time) {
        String newTime = "";
        try {
            SimpleDateFormat formatter_24 = new SimpleDateFormat("hh:mm aa", Locale.US);
            SimpleDateFormat formatter_12 = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = formatter_12.parse(time);
            if (date == null) {
                return true;
            }
            newTime = formatter_24.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime.endsWith("AM");
    }

    /**
     * Same test for epoch milliseconds in the default time zone.
     */
    public static boolean getIsAm(long time) {
        String newTime = "";
        SimpleDateFormat formatter_24 = new SimpleDateFormat("hh:mm aa", Locale.US);
        newTime = formatter_24.format(new Date(time));
        return newTime.endsWith("AM");
    }

    /**
     * Inverse of get12TimeAa: the flag picks the marker, then the string is parsed as "hh:mm aa"
     * and printed as "HH:mm". "02:30" with isAm false becomes "14:30", and "12:15" with isAm true
     * becomes "00:15".
     */
    public static String get24Time(String time, boolean isAm) {
        String newTime = "";
        time = isAm ? time + " AM" : time + " PM";
        try {
            SimpleDateFormat formatter_24 = new SimpleDateFormat("HH:mm", Locale.US);
            SimpleDateFormat formatter_12 = new SimpleDateFormat("hh:mm aa", Locale.US);
            Date date = formatter_12.parse(time);
            if (date == null) {
                return "";
            }
            newTime = formatter_24.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }


    /**
     * Concatenates every year-month-day match with no separator, so two dates in the input come
     * back joined into one string; no match gives an empty string.
     */
    public static String getDate(String s) {
        String date = "";
        Pattern pattern = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            date += matcher.group();
        }
        return date;

    }


    /**
     * Collects hour:minute:second matches the same way.
     */
    public static String getTimes(String s) {
        String date = "";
        Pattern pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})");
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            date += matcher.group();
        }
        return date;
    }

    /**
     * Collects hour:minute pairs. On "10:20:30" the first match takes "10:20", and the leftover
     * ":30" cannot start a match, so the result is "10:20".
     */
    public static String getTime(String s) {
        String date = "";
        Pattern pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2})");
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            date += matcher.group();
        }
        return date;
    }
}
