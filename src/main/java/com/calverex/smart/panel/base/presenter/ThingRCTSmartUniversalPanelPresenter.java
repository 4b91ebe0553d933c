package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Builds the launch options of a universal panel, which opens without a device: the panel's own
 * arguments are its device information.
 */
public class ThingRCTSmartUniversalPanelPresenter extends ThingRCTPanelPresenter {
    private final Bundle mArgs;

    public ThingRCTSmartUniversalPanelPresenter(Activity activity, Bundle args) {
        mArgs = args;
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle model = new Bundle();
        Bundle devInfo = mArgs.getBundle("devInfo");
        model.putBundle("devInfo", devInfo != null ? new Bundle(devInfo) : new Bundle());
        return model;
    }
}
