// Stand-in for the camera panel's player API (com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayer): the React
// Native camera player view's props, its toolbar and small windows, and the view it makes.
package com.calverex.smart.ipc.camera.rnpanel.api;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;

public interface ICameraPlayer<T extends View> extends ICameraPlayerProps<T> {
    void expandVertical(T view, boolean folding);

    void setSmallWindowHide(T view, boolean hidden);

    T createViewInstance(ThemedReactContext context);
}
