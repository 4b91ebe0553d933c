package com.calverex.smart.rnplugin.trctcameraplayer;

import android.view.View;

import com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayerProps;

/**
 * The props a camera panel's JS sets on the camera player (those the player takes as they are, and the toolbar and
 * small windows), and the event it gets back.
 */
public interface ITRCTCameraPlayerSpec<T extends View> extends ICameraPlayerProps<T> {
    void setToolbarFolding(T view, boolean toolbarFolding);

    void setSmallVideoViewsHidden(T view, boolean smallVideoViewsHidden);
}
