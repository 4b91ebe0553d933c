package com.ps.app.lib_smart_lock.t3.utils;

import android.content.Context;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.RecordCustomTimeBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Time helpers of the T3 screens: wheel data (years, months, days, hours, minutes as two-digit
 * text), record ranges ending now, and the repeat mask (bit i = week day i, Sunday first).
 */
public class T3TimeUtils {
    private static final int ALL_DAYS = 0x7f;

    /** "Every day" for a full mask, else the short names of the chosen days. */
    public static String getRepeatTimeName(Context context, int repeatDay) {
        if ((repeatDay & ALL_DAYS) == ALL_DAYS) {
            return context.getString(R.string.lib_smart_lock_t1_a_06_05);
        }
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if ((repeatDay & (1 << i)) != 0) {
                sb.append(sb.length() == 0 ? "" : " ").append(names[Calendar.SUNDAY + i]);
            }
        }
        return sb.toString();
    }

    /** The chosen days as the cloud takes them: "0,2,4" (0 = Sunday). */
    public static String getRepeatDataApi(int repeatDay) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if ((repeatDay & (1 << i)) != 0) {
                sb.append(sb.length() == 0 ? "" : ",").append(i);
            }
        }
        return sb.toString();
    }

    /** This year and the nine after it. */
    public static List<String> getYearData() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(String.valueOf(year + i));
        }
        return list;
    }

    /**
     * The nine years before this one and this year, for looking back at records, each with the
     * year's suffix as the record picker's month and day entries carry theirs.
     */
    public static List<String> getOldYearData(Context context) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        for (int i = 9; i >= 0; i--) {
            list.add((year - i) + context.getString(R.string.lib_smart_lock_t1_a_07_09));
        }
        return list;
    }

    public static List<String> getMouthData() {
        return range(1, 12);
    }

    public static List<String> getDayData() {
        return range(1, 31);
    }

    public static List<String> getHourData() {
        return range(0, 23);
    }

    public static List<String> getMinData() {
        return range(0, 59);
    }

    /** From the start of the day (days - 1) days ago to now. */
    public static RecordCustomTimeBean getCustomDays(int days) {
        Calendar c = Calendar.getInstance();
        long end = c.getTimeInMillis();
        startOfDay(c);
        c.add(Calendar.DAY_OF_MONTH, 1 - days);
        RecordCustomTimeBean bean = new RecordCustomTimeBean();
        bean.setOnDay(days <= 1);
        bean.setStartTimer(c.getTimeInMillis());
        bean.setEndTimer(end);
        return bean;
    }

    /** The whole day that holds the given time. */
    public static RecordCustomTimeBean getCurrentDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        startOfDay(c);
        RecordCustomTimeBean bean = new RecordCustomTimeBean();
        bean.setOnDay(true);
        bean.setStartTimer(c.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, 1);
        bean.setEndTimer(c.getTimeInMillis() - 1);
        return bean;
    }

    static void startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }
}
