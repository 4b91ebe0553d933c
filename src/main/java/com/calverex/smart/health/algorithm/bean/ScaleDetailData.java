package com.calverex.smart.health.algorithm.bean;

import com.calverex.smart.health.algorithm.RangeUtils;

/**
 * One weighing's body report: the scale's readings and the measures worked out from them.
 */
public class ScaleDetailData {
    public float weight;
    public float height;
    public float height_m;
    public long time;
    public String bmi;
    /** The weight at BMI 22 for the height. */
    public float standardWeight;
    /** Kilograms to gain (positive) or lose (negative) to reach the standard weight. */
    public float weightControl;
    public int heart;
    public float fat;
    public float imp;
    public String water;
    public String muscle;
    public float muscleMass;
    public String protein;
    public String bones;
    public float metabolism;
    public String bodyAge;
    public float visceralFat;
    public int bodyScore;
    public int bodyType;
    public float ffm;
    public float fatMass;
    public int bodyFatIndex;
    public int fatLevel;

    public void setWeight(float weight) { this.weight = weight; }

    public void setHeight(float height) { this.height = height; }

    public void setHeight_m(float height_m) { this.height_m = height_m; }

    public void setTime(long time) { this.time = time; }

    public void setBmi(String bmi) { this.bmi = bmi; }

    public void setHeart(int heart) { this.heart = heart; }

    public void setFat(float fat) { this.fat = fat; }

    public void setImp(float imp) { this.imp = imp; }

    public void setWater(String water) { this.water = water; }

    public void setProtein(String protein) { this.protein = protein; }

    public void setBones(String bones) { this.bones = bones; }

    public void setBodyAge(String bodyAge) { this.bodyAge = bodyAge; }

    public void setBodyType(int bodyType) { this.bodyType = bodyType; }

    public void setStandardWeight(float heightCm, int gender) {
        float m = heightCm / 100f;
        standardWeight = 22f * m * m;
    }

    public void setWeightControl(float standardWeight, float weight) {
        weightControl = standardWeight - weight;
    }

    /** The muscle rate as the model gives it, and the muscle mass: lean mass less bone. */
    public void setMuscle(String muscle, String lbm, String bones) {
        this.muscle = muscle;
        muscleMass = Float.parseFloat(lbm) - Float.parseFloat(bones);
    }

    /** The model's basal metabolism, or the Katch-McArdle one (370 + 21.6 × lean mass) when it gives none. */
    public void setMetabolism(float bmr, float weight, float fat) {
        metabolism = bmr > 0 ? bmr : 370f + 21.6f * weight * (100f - fat) / 100f;
    }

    /** A visceral fat level (1 to 30) rising with BMI and age, higher for men, lower for a high impedance. */
    public void setVisceralFat(int age, float imp, int gender, String bmi) {
        float v = 0.8f * Float.parseFloat(bmi) + 0.1f * age + (gender == 1 ? 2f : 0f) - imp / 100f - 10f;
        visceralFat = Math.max(1f, Math.min(30f, Math.round(v)));
    }

    /** 100 less 3 points per BMI unit away from 22 and 1 point per fat percent outside the healthy range. */
    public void setBodyScore(String bmi, float fat) {
        float off = Math.abs(Float.parseFloat(bmi) - 22f) * 3f;
        float fatOff = fat < 10f ? 10f - fat : fat > 30f ? fat - 30f : 0f;
        bodyScore = Math.max(0, Math.round(100f - off - fatOff));
    }

    public void setFfm(float weight, float fat) {
        ffm = weight - fatMass(weight, fat);
    }

    public void setFatMass(float weight, float fat) {
        fatMass = fatMass(weight, fat);
    }

    public void setBodyFatIndex(int gender, float fat) {
        bodyFatIndex = RangeUtils.getFatLevel(gender, fat);
    }

    public void setFatLevel(String bmi) {
        fatLevel = RangeUtils.getBmiLevel(bmi);
    }

    private static float fatMass(float weight, float fat) {
        return weight * fat / 100f;
    }
}
