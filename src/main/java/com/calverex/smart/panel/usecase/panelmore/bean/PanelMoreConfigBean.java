package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * An entry of the settings menu's configuration (asset configList.json, "deviceDetail"): its kind (tag),
 * place (order) and, for a web page, its title and url.
 */
public class PanelMoreConfigBean {
    private String tag;
    private float order;
    private String title;
    private String url;

    public PanelMoreConfigBean() {
    }

    public PanelMoreConfigBean(String tag, float order) {
        this.tag = tag;
        this.order = order;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
