// Stand-in for the platform's Google account-link info (com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean).
package com.calverex.smart.social.auth.manager.api.bean;

public class GoogleDpLinkBean {
    private boolean supportDeepLink;
    private boolean bind;
    private String linkUrl;
    private String defaultUrl;
    private String skillName;

    public boolean isSupportDeepLink() { return supportDeepLink; }
    public void setSupportDeepLink(boolean supportDeepLink) { this.supportDeepLink = supportDeepLink; }
    public boolean isBind() { return bind; }
    public void setBind(boolean bind) { this.bind = bind; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getDefaultUrl() { return defaultUrl; }
    public void setDefaultUrl(String defaultUrl) { this.defaultUrl = defaultUrl; }
    public String getSkillName() { return skillName; }
    public void setSkillName(String skillName) { this.skillName = skillName; }
}
