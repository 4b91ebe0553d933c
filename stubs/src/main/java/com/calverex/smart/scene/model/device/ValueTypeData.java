// Stand-in for the platform scene SDK's number condition (com.calverex.smart.scene.model.device.ValueTypeData): the
// value chosen, its range and unit, and the operators offered with the chosen one marked.
package com.calverex.smart.scene.model.device;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class ValueTypeData {
    private int value;
    private int min;
    private int max;
    private String unit;
    private List<Pair<String, Boolean>> operators = new ArrayList<>();
    private int scale;
    private int step;

    public ValueTypeData(int value, List<Pair<String, Boolean>> operators, String unit, int min, int scale, int max, int step) {
        this.value = value;
        this.operators = operators;
        this.unit = unit;
        this.min = min;
        this.scale = scale;
        this.max = max;
        this.step = step;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<Pair<String, Boolean>> getOperators() {
        return operators;
    }

    public void setOperators(List<Pair<String, Boolean>> operators) {
        this.operators = operators;
    }
}
