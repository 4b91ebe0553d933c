package com.calverex.smart.panel.base.bean;

/**
 * A third-party service that controls the device (a voice assistant): its name, icon and page.
 */
public class ThirdControlBean {
    private String name;
    private String icon;
    private String url;

    public ThirdControlBean(String name, String icon, String url) {
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
