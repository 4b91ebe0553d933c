package com.calverex.smart.rnplugin.trctorientationmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTOrientationManagerSpec {
    void getPanelOrientation(Callback callback);

    void lockOrientation(String orientation);

    void shouldAutorotate(boolean allow);

    void panelOrientationDidChange(ReadableMap readableMap);
}
