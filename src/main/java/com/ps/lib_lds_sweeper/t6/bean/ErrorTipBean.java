/*
 * Holds one error, warning or tip entry: a type, a code, display text and a level taken from the
 * TIP_LEVEL constants.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import java.util.Objects;

public class ErrorTipBean {

    public static final int TIP_LEVEL_ERROR = 0x00;
    public static final int TIP_LEVEL_WARNING = 0x01;
    public static final int TIP_LEVEL_TIP = 0x02;

    public int mType;
    public int mCode;
    public String mTipString;
    public int mTipLevel;

    public ErrorTipBean() {
    }


    public ErrorTipBean(int mType, int mCode, String mTipString, int mTipLevel) {
        this.mType = mType;
        this.mCode = mCode;
        this.mTipString = mTipString;
        this.mTipLevel = mTipLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorTipBean that = (ErrorTipBean) o;
        // Equality and hash use only mType, so two entries of the same type count as one in a
        // HashSet even when their codes or text differ.
        return mType == that.mType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType);
    }
}
