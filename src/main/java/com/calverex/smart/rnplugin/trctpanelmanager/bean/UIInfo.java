package com.calverex.smart.rnplugin.trctpanelmanager.bean;

/**
 * Pairs the panel UI id with the device's ui string; both are fixed once constructed.
 */
public class UIInfo {
    //面板 UI 的 id
    private String uiid;

    //设备的 ui 标识
    private String ui;

    public UIInfo(String uiid, String ui) {
        this.uiid = uiid;
        this.ui = ui;
    }

    public String getUIID() {
        return uiid;
    }

    public String getUi() {
        return ui;
    }

}
