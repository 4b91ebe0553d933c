package com.calverex.social.amazon.bean;

/**
 * Whether the home's skill tip (thing.m.app.skill.tip) is shown, and for which assistant.
 */
public class SkillTipBean {
    private String type;
    private boolean support;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
