/*
 * Text and encoding helpers for the D7 schedule and status screens. getAppointmentValue packs
 * mode, suction and water into three index digits. Each decoding getter reads only the first
 * character it is given, so callers pass the matching character. Unknown values encode as 0 and
 * bad digits decode as 0. Several other helpers pass straight through to D5Utils or
 * Sweeper830Utils.
 */
package com.caldator.rg.sweeper.d7.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.Sweeper830Interface;
import com.caldator.rg.sweeper.d5.bean.D5WeekBean;
import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.caldator.rg.sweeper.sweeper830.utils.Sweeper830Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * D7 的文案与预约编码。预约数据点 105 的值为三个字符：模式、吸力、水量各自在下列数组中的下标
 */
public class D7Utils {

    /**
     * An entry's position is its digit in stored schedules, so reordering or inserting entries
     * changes how saved schedules decode; the same holds for SUCTION and WATER.
     */
    public static final String[] CLEAN_MODE = {"smart", "wallfollow", "mop"};
    private static final String[] SUCTION = {"ECO", "normal", "strong"};
    private static final int[] SUCTION_NAME = {R.string.utc_clean_suck_eco, R.string.utc_clean_suck_standard, R.string.utc_clean_suck_strong};
    private static final String[] WATER = {"small", "medium", "big", "super"};
    /**
     * 重复的选项：仅一次、每天、工作日、周末、自定义
     */
    public static final int[] CLEAN_TIME_NAME = D5Utils.CLEAN_TIME_NAME;
    /**
     * Position i is repeat option i; a loops string not listed here maps to the last option.
     */
    private static final String[] REPEAT_LOOPS = {"0000000", "1111111", "0111110", "1000001"};

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static String getFormatDateTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getModeName(Context context, String mode) {
        return D5Utils.getModeName(context, mode);
    }

    public static String getLoopsWeek(Context context, String loops) {
        return D5Utils.getLoopsWeek(context, loops);
    }

    public static List<D5WeekBean> getWeekBeanList(String loops) {
        return D5Utils.getWeekBeanList(loops);
    }

    public static List<String> getWheelViewHour() {
        return Sweeper830Utils.getWheelViewHour();
    }

    public static List<String> getWheelViewMinute() {
        return Sweeper830Utils.getWheelViewMinute();
    }

    /**
     * 重复选项的下标，不是预设的周循环时为自定义
     */
    public static int getRepeatPosition(String loops) {
        int position = Arrays.asList(REPEAT_LOOPS).indexOf(loops);
        // For example "0111110" gives 2, while "1010101" is not listed and gives
        // CLEAN_TIME_NAME.length - 1.
        return position < 0 ? CLEAN_TIME_NAME.length - 1 : position;
    }

    public static String getAppointmentValue(String mode, String suction, String water) {
        // The leading empty string makes this string concatenation; without it the three ints
        // would be summed. ("mop", "strong", "big") gives "222", and an unknown mode with "ECO"
        // and "super" gives "003".
        return "" + index(CLEAN_MODE, mode) + index(SUCTION, suction) + index(WATER, water);
    }

    public static String getAppointmentMode(String code) {
        return CLEAN_MODE[digit(code, CLEAN_MODE.length)];
    }

    public static String getAppointmentSuction(String code) {
        return SUCTION[digit(code, SUCTION.length)];
    }

    public static String getAppointmentWater(String code) {
        return WATER[digit(code, WATER.length)];
    }

    /**
     * 预约列表显示的吸力（预约值中的吸力字符）
     */
    public static String getSuction(Context context, String code) {
        return context.getString(SUCTION_NAME[digit(code, SUCTION.length)]);
    }

    /**
     * 预约列表显示的水量档位（预约值中的水量字符）
     */
    public static String getWater(Context context, String code) {
        // Levels are shown from 1: a water character '2' becomes "3" followed by the gear text.
        return (digit(code, WATER.length) + 1) + context.getString(R.string.rg_sweeper_gear);
    }

    private static int index(String[] values, String value) {
        return Math.max(0, Arrays.asList(values).indexOf(value));
    }

    private static int digit(String code, int count) {
        // Null or empty gives 0, and only the first character counts. A non-digit or a digit past
        // the array end also gives 0, so '7' with three entries gives 0.
        int i = code == null || code.isEmpty() ? 0 : code.charAt(0) - '0';
        return i >= 0 && i < count ? i : 0;
    }

    /**
     * 状态文案：8 为深度沿边，9 为遥控模式，其余与 830 相同
     */
    public static String getEquipmentStringName(Context context, String state, boolean isOnline, boolean isMop, boolean isFull) {
        // States 8 and 9 get their own text only while online; offline they fall through to the
        // 830 wording.
        if (isOnline && "8".equals(state)) {
            return context.getString(R.string.rg_sweeper_deep_d7_main);
        }
        if (isOnline && "9".equals(state)) {
            return context.getString(R.string.control_mode);
        }
        return Sweeper830Interface.getEquipmentStringName(context, state, isOnline, isMop, isFull);
    }

    /**
     * 数据点 103 的提示码的文案，0 为无提示
     */
    public static String showInfoMessage(Context context, Integer code) {
        // The empty string for null or 0 is what showErrorMessage takes as nothing to show.
        return code == null || code == 0 ? "" : context.getString(R.string.rg_sweeper_d7_info, code);
    }

    /**
     * 故障（数据点 104）优先，其次是提示；都没有时隐藏
     */
    public static void showErrorMessage(Context context, TextView tipsTv, int errorCode, String info) {
        String text = errorCode != 0 ? D5Utils.getErrorState(context, errorCode) : info;
        tipsTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tipsTv.setText(text);
    }
}
