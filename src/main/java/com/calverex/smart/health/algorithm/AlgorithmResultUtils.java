/*
 * Turns one scale reading and a user profile into body composition results. BMI comes from weight
 * and height. Sex, height, weight, BMI, impedance and age are fed to the NCNN model, and its seven
 * outputs fill a ScaleDetailData. Fat-related fields are set only when the model fat and the
 * impedance are both non-zero.
 */
package com.calverex.smart.health.algorithm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.algorithm.bean.ScaleDetailData;
import com.calverex.smart.health.bean.scale.ScaleTrendData;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.ncnnlibrary.NCNNApi;

/**
 * 体脂算法类
 * body fat algorithm
 */
public class AlgorithmResultUtils {

    private static final String TAG = "health_data_center";

    /**
     * Lean mass is weight minus its fat share: 70 kg at 20 % gives 70 − 14 = "56.0".
     */
    public static String getBodyFatLBM(float weight, float bfr) {
        return String.valueOf(weight - (bfr * weight / 100f));
    }

    public static String getBodyFatBMI(float weight, float height) {
        return  AlgorithmUtils.getBodyFatBMI(weight, height);
    }

    /**
     * The model is initialised and destroyed around each forward pass, so every call loads it
     * again.
     */
    public static float[] getAlgorithmResult(float param[]) {
        NCNNApi.init();
        float number[] = NCNNApi.forward(param);
        NCNNApi.destroy();
        return number;
    }

    public static ScaleDetailData getItemAlgorithmResult(UserInfo userInfo, ScaleTrendData mScaleTrend) {

        int gender = userInfo.sex;
        float weight = mScaleTrend.weight;
        float impendence = mScaleTrend.body_r;
        float heightCm = userInfo.height;
        int age = TimeUtils.getAgeByBirthday(userInfo.birthday);
        // Only a reading with both weight and impedance at zero returns an empty result; if just
        // one is zero, the calculation goes on.
        if (weight == 0f && impendence == 0f) {
            L.e(TAG, "data is null: " + JSONObject.toJSONString(mScaleTrend));
            return new ScaleDetailData();
        }

        String bmi = getBodyFatBMI(weight, heightCm);
        // If BMI is empty the zero array stays, fat stays 0, and the fat block below is skipped.
        float[] result = new float[7];
        float fat = 0f;

        if (bmi != null && bmi.length() > 0) {
            // 计算得到算法结果
            float[] param = {gender, heightCm, weight, Float.parseFloat(bmi), impendence, age};
            result = getAlgorithmResult(param);
            // A negative model fat is clamped to 0, which also skips every fat-related field.
            fat = result[0] > 0 ? result[0] : 0;
        }

        ScaleDetailData data = new ScaleDetailData();
        data.setWeight(weight);
        data.setHeight(heightCm);
        data.setTime(mScaleTrend.gmt_create);
        data.setBmi(bmi);
        data.setStandardWeight(heightCm, gender);
        data.setWeightControl(data.standardWeight, weight);
        data.setHeart(mScaleTrend.heart);

        // 阻抗与体脂率非空才显示体脂率相关结果
        // Impedance and body fat rate are displayed in non-empty
        if (fat != 0 && impendence != 0) {
            data.setFat(fat);

            // 计算瘦体重
            String lbm = getBodyFatLBM(weight, fat);

            data.setImp(impendence);
            if (!TextUtils.isEmpty(bmi)) {
                data.setWater(String.valueOf(result[1]));
                // Output 4 is used here as a muscle input as well as the bone value below.
                data.setMuscle(String.valueOf(result[2]), lbm, String.valueOf(result[4]));
                data.setProtein(String.valueOf(result[3]));
                data.setBones(String.valueOf(result[4]));
                data.setMetabolism(result[5], weight, data.fat);
                data.setBodyAge(String.valueOf(result[6]));
            }
            data.setVisceralFat(age, impendence, gender, bmi);
            data.setBodyScore(bmi, data.fat);
            data.setBodyType(RangeUtils.getBodyType(gender, bmi, data.fat));
            // Height goes from cm to metres, e.g. 175 becomes 1.75.
            data.setHeight_m(heightCm / 100);
            data.setFfm(weight, data.fat);
            data.setFatMass(weight, data.fat);
            data.setBodyFatIndex(gender, data.fat);
            data.setFatLevel(bmi);
        }

        return data;
    }
}
