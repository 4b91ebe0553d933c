package com.calverex.smart.rnplugin.trctnumberpicker;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * The props a panel's JS sets on this view, and the event it gets back.
 */
public interface ITRCTNumberPickerSpec<T extends View> {
    void setValues(T view, ReadableMap values);

    void onChange(View view, WritableMap mapData);
}
