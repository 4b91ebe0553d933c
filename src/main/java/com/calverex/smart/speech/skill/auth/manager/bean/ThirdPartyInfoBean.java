package com.calverex.smart.speech.skill.auth.manager.bean;

/**
 * A voice-assistant platform as the cloud describes it under m.voice.app.third.party.info.
 */
public class ThirdPartyInfoBean {
    /** Which entry this is, e.g. "ECHO_SUPPORT" for Alexa. */
    private String attributeKey;
    /** The mini-app page that links it, when there is one. */
    private String widgetUrl;
    /** The link page, when there is no mini-app page. */
    private String url;
    /** Whether the link page needs the app's client id, language and home. */
    private boolean isNeedDeal;
    private String remark;

    public String getAttributeKey() { return attributeKey; }
    public void setAttributeKey(String attributeKey) { this.attributeKey = attributeKey; }
    public String getWidgetUrl() { return widgetUrl; }
    public void setWidgetUrl(String widgetUrl) { this.widgetUrl = widgetUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isIsNeedDeal() { return isNeedDeal; }
    public void setIsNeedDeal(boolean isNeedDeal) { this.isNeedDeal = isNeedDeal; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
