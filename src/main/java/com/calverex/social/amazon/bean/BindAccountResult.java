package com.calverex.social.amazon.bean;

/**
 * The answer of binding the Alexa account with Amazon's code (thing.proxy.amazon.bindingAlexaAccount).
 */
public class BindAccountResult {
    private String skillName;

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
