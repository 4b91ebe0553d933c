/*
 * Holds background colour and four padding values for a UI element. The colour is kept as a string
 * and parsed on every read, and padding is stored in dp and converted to pixels only when a
 * Context is supplied.
 */
package com.calverex.smart.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.utils.ThingColorUtils;

public class UIBaseBean {
    /**
     * 背景颜色
     */
    private String backgroundColor;

    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;


    /**
     * Parses the stored string through ThingColorUtils on every call, so an unset colour is passed
     * to it as null.
     */
    public int getBackgroundColor() {
        return ThingColorUtils.getColor(this.backgroundColor);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The raw value is dp; each padding getter converts with the caller's Context, so the pixel
     * result depends on that context's density.
     */
    public int getLeftPadding(Context activity) {
        return ThingThemeUtil.dp2px(activity,leftPadding);
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getTopPadding(Context activity) {
        return ThingThemeUtil.dp2px(activity,topPadding);
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getRightPadding(Context activity) {
        return ThingThemeUtil.dp2px(activity,rightPadding);
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public int getBottomPadding(Context activity) {
        return ThingThemeUtil.dp2px(activity,bottomPadding);
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /**
     * Checks the raw dp values, so any non-zero side counts, negatives included; for example, only
     * bottomPadding = 8 gives true.
     */
    public boolean hasPaddingConfig() {
        return (leftPadding!=0||bottomPadding!=0||topPadding!=0||rightPadding!=0);
    }
}
