/*
 * Holds the context, device id and home id given at construction; the three final fields are
 * returned unchanged and nothing is derived from them.
 */
package com.calverex.smart.panel.usecase.panelmore.model;

import android.content.Context;

/** The device a home-screen shortcut would open, in its home. */
public class ShortcutModel {
    private final Context context;
    private final String devId;
    private final long homeId;

    public ShortcutModel(Context context, String devId, long homeId) {
        this.context = context;
        this.devId = devId;
        this.homeId = homeId;
    }

    public Context getContext() {
        return context;
    }

    public String getDevId() {
        return devId;
    }

    public long getHomeId() {
        return homeId;
    }
}
