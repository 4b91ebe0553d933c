/*
 * Describes one third-party control entry: icon variants, url, name key, attribute key, group, id
 * and a handling flag. PanelMoreBusiness.queryThirdControlList receives a list of these. All
 * members are plain get/set pairs with no validation.
 */
package com.calverex.smart.panel.usecase.panelmore.bean;

public class ThirdControlInnerBean {
    private String iconV2;
    private String remark;
    private String attributeKey;
    private String url;
    private String iconMini;
    private String iconShow;
    private String nameKey;
    /**
     * Defaults to 0 when never set, the same value as the second-version mark.
     */
    private int attributeSign;//  1 兼容第一版的标识 0 第二版标识
    /**
     * A plain int, so 0 is both the default and a possible id.
     */
    private int id;
    private String group;
    /**
     * Starts true, unlike the zero or null defaults of the other fields, so an entry counts as
     * needing handling until setIsNeedDeal(false) is called.
     */
    private boolean isNeedDeal=true;

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconMini() {
        return iconMini;
    }

    public void setIconMini(String iconMini) {
        this.iconMini = iconMini;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The accessor names repeat the field's is prefix (isIsNeedDeal, setIsNeedDeal); callers use
     * these exact names.
     */
    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }


}
