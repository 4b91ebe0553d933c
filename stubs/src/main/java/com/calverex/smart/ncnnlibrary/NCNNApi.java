// Stand-in for the NCNN native inference library's body-fat model (com.calverex.smart.ncnnlibrary.NCNNApi), a trained
// network not in the tree. forward takes {gender (1 = male), height cm, weight kg, BMI, impedance, age} and gives
// {fat %, water %, muscle %, protein %, bone kg, basal metabolism kcal, body age} from textbook estimates: fat by
// Deurenberg (1.2 BMI + 0.23 age - 10.8 male - 5.4), water 73% of lean mass, bone 5% of lean mass, muscle the
// rest of lean mass less water-free protein share, metabolism by Mifflin-St Jeor. Without init it gives nothing.
package com.calverex.smart.ncnnlibrary;

public class NCNNApi {
    private static boolean loaded;

    public static void init() {
        loaded = true;
    }

    public static void destroy() {
        loaded = false;
    }

    public static float[] forward(float[] in) {
        float[] out = new float[7];
        if (!loaded || in == null || in.length < 6) return out;
        boolean male = in[0] == 1;
        float height = in[1], weight = in[2], bmi = in[3], age = in[5];
        float fat = Math.max(0f, 1.2f * bmi + 0.23f * age - (male ? 10.8f : 0f) - 5.4f);
        float lean = weight * (100f - fat) / 100f;
        float bone = 0.05f * lean;
        float water = 73f * lean / weight;
        float protein = Math.max(0f, 100f - fat - water - 100f * bone / weight);
        out[0] = fat;
        out[1] = water;
        out[2] = 100f * (lean - bone) / weight;
        out[3] = protein;
        out[4] = bone;
        out[5] = 10f * weight + 6.25f * height - 5f * age + (male ? 5f : -161f);
        out[6] = age + (fat - (male ? 15f : 25f)) / 2f;
        return out;
    }
}
