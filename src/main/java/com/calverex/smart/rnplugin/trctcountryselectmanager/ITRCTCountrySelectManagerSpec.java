package com.calverex.smart.rnplugin.trctcountryselectmanager;

import com.facebook.react.bridge.Callback;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTCountrySelectManagerSpec {
    void show(Callback callback);
}
