/*
 * Turns a raw numeric dp value into display text from its key points and appends the first key
 * point's unit; the last input and output are cached per instance, accept checks whether the rule
 * fits a dp id and code, and equality rests on id alone.
 */
package com.calverex.smart.dp.extended.bean;

import android.text.TextUtils;

import com.calverex.smart.dp.extended.ext.DpHelperKt;
import com.calverex.smart.dp.parser.api.INumDp;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 数值翻译规则
 */
public final class DpTranslateRule implements Serializable {

    private String originId;
    /**
     * 能力集合 调节色温， 调节亮度
     **/
    private String capability;
    private String id;
    private List<DpKeyPoint> mKeyPoints;
    /**
     * Transient, so a deserialized rule starts with an empty cache and recomputes on first use.
     */
    private transient int lastValue;
    private transient String lastTransform;

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DpKeyPoint> getKeyPoints() {
        return mKeyPoints;
    }

    public void setKeyPoints(List<DpKeyPoint> keyPoints) {
        mKeyPoints = keyPoints;
    }

    public String translate(String dpId, INumDp dp, int value) {
        return translateWithoutUnit(dpId, dp, value) + getUnit();
    }

    public String translateWithoutUnit(String dpId, INumDp dp, int value) {
        // The null check forces the first call to compute even when value equals the initial 0;
        // the cache key is the value alone, and dpId and dp don't take part.
        if (lastValue != value || lastTransform == null) {
            lastValue = value;
            lastTransform = translateByType(dpId, dp, value);
        }
        return lastTransform;
    }

    private String translateByType(String dpId, INumDp dp, int value) {
        String result = null;
        // A null capability throws NullPointerException here; an unknown one yields null.
        switch (capability) {
            case "temp":
                double temp = DpHelperKt.calculateTemp(value, getKeyPoints());
                // Floor and then cast, e.g. 2700.9 becomes "2700".
                result = String.valueOf((int) Math.floor(temp));
                break;
            case "thousand":
                double bright = DpHelperKt.calculateTemp(value, getKeyPoints());
                result = String.valueOf((int) Math.floor(bright));
                break;
            default:
                break;
        }
        return result;
    }

    public String getUnit() {
        // Needs a non-empty key point list; rules built by DpCapability.getRule carry at least
        // two.
        return mKeyPoints.get(0).getUnit();
    }

    public boolean accept(String dpId, String countDpCode) {
        if (TextUtils.isEmpty(countDpCode)) {
            return false;
        }
        return originId.equals(dpId)
                && isSameType(countDpCode);
    }

    private boolean isSameType(String countDpCode) {
        switch (capability) {
            case "temp":
                return DpHelperKt.isColorTempDp(countDpCode);
            case "thousand":
                return DpHelperKt.isBrightDp(countDpCode);
            default:
                return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DpTranslateRule that = (DpTranslateRule) o;

        // Equality and hashCode use only id, so two rules with the same id collapse in sets even
        // if their key points differ; a null id here throws NullPointerException.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
