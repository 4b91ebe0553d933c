/*
 * Holds the string tags for four consumable parts as shared constants.
 */
package com.ps.lib_lds_sweeper.base.bean;

public class ConsumablesTagBean {
    public static final String MAINBRUSH = "roller_brush";
    public static final String SIDEBRUSH = "side_brush";
    public static final String FILTER = "filter";
    public static final String SENSORS = "sensor";
}
