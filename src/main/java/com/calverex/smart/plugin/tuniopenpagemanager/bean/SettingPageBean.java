package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** A settings page of the phone, by its kind (for the app's own page: none). */
public class SettingPageBean {
    public String type;
}
