package com.caldator.fryer.bean;

import java.io.Serializable;

/**
 * description: 菜谱（名称、烹饪时间与温度）
 */
public class BookBean implements Serializable {
    private String name;
    private int cookTime;
    private int temperatureC;
    private int temperatureF;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCookTime() {
        return cookTime;
    }

    public void setCookTime(int cookTime) {
        this.cookTime = cookTime;
    }

    public int getTemperatureC() {
        return temperatureC;
    }

    public void setTemperatureC(int temperatureC) {
        this.temperatureC = temperatureC;
    }

    public int getTemperatureF() {
        return temperatureF;
    }

    public void setTemperatureF(int temperatureF) {
        this.temperatureF = temperatureF;
    }
}
