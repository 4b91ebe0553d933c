/*
 * Carries one alarm or tip: its type, code, display text, and a level of error (0), warning (1) or
 * tip (2). equals and hashCode use only mType, so two beans with the same type count as equal in
 * sets and list lookups even when their code or text differ.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.Objects;

/**
 * 告警信息
 */
public class ErrorTipBean {
    public int mType;
    public int mCode;
    public String mTipString;
    public int mTipLevel;
    public static final int TIP_LEVEL_ERROR = 0;
    public static final int TIP_LEVEL_WARNING = 1;
    public static final int TIP_LEVEL_TIP = 2;

    public ErrorTipBean() {
    }

    public ErrorTipBean(int type) {
        this();
        mType = type;
    }

    public ErrorTipBean(int type, int code, String tipString, int tipLevel) {
        mType = type;
        mCode = code;
        mTipString = tipString;
        mTipLevel = tipLevel;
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
