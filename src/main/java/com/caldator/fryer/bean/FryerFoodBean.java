/*
 * Describes one selectable food mode: its mode string, its string and drawable resource ids, and
 * its default Celsius, Fahrenheit and minute values, all fixed at construction. Only the selection
 * flag can change, so a screen can mark the chosen item on a list returned by FryerUtils or
 * T21FoodListUtils.
 */
package com.caldator.fryer.bean;

/**
 * description: 食物（烹饪模式）及其默认温度、时间
 */
public class FryerFoodBean {
    private final String mode;
    /**
     * A string resource id; the records adapter passes it to Context.getString through
     * FryerUtils.getFryerModeName.
     */
    private final int resourceName;
    private final int defaultIcon;
    private final int selectIcon;
    private final int temperature;   //摄氏度
    private final int temperatureF;  //华氏度
    private final int defaultTimes;  //分钟
    /**
     * Starts false because the constructor never sets it.
     */
    private boolean select;

    public FryerFoodBean(String mode, int resourceName, int defaultIcon, int selectIcon, int temperature, int temperatureF, int defaultTimes) {
        this.mode = mode;
        this.resourceName = resourceName;
        this.defaultIcon = defaultIcon;
        this.selectIcon = selectIcon;
        this.temperature = temperature;
        this.temperatureF = temperatureF;
        this.defaultTimes = defaultTimes;
    }

    public String getMode() {
        return mode;
    }

    public int getResourceName() {
        return resourceName;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTemperatureF() {
        return temperatureF;
    }

    public int getDefaultTimes() {
        return defaultTimes;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
