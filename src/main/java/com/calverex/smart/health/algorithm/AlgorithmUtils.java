package com.calverex.smart.health.algorithm;

import java.util.Locale;

/**
 * Body measures worked out from weight and height.
 */
public class AlgorithmUtils {

    /** BMI (kg / m²) with one decimal, for example 70 kg at 175 cm gives "22.9"; empty without a height or weight. */
    public static String getBodyFatBMI(float weight, float heightCm) {
        if (weight <= 0f || heightCm <= 0f) return "";
        float m = heightCm / 100f;
        return String.format(Locale.US, "%.1f", weight / (m * m));
    }
}
