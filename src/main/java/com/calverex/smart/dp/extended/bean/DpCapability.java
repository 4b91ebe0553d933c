/*
 * Serializable description of one capability code (vasCode) and its key points, used to produce a
 * DpTranslateRule for an original dp id when the code maps to a known capability tag.
 */
package com.calverex.smart.dp.extended.bean;

import java.io.Serializable;
import java.util.List;

public class DpCapability implements Serializable {
    public DpCapability() {
    }

    public DpCapability(String vasCode) {
        this.vasCode = vasCode;
    }

    /**
     * 能力集合 调节色温， 调节亮度
     **/
    public static String getCapability(String originId) {
        // Switching on a String throws NullPointerException for null input; for example
        // "temp_value" gives "temp", "bright_value" gives "thousand", and any other code gives
        // null.
        switch (originId) {
            case "color_temp":
            case "temp_value":
                return "temp";
            case "bright_value":
                return "thousand";
            default:
                return null;
        }
    }

    private String vasCode;
    private List<DpKeyPoint> keyPoints;
    private boolean abilityEnabled;

    public String getId(String originDpId) {
        // Example: originDpId "20" with vasCode "color_temp" gives "20_temp"; an unmapped vasCode
        // gives "20_null".
        return originDpId + "_" + getCapability(vasCode);
    }

    public DpTranslateRule getRule(String originDpId, String dpCode) {
        // At least two key points are needed; fewer returns null before the capability is looked
        // up, and an unmapped vasCode also returns null below.
        if (keyPoints == null || keyPoints.size() < 2) {
            return null;
        }
        DpTranslateRule rule = null;
        String capability = getCapability(vasCode);
        if (null != capability) {
            rule = new DpTranslateRule();
            rule.setOriginId(originDpId);
            rule.setCapability(capability);
            rule.setId(dpCode);
            rule.setKeyPoints(keyPoints);
        }
        return rule;
    }


    public List<DpKeyPoint> getKeyPoints() {
        return keyPoints;
    }

    public void setKeyPoints(List<DpKeyPoint> keyPoints) {
        this.keyPoints = keyPoints;
    }

    public String getVasCode() {
        return vasCode;
    }

    public void setVasCode(String vasCode) {
        this.vasCode = vasCode;
    }

    public boolean isAbilityEnabled() {
        return abilityEnabled;
    }

    public void setAbilityEnabled(boolean abilityEnabled) {
        this.abilityEnabled = abilityEnabled;
    }
}
