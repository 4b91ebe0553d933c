package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** A url the phone's browser opens. */
public class OpenDefaultBrowserUrlBean {
    public String url;
}
