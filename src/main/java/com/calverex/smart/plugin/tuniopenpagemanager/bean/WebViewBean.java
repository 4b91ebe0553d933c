package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** A web page to open in the app. */
public class WebViewBean {
    public String url;
}
