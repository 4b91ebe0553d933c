package com.calverex.smart.rnplugin.trctvisionmanager;

import com.facebook.react.bridge.Callback;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTVisionManagerSpec {
    void setVisionMapState(int toState, Callback callback);

    void refreshStateView();

    void addVisionMapRectWithType(int type);

    void getVisionMapPoints(Callback callback);
}
