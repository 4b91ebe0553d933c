// Stand-in for React Native's root view (com.facebook.react.ReactRootView), with the host's (Activity, Bundle)
// constructor. Starting the application hands the view to the stand-in for the panel's JS
// (stub.panel.PanelScript) once the React context is ready.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

import stub.panel.PanelScript;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager instanceManager;
    private ReactInstanceManager.ReactInstanceEventListener pending;

    public ReactRootView(Activity activity, Bundle extra) {
        super(activity);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        instanceManager = manager;
        ReactContext context = manager.getCurrentReactContext();
        if (context != null) {
            PanelScript.run(this, manager, initialProperties);
            return;
        }
        pending = c -> {
            manager.removeReactInstanceEventListener(pending);
            PanelScript.run(this, manager, initialProperties);
        };
        manager.addReactInstanceEventListener(pending);
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
    }

    public void unmountReactApplication() {
        if (instanceManager != null && pending != null) {
            instanceManager.removeReactInstanceEventListener(pending);
        }
        removeAllViews();
    }
}
