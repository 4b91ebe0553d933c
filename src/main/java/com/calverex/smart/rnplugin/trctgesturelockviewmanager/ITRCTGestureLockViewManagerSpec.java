package com.calverex.smart.rnplugin.trctgesturelockviewmanager;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

/**
 * The props a panel's JS sets on this view, and the event it gets back.
 */
public interface ITRCTGestureLockViewManagerSpec<T extends View> {
    void setPassword(T view, String password);

    void setMinDrawableCount(T view, int minDrawableCount);

    void onGestureEnd(View view, WritableMap writableMap);
}
