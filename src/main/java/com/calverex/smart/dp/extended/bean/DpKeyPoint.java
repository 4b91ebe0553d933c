package com.calverex.smart.dp.extended.bean;

import java.io.Serializable;

/**
 * One key point of a value-added ability: the data point's raw value and the value it stands for,
 * with that value's unit. A rule interpolates between its key points.
 */
public class DpKeyPoint implements Serializable {
    private int dpValue;
    private double value;
    private String unit;

    public int getDpValue() {
        return dpValue;
    }

    public void setDpValue(int dpValue) {
        this.dpValue = dpValue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
