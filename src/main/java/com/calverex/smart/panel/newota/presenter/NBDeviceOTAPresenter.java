package com.calverex.smart.panel.newota.presenter;

import android.content.Context;

import com.calverex.smart.panel.newota.view.IOtaUpdateView;

/**
 * The update page of a narrowband device: the upgrade is a command the device takes when it next
 * reports, so its firmware waits (status 5) until then, with a button that stops waiting.
 */
public class NBDeviceOTAPresenter extends OTANormalPresenter {

    public NBDeviceOTAPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context, devId, view);
    }
}
