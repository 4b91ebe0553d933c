/*
 * Plain data holder for an app's name and three region URLs (cn, us, eu). Getters and setters do
 * no validation, so any field stays null until it is set.
 */
package com.ps.app.lib;

public class AppBean {
    private String urlCn;//cn地址
    private String urlUs;//us地址
    private String urlEu;//eu地址
    private String appName;//应用名称

    public String getUrlCn() {
        return urlCn;
    }

    public void setUrlCn(String urlCn) {
        this.urlCn = urlCn;
    }

    public String getUrlUs() {
        return urlUs;
    }

    public void setUrlUs(String urlUs) {
        this.urlUs = urlUs;
    }

    public String getUrlEu() {
        return urlEu;
    }

    public void setUrlEu(String urlEu) {
        this.urlEu = urlEu;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
