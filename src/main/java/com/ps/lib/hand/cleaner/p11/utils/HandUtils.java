/*
 * Formats durations and progress for the hand cleaner screens, and parses the device's
 * fixed-length hex record string into a HandCleanBean. Times arrive as seconds and are split by
 * getHandHour and getHandMinutes before being formatted into TextViews. The progress helpers
 * animate from zero to a target over one second. The only shared state is the static last-click
 * time, which isFastClick reads and updates for every caller, including the clickable reset text
 * in setAllWorkText.
 */
package com.ps.lib.hand.cleaner.p11.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.p11.activity.HandCleanerMainActivity;
import com.ps.lib.hand.cleaner.p11.bean.HandCleanBean;
import com.ps.lib.hand.cleaner.p11.ui.HandCircularProgressView;

import java.util.ArrayList;
import java.util.List;

public class HandUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted click, shared by all callers; it starts at zero, so the first call
     * is accepted.
     */
    private static long lastClickTime;

    /**
     * 防暴力点击
     *
     * @return
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        // Returns false (accept) and records the time once a second has passed; otherwise returns
        // true (ignore) without touching the stored time, so rapid taps cannot extend the wait.
        // Example: accepted at 5000 ms, a tap at 5600 returns true, one at 6000 returns false.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = false;
            lastClickTime = currentTime;
        } else {
            isAllowClick = true;
        }
        return isAllowClick;
    }

    public static void setAllWorkText(Activity mContext, TextView tvAllWorkTime, int seconds) {
        int allHour = getHandHour(seconds);
        int allMinues = getHandMinutes(seconds);
        // The reset label is formatted in as the third argument and then searched for again, so
        // only that part becomes clickable.
        String resetStr = mContext.getString(R.string.lib_hand_cleaner_t1_a_00_14);
        String string = String.format(mContext.getString(R.string.lib_hand_cleaner_t1_a_00_13), String.valueOf(allHour), String.valueOf(allMinues), resetStr);
        // The search is case-insensitive; if the label is absent, start is -1 and the plain-text
        // branch is used.
        int start = string.toLowerCase().indexOf(resetStr.toLowerCase());
        int end = resetStr.length() + start;
        if (start >= 0) {
            ClickableSpan orderSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.lib_hand_cleaner_to_zero));
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                }

                @Override
                public void onClick(View widget) {
                    // Uses the shared click timer, so a tap within a second of any accepted click
                    // is dropped.
                    if (isFastClick()) {
                        return;
                    }
                    // The pop-up opens only from HandCleanerMainActivity; in any other activity
                    // the tap does nothing.
                    if (mContext instanceof HandCleanerMainActivity) {
                        ((HandCleanerMainActivity) mContext).showToZeroPop();
                    }
                }
            };
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lib_main_text_high_night_color));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(string);
            spannableStringBuilder.setSpan(orderSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // A ClickableSpan gets taps only with LinkMovementMethod; the transparent highlight
            // hides the pressed-span tint.
            tvAllWorkTime.setMovementMethod(LinkMovementMethod.getInstance());
            tvAllWorkTime.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            tvAllWorkTime.setText(spannableStringBuilder);
        } else {
            tvAllWorkTime.setText(string);
        }
    }


    /**
     * Returns only the minutes left after whole hours: 3725 seconds gives 62 minutes, and 62 % 60
     * gives 2. Leftover seconds are dropped.
     */
    public static int getHandMinutes(int seconds) {
        // 将秒转换为分钟
        int minutes = seconds / 60; // 1分钟 = 60秒

        int remainingMinutes = minutes % 60; // 不足一小时的分钟数
        return remainingMinutes;
    }

    public static int getHandHour(int seconds) {
        // 将秒转换为小时
        int hours = seconds / 3600; // 1小时 = 3600秒
        return hours;
    }

    public static void setTextViewValue(Context context, TextView tvTotalDuration, int handTotalTime) {
        int hour = getHandHour(handTotalTime);
        int minues = getHandMinutes(handTotalTime);
        // Under one hour the minutes-only format is used, e.g. 1800 seconds shows 30. Otherwise
        // hours and minutes are shown, e.g. 3725 shows 1 and 2.
        if (hour == 0) {
            tvTotalDuration.setText(String.format(context.getString(R.string.lib_hand_cleaner_t1_a_00_09),
                    String.valueOf(minues)));
        } else {
            tvTotalDuration.setText(String.format(context.getString(R.string.lib_hand_cleaner_t1_a_00_08),
                    String.valueOf(hour), String.valueOf(minues)));
        }
    }

    public static void setAnimation(ProgressBar circleProgressBar, int progress, int max) {
        circleProgressBar.setMax(max);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, progress).setDuration(1000);
        //把Animator保存到Tag上
        circleProgressBar.setTag(valueAnimator);
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            circleProgressBar.setProgress(animatedValue);
        });
        valueAnimator.start();
    }

    public static void setAnimation(HandCircularProgressView circleProgressBar, TextView tvProgress, int progress, int max) {
        circleProgressBar.setMax(max);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, progress).setDuration(1000);
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            // The ratio is computed in float so it is not truncated to zero before scaling: 50 of
            // max 200 gives 0.25, then 25, shown as "25%".
            tvProgress.setText(String.format("%s%%", (int) (100 * (1f * animatedValue / max))));
            circleProgressBar.setProgress(animatedValue);
        });
        valueAnimator.start();
    }

    /**
     * 虚拟 View 是否进入了屏幕可显示范围
     *
     * @param context
     * @param currentView
     * @param heightDp    距离屏幕高度（dp）
     * @return
     */
    public static boolean getLocalVisibleRect(Context context, View currentView, int heightDp) {
        //屏幕的宽高
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        // The context must be an Activity for the cast above; point holds the display size in
        // pixels.
        int screenWidth = point.x;
        int screenHeight = point.y;
        //虚拟View 剩余屏幕可显示的区域
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        //距离顶部距离
        int[] pos = new int[2];
        pos[1] += Math.round(heightDp * context.getResources().getDisplayMetrics().density);
        // Fills pos with the view's position in its window; the y value is then stored as the
        // view's tag.
        currentView.getLocationInWindow(pos);
        //将 currentView 在窗口中的纵坐标存入 Tag
        currentView.setTag(pos[1]);
        //getLocalVisibleRect 判断虚拟View是否进入屏幕可显示范围内
        boolean needStartAnim = currentView.getLocalVisibleRect(rect);
        // The call above returns true when any part of the view is visible, and replaces rect with
        // that visible part.
        if (needStartAnim) {
            return true;
        }
        return false;
    }


    /**
     * 将16进制转换成10进制
     *
     * @return
     */
    public static int getTenWithSixteen(String temp) {
        // Parses hex text, e.g. "00FF" gives 255; non-hex characters or values above
        // Integer.MAX_VALUE throw NumberFormatException.
        return Integer.valueOf(temp, 16);
    }

    public static HandCleanBean getHandCleanBean(String temp) {
        if (temp == null) {
            return null;
        }
        int totalTotal_32 = temp.length();

        // 396 characters = 4 for the total count + 8 for the total time + 32 records of 12
        // characters each.
        if (totalTotal_32 != 396) {
            return null;
        }
        HandCleanBean handCleanBean = new HandCleanBean();

        int totalNum = getTenWithSixteen(temp.substring(0, 4));
        int totalTime = getTenWithSixteen(temp.substring(4, 12));
        handCleanBean.setAllTotalNum(totalNum);
        handCleanBean.setAllTotalTime(totalTime);

        int autoTotal = 0;
        int ecoTotal = 0;
        int maxTotal = 0;
        List<HandCleanBean.RecordsBean> records = new ArrayList<>();
        // Each record holds three 4-character hex fields (auto, eco, max) starting at 12 + i*12,
        // so record 1 reads 24-28, 28-32 and 32-36.
        for (int i = 0; i < 32; i++) {
            int autoModel = getTenWithSixteen(temp.substring(12 + i * 12, 16 + i * 12));
            int ecoModel = getTenWithSixteen(temp.substring(16 + i * 12, 20 + i * 12));
            int maxModel = getTenWithSixteen(temp.substring(20 + i * 12, 24 + i * 12));
            HandCleanBean.RecordsBean recordsBean = new HandCleanBean.RecordsBean();
            recordsBean.setAuto(autoModel);
            recordsBean.setEco(ecoModel);
            recordsBean.setMax(maxModel);
            // A record's total is the sum of its three modes; every record starts hidden.
            recordsBean.setAll(autoModel + ecoModel + maxModel);
            recordsBean.setVisible(false);
            autoTotal += autoModel;
            ecoTotal += ecoModel;
            maxTotal += maxModel;
            records.add(recordsBean);
        }
        // The overall total sums the three per-mode totals over all 32 records and does not use
        // the header count.
        int all = autoTotal + ecoTotal + maxTotal;
        handCleanBean.setAllTotal(all);
        handCleanBean.setAllAutoTotal(autoTotal);
        handCleanBean.setAllEcoTotal(ecoTotal);
        handCleanBean.setAllMaxTotal(maxTotal);
        handCleanBean.setRecords(records);
        LogUtils.d("handCleanBean = " + JSON.toJSON(handCleanBean));
        return handCleanBean;
    }

}
