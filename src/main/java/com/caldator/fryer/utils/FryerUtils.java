/*
 * Static helpers shared by the fryer screens. Two pieces of process-wide state live here: the
 * temperature-unit flag written by setTemperatureT31, and the last accepted click time used by
 * isFastClick, so all callers share one click throttle. The food list is rebuilt on each call.
 * Mode-name lookup scans a list and falls back to one fixed name. The Glide helper loads an
 * animated image and hands it to a T31GlideView.
 */
package com.caldator.fryer.utils;

import android.content.Context;
import android.os.SystemClock;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.view.T31GlideView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * description: 空气炸锅公共工具（温度单位、防重复点击、T1/T2 食物模式（dp 3）与滚轮数据）
 */
public class FryerUtils {
    /**
     * 温度单位是否为摄氏度（设备上报单位后更新）
     */
    public static boolean isTemperatureC;

    /**
     * A tap that comes less than 500 ms after the last accepted tap counts as fast.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at 0, so the first call normally passes because the elapsed time is already well past
     * 500 ms.
     */
    private static long lastClickTime;

    public static void setTemperatureT31(boolean isC) {
        isTemperatureC = isC;
    }

    /**
     * 两次点击间隔太短时返回true
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        // Example: with a click accepted at 1000 ms, a tap at 1300 ms is fast and ignored, while a
        // tap at 1600 ms passes; a difference of exactly zero is not counted as fast.
        boolean fast = time - lastClickTime > 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            // Only accepted taps move the start of the window, so rapid repeated tapping cannot
            // push it later.
            lastClickTime = time;
        }
        return fast;
    }

    /**
     * T1/T2 的食物模式（dp 3），默认温度按当前单位取值
     */
    public static List<FryerFoodBean> getFryerFoodList() {
        // A new list on each call, so select flags set by one screen do not carry over into
        // another.
        List<FryerFoodBean> list = new ArrayList<>();
        list.add(food("fries", R.string.lib_fryer_t21_food_fries, 200, 400, 15));
        list.add(food("steak", R.string.lib_fryer_t21_food_steak, 180, 360, 12));
        list.add(food("chicken", R.string.lib_fryer_t21_food_chicken, 180, 360, 20));
        list.add(food("shrimp", R.string.lib_fryer_t21_food_shrimp, 160, 320, 8));
        list.add(food("fish", R.string.lib_fryer_t21_food_fish, 170, 340, 10));
        list.add(food("cake", R.string.lib_fryer_t21_food_cake, 160, 320, 25));
        list.add(food("vegetables", R.string.lib_fryer_t21_food_vegetables, 150, 300, 10));
        list.add(food("preheat", R.string.lib_fryer_t21_food_preheat, 200, 400, 5));
        // "warm" reuses the keep-warm title string; "more" holds zeros for temperature and time.
        list.add(food("warm", R.string.lib_fryer_t21_warm, 80, 175, 30));
        list.add(food("more", R.string.lib_fryer_t21_food_more, 0, 0, 0));
        return list;
    }

    private static FryerFoodBean food(String mode, int name, int temperature, int temperatureF, int time) {
        // Every entry uses the same default and selected drawables.
        return new FryerFoodBean(mode, name, R.drawable.svg_fryer_food_default, R.drawable.svg_fryer_t31_default_sel, temperature, temperatureF, time);
    }

    /**
     * 模式名称；未知模式（菜谱、自定义）显示自带模式
     */
    public static int getFryerModeName(String mode) {
        // Rebuilds the T1/T2 list for every lookup.
        return getFryerModeName(getFryerFoodList(), mode);
    }

    /**
     * 在给定型号的食物列表中查找模式名称
     */
    public static int getFryerModeName(List<FryerFoodBean> foodList, String mode) {
        for (FryerFoodBean bean : foodList) {
            // equals is called on the list entry, so a null mode simply fails to match and gets
            // the fallback name.
            if (bean.getMode().equals(mode)) {
                return bean.getResourceName();
            }
        }
        // The same name resource that T21FoodListUtils.getDefaultFood uses.
        return R.string.lib_fiyer_t0_a_00_14;
    }

    /**
     * 预约小时 0~23
     */
    public static List<String> getHourTimeWheelData() {
        // 24 entries, from "0" to "23".
        return range(23);
    }

    /**
     * 预约分钟 0~59
     */
    public static List<String> getMinTimeWheelData() {
        // 60 entries, from "0" to "59".
        return range(59);
    }

    private static List<String> range(int to) {
        List<String> list = new ArrayList<>();
        // Includes the end value, so range(23) has 24 items.
        for (int i = 0; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * 剩余时间（分钟）显示为 时:分
     */
    public static String getTimeRemaining(int minutes) {
        // Example: 75 gives "01:15" and 600 gives "10:00"; Locale.ROOT keeps ASCII digits whatever
        // the device language.
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * 加载烹饪动图；加载成功后交给调用者控制播放，失败时显示静态图
     */
    public static void setGifImageListener(Context context, int resId, ImageView imageView, T31GlideView glideView) {
        Glide.with(context).asGif().load(resId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                imageView.setImageResource(resId);
                // Returning true tells Glide the failure is handled, so Glide does not put its own
                // error state into the ImageView over the static resource that was just set.
                return true;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                glideView.onSuccess(resource);
                // Returning false lets Glide still set the drawable on the ImageView, while
                // glideView receives the same GifDrawable so it can control playback.
                return false;
            }
        }).into(imageView);
    }
}
