/*
 * Static helpers that turn raw sweeper values into display strings: clean-mode labels and indexes,
 * a seven-character repeat pattern, a mode parsed from JSON and an error bit mask, plus a time
 * formatter and a list check. Each string method resolves resource ids through the supplied
 * Context. The mode helpers share the parallel CLEAN_MODE arrays, and unmatched mode names fall
 * back to the first entry.
 */
package com.caldator.rg.sweeper.t7.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.rg.sweeper.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class T7Utils {
    /**
     * Parallel to CLEAN_MODE_NAME: entry i is labelled by resource i, so both arrays must keep the
     * same length and order.
     */
    public static final String[] CLEAN_MODE = {"smart", "wall_follow"};
    public static final int[] CLEAN_MODE_NAME = {R.string.lib_rg_sweeper_t0_a_02_13, R.string.lib_rg_sweeper_t0_a_01_48};


    /**
     * 根据扫描模式获取文案描述
     */
    public static String getModeName(Context context, String name) {
        for (int i = 0; i < CLEAN_MODE.length; i++) {
            // Compares with the constant first, so a null name falls through to the index-0 label.
            if (CLEAN_MODE[i].equals(name))
                return context.getString(CLEAN_MODE_NAME[i]);
        }
        return context.getString(CLEAN_MODE_NAME[0]);
    }

    /**
     * 根据扫描模式返回对应的下标
     */
    public static int getModePosition(String name) {
        for (int i = 0; i < CLEAN_MODE.length; i++) {
            // Calls equals on name, so name must be non-null; any unmatched name returns 0, the
            // same as "smart".
            if (name.equals(CLEAN_MODE[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取周循环显示当前的周设置
     */
    public static String getLoopsWeek(Context ctx, String loops) {
        // Each of the seven characters flags one day in a fixed order. Four whole patterns map to
        // dedicated strings before the per-day join. loops must be non-null.
        LogUtils.d("getLoopsWeek.loops = " + loops);
        if ("0000000".equals(loops))
            return ctx.getString(R.string.lib_rg_sweeper_t0_a_01_41);

        if ("1111111".equals(loops))
            return ctx.getString(R.string.lib_rg_sweeper_t0_a_01_42);

        if ("0111110".equals(loops))
            return ctx.getString(R.string.lib_rg_sweeper_t0_a_01_43);

        if ("1000001".equals(loops))
            return ctx.getString(R.string.lib_rg_sweeper_t0_a_01_44);

        // Example: "1010000" appends label 00_73 and a comma, then label 00_75 and a comma, and
        // the trailing comma is trimmed. Index 6 is appended without a comma, so the trim matters
        // only when index 6 is off. Characters past index 6 are ignored.
        StringBuilder weeks = new StringBuilder("");
        char[] loopsC = loops.toCharArray();
        for (int i = 0; i < loopsC.length; i++) {
            if ("1".toCharArray()[0] == loopsC[i]) {
                switch (i) {
                    case 0:
                        weeks.append(ctx.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_73))
                                .append(",");
                        break;
                    case 1:
                        weeks.append(ctx.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_74))
                                .append(",");
                        break;
                    case 2:
                        weeks.append(ctx.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_75))
                                .append(",");
                        break;
                    case 3:
                        weeks.append(ctx.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_76))
                                .append(",");
                        break;
                    case 4:
                        weeks.append(ctx.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_77))
                                .append(",");
                        break;
                    case 5:
                        weeks.append(ctx.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_78))
                                .append(",");
                        break;
                    case 6:
                        weeks.append(ctx.getResources().getString(R.string.lib_rg_sweeper_t0_a_00_79));
                        break;
                }
            }
        }
        String week = weeks.toString();
        if (week.endsWith(","))
            week = week.substring(0, week.length() - 1);
        return week;
    }


    /**
     * 获取当前清扫模式
     * "3":"smart"
     * "3":"wall_follow"  沿边清扫
     */
    public static String getCleanMode(Context ctx, String modeJson) {
        // The value under key "3" is cast to String. "wall_follow" selects 01_48, while "smart",
        // any other value or a missing key all give 01_36, which is a different label from the
        // 02_13 that getModeName returns for smart.
        Map map = JSON.parseObject(modeJson, Map.class);
        if (map.containsKey("3")) {
            if (((String) map.get("3")).equals("smart")) {
                return ctx.getString(R.string.lib_rg_sweeper_t0_a_01_36);
            } else if (((String) map.get("3")).equals("wall_follow")) {
                return ctx.getString(R.string.lib_rg_sweeper_t0_a_01_48);
            }
        }
        return ctx.getString(R.string.lib_rg_sweeper_t0_a_01_36);
    }


    /**
     * 获取当前的错误状态
     *
     * @param msg 异常信息
     * @return 错误信息
     */
    public static String getErrorState(Context ctx, int msg) {
        // Each set bit of msg is reported by its 1-based position from the least significant bit,
        // collected from the highest set bit down. Example: msg 5 gives "101", so positions 3 then
        // 1 append 00_38 and 00_40, each followed by a newline. Positions 1 to 9 have their own
        // strings, and any higher bit, including bit 32 of a negative msg, uses 00_46.
        List<Integer> error = new ArrayList<>();
        error.clear();
        String binMsg = Integer.toBinaryString(msg);
        char[] chars = binMsg.toCharArray();
        LogUtils.d("异常消息-------------------" + String.valueOf(chars));

        /**
         * 判断位数
         */
        boolean flag = false;
        for (int i = 0; i < chars.length; i++) {
            if ("1".toCharArray()[0] == chars[i]) {
                error.add(chars.length - i);
                flag = true;
            }
        }

        if (!flag) {
            // msg 0 has no set bit; the placeholder 0 hits the empty case, so the result is an
            // empty string.
            error.add(0);
        }

        /**
         * 获取提示信息
         */
        StringBuffer sb = new StringBuffer();
        for (Integer integer : error) {
            switch (integer) {
                case 0:
                    break;
                case 1:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_40))
                            .append("\n");
                    break;
                case 2:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_41))
                            .append("\n");
                    break;
                case 3:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_38))
                            .append("\n");
                    break;
                case 4:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_44))
                            .append("\n");
                    break;
                case 5:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_43))
                            .append("\n");
                    break;
                case 6:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_49))
                            .append("\n");
                    break;
                case 7:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_39))
                            .append("\n");
                    break;
                case 8:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_42))
                            .append("\n");
                    break;
                case 9:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_50))
                            .append("\n");
                    break;
                default:
                    sb.append(ctx.getString(R.string.lib_rg_sweeper_t0_a_00_46))
                            .append("\n");
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前时间的指定格式
     */
    public static String getCurrTime(String formart) {
        Date currentTime = new Date();
        // Uses the default locale and time zone. A new formatter is built on each call, so none is
        // shared between threads; an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(formart);
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 判断列表是否是空行或是null
     */
    public static <T> boolean isListEmpty(List<T> lists) {
        // Null and size 0 both count as empty.
        return lists == null || lists.size() == 0;
    }
}
