/*
 * Holds home data as JSON text, plus a device id and a share flag.
 */
package com.ps.app.main.lib.bean;

public class ShortcutBean {

    public String mHomeBeanJson;
    public String mDeviceId;
    public boolean mIsShare;
}
