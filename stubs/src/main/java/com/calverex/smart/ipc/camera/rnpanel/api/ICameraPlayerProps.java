// Stand-in for the camera panel's player API (com.calverex.smart.ipc.camera.rnpanel.api): the props of the React
// Native camera player view that the player takes as they are, and its change event.
package com.calverex.smart.ipc.camera.rnpanel.api;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public interface ICameraPlayerProps<T extends View> {
    void setAction(T view, int value);

    void setScaleMode(T view, int value);

    void setScaleMultiple(T view, float value);

    void setRotateZ(T view, float value);

    void setSetAvailableRockerDirections(T view, ReadableMap value);

    void setMaxScaleMultiple(T view, float value);

    void setTrackingStatus(T view, boolean value);

    void setScalable(T view, boolean value);

    void setPTZControllable(T view, boolean value);

    void setDevId(T view, String devId);

    void setEnableBinocularCameraLinkage(T view, boolean value);

    void setShowBinocularCameraTips(T view, boolean value);

    void onChange(View view, WritableMap event);
}
