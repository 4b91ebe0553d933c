/*
 * Carries one fault or tip: its type, code, display text and a level matching the TIP_LEVEL
 * constants.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.Objects;

/**
 * 故障和提示
 */
public class ErrorTipBean {

    public int mType;

    public int mCode;
    public String mTipString;
    public int mTipLevel;//0:error报错，1:warning提醒，2:tip提示

    public static final int TIP_LEVEL_ERROR = 0;
    public static final int TIP_LEVEL_WARNING = 1;
    public static final int TIP_LEVEL_TIP = 2;

    public ErrorTipBean(int type, int code, String tipString, int tipLevel) {
        this.mType = type;
        this.mCode = code;
        this.mTipString = tipString;
        this.mTipLevel = tipLevel;
    }

    public ErrorTipBean(int type) {
        this.mType = type;
    }

    public ErrorTipBean() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorTipBean that = (ErrorTipBean) o;
        return mType == that.mType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType);
    }
}
