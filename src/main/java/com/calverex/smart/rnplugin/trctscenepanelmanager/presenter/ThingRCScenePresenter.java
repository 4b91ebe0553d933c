package com.calverex.smart.rnplugin.trctscenepanelmanager.presenter;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The scene module's presenter, made once a panel is shown and released with it; it holds the
 * panel's React context while the panel lives.
 */
public class ThingRCScenePresenter {
    private ReactApplicationContext context;

    public ThingRCScenePresenter(ReactApplicationContext context) {
        this.context = context;
    }

    public void onDestroy() {
        context = null;
    }
}
