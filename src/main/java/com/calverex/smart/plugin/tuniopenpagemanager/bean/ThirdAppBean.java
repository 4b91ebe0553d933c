package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** Another app, by the url (scheme) it opens on. */
public class ThirdAppBean {
    public String url;
}
