package com.ps.app.lib.bean;

/**
 * One message of the home screen's scrolling notice (/api/v1/app/marquee/list).
 */
public class MarqueeBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
