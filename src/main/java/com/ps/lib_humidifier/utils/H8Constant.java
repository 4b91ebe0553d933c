package com.ps.lib_humidifier.utils;

/**
 * Shared string keys for the humidifier module; the mode and light values are compared as plain
 * strings.
 */
public interface H8Constant {

    String LOOPS_RESULT = "loops_result";

    //工作模式
    String MODE_AUTO = "auto";
    String MODE_MANUAL = "manual";
    String MODE_HUMIDITY = "humidity";
    String MODE_SLEEP = "sleep";
    String MODE_BABY = "baby";

    String LIGHT_COLOR_COLOUR = "colour";
    String LIGHT_COLOR_PURPLE = "purple";
    String LIGHT_COLOR_BLUE = "blue";
    String LIGHT_COLOR_CYAN = "cyan";
    String LIGHT_COLOR_GREEN = "green";
    String LIGHT_COLOR_YELLOW = "yellow";
    String LIGHT_COLOR_RED = "red";


}
