/*
 * String keys for humidifier code. They hold the data-point ids for switch, mode, target humidity,
 * current humidity and light colour, plus the text values the mode and colour points take.
 */
package com.ps.lib_humidifier.utils;

public interface H8Constant {

    String LOOPS_RESULT = "loops_result";

    //数据点：开关、工作模式、目标湿度、当前湿度、灯光颜色
    String DP_SWITCH = "1";
    String DP_MODE = "2";
    String DP_HUMIDITY_SET = "3";
    String DP_HUMIDITY_CURRENT = "4";
    String DP_LIGHT_COLOR = "5";

    //工作模式
    String MODE_AUTO = "auto";
    String MODE_MANUAL = "manual";
    String MODE_HUMIDITY = "humidity";
    String MODE_SLEEP = "sleep";
    String MODE_BABY = "baby";

    /**
     * Light colour values, sent and compared as plain lower-case strings.
     */
    String LIGHT_COLOR_COLOUR = "colour";
    String LIGHT_COLOR_PURPLE = "purple";
    String LIGHT_COLOR_BLUE = "blue";
    String LIGHT_COLOR_CYAN = "cyan";
    String LIGHT_COLOR_GREEN = "green";
    String LIGHT_COLOR_YELLOW = "yellow";
    String LIGHT_COLOR_RED = "red";


}
