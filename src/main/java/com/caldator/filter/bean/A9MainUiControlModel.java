/*
 * Immutable cell description: a Type plus the string resource id shown as the cell's name.
 */
package com.caldator.filter.bean;

/**
 * 主页控制格子的一项：类型决定点击交给 OnItemOperate 的哪个方法
 */
public class A9MainUiControlModel {

    public enum Type {
        WIND_SPEED, RESERVE, TIMING, SLEEP, LIGHTS_OFF, LOCK
    }

    private final Type type;
    /**
     * String resource id, passed to TextView.setText.
     */
    private final int name;

    public A9MainUiControlModel(Type type, int name) {
        this.type = type;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public int getName() {
        return name;
    }
}
