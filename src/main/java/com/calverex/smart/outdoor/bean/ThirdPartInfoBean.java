/*
 * Data holder for one entry of the list returned by ValuesAddBusiness.getThirdPartyInfo, which
 * parses the response array into instances of this class. It implements Serializable, so any field
 * added must also be serializable for instances to be written out.
 */
package com.calverex.smart.outdoor.bean;

import java.io.Serializable;

public class ThirdPartInfoBean implements Serializable {
    private String attributeKey;
    private String iconMini;
    private String nameKey;
    private String remark;
    private String url;

    private String iconV2;

    /**
     * Both int fields are 0 until they are set.
     */
    private int attributeSign;
    private int id;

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
}
