// Stand-in for the old-name SDK upgrade failure text (com.tuya.smart.sdk.bean.OTAErrorMessageBean).
package com.tuya.smart.sdk.bean;

public class OTAErrorMessageBean {
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
