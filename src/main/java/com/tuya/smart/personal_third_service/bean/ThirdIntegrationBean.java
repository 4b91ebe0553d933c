package com.tuya.smart.personal_third_service.bean;

/**
 * A third-party service the cloud offers (tuya.m.app.third.party.info): its group, name key and title, icon,
 * page address (with the app's parameters added when it needs them) and whether it shows a discount tag.
 */
public class ThirdIntegrationBean {
    private String group;
    private String nameKey;
    private String remark;
    private String iconV2;
    private String attributeKey;
    private String url;
    private boolean isNeedDeal;
    private String iconShow;

    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public String getNameKey() { return nameKey; }
    public void setNameKey(String nameKey) { this.nameKey = nameKey; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getIconV2() { return iconV2; }
    public void setIconV2(String iconV2) { this.iconV2 = iconV2; }
    public String getAttributeKey() { return attributeKey; }
    public void setAttributeKey(String attributeKey) { this.attributeKey = attributeKey; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isIsNeedDeal() { return isNeedDeal; }
    public void setIsNeedDeal(boolean isNeedDeal) { this.isNeedDeal = isNeedDeal; }
    public String getIconShow() { return iconShow; }
    public void setIconShow(String iconShow) { this.iconShow = iconShow; }
}
