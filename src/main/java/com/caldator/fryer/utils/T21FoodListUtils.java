/*
 * Builds fresh lists for the T21 screens: the food modes with their default values, and string
 * wheel values for temperature and time, all produced by one inclusive stepping helper. It also
 * converts between Celsius and Fahrenheit with rounding.
 */
package com.caldator.fryer.utils;

import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description: T21 食物列表与温度、时间滚轮数据；设备温度(dp 103)以华氏度下发
 */
public class T21FoodListUtils {

    /**
     * 自带模式（dbf1），未选中食物时使用
     */
    public static FryerFoodBean getDefaultFood() {
        // Values are 180 °C, 360 °F and 15 minutes; a new object is made on each call, so its
        // select flag is never shared.
        return new FryerFoodBean("dbf1", R.string.lib_fiyer_t0_a_00_14, R.drawable.svg_fryer_food_default, R.drawable.svg_fryer_t31_default_sel, 180, 360, 15);
    }

    /**
     * 全部食物，最后一项为 more
     */
    public static List<FryerFoodBean> getT21FoodList() {
        // Nine entries; unlike FryerUtils.getFryerFoodList, this list has no warm mode.
        List<FryerFoodBean> list = new ArrayList<>();
        list.add(food("dfb2", R.string.lib_fryer_t21_food_fries, 200, 400, 15));
        list.add(food("dfb3", R.string.lib_fryer_t21_food_steak, 180, 360, 12));
        list.add(food("dfb4", R.string.lib_fryer_t21_food_chicken, 180, 360, 20));
        list.add(food("dfb5", R.string.lib_fryer_t21_food_shrimp, 160, 320, 8));
        list.add(food("dfb6", R.string.lib_fryer_t21_food_fish, 170, 340, 10));
        list.add(food("dfb7", R.string.lib_fryer_t21_food_cake, 160, 320, 25));
        list.add(food("dfb8", R.string.lib_fryer_t21_food_vegetables, 150, 300, 10));
        list.add(food("dfb10", R.string.lib_fryer_t21_food_preheat, 200, 400, 5));
        list.add(food("more", R.string.lib_fryer_t21_food_more, 0, 0, 0));
        return list;
    }

    private static FryerFoodBean food(String mode, int name, int temperature, int temperatureF, int time) {
        return new FryerFoodBean(mode, name, R.drawable.svg_fryer_food_default, R.drawable.svg_fryer_t31_default_sel, temperature, temperatureF, time);
    }

    /**
     * 华氏度 170~400，步长5
     */
    public static List<String> getTemperatureF() {
        // 47 values.
        return range(170, 400, 5);
    }

    /**
     * 摄氏度 75~205，步长5
     */
    public static List<String> getTemperatureC() {
        // 27 values.
        return range(75, 205, 5);
    }

    /**
     * 烹饪时间 1~60 分钟
     */
    public static List<String> getTimeWheelData() {
        // 60 values.
        return range(1, 60, 1);
    }

    /**
     * 预热时间 1~10 分钟
     */
    public static List<String> getPreCookingTime() {
        return range(1, 10, 1);
    }

    private static List<String> range(int from, int to, int step) {
        List<String> list = new ArrayList<>();
        // Includes the end value when it falls on a step; a start greater than the end gives an
        // empty list.
        for (int i = from; i <= to; i += step) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Example: 180 gives 356.0, rounded to 356; the food tables store their own Fahrenheit values
     * instead of computing them here.
     */
    public static int centigradeToFahrenheit(int c) {
        return Math.round(c * 9f / 5f + 32);
    }

    /**
     * Example: 400 gives 204.44, rounded to 204; 170 gives 76.67, rounded to 77.
     */
    public static int fahrenheitToCentigradeTo(int f) {
        return Math.round((f - 32) * 5f / 9f);
    }
}
