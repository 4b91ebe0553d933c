package com.calverex.smart.rnplugin.trctpublicmanager.bean;

/** Whether the mall of the user's site sells goods for a product. */
public class RecommendGoodsBean {
    private boolean access;

    public boolean getAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
