/*
 * Helpers for sensor readings. Humidity adds an integer calibration offset and is then clamped to
 * 0..100. Temperature adds the offset and can then be converted to Fahrenheit. valueToFloat,
 * formatValueTwoDecimals and both format*SensorValue methods return their value as given, so these
 * paths do no rounding; getFormatValue is the only rounding step here.
 */
package com.calverex.sensor.charts.util;

import java.util.Locale;

public class NumberUtil {
    private NumberUtil() {

    }

    /**
     * Example: a reading of 98.5 with calibration 3 gives 101.5, which is clamped to 100.
     */
    public static float getHumFormatValue(float pointInValue, int deviceCali) {
        return humValueCali(formatValueTwoDecimals(valueToFloat(pointInValue + deviceCali)));
    }

    /**
     * The offset is applied in Celsius before conversion: 20 plus 1 gives 21, which becomes 69.8
     * when checkIsFah is set.
     */
    public static float getTemFormatValue(boolean checkIsFah, float pointInValue, int deviceCali) {
        float value = valueToFloat(pointInValue + deviceCali);
        float fahValue = checkIsFah ? cen2Fah(value) : value;
        return fahValue;
    }

    /**
     * Locale.US keeps a period as the decimal separator so Float.parseFloat can read the text
     * back; 23.456 with 2 digits gives 23.46.
     */
    public static float getFormatValue(float pointInValue, int fractionDigits) {
        return Float.parseFloat(String.format(Locale.US, "%." + fractionDigits + "f", pointInValue));
    }

    public static float formatValueTwoDecimals(float value) {
        return valueToFloat(value);
    }

    // Clamps a humidity value to the range 0..100
    private static float humValueCali(float humValue) {
        return valueCali(humValue, 0, 100);
    }

    /**
     * The lower bound is applied first, so if minY exceeds maxY the result is maxY.
     */
    public static float valueCali(float currentY, int minY, int maxY) {
        currentY = Math.max(currentY, minY);
        currentY = Math.min(currentY, maxY);
        return currentY;
    }

    /**
     * Compares two floats with a tolerance of 1e-5.
     */
    public static boolean checkFloatIsEq(float a, float b) {
        return Math.abs(a - b) < 1e-05;
    }

    /**
     * Converts Celsius to Fahrenheit.
     */
    public static float cen2Fah(float temValue) {
        return 1.8f * temValue + 32;
    }

    public static float valueToFloat(float sensorWarnValue) {
        return sensorWarnValue;
    }

    public static float formatTemSensorValue(boolean isFahOpen, float warnSensorValue, boolean isMinValue) {
        return warnSensorValue;
    }

    public static float formatHumSensorValue(float sensorValue, boolean isMinValue) {
        return sensorValue;
    }
}
