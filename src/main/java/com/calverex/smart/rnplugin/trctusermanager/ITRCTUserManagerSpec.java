package com.calverex.smart.rnplugin.trctusermanager;

import com.facebook.react.bridge.Callback;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTUserManagerSpec {
    void getUserInfo(Callback success, Callback fail);
}
