package com.caldator.rg.sweeper.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Where an accessory can be bought: its tag (ConsumablesTagBean) and the shop link, as the cloud names them.
 */
public class ConsumablesSaleLinkBean {
    @SerializedName("tag")
    private String accessoryTag;
    @SerializedName("link")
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
