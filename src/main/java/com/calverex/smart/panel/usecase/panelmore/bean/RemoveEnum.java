package com.calverex.smart.panel.usecase.panelmore.bean;

/** What the settings menu's remove entry removes. */
public enum RemoveEnum {
    REMOVE_DEVICE, REMOVE_SHARE, REMOVE_GROUP
}
