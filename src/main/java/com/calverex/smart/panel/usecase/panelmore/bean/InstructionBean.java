package com.calverex.smart.panel.usecase.panelmore.bean;

/** Whether a product has a user manual to show, and its page. */
public class InstructionBean {
    private boolean visible;
    private String url;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
