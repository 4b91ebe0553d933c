package com.calverex.sensor;

/**
 * One point of the chart: the temperature or humidity at a time (ms) and where it came from (1 a reading, 3 a gap
 * filled with the reading before it, 4 a minute without data).
 */
public class ThingTemHum {
    private final float tem, hum;
    private final long timeStamp;
    private final int from;

    public ThingTemHum(float tem, float hum, long timeStamp, int from) {
        this.tem = tem; this.hum = hum;
        this.timeStamp = timeStamp; this.from = from;
    }

    public float getTem() { return tem; }
    public float getHum() { return hum; }
    public long getTimeStamp() { return timeStamp; }

    /** The value the chart of that kind shows. */
    public float getValue(ChartSensorType type) {
        return type == ChartSensorType.hum ? hum : tem;
    }

    /** The point has a value (it is not an empty minute). */
    public boolean isValidData() {
        return from != 4;
    }

    /** The value was read, not filled in. */
    public boolean isRealData() {
        return from != 3 && from != 4;
    }
}
