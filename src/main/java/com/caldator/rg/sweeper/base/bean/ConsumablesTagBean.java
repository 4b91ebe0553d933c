/*
 * Holds the fixed accessory tag strings that the sale-link request sends to name each consumable
 * part.
 */
package com.caldator.rg.sweeper.base.bean;

public class ConsumablesTagBean {
    /**边刷*/
    public static final String SIDEBRUSH = "side_brush";
    /**滚刷*/
    public static final String MAINBRUSH = "roller_brush";
    /**滤网*/
    public static final String FILTER = "filter";
    /**传感器*/
    public static final String SENSORS = "sensor";
}
