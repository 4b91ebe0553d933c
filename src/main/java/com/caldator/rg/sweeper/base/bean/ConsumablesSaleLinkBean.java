package com.caldator.rg.sweeper.base.bean;

/**
 * Where an accessory can be bought: its tag (ConsumablesTagBean) and the shop link.
 */
public class ConsumablesSaleLinkBean {
    private String accessoryTag;
    private String saleLink;

    public String getAccessoryTag() {
        return accessoryTag;
    }

    public void setAccessoryTag(String accessoryTag) {
        this.accessoryTag = accessoryTag;
    }

    public String getSaleLink() {
        return saleLink;
    }

    public void setSaleLink(String saleLink) {
        this.saleLink = saleLink;
    }
}
