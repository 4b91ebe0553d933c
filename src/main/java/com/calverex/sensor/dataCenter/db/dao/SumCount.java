package com.calverex.sensor.dataCenter.db.dao;

/** The sum and count of the readings of a time span. */
public class SumCount {
    public float sum;
    public long count;
}
