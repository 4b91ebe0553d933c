package com.ps.lib_lds_sweeper.base.bean;

import java.io.Serializable;

/**
 * Where an accessory of the product can be bought (the cloud's getSaleLink answer): the accessory's tag
 * ("filter", "side_brush", "roller_brush", "sensor") and the shop page.
 */
public class ConsumablesSaleLinkBean implements Serializable {
    private String tag;
    private String link;

    public String getTag() {
        return tag;
    }

    public String getLink() {
        return link;
    }
}
