package com.calverex.smart.health.algorithm;

/**
 * Where a measure falls: BMI by the WHO bands (under 18.5, 18.5 to 25, over 25) and body fat by the healthy range
 * of the gender (men 10-20%, women 20-30%; gender 1 is a man).
 */
public class RangeUtils {

    /** 0 under the band, 1 in it, 2 over it. */
    public static int getBmiLevel(String bmi) {
        float v = Float.parseFloat(bmi);
        return v < 18.5f ? 0 : v < 25f ? 1 : 2;
    }

    /** 0 under the healthy range, 1 in it, 2 over it. */
    public static int getFatLevel(int gender, float fat) {
        float low = gender == 1 ? 10f : 20f;
        return fat < low ? 0 : fat <= low + 10f ? 1 : 2;
    }

    /** The body type on the 3 × 3 grid of BMI level (rows) and fat level (columns), 0 to 8. */
    public static int getBodyType(int gender, String bmi, float fat) {
        return getBmiLevel(bmi) * 3 + getFatLevel(gender, fat);
    }
}
