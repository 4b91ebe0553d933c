package com.caldator.fryer.utils;

import android.os.SystemClock;

/**
 * description: 空气炸锅公共工具（温度单位、防重复点击）
 */
public class FryerUtils {
    /**
     * 温度单位是否为摄氏度（设备上报单位后更新）
     */
    public static boolean isTemperatureC;

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static void setTemperatureT31(boolean isC) {
        isTemperatureC = isC;
    }

    /**
     * 两次点击间隔太短时返回true
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        boolean fast = time - lastClickTime > 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            lastClickTime = time;
        }
        return fast;
    }
}
