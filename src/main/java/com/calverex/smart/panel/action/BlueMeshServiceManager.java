package com.calverex.smart.panel.action;

import android.app.Activity;

import com.calverex.smart.panel.base.presenter.ThingRCTPanelPresenter;
import com.calverex.smart.panel.base.presenter.ThingRCTSmartPanelPresenter;

/**
 * The panel pieces of Bluetooth mesh devices.
 */
public class BlueMeshServiceManager {
    /**
     * A mesh device's panel starts from the device as other devices do; its mesh id is in the
     * launch options' parentId.
     */
    public static ThingRCTPanelPresenter getThingRCTMeshPanelPresenter(Activity activity, String devId) {
        return new ThingRCTSmartPanelPresenter(activity, false, devId, -1L);
    }
}
