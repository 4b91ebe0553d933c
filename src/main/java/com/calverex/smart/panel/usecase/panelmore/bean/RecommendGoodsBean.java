package com.calverex.smart.panel.usecase.panelmore.bean;

/** Whether the mall recommends goods for a product. */
public class RecommendGoodsBean {
    private boolean support;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
