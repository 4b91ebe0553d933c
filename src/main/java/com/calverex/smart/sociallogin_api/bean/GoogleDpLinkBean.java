/*
 * Plain data holder with one private field and one getter/setter pair per property, and no
 * validation or defaults, so the booleans start false and the strings null until set.
 */
package com.calverex.smart.sociallogin_api.bean;

public class GoogleDpLinkBean {
    /**
     * Read through isBind() and written through setBind(), so accessor-based bean mapping sees
     * this as a property named bind, not isBind.
     */
    private boolean isBind;
    private String skillName;
    private boolean supportDeepLink;
    private String linkUrl;
    private String defaultUrl;

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        this.supportDeepLink = supportDeepLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }
}
