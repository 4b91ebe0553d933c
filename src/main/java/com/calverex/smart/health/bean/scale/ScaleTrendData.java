package com.calverex.smart.health.bean.scale;

/**
 * One scale reading: weight (kg), body impedance, heart rate and when it was taken.
 */
public class ScaleTrendData {
    public float weight;
    public float body_r;
    public int heart;
    public long gmt_create;
}
