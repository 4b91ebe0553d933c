package com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager;

import android.view.View;

/**
 * The props a camera panel's JS sets on the message media player.
 */
public interface ITRCTCameraMessageMediaPlayerManagerSpec<T extends View> {
    void setDoubleClick(T view, boolean value);

    void setRotateZ(T view, float value);
}
