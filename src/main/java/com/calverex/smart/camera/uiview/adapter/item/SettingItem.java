package com.calverex.smart.camera.uiview.adapter.item;

/** A settings row: its id, title and value; a switch row has its state (null for a row that is tapped). */
public class SettingItem implements IDisplayableItem<SettingItem> {
    public final String id;
    public final String title;
    public final String value;
    public final Boolean switchOpen;

    public SettingItem(String id, String title, String value, Boolean switchOpen) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.switchOpen = switchOpen;
    }

    @Override
    public SettingItem getData() {
        return this;
    }
}
