/*
 * Maps schedule mode keys to display names and a loops string to weekday rows, and passes repeat
 * text, error text and the hour and minute wheel lists through to the T7 and 830 helpers.
 * getWeekBeanList builds a new list on each call.
 */
package com.caldator.rg.sweeper.d5.utils;

import android.content.Context;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.bean.D5WeekBean;
import com.caldator.rg.sweeper.sweeper830.utils.Sweeper830Utils;
import com.caldator.rg.sweeper.t7.utils.T7Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts and lists of the D5-family schedule and error screens.
 */
public class D5Utils {
    /**
     * Cleaning modes of a schedule; CLEAN_MODE_1 is for models without a water tank (no mop).
     */
    public static final String[] CLEAN_MODE = {"smart", "wallfollow", "sprial", "mop"};
    public static final String[] CLEAN_MODE_1 = {"smart", "wallfollow", "sprial"};
    /**
     * Parallel to CLEAN_MODE: the name at index i belongs to the key at index i, so both arrays
     * must keep the same order.
     */
    private static final int[] CLEAN_MODE_NAME = {R.string.lib_rg_sweeper_t0_a_02_13, R.string.lib_rg_sweeper_t0_a_01_48,
            R.string.lib_rg_sweeper_t0_a_01_49, R.string.lib_rg_sweeper_t0_a_01_50};
    /**
     * Rows of the repeat sheet: once, every day, weekdays, weekend, then the weekday picker.
     */
    public static final int[] CLEAN_TIME_NAME = {R.string.lib_rg_sweeper_t0_a_01_41, R.string.lib_rg_sweeper_t0_a_01_42,
            R.string.lib_rg_sweeper_t0_a_01_43, R.string.lib_rg_sweeper_t0_a_01_44, R.string.rg2_repeat_custom};
    private static final int[] WEEK_NAME = {R.string.lib_rg_sweeper_t0_a_00_73, R.string.lib_rg_sweeper_t0_a_00_74,
            R.string.lib_rg_sweeper_t0_a_00_75, R.string.lib_rg_sweeper_t0_a_00_76, R.string.lib_rg_sweeper_t0_a_00_77,
            R.string.lib_rg_sweeper_t0_a_00_78, R.string.lib_rg_sweeper_t0_a_00_79};

    public static String getModeName(Context context, String name) {
        // Linear search by key; a null or unknown name matches nothing and the first name, that of
        // "smart", is returned, so "sprial" gives the third name and "auto" the first.
        for (int i = 0; i < CLEAN_MODE.length; i++) {
            if (CLEAN_MODE[i].equals(name)) {
                return context.getString(CLEAN_MODE_NAME[i]);
            }
        }
        return context.getString(CLEAN_MODE_NAME[0]);
    }

    public static String getLoopsWeek(Context ctx, String loops) {
        return T7Utils.getLoopsWeek(ctx, loops);
    }

    public static String getErrorState(Context ctx, int msg) {
        return T7Utils.getErrorState(ctx, msg);
    }

    /**
     * One row per weekday, selected where loops has a "1".
     */
    public static List<D5WeekBean> getWeekBeanList(String loops) {
        List<D5WeekBean> list = new ArrayList<>();
        // Character i of loops decides weekday i in WEEK_NAME order; "1000001" selects the first
        // and last rows, and a null or shorter string leaves the missing days unselected.
        for (int i = 0; i < WEEK_NAME.length; i++) {
            list.add(new D5WeekBean(WEEK_NAME[i], loops != null && loops.length() > i && loops.charAt(i) == '1'));
        }
        return list;
    }

    public static List<String> getWheelViewHour() {
        return Sweeper830Utils.getWheelViewHour();
    }

    public static List<String> getWheelViewMinute() {
        return Sweeper830Utils.getWheelViewMinute();
    }
}
