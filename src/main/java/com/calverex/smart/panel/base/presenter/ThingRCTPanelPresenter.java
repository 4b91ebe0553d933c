package com.calverex.smart.panel.base.presenter;

import android.os.Bundle;

/**
 * Builds the launch options that a panel's JS starts with.
 */
public abstract class ThingRCTPanelPresenter {
    public abstract Bundle getLaunchOptions();

    public void onDestroy() {
    }
}
